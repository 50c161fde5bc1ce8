/*
 * Checks the Pages list (drop-down entry 4), the sections list (entry 2) and the GMContentActivity
 * page screens they start, against the local feed server. The web helper polls llayContent until
 * the page screen has added its WebView. Robolectric's ShadowWebView then reports which file URL
 * or HTML the view was given. Network loss and a PDF viewer are set up through Robolectric shadows
 * for the test that needs them.
 */
package ch.ellevio.ringier.edelweiss;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.objects.GMTopCategory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page list and the page: downloaded, wrapped in the template, cached, shown, the
 * cached copy or assets/no_internet offline, the special links, PDFs, and Refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

	@Test
	public void pageIsWrappedCachedAndShownAndOfflineFallsBack() throws Exception {
		GMListViewActivity pages = AppHost.pick(4, GMListViewActivity.class);
		AppHost.waitForRows(pages);
		// Newest first, dates in the category's dateFormat, two a row, the ad in row 2.
		assertEquals(asList(
				"5 December 2026 / Page du jour / Liens et partage / 4 December 2026 / Agenda / Les sorties de la semaine",
				"3 December 2026 / Recettes / Cuisine de saison / 30 November 2026 / Guide en PDF / Le guide à télécharger",
				"", ""), AppHost.rows(pages));
		AppHost.tap(pages, "Recettes");
		// The intent the tap started is kept and replayed below, so the same page opens online,
		// then offline, then at another position that was never cached.
		Intent recipes = shadowOf(pages).getNextStartedActivity();

		ShadowWebView page = shadowOf(web(AppHost.open(GMContentActivity.class, recipes)));
		AppHost.waitFor("the cached page", () -> page.getLastLoadedUrl() != null);
		File cached = new File(page.getLastLoadedUrl().substring("file://".length()));
		String html = new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8);
		assertTrue(html.contains("<body style=\"font-family: sans-serif; margin: 8px;\">\n<h1>Recettes</h1>"));

		ConnectivityManager network = (ConnectivityManager) pages.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the device counts as offline from here on.
		shadowOf(network).setActiveNetworkInfo(null);
		ShadowWebView offline = shadowOf(web(AppHost.open(GMContentActivity.class, recipes)));
		AppHost.waitFor("the cached copy", () -> offline.getLastLoadedUrl() != null);
		// Offline, the cached file from the first visit is shown again.
		assertEquals(page.getLastLoadedUrl(), offline.getLastLoadedUrl());

		// Position 1 is Agenda in the newest-first order above, a page never opened; with no
		// cached copy, the no_internet asset is loaded from its HTML text.
		recipes.putExtra("key-content-position", 1);
		ShadowWebView never = shadowOf(web(AppHost.open(GMContentActivity.class, recipes)));
		AppHost.waitFor("the no-internet page", () -> never.getLastLoadDataWithBaseURL() != null);
		assertEquals("file:///android_asset/no_internet/index.html", never.getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(never.getLastLoadDataWithBaseURL().data.contains("<p>Cette page demande une connexion à Internet.</p>"));
	}

	@Test
	public void specialLinksStartTheirActivities() throws Exception {
		GMListViewActivity pages = AppHost.pick(4, GMListViewActivity.class);
		AppHost.waitForRows(pages);
		AppHost.tap(pages, "Page du jour");
		GMContentActivity page = AppHost.next(pages, GMContentActivity.class);
		WebView webView = web(page);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// The query is split off the sms: URI, and its body, decoded from %20 to a space, goes
		// into the sms_body extra.
		assertTrue(client.shouldOverrideUrlLoading(webView, "sms:+41442596111?body=Bonjour%20Edelweiss"));
		Intent sms = shadowOf(page).getNextStartedActivity();
		assertEquals("sms:+41442596111", sms.getDataString());
		assertEquals("Bonjour Edelweiss", sms.getStringExtra("sms_body"));

		assertTrue(client.shouldOverrideUrlLoading(webView, "share://http://www.mag.example/page-du-jour"));
		assertEquals("http://www.mag.example/page-du-jour", shadowOf(page).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		assertTrue(client.shouldOverrideUrlLoading(webView, "gmlogin:"));
		assertEquals(LoggerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// The YouTube link is handed to another activity with the same URL instead of loading in
		// the page.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://youtu.be/edelweiss"));
		assertEquals("http://youtu.be/edelweiss", shadowOf(page).getNextStartedActivity().getDataString());

		// A false result means the WebView loads an ordinary link on the feed server itself.
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://localhost:18765/pages/page2.html"));
	}

	@Test
	public void oneItemListOpensItsPdfWhichIsDownloadedForAViewer() throws Exception {
		GMListViewActivity home = AppHost.start();
		ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.Viewer");
		IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
		pdf.addCategory(Intent.CATEGORY_DEFAULT);
		pdf.addDataScheme("file");
		pdf.addDataType("application/pdf");
		// Robolectric's package manager knows no PDF viewer unless one is registered, here for
		// file URIs of type application/pdf.
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(viewer, pdf);

		// Dossier holds a single item, so the list opens it at once and finishes, which the wait
		// below watches for.
		AppHost.tap(home, "Dossier");
		AppHost.waitFor("the guide", () -> home.isFinishing());
		GMContentActivity guide = AppHost.next(home, GMContentActivity.class);
		// The list loads twice (local copy, then feed), so the one item may be opened twice; the
		// system's SINGLE_TOP would keep one.
		Intent[] view = new Intent[1];
		// Takes the first VIEW intent started, skipping other intents and the null of an empty
		// queue; the one-slot array lets the lambda keep that intent between polls.
		AppHost.waitFor("the viewer", () -> {
			Intent next = shadowOf(guide).getNextStartedActivity();
			view[0] = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : view[0];
			return view[0] != null;
		});
		assertEquals("application/pdf", view[0].getType());
		// The intent names a downloaded local file whose first four bytes must be the PDF
		// signature.
		byte[] file = Files.readAllBytes(new File(view[0].getData().getPath()).toPath());
		assertEquals("%PDF", new String(file, 0, 4, StandardCharsets.US_ASCII));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void pageWithoutTemplateKeepsItsLineBreaksAndRefreshDownloadsItAgain() throws Exception {
		GMListViewActivity sections = AppHost.pick(2, GMListViewActivity.class);
		AppHost.waitFor("the sections", () -> AppHost.rows(sections).toString().contains("Page du jour"));
		AppHost.tap(sections, "Page du jour");
		GMContentActivity page = AppHost.next(sections, GMContentActivity.class);
		ShadowWebView shown = shadowOf(web(page));
		AppHost.waitFor("the page", () -> shown.getLastLoadDataWithBaseURL() != null);
		// "la" ends a line of page1.html and the link "vidéo" starts the next.
		assertTrue(shown.getLastLoadDataWithBaseURL().data.contains("regardez la\n<a href=\"http://youtu.be/edelweiss\">vidéo"));

		String get = "GET /pages/page1.html";
		// Counted before Refresh, so the +1 below proves that Refresh fetched page1.html again.
		long gets = AppHost.requests(get);
		Menu menu = AppHost.optionsMenu(page);
		assertEquals(page.getString(R.string.refresh), menu.getItem(0).getTitle().toString());
		AppHost.select(page, menu, 0, page.getString(R.string.refresh));
		// web() is asked again so the check holds whether Refresh keeps the WebView or puts a new
		// one in llayContent.
		ShadowWebView again = shadowOf(web(page));
		AppHost.waitFor("the page again", () -> again.getLastLoadDataWithBaseURL() != null);
		assertEquals(gets + 1, AppHost.requests(get));
	}

	@Test
	public void pagesWithAnOrderComeFirstByItThenTheOthersNewestFirst() throws Exception {
		GMTopCategory byOrder = AppHost.topCategory(4);
		// With orderByDate off, Agenda and Recettes come first by their order values, then Page du
		// jour and Guide newest first; by date alone the order is the one the first test asserts.
		byOrder.setOrderByDate(false);
		GMListViewActivity pages = AppHost.open(byOrder).get();
		AppHost.waitForRows(pages);
		assertEquals(asList(
				"4 December 2026 / Agenda / Les sorties de la semaine / 3 December 2026 / Recettes / Cuisine de saison",
				"5 December 2026 / Page du jour / Liens et partage / 30 November 2026 / Guide en PDF / Le guide à télécharger",
				"", ""), AppHost.rows(pages));
	}

	private static WebView web(GMContentActivity activity) {
		final ViewGroup content = (ViewGroup) activity.findViewById(R.id.llayContent);
		// Takes child 0 of llayContent as the WebView once the screen has added one.
		AppHost.waitFor("the web view", () -> content.getChildCount() > 0);
		return (WebView) content.getChildAt(0);
	}
}
