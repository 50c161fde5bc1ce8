/*
 * Holds one node of the content tree: an ID, title, description, sort order, parent ID and
 * content-type code, plus an enable flag and an optional thumbnail. Through GMBaseAdapter it
 * exposes title and description as the row texts, and the thumbnail URI from GMThumb.uriOf as both
 * the small and the big image.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;

import java.io.Serializable;

/**
 * 
 * Category of the content tree, linked to its parent by ID. cType gives the kind of content it
 * holds (1 sub-categories, 2 articles, 3 photo gallery, 4 movie gallery, 5 web, 6 contacts)
 */
public class GMCategory implements GMBaseAdapter, Serializable{

	private static final long serialVersionUID = -4645148454421377873L;
	private String ID;
	private String title;
	private String description;
	private int order;
	private String parent;
	private int cType;
	/**
	 * True until setEnable(false) is called.
	 */
	private boolean enable = true;
	private GMThumb thumb;

	/**
	 * Leaves every field at its Java default except enable, which starts true; the ID can be set
	 * afterwards with setID.
	 */
	public GMCategory(){
	}

	/**
	 * Sets every field but thumb, which stays null until setThumbnail is called.
	 */
	public GMCategory(String ID, String title, String description, int order, String parent, int cType){

		this.ID = ID;
		this.title = title;
		this.description = description;
		this.order = order;
		this.parent = parent;
		this.cType = cType;
	}

	public String getID(){
		return this.ID;
	}

	public void setID(String ID){
		this.ID = ID;
	}

	public String getTitle(){
		return this.title;
	}

	public String getDescription(){
		return this.description;
	}

	public int getOrder(){
		return this.order;
	}

	public String getParent(){
		return this.parent;
	}

	public int getCType(){
		return this.cType;
	}

	public boolean getEnable(){
		return this.enable;
	}

	public void setEnable(boolean enable){
		this.enable = enable;
	}

	public void setThumbnail(GMThumb thumb){
		this.thumb = thumb;
	}

	public String getThumbUri(){
		return GMThumb.uriOf(this.thumb);
	}

	@Override
	public String getAdapterTitle(){
		return this.title;
	}

	@Override
	public String getAdapterText(){
		return this.description;
	}

	@Override
	public String getAdapterImageUrl(){
		return getThumbUri();
	}

	@Override
	public String getAdapterBigImageUrl(){
		// Same URI as the small image, since a category has only the one thumbnail.
		return getThumbUri();
	}

}
