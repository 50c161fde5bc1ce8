/*
 * doInBackground adds the timestamp in seconds to the caller's parameter map, form-encodes every
 * pair as UTF-8 and posts it. onPostExecute, back on the UI thread, turns status 200 into a
 * session and the success callback, and any other result into onLoginFailed. The millisecond
 * timestamp is kept in a field, so the session starts from the moment whose seconds were sent.
 */
package ch.ellevio.ringier.edelweiss.gm.login;

import android.os.AsyncTask;

import ch.ellevio.ringier.edelweiss.session.GMSessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the login parameters with the current timestamp off the UI thread. An accepted login opens
 * a session from that timestamp.
 */
public class GMTimestampLoginController extends AsyncTask<Void, Void, Integer> {

	private String url;
	private HashMap<String, String> params;
	private GMLoginActivity activity;
	private String login;
	private long timestamp;

	public GMTimestampLoginController(String url, HashMap<String, String> params, GMLoginActivity activity, String login) {
		this.url = url;
		this.params = params;
		this.activity = activity;
		this.login = login;
	}

	/**
	 * Returns the HTTP status, or 0 when the request could not be made.
	 */
	@Override
	protected Integer doInBackground(Void... voids) {
		timestamp = System.currentTimeMillis();
		// Sent in whole seconds, so 12345 ms becomes 12. This writes into the caller's map,
		// replacing any timestamp left there by an earlier login.
		params.put("timestamp", String.valueOf(timestamp / 1000));

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			return new DefaultHttpClient().execute(post).getStatusLine().getStatusCode();
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	protected void onPostExecute(Integer statusCode) {
		// A 0 from a failed request is not 200, so it goes to onLoginFailed.
		if (statusCode == HttpStatus.SC_OK) {
			// Called only for its effect; the instance it returns is not kept here.
			GMSessionManager.getInstance(login, timestamp);
			activity.onLoginSucceeded();
		} else {
			activity.onLoginFailed(statusCode);
		}
	}
}
