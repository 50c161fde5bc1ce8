/*
 * Turns category and content feeds into model objects, reading each feed through JSONParser either
 * with getContents or with getLocalContents. The constructor reads feedType once from shared
 * preferences, and it decides the name under which each feed is requested. Category feeds pass
 * through parseGMCategory, which converts and sorts every entry. Content feeds pass through
 * parseContent, which checks the feed's cType against the one the caller expects and then hands
 * off to the parser for that type. The per-item convertTo methods read an id from one key or a
 * fallback key, plus the required fields, and attach thumbnails and media.
 */
package ch.ellevio.ringier.edelweiss.gm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import ch.ellevio.lib.JSONParser;
import ch.ellevio.lib.utils.IDsLoader;
import ch.ellevio.ringier.edelweiss.gm.GMActivity;
import ch.ellevio.ringier.edelweiss.gm.comparators.GMCategoryComparator;
import ch.ellevio.ringier.edelweiss.gm.comparators.GMContentArticleComparator;
import ch.ellevio.ringier.edelweiss.gm.comparators.GMContentWebComparator;
import ch.ellevio.ringier.edelweiss.gm.comparators.GMContentWebDateComparator;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContact;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContactGPS;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContactMail;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContactOther;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContactPhone;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContactPostalAdress;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContactWeb;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContentArticle;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContentWeb;
import ch.ellevio.ringier.edelweiss.gm.objects.GMMediaDocument;
import ch.ellevio.ringier.edelweiss.gm.objects.GMMediaImage;
import ch.ellevio.ringier.edelweiss.gm.objects.GMMediaMovie;
import ch.ellevio.ringier.edelweiss.gm.objects.GMMediaSound;
import ch.ellevio.ringier.edelweiss.gm.objects.GMMovieGallery;
import ch.ellevio.ringier.edelweiss.gm.objects.GMPhotoGallery;
import ch.ellevio.ringier.edelweiss.gm.objects.GMThumb;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps its activity, parser and feedType for its whole life, and every fetch method
 * depends on the feedType read at construction.
 */
public class GMParseConverter {

	// Global Variables
	private GMActivity activity;
	private JSONParser jsonParser;
	/**
	 * Only 0 and 1 select a feed name; with any other value the fetch methods pass null to the
	 * parsers, which then return an empty list.
	 */
	private int feedType;

	/**
	 * Initialisation of JSON Parser and shared preferences variables
	 * 
	 * @param applicationActivity
	 */
	public GMParseConverter(GMActivity applicationActivity) {
		// The activity is kept because parseContent later asks it for the top category to choose
		// how web content is sorted.
		this.activity = applicationActivity;
		this.jsonParser = new JSONParser(this.activity, false);
		// The preference file name comes from the IDsLoader singleton, and the value is read only
		// here, so a changed preference affects only converters built after the change.
		SharedPreferences prefs = this.activity.getSharedPreferences(IDsLoader.getInstance(applicationActivity).getPrefNameFile(), Context.MODE_PRIVATE);
		// 0: plain JSON files, 1: Symfony feed
		this.feedType = prefs.getInt("isFromSymfonyAndroid", 0);
	}

	/**
	 * Get the categories from URL
	 */
	public ArrayList<GMCategory> getCategories(String dB) throws JSONException, IOException {
		// Vars and check for File Type
		JSONObject jsonObj = null;
		// With feedType 0 the feed is requested as "categories.json", and with 1 as "category";
		// for any other value jsonObj stays null.
		if (this.feedType == 0) {
			jsonObj = this.jsonParser.getContents(dB, "categories.json");
		} else if (this.feedType == 1) {
			jsonObj = this.jsonParser.getContents(dB, "category");
		}
		// A null object yields an empty list instead of an exception, so an unknown feedType is
		// silent here.
		return parseGMCategory(jsonObj);
	}

	/**
	 * Get the local categories
	 */
	public ArrayList<GMCategory> getLocalCategories(String jsonName) throws JSONException, IOException {
		// Vars and check for File Type
		JSONObject jsonObj = null;
		// Uses the same naming rule as getCategories, but reads through getLocalContents with
		// jsonName as the first argument.
		if (this.feedType == 0) {
			jsonObj = this.jsonParser.getLocalContents(jsonName, "categories.json");
		} else if (this.feedType == 1) {
			jsonObj = this.jsonParser.getLocalContents(jsonName, "category");
		}
		return parseGMCategory(jsonObj);
	}

