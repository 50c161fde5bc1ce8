/*
 * Edits the articles category's feed file in the stub tree on disk, opens that category and checks
 * how the app reacts. Each test restores the file's saved bytes in finally, so the other tests see
 * the feed unchanged. openArticles repeats the taps from the home list, and alert reads the
 * message of the latest dialog.
 */
package ch.ellevio.ringier.edelweiss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.utils.GMParseConverter;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The feed rules the lists rest on: a file must hold its category's cType, a missing file throws
 * so that the loaders retry and alert, nothing kept locally gives an empty list, and an article's
 * date that does not parse is kept as it came.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Test
	public void feedErrorsShowTheirAlertAndNoLocalCopyGivesAnEmptyList() throws Exception {
		Path articles = AppHost.STUBS.toPath().resolve("feed/fr/home/data_11.json");
		byte[] kept = Files.readAllBytes(articles);
		try {
			// With the file gone the server answers 404, and the app is expected to report that in
			// an alert.
			Files.delete(articles);
			GMListViewActivity home = openArticles();
			AppHost.waitFor("the 404 alert", () -> alert().startsWith("HTTP 404"));
			// Nothing was kept for category 11, so the local read gives zero items rather than
			// failing.
			assertEquals(0, new GMParseConverter(home).getLocalData(home.getTopCategory().getPath(), "11", 2, "").size());

			// Another category's file, of cType 5, is put in place of the articles file of cType
			// 2, and the app must refuse it with the cType alert.
			Files.copy(AppHost.STUBS.toPath().resolve("feed/fr/web/data_6.json"), articles);
			openArticles();
			AppHost.waitFor("the cType alert", () -> alert().equals("The cType of the category (2) doesn't match the cType of the JSON file (5)."));
		} finally {
			Files.write(articles, kept);
		}
	}

	@Test
	public void articleDateThatDoesNotParseIsShownAsItCame() throws Exception {
		Path articles = AppHost.STUBS.toPath().resolve("feed/fr/home/data_11.json");
		byte[] kept = Files.readAllBytes(articles);
		try {
			// Only one article's date is replaced, with text that does not parse as a date; the
			// list must show it unchanged ahead of the title.
			Files.write(articles, new String(kept, "UTF-8").replace("2026-12-01T08:00:00Z", "1er décembre 2026").getBytes("UTF-8"));
			GMListViewActivity home = openArticles();
			AppHost.waitFor("the articles", () -> AppHost.rows(home).toString().contains("1er décembre 2026 / Le printemps à Zurich"));
		} finally {
			Files.write(articles, kept);
		}
	}

	private static GMListViewActivity openArticles() throws Exception {
		GMListViewActivity home = AppHost.start();
		AppHost.tap(home, "Actualités");
		AppHost.tap(home, "Articles");
		return home;
	}

	/** The message of the last alert shown, or "". */
	private static String alert() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? "" : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
