/*
 * Stores one GPS position of a contact as latitude and longitude strings plus a label key,
 * unparsed and unchecked. The class exposes no getters.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import java.io.Serializable;

/**
 * 
 * GPS position of a contact (latitude and longitude as given by the feed), labelled by a key
 */
public class GMContactGPS implements Serializable{

	private static final long serialVersionUID = 6877234882952920133L;
	private String lat;
	private String lon;
	private String key;

	public GMContactGPS(String lat, String lon, String key){

		this.lat = lat;
		this.lon = lon;
		this.key = key;
	}

}