	/**
	 * Get the data from URL
	 */
	public ArrayList<GMBaseAdapter> getData(String dB, String catID, int cType, String searchKey) throws IOException, JSONException {
		ArrayList<GMBaseAdapter> rteList = null;
		JSONObject contents = null;
		// For catID "12" the name is "data_12.json" with feedType 0 and "12/data" with feedType 1.
		if (this.feedType == 0) {
			contents = this.jsonParser.getContents(dB, "data_" + catID + ".json");
		} else if (this.feedType == 1) {
			contents = this.jsonParser.getContents(dB, catID + "/" + "data");
		}
		// cType must match the feed's own cType or parseContent throws JSONException; a null feed
		// gives an empty list and skips that check.
		rteList = parseContent(contents, cType, searchKey);
		return rteList;
	}

	/**
	 * Get the local data
	 */
	public ArrayList<GMBaseAdapter> getLocalData(String dB, String catID, int cType, String searchKey) throws IOException, JSONException {
		ArrayList<GMBaseAdapter> rteList = null;
		JSONObject contents = null;
		// Uses the same naming rule as getData, so a local copy must be stored under the same
		// relative name.
		if (this.feedType == 0) {
			contents = this.jsonParser.getLocalContents(dB, "data_" + catID + ".json");
		} else if (this.feedType == 1) {
			contents = this.jsonParser.getLocalContents(dB, catID + "/" + "data");
		}
		rteList = parseContent(contents, cType, searchKey);
		return rteList;
	}

	/**
	 * Top-level keys are only used to reach their values, and each value must be a JSON object,
	 * otherwise getJSONObject throws and the whole list is lost.
	 */
	private ArrayList<GMCategory> parseGMCategory(JSONObject gmCats) throws JSONException {
		ArrayList<GMCategory> rteList = new ArrayList<GMCategory>();

		if (gmCats != null) {
			Iterator<String> gmKeys = gmCats.keys();

			while (gmKeys.hasNext()) {
				String gmKey = gmKeys.next();
				JSONObject gmObj = gmCats.getJSONObject(gmKey);
				rteList.add(convertToGMCategory(gmObj));
			}
			// JSONObject key iteration has no set order, so the comparator alone decides the order
			// the caller sees.
			Collections.sort(rteList, new GMCategoryComparator());
		}

		return rteList;
	}

	/**
	 * gmType is the cType the caller expects, and searchKey is used only by web content (type 5).
	 * The result holds GMBaseAdapter items whose concrete class depends on the type.
	 */
	private ArrayList<GMBaseAdapter> parseContent(JSONObject gmContent, int gmType, String searchKey) throws JSONException, IOException {
		ArrayList<GMBaseAdapter> rteContent = new ArrayList<GMBaseAdapter>();

		if (gmContent != null) {
			// The feed must carry an integer cType at its top level; if it is missing, getInt
			// throws before any item is read.
			int gmCType = gmContent.getInt(GMConstants.JSON_TAG_CTYPE);
			// For example, a category declared as type 2 whose feed says 5 is rejected here, so
			// content of the wrong kind is never built.
			if (gmType != gmCType) {
				throw new JSONException("The cType of the category (" + gmType + ") doesn't match the cType of the JSON file (" + gmCType + ").");
			}
			// Only types 2 to 6 are handled, and any other type throws IOException. Types 2, 5 and
			// 6 give one list entry per item in datas. Types 3 and 4 give a single entry that wraps
			// the whole gallery.
			switch (gmType) {
			case 2: // Article
				ArrayList<GMContentArticle> articles = parseGMContentArticle(gmContent);
				Collections.sort(articles, new GMContentArticleComparator());
				rteContent.clear();
				rteContent.addAll(articles);
				break;
			case 3: // Photo Gallery
				// The fresh list is replaced by a one-element list that holds the whole photo
				// gallery.
				rteContent = parseGMPhotoGallery(gmContent);
				break;
			case 4: // Movie Gallery
				rteContent = parseGMMovieGallery(gmContent);
				break;
			case 5: // Web service
				ArrayList<GMContentWeb> gmContents = parseGMContentWeb(gmContent, searchKey);
				// The sort key is chosen per call from the activity's current top category, so the
				// same feed can come back in a different order after the top category changes.
				if (this.activity.getTopCategory().isOrderByDate()) {
					Collections.sort(gmContents, new GMContentWebDateComparator());
				} else {
					Collections.sort(gmContents, new GMContentWebComparator());
				}
				rteContent.clear();
				rteContent.addAll(gmContents);
				break;
			case 6: // Contacts
				// Here datas must be a JSON array, while the other types read it as an object, and
				// each element must be an object so that it becomes a HashMap.
				rteContent = parseGMContact((ArrayList<HashMap<String, Object>>) toMapsAndLists(gmContent.getJSONArray(GMConstants.JSON_TAG_DATAS)));
				break;
			default:
				throw new IOException("CType (" + gmType + ") unknown or not implemented.");
			}
		}

		return rteContent;
	}

