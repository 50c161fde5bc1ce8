package ch.ellevio.ringier.edelweiss.gm.objects;

import java.io.Serializable;

/**
 * 
 * Thumbnail referenced either by a resource id or by a URI
 */
public class GMThumb implements Serializable{

	private static final long serialVersionUID = -5872547455894221236L;
	private String ID;	
	/**
	 * Stays 0 when the URI constructor is used. Each instance fills either resourceId or uri.
	 */
	private int resourceId = 0;
	private String uri;

	public GMThumb(String ID, int resourceId){

		this.ID = ID;
		this.resourceId = resourceId;
	}

	/**
	 * Leaves resourceId at 0 and sets only the URI.
	 */
	public GMThumb(String ID, String uri){

		this.ID = ID;
		this.uri = uri;
	}

	public String getID(){
		return this.ID;
	}

	public String getUri(){
		return this.uri;
	}

	public int getResourceId(){
		return this.resourceId;
	}

	/**
	 * Never null: gives "" when there is no thumb or the thumb has no URI.
	 */
	public static String uriOf(GMThumb thumb){
		if(thumb == null || thumb.getUri() == null){
			return "";
		}
		return thumb.getUri();
	}


}
