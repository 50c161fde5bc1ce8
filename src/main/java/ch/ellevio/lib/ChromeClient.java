/*
 * Passes every page-load progress value on to the default WebChromeClient, then ties the
 * activity's title-bar spinner to it.
 */
package ch.ellevio.lib;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * WebChromeClient of the web page screen. It shows the activity's indeterminate progress while
 * a page loads.
 */
public class ChromeClient extends WebChromeClient {

	private Activity activity;

	/**
	 * The container is not used.
	 */
	public ChromeClient(Activity activity, LinearLayout container) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// WebView reports 0 to 100, so the spinner stays up at 99 and is hidden at 100.
		this.activity.setProgressBarIndeterminateVisibility(newProgress < 100);
	}
}
