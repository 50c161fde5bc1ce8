/*
 * Follows the home list into an article while watching two outlets. One is the REMP GETs the
 * publisher server records, polled by waitForRemp; the other is the Analytics hits that ShadowLog
 * captures under the tag the Tracker logs with. The second test renders row 2 and checks that it
 * is a WebView on the ad page.
 */
package ch.ellevio.ringier.edelweiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Each screen's path goes to Google Analytics and, as a GET, to the REMP URL; the
 * lists show the ad row.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsAdsTest {

	@Test
	public void screensGoToAnalyticsAndRemp() throws Exception {
		GMListViewActivity home = AppHost.start();
		waitForRemp("GET /remp/Accueil/");
		AppHost.tap(home, "Actualités");
		// Non-ASCII titles arrive percent-encoded as UTF-8, so é becomes %C3%A9.
		waitForRemp("GET /remp/Actualit%C3%A9s/");
		AppHost.tap(home, "Articles");
		AppHost.waitFor("the articles", () -> AppHost.rows(home).toString().contains("Cuisine d'hiver"));
		AppHost.tap(home, "Cuisine d'hiver");
		// An item is recorded under its list: the whole path to REMP, its last segment to analytics.
		waitForRemp("GET /remp/Articles/Cuisine+d%27hiver/");
		// Each log line starts with the tracking id because Tracker.send writes it first.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream().anyMatch(log -> log.msg.startsWith("UA-00000000-1") && log.msg.contains("screenName=Cuisine d'hiver")));
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream().anyMatch(log -> log.msg.contains("screenName=Accueil")));
	}

	@Test
	public void listsShowTheAdRow() throws Exception {
		GMListViewActivity home = AppHost.start();
		AppHost.waitFor("the connection check", () -> home.isConnected);
		WebView ad = AppHost.find(AppHost.adapter(home).getView(2, null, AppHost.list(home)), WebView.class);
		assertEquals("http://localhost:18765/ad.html", shadowOf(ad).getLastLoadedUrl());
		assertEquals("", AppHost.rows(home).get(2));
	}

	private static void waitForRemp(String request) {
		AppHost.waitFor(request, () -> {
			try {
				// AppHost.publisher() may throw a checked exception, which the waitFor condition
				// has to wrap; getRequests returns a copy, so each poll sees every request so far.
				return AppHost.publisher().getRequests().contains(request);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
