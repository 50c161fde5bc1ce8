/*
 * start spawns one plain thread per call. That thread reads the active network from
 * ConnectivityManager, stores the result in the volatile flag and then posts onResult to the
 * activity's UI thread, so the callback sees the new value.
 */
package ch.ellevio.lib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks the network state on a background thread, then runs a callback on the UI thread.
 */
public class NetworkTester {

	private Activity activity;
	private Runnable onResult;
	private volatile boolean connected;

	/**
	 * onResult runs on the UI thread once the check is done, and can then read isConnected().
	 */
	public NetworkTester(Activity activity, Runnable onResult) {
		this.activity = activity;
		this.onResult = onResult;
	}

	public void start() {
		new Thread() {
			@Override
			public void run() {
				ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = cm.getActiveNetworkInfo();
				// No active network gives null here, and so false.
				connected = netInfo != null && netInfo.isConnected();
				activity.runOnUiThread(onResult);
			}
		}.start();
	}

	/**
	 * False until the check started by start() has finished.
	 */
	public boolean isConnected() {
		return this.connected;
	}
}
