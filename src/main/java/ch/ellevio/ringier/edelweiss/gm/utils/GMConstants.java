/*
 * Gives the feed's field names one shared home, so parsing code refers to a constant and a key
 * changed here changes for every reader at once. The class is final and has only static constants.
 */
package ch.ellevio.ringier.edelweiss.gm.utils;

/**
 * 
 * Keys of the content feed. The JSON_TAG_* keys are read from the JSON objects, and the TAG_*
 * keys from the maps of the contacts and of the media items
 */
public final class GMConstants {

	// JSON feed keys
	public static final String JSON_TAG_CTYPE = "cType";
	/**
	 * Each value must match the feed's key letter for letter, because JSONObject lookups are
	 * case-sensitive.
	 */
	public static final String JSON_TAG_DATAS = "datas";
	public static final String JSON_TAG_ID = "id";
	/**
	 * JSON_TAG_AIOID is a separate key from JSON_TAG_ID and is used exactly as it stands.
	 */
	public static final String JSON_TAG_AIOID = "aioid";
	public static final String JSON_TAG_TITLE = "title";
	/**
	 * desc and description are two different keys. JSON_TAG_DESC reads the short one and
	 * JSON_TAG_DESCRIPTION the full one.
	 */
	public static final String JSON_TAG_DESC = "desc";
	public static final String JSON_TAG_DESCRIPTION = "description";
	public static final String JSON_TAG_ORDER = "order";
	public static final String JSON_TAG_PARENT = "parent";
	public static final String JSON_TAG_THUMB = "thumb";
	public static final String JSON_TAG_HEADER = "header";
	public static final String JSON_TAG_TEXT = "text";
	public static final String JSON_TAG_DATE = "date";
	public static final String JSON_TAG_IMAGES = "images";
	/**
	 * slider and full match the names of GMContentArticle's two image lists, imagesSlider and
	 * imagesFull.
	 */
	public static final String JSON_TAG_IMAGES_SLIDER = "slider";
	public static final String JSON_TAG_IMAGES_FULL = "full";
	public static final String JSON_TAG_MOVIES = "movies";
	public static final String JSON_TAG_SOUNDS = "sounds";
	public static final String JSON_TAG_DOCUMENTS = "documents";
	public static final String JSON_TAG_COPYRIGHT = "copyright";
	public static final String JSON_TAG_BIG = "big";
	public static final String JSON_TAG_URI = "uri";
	public static final String JSON_TAG_HTML = "html";

	// Item keys
	public static final String TAG_ID = "id";
	/**
	 * Several TAG_* strings equal JSON_TAG_* strings, such as "id" and "uri", yet they are
	 * separate constants, so changing one does not change the other.
	 */
	public static final String TAG_TITLE = "title";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_TEXT = "text";
	public static final String TAG_HEADER = "header";
	public static final String TAG_THUMB = "thumb";
	public static final String TAG_COPY = "copyright";
	public static final String TAG_URI = "uri";

	// Contact keys
	public static final String TAG_ADRESSES = "adresses";
	/**
	 * The contact keys must match the map keys exactly, including the spelling of adresses above.
	 */
	public static final String TAG_COUNTRY = "country";
	public static final String TAG_STATE = "state";
	public static final String TAG_ZIP = "zip";
	public static final String TAG_TOWN = "town";
	/**
	 * streetNumber is mixed-case, and String map keys are case-sensitive, so "streetnumber" would
	 * not match.
	 */
	public static final String TAG_STREETNBR = "streetNumber";
	public static final String TAG_STREET = "street";
	public static final String TAG_KEY = "key";
	public static final String TAG_PHONES = "phones";
	public static final String TAG_VALUE = "value";
	public static final String TAG_MAILS = "mails";
	public static final String TAG_WEBS = "webs";
	public static final String TAG_GPS = "gps";
	/**
	 * These feed GMContactGPS, whose constructor takes latitude first, then longitude.
	 */
	public static final String TAG_LON = "lon";
	public static final String TAG_LAT = "lat";
	public static final String TAG_OTHER = "other";

}
