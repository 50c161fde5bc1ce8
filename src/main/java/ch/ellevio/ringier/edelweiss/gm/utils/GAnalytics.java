/*
 * Wraps a Google Analytics tracker for screen-view hits. initGA creates one shared instance for
 * the given property ID, and sendGA on that instance sets the screen name and sends a view hit; an
 * instance made with the no-argument constructor has no tracker and sends nothing.
 */
package ch.ellevio.ringier.edelweiss.gm.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GAnalytics {

	
	/** Google Analytics configuration values. */
	private static final String TRACKING_PREF_KEY = "trackingPreference";
	/**
	 * Seconds between batched local dispatches, passed to setLocalDispatchPeriod.
	 */
	private static final int GA_DISPATCH_PERIOD = 30;
	private static final boolean GA_IS_DRY_RUN = false;
	private String GA_PROPERTY_ID = "";
	private GoogleAnalytics mGa;
	private Tracker mTracker;
	
	public static GAnalytics instance;
	
	
	public GAnalytics(){
		
		
	}

	
	public GAnalytics(Context context,String analyticsID){
		GA_PROPERTY_ID = analyticsID;
		
		
		mGa = GoogleAnalytics.getInstance(context);
		
		
		
		// Set dispatch period.
		mGa.setLocalDispatchPeriod(GA_DISPATCH_PERIOD);

		mTracker = mGa.newTracker(GA_PROPERTY_ID);
		
		
	}
	 public static void initGA(Context context,String analyticsID){
		 
		 Log.i("Edelweiss", "----------------------------------------");
		 Log.i("Edelweiss", "Code google analytics : "+ analyticsID);
		 Log.i("Edelweiss", "----------------------------------------");
		 
		  // Only the first call creates the tracker; later calls with another ID are logged but
		  // change nothing.
		  if (instance == null) {
			  instance = new GAnalytics(context, analyticsID);
		  }
	 }
	 
	 public void sendGA(String name){
		 
	
		 if(mTracker != null){
			 
			 Log.i("Google Analytics", "-----------");
			 Log.i("Google Analytics", "Send GA : "+name);
			 Log.i("Google Analytics", "-----------");
			 mTracker.setScreenName(name);
			 mTracker.send(new HitBuilders.AppViewBuilder().build());
		 }
	 }
}
