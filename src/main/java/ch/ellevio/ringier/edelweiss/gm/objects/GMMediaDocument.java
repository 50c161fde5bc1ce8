package ch.ellevio.ringier.edelweiss.gm.objects;

import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;

import java.io.Serializable;

/**
 * 
 * Document attached to an article
 */
public class GMMediaDocument implements GMBaseAdapter, Serializable{

	private static final long serialVersionUID = -8805712119270247692L;
	private String ID;
	private String title;
	private String description;
	private String copyright;
	private String date;
	private String uri;
	private GMThumb thumb;

	public GMMediaDocument(String ID, String title, String description, String copyright, String date, String uri){

		this.ID = ID;
		this.title = title;
		this.description = description;
		this.copyright = copyright;
		this.date = date;
		this.uri = uri;
	}

	public void setThumbnail(GMThumb thumb){
		this.thumb = thumb;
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
	 * Gives "" when there is no thumb or the thumb has no URI.
	 */
	@Override
	public String getAdapterImageUrl(){
		if(this.thumb == null || this.thumb.getUri() == null){
			return "";
		}
		return this.thumb.getUri();
	}

	@Override
	public String getAdapterBigImageUrl(){
		return getAdapterImageUrl();
	}

}
