/*
 * Base for the galleries. It holds an ID, title, description and header, plus a list of
 * GMBaseAdapter items that subclasses fill through their own typed add methods. Because the list
 * is typed GMBaseAdapter, the images and movies read back through getContents can be shown in a
 * list without a cast.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * Base of the galleries: a titled list of media items that the controllers unwrap with
 * getContents
 */
public abstract class GMGalleryBase implements GMBaseAdapter, Serializable{

	private static final long serialVersionUID = 1786662733193574691L;
	private String ID;
	private String title;
	private String description;
	private String header;
	/**
	 * Filled by the subclasses' add methods, in the order of the calls.
	 */
	protected ArrayList<GMBaseAdapter> contents = new ArrayList<GMBaseAdapter>();

	/**
	 * The contents list is already created here, so getContents returns an empty list, never null,
	 * before the first add.
	 */
	public GMGalleryBase(String ID, String title, String description, String header){

		this.ID = ID;
		this.title = title;
		this.description = description;
		this.header = header;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<GMBaseAdapter> getContents(){
		return this.contents;
	}

	@Override
	public String getAdapterTitle(){
		return this.title;
	}

	@Override
	public String getAdapterText(){
		return this.description;
	}

	/**
	 * A gallery has no image of its own, so both image getters return an empty string.
	 */
	@Override
	public String getAdapterImageUrl(){
		return "";
	}

	@Override
	public String getAdapterBigImageUrl(){
		return "";
	}

}
