/*
 * Carries one sound file's metadata as six strings assigned once in the constructor, and is
 * Serializable so instances can be stored or sent whole.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import java.io.Serializable;

/**
 * 
 * Sound file attached to an article
 */
public class GMMediaSound implements Serializable{

	/**
	 * Changing this value makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 4704806874866454760L;
	private String ID;
	private String title;
	private String description;
	private String copyright;
	private String date;
	private String uri;

	public GMMediaSound(String ID, String title, String description, String copyright, String date, String uri){

		this.ID = ID;
		this.title = title;
		this.description = description;
		this.copyright = copyright;
		this.date = date;
		this.uri = uri;
	}

}
