/*
 * getContents fetches and parses a feed, and only a body that parses as a JSON object is written
 * to disk, so getLocalContents reads the last text that parsed. Both methods reach the same file
 * through getLocalFile, which makes the pair of feedPath and name the cache key.
 */
package ch.ellevio.lib;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads JSON feeds and keeps the text of the last good download of each one in the app's
 * files dir, so that it can be read again offline.
 */
public class JSONParser {

	private static final String TAG = "JSONParser";

	private Context context;
	private boolean debug;

	/**
	 * With debug set, every downloaded text is logged.
	 */
	public JSONParser(Context context, boolean debug) {
		this.context = context;
		this.debug = debug;
	}

	/**
	 * Downloads feedPath + name. A network error or a status other than 200 throws IOException,
	 * and text that is not a JSON object throws JSONException. In both cases the local copy is
	 * left as it was.
	 */
	public JSONObject getContents(String feedPath, String name) throws IOException, JSONException {
		URL url = new URL(feedPath + name);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		String text;
		try {
			// Any status but 200, such as 204 or 404, throws before the body is read.
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			text = IOHelper.openFile(connection.getInputStream());
		} finally {
			// Runs on both paths: after the body has been read in full, or after the status was
			// refused.
			connection.disconnect();
		}

		if (this.debug) {
			Log.d(TAG, url + ": " + text);
		}

		JSONObject json = new JSONObject(text);

		// Written aside and renamed, so a reader on another thread never sees half a copy.
		File file = getLocalFile(feedPath, name);
		File part = new File(file.getPath() + ".part");
		OutputStream out = new FileOutputStream(part);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		part.renameTo(file);

		return json;
	}

	/**
	 * The local copy of feedPath + name, or null when it was never downloaded.
	 */
	public JSONObject getLocalContents(String feedPath, String name) throws IOException, JSONException {
		File file = getLocalFile(feedPath, name);
		if (!file.exists()) {
			return null;
		}
		// openFile closes the stream. A file that exists but holds no JSON object throws
		// JSONException.
		return new JSONObject(IOHelper.openFile(new FileInputStream(file)));
	}

	/**
	 * Named by the hashCode of the whole url, so slashes in the name need no folders.
	 */
	private File getLocalFile(String feedPath, String name) {
		// A negative hashCode gives a name that starts with a minus sign, such as -123.json.
		return new File(this.context.getFilesDir(), String.valueOf((feedPath + name).hashCode()) + ".json");
	}
}
