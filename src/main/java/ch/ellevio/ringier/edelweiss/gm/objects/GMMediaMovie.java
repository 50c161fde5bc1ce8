package ch.ellevio.ringier.edelweiss.gm.objects;

import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;

import java.io.Serializable;

/**
 * 
 * Movie of an article or of a movie gallery. The URI is what the player plays
 */
public class GMMediaMovie implements GMBaseAdapter, Serializable{

	private static final long serialVersionUID = 2277074668052277325L;
	private String ID;
	private String title;
	private String description;
	private String copyright;
	private String date;
	private String uri;
	private GMThumb thumb;

	public GMMediaMovie(String ID, String title, String description, String copyright, String date, String uri){

		this.ID = ID;
		this.title = title;
		this.description = description;
		this.copyright = copyright;
		this.date = date;
		this.uri = uri;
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

	@Override
	public String getAdapterText(){
		return this.description;
	}

	@Override
	public String getAdapterImageUrl(){
		return GMThumb.uriOf(this.thumb);
	}

	@Override
	public String getAdapterBigImageUrl(){
		// Delegates to getAdapterImageUrl, so changing the small-image rule changes the big one
		// too.
		return getAdapterImageUrl();
	}

}