	/**
	 * Every value under datas becomes one article, regardless of its key. The list is returned
	 * unsorted because parseContent sorts it.
	 */
	private ArrayList<GMContentArticle> parseGMContentArticle(JSONObject gmContentArticle) throws JSONException {
		// Vars ---
		ArrayList<GMContentArticle> articles = new ArrayList<GMContentArticle>();
		JSONObject jsonContent = gmContentArticle.getJSONObject(GMConstants.JSON_TAG_DATAS);
		Iterator<String> gmKeys = jsonContent.keys();
		while (gmKeys.hasNext()) {
			String gmKey = gmKeys.next();
			JSONObject gmObj = jsonContent.getJSONObject(gmKey);
			articles.add(convertToGMContentArticle(gmObj));
		}
		return articles;
	}

	/**
	 * The gallery's id comes from the id key or, if that is absent, from the AIOID key; if both
	 * are missing getString throws. The default "0" is always overwritten.
	 */
	private ArrayList<GMBaseAdapter> parseGMPhotoGallery(JSONObject gmPhotoGalleries) throws JSONException {
		// Vars ---
		ArrayList<GMBaseAdapter> gmPhotoGallery = new ArrayList<GMBaseAdapter>();
		String gmID = "0";
		if (gmPhotoGalleries.has(GMConstants.JSON_TAG_ID)) {
			gmID = gmPhotoGalleries.getString(GMConstants.JSON_TAG_ID);
		} else {
			gmID = gmPhotoGalleries.getString(GMConstants.JSON_TAG_AIOID);
		}
		String gmTitle = gmPhotoGalleries.getString(GMConstants.JSON_TAG_TITLE);
		// The whole datas object is passed on, and every value in it is treated as one image.
		JSONObject jsonContent = gmPhotoGalleries.getJSONObject(GMConstants.JSON_TAG_DATAS);
		gmPhotoGallery.add(convertToGMPhotoGallery(gmID, gmTitle, jsonContent));
		return gmPhotoGallery;
	}

	/**
	 * Follows the same id, title and datas rules as parseGMPhotoGallery, but builds a single movie
	 * gallery.
	 */
	private ArrayList<GMBaseAdapter> parseGMMovieGallery(JSONObject gmMovieGalleries) throws JSONException {
		// Vars ---
		ArrayList<GMBaseAdapter> gmMovieGallery = new ArrayList<GMBaseAdapter>();
		String gmID = "0";
		if (gmMovieGalleries.has(GMConstants.JSON_TAG_ID)) {
			gmID = gmMovieGalleries.getString(GMConstants.JSON_TAG_ID);
		} else {
			gmID = gmMovieGalleries.getString(GMConstants.JSON_TAG_AIOID);
		}
		String gmTitle = gmMovieGalleries.getString(GMConstants.JSON_TAG_TITLE);
		JSONObject jsonContent = gmMovieGalleries.getJSONObject(GMConstants.JSON_TAG_DATAS);
		gmMovieGallery.add(convertToGMMovieGallery(gmID, gmTitle, jsonContent));
		return gmMovieGallery;
	}


    /**
     * Keeps only items whose title or description contains searchKey, ignoring case. For example,
     * "bern" matches a title "Bern News" because both sides are lowercased. searchKey must not be
     * null, or toLowerCase throws NullPointerException.
     */
    private ArrayList<GMContentWeb> parseGMContentWeb(JSONObject jsonObj, String searchKey) throws JSONException {
        // Vars ---
        ArrayList<GMContentWeb> webs = new ArrayList<GMContentWeb>();
        JSONObject jsonContent = jsonObj.getJSONObject(GMConstants.JSON_TAG_DATAS);
        Iterator<String> gmKeys = jsonContent.keys();
        while (gmKeys.hasNext()) {
            String gmKey = gmKeys.next();
            JSONObject gmObj = jsonContent.getJSONObject(gmKey);
            GMContentWeb gmContentWeb = convertToGMContentWeb(gmObj);
            // The whole item is converted before filtering, so an item with a malformed field
            // throws even if the search would have excluded it.
            if (gmContentWeb.getTitle().toLowerCase().contains(searchKey.toLowerCase()) || gmContentWeb.getDescription().toLowerCase().contains(searchKey.toLowerCase())) {
                webs.add(gmContentWeb);
            }
        }
        return webs;
    }

