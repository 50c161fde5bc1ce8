/*
 * Takes the width from the activity's DisplayMetrics each time it is asked, so no value is kept
 * between calls.
 */
package ch.ellevio.lib;

import android.app.Activity;

/**
 * Reads the size of the activity's display.
 */
public class ScreenMeasurement {

	private Activity activity;

	public ScreenMeasurement(Activity activity) {
		this.activity = activity;
	}

	/**
	 * In pixels, for the current orientation.
	 */
	public int getScreenWidth() {
		return this.activity.getResources().getDisplayMetrics().widthPixels;
	}
}
