package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker: it keeps the screen name and logs every hit it is
 * sent, with the tracking id, under the tag "GoogleAnalytics".
 */
public class Tracker {

	private final String trackingId;
	private final int dispatchPeriod;
	private String screenName;

	Tracker(String trackingId, int dispatchPeriod) {
		this.trackingId = trackingId;
		this.dispatchPeriod = dispatchPeriod;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> params = new HashMap<String, String>(hit);
		// Real Tracker hits carry the screen name as "&cd", not "screenName".
		params.put("screenName", screenName);
		Log.i("GoogleAnalytics", trackingId + " (every " + dispatchPeriod + " s) " + params);
	}
}