	/**
	 * The JSON of the contacts as convertToGMContact reads it: objects become HashMaps, arrays
	 * ArrayLists, and other values stay as they are.
	 */
	private Object toMapsAndLists(Object json) throws JSONException {
		// Recurses through nested objects and arrays. Numbers, booleans, strings and the
		// JSONObject.NULL sentinel are returned as they are, so a JSON null becomes
		// JSONObject.NULL and not a Java null.
		if (json instanceof JSONObject) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = ((JSONObject) json).keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, toMapsAndLists(((JSONObject) json).get(key)));
			}
			return map;
		} else if (json instanceof JSONArray) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < ((JSONArray) json).length(); i++) {
				list.add(toMapsAndLists(((JSONArray) json).get(i)));
			}
			return list;
		}
		return json;
	}

	/**
	 * Builds one contact per map, in array order, with no sorting.
	 */
	private ArrayList<GMBaseAdapter> parseGMContact(ArrayList<HashMap<String, Object>> gmContact) {
		// Vars ---
		ArrayList<GMBaseAdapter> gmContacts = new ArrayList<GMBaseAdapter>();

		// Elements come from toMapsAndLists, so each is a HashMap only if the array element was a
		// JSON object.
		for (HashMap<String, Object> gmObj : gmContact) {
			GMContact gmContactContent = convertToGMContact(gmObj);
			gmContacts.add(gmContactContent);
		}
		return gmContacts;
	}

	/**
	 * Both the id and the description have a primary key and a fallback key, and a value must be
	 * present under at least one of each pair or getString throws.
	 */
	public GMCategory convertToGMCategory(JSONObject gmCat) throws JSONException {
		// Vars ---
		String gmID = "0";
		if (gmCat.has(GMConstants.JSON_TAG_ID)) {
			gmID = gmCat.getString(GMConstants.JSON_TAG_ID);
		} else {
			gmID = gmCat.getString(GMConstants.JSON_TAG_AIOID);
		}
		String gmTitle = gmCat.getString(GMConstants.JSON_TAG_TITLE);
		String gmDescription = "";
		if (gmCat.has(GMConstants.JSON_TAG_DESC)) {
			gmDescription = gmCat.getString(GMConstants.JSON_TAG_DESC);
		} else {
			gmDescription = gmCat.getString(GMConstants.JSON_TAG_DESCRIPTION);
		}
		// Order and cType are parsed with Integer.parseInt, so "4" gives 4, while text that is not
		// a whole number throws NumberFormatException, which is not a JSONException.
		int gmOrder = Integer.parseInt(gmCat.getString(GMConstants.JSON_TAG_ORDER));
		String gmParent = gmCat.getString(GMConstants.JSON_TAG_PARENT);
		int gmCType = Integer.parseInt(gmCat.getString(GMConstants.JSON_TAG_CTYPE));
		GMCategory gmCategory = new GMCategory(gmID, gmTitle, gmDescription, gmOrder, gmParent, gmCType);

		// Every category must carry a thumb object; without one the category, and with it the
		// whole category list, fails.
		JSONObject jsonThumb = gmCat.getJSONObject(GMConstants.JSON_TAG_THUMB);
		GMThumb gmThumb = convertToGMThumb(jsonThumb);
		gmCategory.setThumbnail(gmThumb);

		return gmCategory;
	}

	/**
	 * Uses the same id and description fallbacks as categories. Header, text, date, thumb and
	 * images are required, along with the movie, sound and document arrays.
	 */
	public GMContentArticle convertToGMContentArticle(JSONObject gmArticle) throws JSONException {
		// Vars ---
		String gmID = "0";
		if (gmArticle.has(GMConstants.JSON_TAG_ID)) {
			gmID = gmArticle.getString(GMConstants.JSON_TAG_ID);
		} else {
			gmID = gmArticle.getString(GMConstants.JSON_TAG_AIOID);
		}
		String gmTitle = gmArticle.getString(GMConstants.JSON_TAG_TITLE);
		String gmDescription = "";
		if (gmArticle.has(GMConstants.JSON_TAG_DESC)) {
			gmDescription = gmArticle.getString(GMConstants.JSON_TAG_DESC);
		} else {
			gmDescription = gmArticle.getString(GMConstants.JSON_TAG_DESCRIPTION);
		}

		String gmHeader = gmArticle.getString(GMConstants.JSON_TAG_HEADER);
		String gmText = gmArticle.getString(GMConstants.JSON_TAG_TEXT);
		// Date format of the JSON feed
		String datePattern = "yyyy-MM-d'T'HH:mm:ss'Z'";

		// Vars ---
		SimpleDateFormat df = new SimpleDateFormat(datePattern);
		Date date = null;
		String stringDate = gmArticle.getString(GMConstants.JSON_TAG_DATE);
		// A parse failure is only printed; date stays null and the raw text is used as the display
		// string.
		try {
			date = df.parse(stringDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Only this display string is stored on the article, not the Date. It uses the full
		// weekday name, day, short month and year in the default locale; a date text that does
		// not parse is stored as it came.
		SimpleDateFormat sDate = new SimpleDateFormat("EEEE d' 'MMM' 'y");
		GMContentArticle gmArticleObj = new GMContentArticle(gmID, gmTitle, gmDescription, gmHeader, gmText, date != null ? sDate.format(date) : stringDate);
		// -----
		JSONObject jsonThumb = gmArticle.getJSONObject(GMConstants.JSON_TAG_THUMB);
		GMThumb gmThumb = convertToGMThumb(jsonThumb);
		gmArticleObj.setThumbnail(gmThumb);
		// -----
		JSONObject jsonImage = gmArticle.getJSONObject(GMConstants.JSON_TAG_IMAGES);
		JSONArray jsonImageSlider = jsonImage.getJSONArray(GMConstants.JSON_TAG_IMAGES_SLIDER);
		if (jsonImageSlider.length() > 0) {
			// Slider images and full images go into separate lists on the article, each in array
			// order.
			for (int i = 0; i < jsonImageSlider.length(); i++) {
				JSONObject jsonImageSliderItem = jsonImageSlider.getJSONObject(i);
				GMMediaImage gmImage = convertToGMMediaImage(jsonImageSliderItem);
				gmArticleObj.addImageSlider(gmImage);
			}
		}

		JSONArray jsonImageFull = jsonImage.getJSONArray(GMConstants.JSON_TAG_IMAGES_FULL);
		if (jsonImageFull.length() > 0) {
			for (int i = 0; i < jsonImageFull.length(); i++) {
				JSONObject jsonImageFullItem = jsonImageFull.getJSONObject(i);
				GMMediaImage gmImage = convertToGMMediaImage(jsonImageFullItem);
				gmArticleObj.addImagesFull(gmImage);
			}
		}
		// ------
		JSONArray jsonMovie = gmArticle.getJSONArray(GMConstants.JSON_TAG_MOVIES);
		if (jsonMovie.length() > 0) {
			for (int i = 0; i < jsonMovie.length(); i++) {
				JSONObject jsonMovieItem = jsonMovie.getJSONObject(i);
				GMMediaMovie gmMovie = convertToGMMediaMovie(jsonMovieItem);
				gmArticleObj.addMovie(gmMovie);
			}
		}

		// ------
		JSONArray jsonSound = gmArticle.getJSONArray(GMConstants.JSON_TAG_SOUNDS);
		if (jsonSound.length() > 0) {
			for (int i = 0; i < jsonSound.length(); i++) {
				JSONObject jsonSoundItem = jsonSound.getJSONObject(i);
				// Sounds and documents need an id under the id key itself; unlike images and
				// movies, they have no fallback key.
				GMMediaSound gmSound = convertToGMMediaSound(jsonSoundItem);
				gmArticleObj.addSound(gmSound);
			}
		}

		// ------
		JSONArray jsonDocument = gmArticle.getJSONArray(GMConstants.JSON_TAG_DOCUMENTS);
		if (jsonDocument.length() > 0) {
			for (int i = 0; i < jsonDocument.length(); i++) {
				JSONObject jsonDocumentItem = jsonDocument.getJSONObject(i);
				GMMediaDocument gmDocument = convertToGMMediaDocument(jsonDocumentItem);
				gmArticleObj.addDocument(gmDocument);
			}
		}
		// -----
		return gmArticleObj;
	}

	/**
	 * Each value of the datas object is an image that also needs its own thumb, which is attached
	 * after convertToGMMediaImage builds it. The two trailing constructor arguments are given as
	 * empty strings.
	 */
	public GMPhotoGallery convertToGMPhotoGallery(String gmID, String gmTitle, JSONObject gmPhotoGallery) throws JSONException {
		// Vars ---
		GMPhotoGallery gmGallery = new GMPhotoGallery(gmID, gmTitle, "", "");

		Iterator<String> gmKeys = gmPhotoGallery.keys();
		// Images are added in the JSONObject's key iteration order, and no sort follows.
		while (gmKeys.hasNext()) {
			String gmKey = gmKeys.next();
			JSONObject gmObj = gmPhotoGallery.getJSONObject(gmKey);
			GMMediaImage gmImage = convertToGMMediaImage(gmObj);
			JSONObject jsonThumb = gmObj.getJSONObject(GMConstants.JSON_TAG_THUMB);
			GMThumb gmThumb = convertToGMThumb(jsonThumb);
			gmImage.setThumbnail(gmThumb);
			gmGallery.addImage(gmImage);
		}
		return gmGallery;
	}

	/**
	 * Mirrors convertToGMPhotoGallery for movies: every value needs the movie fields plus a thumb
	 * object.
	 */
	public GMMovieGallery convertToGMMovieGallery(String gmID, String gmTitle, JSONObject gmMovieGallery) throws JSONException {
		// Vars ---
		GMMovieGallery gmGallery = new GMMovieGallery(gmID, gmTitle, "", "");

		Iterator<String> gmKeys = gmMovieGallery.keys();
		while (gmKeys.hasNext()) {
			String gmKey = gmKeys.next();
			JSONObject gmObj = gmMovieGallery.getJSONObject(gmKey);
			GMMediaMovie gmMovie = convertToGMMediaMovie(gmObj);
			JSONObject jsonThumb = gmObj.getJSONObject(GMConstants.JSON_TAG_THUMB);
			GMThumb gmThumb = convertToGMThumb(jsonThumb);
			gmMovie.setThumbnail(gmThumb);
			gmGallery.addMovie(gmMovie);
		}
		return gmGallery;
	}

	/**
	 * The date is kept as raw text, unlike articles, where it is reformatted; the date comparator
	 * in parseContent works with the object built here.
	 */
	public GMContentWeb convertToGMContentWeb(JSONObject gmContentWeb) throws JSONException {
		// Vars ---
		String gmID = "0";
		if (gmContentWeb.has(GMConstants.JSON_TAG_ID)) {
			gmID = gmContentWeb.getString(GMConstants.JSON_TAG_ID);
		} else {
			gmID = gmContentWeb.getString(GMConstants.JSON_TAG_AIOID);
		}
		String gmTitle = gmContentWeb.getString(GMConstants.JSON_TAG_TITLE);
		String gmDescription;
		if (gmContentWeb.has(GMConstants.JSON_TAG_DESC)) {
			gmDescription = gmContentWeb.getString(GMConstants.JSON_TAG_DESC);
		} else {
			gmDescription = gmContentWeb.getString(GMConstants.JSON_TAG_DESCRIPTION);
		}
		String gmHTML = gmContentWeb.getString(GMConstants.JSON_TAG_HTML);
		String gmURI = gmContentWeb.getString(GMConstants.JSON_TAG_URI);
		String gmDate = gmContentWeb.getString(GMConstants.JSON_TAG_DATE);
        GMContentWeb gmWeb;
        // Order is optional, and its presence selects the constructor: with it, the seven-argument
        // form receives the value from getInt, and without it, the six-argument form is used.
        if (gmContentWeb.has(GMConstants.JSON_TAG_ORDER)) {
            Integer gmOrder = gmContentWeb.getInt(GMConstants.JSON_TAG_ORDER);
            gmWeb = new GMContentWeb(gmID, gmTitle, gmDescription, gmDate, gmURI, gmHTML,gmOrder);
        } else {
            gmWeb = new GMContentWeb(gmID, gmTitle, gmDescription, gmDate, gmURI, gmHTML);
        }

		// -------
		JSONObject jsonThumb = gmContentWeb.getJSONObject(GMConstants.JSON_TAG_THUMB);
		GMThumb gmThumb = convertToGMThumb(jsonThumb);
		gmWeb.setThumbnail(gmThumb);
		return gmWeb;
	}

	/**
	 * Reads plain maps with the TAG_ constants instead of JSON_TAG_. A missing field gives null
	 * rather than throwing, but a value that is not a String fails its cast with
	 * ClassCastException.
	 */
	public GMContact convertToGMContact(HashMap<String, Object> gmContact) {
		// Vars ---
		String gmID = "0";
		// The id goes through toString instead of a cast, so a numeric id from the JSON is
		// accepted; a missing id leaves "0".
		if (gmContact.get(GMConstants.TAG_ID) != null) {
			gmID = gmContact.get(GMConstants.TAG_ID).toString();
		}
		String gmTitle = (String) gmContact.get(GMConstants.TAG_TITLE);
		String gmDescription = (String) gmContact.get(GMConstants.TAG_DESCRIPTION);
		String gmText = (String) gmContact.get(GMConstants.TAG_TEXT);
		String gmHeader = (String) gmContact.get(GMConstants.TAG_HEADER);
		// The fourth constructor argument is given as an empty string, because contacts carry no
		// date here.
		GMContact gmContactObj = new GMContact(gmID, gmTitle, gmDescription, "", gmHeader, gmText);

		if (gmContact.containsKey(GMConstants.TAG_THUMB)) {
			@SuppressWarnings("unused")
			HashMap<String, String> gmThumb = (HashMap<String, String>) gmContact.get(GMConstants.TAG_THUMB);
		}

		// Each sub-list is optional and is read only when its key is present. Inside each element,
		// any missing field becomes null.
		if (gmContact.containsKey(GMConstants.TAG_ADRESSES)) {
			// Add Postal Adresses
			ArrayList<HashMap<String, Object>> gmPostalAdresses = (ArrayList<HashMap<String, Object>>) gmContact.get(GMConstants.TAG_ADRESSES);
			for (HashMap<String, Object> gmPostalElement : gmPostalAdresses) {
				String gmCountry = (String) gmPostalElement.get(GMConstants.TAG_COUNTRY);
				String gmState = (String) gmPostalElement.get(GMConstants.TAG_STATE);
				String gmZIP = (String) gmPostalElement.get(GMConstants.TAG_ZIP);
				String gmTown = (String) gmPostalElement.get(GMConstants.TAG_TOWN);
				String gmNumber = (String) gmPostalElement.get(GMConstants.TAG_STREETNBR);
				String gmStreet = (String) gmPostalElement.get(GMConstants.TAG_STREET);
				String gmKey = (String) gmPostalElement.get(GMConstants.TAG_KEY);
				GMContactPostalAdress gmPostal = new GMContactPostalAdress(gmCountry, gmState, gmStreet, gmNumber, gmTown, gmZIP, gmKey);
				gmContactObj.addContactPostalAdresses(gmPostal);
			}
		}

		if (gmContact.containsKey(GMConstants.TAG_PHONES)) {
			// Add Phones
			ArrayList<HashMap<String, Object>> gmPhones = (ArrayList<HashMap<String, Object>>) gmContact.get(GMConstants.TAG_PHONES);
			for (HashMap<String, Object> gmPhoneElement : gmPhones) {
				String gmKey = (String) gmPhoneElement.get(GMConstants.TAG_KEY);
				String gmNumber = (String) gmPhoneElement.get(GMConstants.TAG_VALUE);
				GMContactPhone gmPhone = new GMContactPhone(gmNumber, gmKey);
				gmContactObj.addContactPhone(gmPhone);
			}
		}

		if (gmContact.containsKey(GMConstants.TAG_MAILS)) {
			// Add Mail
			ArrayList<HashMap<String, Object>> gmMails = (ArrayList<HashMap<String, Object>>) gmContact.get(GMConstants.TAG_MAILS);
			for (HashMap<String, Object> gmMailElement : gmMails) {
				String gmKey = (String) gmMailElement.get(GMConstants.TAG_KEY);
				String gmAdress = (String) gmMailElement.get(GMConstants.TAG_VALUE);
				GMContactMail gmMail = new GMContactMail(gmAdress, gmKey);
				gmContactObj.addContactMail(gmMail);
			}
		}

		if (gmContact.containsKey(GMConstants.TAG_WEBS)) {
			// Add Web
			ArrayList<HashMap<String, Object>> gmWebs = (ArrayList<HashMap<String, Object>>) gmContact.get(GMConstants.TAG_WEBS);
			for (HashMap<String, Object> gmWebElement : gmWebs) {
				String gmKey = (String) gmWebElement.get(GMConstants.TAG_KEY);
				String gmUrl = (String) gmWebElement.get(GMConstants.TAG_URI);
				GMContactWeb gmWeb = new GMContactWeb(gmUrl, gmKey);
				gmContactObj.addContactWeb(gmWeb);
			}
		}

		if (gmContact.containsKey(GMConstants.TAG_GPS)) {
			// Add GPS
			ArrayList<HashMap<String, Object>> gmGPS = (ArrayList<HashMap<String, Object>>) gmContact.get(GMConstants.TAG_GPS);
			for (HashMap<String, Object> gmGPSElement : gmGPS) {
				String gmKey = (String) gmGPSElement.get(GMConstants.TAG_KEY);
				String gmLon = (String) gmGPSElement.get(GMConstants.TAG_LON);
				String gmLat = (String) gmGPSElement.get(GMConstants.TAG_LAT);
				// Longitude is read before latitude, but the constructor receives latitude first.
				GMContactGPS gmGps = new GMContactGPS(gmLat, gmLon, gmKey);
				gmContactObj.addContactGPS(gmGps);
			}
		}

		if (gmContact.containsKey(GMConstants.TAG_OTHER)) {
			// Add Other
			ArrayList<HashMap<String, Object>> gmOthers = (ArrayList<HashMap<String, Object>>) gmContact.get(GMConstants.TAG_OTHER);
			for (HashMap<String, Object> gmOtherElement : gmOthers) {
				String gmKey = (String) gmOtherElement.get(GMConstants.TAG_KEY);
				String gmValue = (String) gmOtherElement.get(GMConstants.TAG_VALUE);
				GMContactOther gmOther = new GMContactOther(gmValue, gmKey);
				gmContactObj.addContactOther(gmOther);
			}
		}
		return gmContactObj;
	}

	public GMMediaImage convertToGMMediaImage(JSONObject gmImage) throws JSONException {
		// Vars ---
		String gmID = "0";
		if (gmImage.has(GMConstants.JSON_TAG_ID)) {
			gmID = gmImage.getString(GMConstants.JSON_TAG_ID);
		} else {
			gmID = gmImage.getString(GMConstants.JSON_TAG_AIOID);
		}
		String gmTitle = gmImage.getString(GMConstants.JSON_TAG_TITLE);
		String gmDescription = "";
		if (gmImage.has(GMConstants.JSON_TAG_DESCRIPTION)) {
			gmDescription = gmImage.getString(GMConstants.JSON_TAG_DESCRIPTION);
		}
		String gmCopy = gmImage.getString(GMConstants.JSON_TAG_COPYRIGHT);
		String gmURI = "";
		if (gmImage.has(GMConstants.JSON_TAG_BIG)) {
			gmURI = gmImage.getString(GMConstants.JSON_TAG_BIG);
		} else {
			gmURI = gmImage.getString(GMConstants.JSON_TAG_URI);
		}
		GMMediaImage gmImageObj = new GMMediaImage(gmID, gmTitle, gmDescription, gmCopy, gmURI);
		return gmImageObj;
	}

	/**
	 * Only the id, with its fallback key, and the URI are read; a missing URI throws.
	 */
	public GMThumb convertToGMThumb(JSONObject gmThumb) throws JSONException {
		// Vars ---
		String gmID;
		if (gmThumb.has(GMConstants.JSON_TAG_ID))
			gmID = gmThumb.getString(GMConstants.JSON_TAG_ID);
		else
			gmID = gmThumb.getString(GMConstants.JSON_TAG_AIOID);
		String gmURI = gmThumb.getString(GMConstants.JSON_TAG_URI);
		GMThumb gmThumbObj = new GMThumb(gmID, gmURI);
		return gmThumbObj;
	}

	public GMMediaMovie convertToGMMediaMovie(JSONObject gmMovie) throws JSONException {
		// Vars ---
		String gmID = "";
		if (gmMovie.has(GMConstants.JSON_TAG_ID)) {
			gmID = gmMovie.getString(GMConstants.JSON_TAG_ID);
		} else {
			gmID = gmMovie.getString(GMConstants.JSON_TAG_AIOID);
		}
		String gmTitle = gmMovie.getString(GMConstants.TAG_TITLE);
		String gmDescription = "";
		if (gmMovie.has(GMConstants.JSON_TAG_DESCRIPTION)) {
			gmDescription = gmMovie.getString(GMConstants.JSON_TAG_DESCRIPTION);
		}
		String gmCopy = gmMovie.getString(GMConstants.TAG_COPY);
		String gmDate = "";
		if (gmMovie.has(GMConstants.JSON_TAG_DATE)) {
			gmDate = gmMovie.getString(GMConstants.JSON_TAG_DATE);
		}
		String gmURI = gmMovie.getString(GMConstants.TAG_URI);
		GMMediaMovie gmMovieObj = new GMMediaMovie(gmID, gmTitle, gmDescription, gmCopy, gmDate, gmURI);
		return gmMovieObj;
	}

	public GMMediaSound convertToGMMediaSound(JSONObject gmSound) throws JSONException {
		// Vars ---
		String gmID = gmSound.getString(GMConstants.TAG_ID);
		String gmTitle = gmSound.getString(GMConstants.TAG_TITLE);
		String gmDescription = "";
		if (gmSound.has(GMConstants.JSON_TAG_DESCRIPTION)) {
			gmDescription = gmSound.getString(GMConstants.JSON_TAG_DESCRIPTION);
		}
		String gmCopy = gmSound.getString(GMConstants.TAG_COPY);
		String gmDate = "";
		if (gmSound.has(GMConstants.JSON_TAG_DATE)) {
			gmDate = gmSound.getString(GMConstants.JSON_TAG_DATE);
		}
		String gmURI = gmSound.getString(GMConstants.TAG_URI);
		GMMediaSound gmSoundObj = new GMMediaSound(gmID, gmTitle, gmDescription, gmCopy, gmDate, gmURI);
		return gmSoundObj;
	}

	public GMMediaDocument convertToGMMediaDocument(JSONObject gmDocument) throws JSONException {
		// Vars ---
		String gmID = gmDocument.getString(GMConstants.TAG_ID);
		String gmTitle = gmDocument.getString(GMConstants.TAG_TITLE);
		String gmDescription = "";
		if (gmDocument.has(GMConstants.JSON_TAG_DESCRIPTION)) {
			gmDescription = gmDocument.getString(GMConstants.JSON_TAG_DESCRIPTION);
		}
		String gmCopy = gmDocument.getString(GMConstants.TAG_COPY);
		String gmDate = "";
		if (gmDocument.has(GMConstants.JSON_TAG_DATE)) {
			gmDate = gmDocument.getString(GMConstants.JSON_TAG_DATE);
		}
		String gmURI = gmDocument.getString(GMConstants.TAG_URI);
		GMMediaDocument gmDocumentObj = new GMMediaDocument(gmID, gmTitle, gmDescription, gmCopy, gmDate, gmURI);
		return gmDocumentObj;
	}

}
