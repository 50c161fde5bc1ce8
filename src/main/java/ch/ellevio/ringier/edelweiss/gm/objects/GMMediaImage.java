package ch.ellevio.ringier.edelweiss.gm.objects;

import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;

import java.io.Serializable;

/**
 * 
 * Image of an article or of a photo gallery, with its full-size URI and an optional thumbnail
 */
public class GMMediaImage implements GMBaseAdapter, Serializable{

	private static final long serialVersionUID = -4836675904382164584L;
	private String ID;
	private String title;
	private String description;
	private String copyright;
	private String uri;
	/**
	 * Null until setThumbnail is called. The thumbnail feeds only getAdapterImageUrl.
	 */
	private GMThumb thumb;

	public GMMediaImage(String ID, String title, String description, String copyright, String uri){

		this.ID = ID;
		this.title = title;
		this.description = description;
		this.copyright = copyright;
		this.uri = uri;
	}

	public String getTitle(){
		return this.title;
	}

	public String getCopyright(){
		return this.copyright;
	}

	public String getUri(){
		return this.uri;
	}

	public void setThumbnail(GMThumb thumb){
		this.thumb = thumb;
	}

	@Override
	public String getAdapterTitle(){
		return this.title;
	}

	/**
	 * The title, not the description: the photo slider saves the image under this name.
	 */
	@Override
	public String getAdapterText(){
		return this.title;
	}

	@Override
	public String getAdapterImageUrl(){
		return GMThumb.uriOf(this.thumb);
	}

	/**
	 * The full-size image URI, which the photo slider downloads.
	 */
	@Override
	public String getAdapterBigImageUrl(){
		return this.uri;
	}

}
