package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (an analytics service, not served here): only the members the app
 * calls. Its trackers write each hit to the log instead of sending it.
 */
public class GoogleAnalytics {

	private static GoogleAnalytics instance;
	private int dispatchPeriod;

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * Here the period only appears in log lines; real Analytics dispatches queued hits on this
	 * period.
	 */
	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
		this.dispatchPeriod = dispatchPeriodInSeconds;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId, dispatchPeriod);
	}
}
