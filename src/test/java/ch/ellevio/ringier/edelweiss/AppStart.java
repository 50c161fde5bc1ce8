/*
 * Boots the app through AppHost and prints, rather than asserts, what its home screen shows: the
 * app name, the top category's title, the drop-down, then one line per list row. Rows are printed
 * only after the connection check has finished. Each row is reported either as an ad, by the URL
 * its WebView last loaded, or as its texts.
 */
package ch.ellevio.ringier.edelweiss;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the host does here (README: the start command) and prints its home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		GMListViewActivity home = AppHost.start();
		System.out.println("== " + home.getString(R.string.app_name) + ": " + home.getTopCategory().getTitle());
		System.out.println("Drop-down: " + AppHost.dropDown(home));
		AppHost.waitFor("the connection check", () -> home.isConnected);
		for (int row = 0; row < AppHost.adapter(home).getCount(); row++) {
			// The adapter is asked for a fresh view per row, with null as the recycled view, so
			// each row is built on its own.
			View view = AppHost.adapter(home).getView(row, null, AppHost.list(home));
			WebView ad = AppHost.find(view, WebView.class);
			System.out.println("row " + row + ": " + (ad != null ? "ad " + shadowOf(ad).getLastLoadedUrl() : AppHost.texts(view)));
		}
	}
}
