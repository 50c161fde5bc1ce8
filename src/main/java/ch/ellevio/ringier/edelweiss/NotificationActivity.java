/*
 * A full-screen WebView whose plain WebViewClient keeps link taps inside this view instead of
 * handing them to a browser.
 */
package ch.ellevio.ringier.edelweiss;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opened by a tapped push notification: shows the page at the url that GCMNotificationCreator puts
 * in the Intent.
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
