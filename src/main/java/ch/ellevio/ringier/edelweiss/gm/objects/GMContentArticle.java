/*
 * Holds one article's texts and display date, an optional thumbnail, and five media lists: slider
 * images, full images, movies, sounds and documents. The add methods append in call order. Unlike
 * in GMContact, the lists exist from construction, so the two image getters never return null. As
 * a GMBaseAdapter the article shows its title and description, with the thumbnail URI from
 * GMThumb.uriOf as both images.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * Article with its texts, its thumbnail and the media attached to it (slider and full images,
 * movies, sounds and documents)
 */
public class GMContentArticle implements GMBaseAdapter, Serializable{

	private static final long serialVersionUID = -1500095954727616663L;
	private String ID;
	private String title;
	private String description;
	private String header;
	private String text;
	/**
	 * Display string, already formatted by the parser.
	 */
	private String date;
	/**
	 * Null until setThumbnail is called; getThumbUri passes it as it is to GMThumb.uriOf.
	 */
	private GMThumb thumb;
	/**
	 * The media lists are empty until items are added.
	 */
	private ArrayList<GMMediaImage> imagesSlider = new ArrayList<GMMediaImage>();
	private ArrayList<GMMediaImage> imagesFull = new ArrayList<GMMediaImage>();
	private ArrayList<GMMediaMovie> movies = new ArrayList<GMMediaMovie>();
	private ArrayList<GMMediaSound> sounds = new ArrayList<GMMediaSound>();
	private ArrayList<GMMediaDocument> documents = new ArrayList<GMMediaDocument>();

	/**
	 * The thumbnail is not a constructor argument, so set it with setThumbnail after constructing.
	 */
	public GMContentArticle(String ID, String title, String description, String header, String text, String date){

		this.ID = ID;
		this.title = title;
		this.description = description;
		this.header = header;
		this.text = text;
		this.date = date;
	}

	public String getTitle(){
		return this.title;
	}

	public String getDescription(){
		return this.description;
	}

	public String getHeader(){
		return this.header;
	}

	public String getText(){
		return this.text;
	}

	public String getDate(){
		return this.date;
	}

	public void setThumbnail(GMThumb thumb){
		this.thumb = thumb;
	}

	public String getThumbUri(){
		return GMThumb.uriOf(this.thumb);
	}

	public void addImageSlider(GMMediaImage image){
		this.imagesSlider.add(image);
	}

	public void addImagesFull(GMMediaImage image){
		this.imagesFull.add(image);
	}

	/**
	 * Returns the stored list, not a copy, so a caller adding to it changes the article.
	 */
	public ArrayList<GMMediaImage> getImagesSlider(){
		return this.imagesSlider;
	}

	public ArrayList<GMMediaImage> getImagesFull(){
		return this.imagesFull;
	}

	public void addMovie(GMMediaMovie movie){
		this.movies.add(movie);
	}

	public void addSound(GMMediaSound sound){
		this.sounds.add(sound);
	}

	public void addDocument(GMMediaDocument document){
		this.documents.add(document);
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
		// Same URI as the small image, because the article keeps only the one thumbnail.
		return getThumbUri();
	}

}
