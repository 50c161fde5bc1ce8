/*
 * Holds one web entry: its texts, a raw date string, the page URI, an html string, an optional
 * Integer order and an optional thumbnail. The two constructors differ only in the order. As a
 * GMBaseAdapter the entry shows its title and description, with the thumbnail URI as both images.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;

import java.io.Serializable;

/**
 * 
 * Web page entry, shown from its URI, with an optional order used for sorting
 */
public class GMContentWeb implements GMBaseAdapter, Serializable{

	private static final long serialVersionUID = 7358072361345606641L;
	private String ID;
	private String title;
	private String description;
	/**
	 * Raw date string of the feed.
	 */
	private String date;
	private String uri;
	private String html;
	/**
	 * Stays null when the constructor without order is used.
	 */
	private Integer order = null;
	private GMThumb thumb;

	public GMContentWeb(String ID, String title, String description, String date, String uri, String html){

		this.ID = ID;
		this.title = title;
		this.description = description;
		this.date = date;
		this.uri = uri;
		this.html = html;
	}

	public GMContentWeb(String ID, String title, String description, String date, String uri, String html, Integer order){

		// Chains to the six-argument constructor so the field assignments live in one place. The
		// order is set afterwards and may itself be passed as null.
		this(ID, title, description, date, uri, html);
		this.order = order;
	}

	public String getTitle(){
		return this.title;
	}

	public String getDescription(){
		return this.description;
	}

	public String getDate(){
		return this.date;
	}

	public String getUri(){
		return this.uri;
	}

	/**
	 * Boxed, so a caller sorting by it must handle null. Unboxing a null order to int throws
	 * NullPointerException.
	 */
	public Integer getOrder(){
		return this.order;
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
		return getThumbUri();
	}

}
