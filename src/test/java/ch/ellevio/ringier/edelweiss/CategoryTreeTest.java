/*
 * Checks navigation of the category tree on the home list: a tap drills into a level, Back and the
 * Up item step out, and Back at the top finishes the activity. Other cases take a top category by
 * index from AppHost and edit the arrays returned by getNumbInRow and getLayouts before open
 * builds the activity from it. The last case stops the publisher's server to show that rows come
 * from the copy an earlier start kept.
 */
package ch.ellevio.ringier.edelweiss;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;
import ch.ellevio.ringier.edelweiss.gm.objects.GMTopCategory;
import ch.ellevio.ringier.edelweiss.gm.utils.HorizontalMenuView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The category tree from categories.json, its levels, the horizontal menu and the local
 * copy.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTreeTest {

	@Test
	public void tapDrillsDownBackAndUpStepOut() throws Exception {
		GMListViewActivity home = AppHost.start();
		AppHost.tap(home, "Actualités");
		// Rows are compared as their texts joined by " / ", and two categories can share one row.
		assertEquals(asList("Articles / Nos reportages", "Photos / Les images du mois"), AppHost.rows(home));
		assertEquals("Actualités", home.getSupportActionBar().getTitle());

		// Back from a sub-level returns to the top level rather than leaving the activity.
		home.onBackPressed();
		assertEquals("Actualités / Les nouvelles de la semaine", AppHost.rows(home).get(0));

		AppHost.tap(home, "Actualités");
		// The action bar's home item acts as Up and steps out one level, just as Back does.
		AppHost.select(home, AppHost.optionsMenu(home), android.R.id.home, "Up");
		assertEquals("Actualités / Les nouvelles de la semaine", AppHost.rows(home).get(0));
		home.onBackPressed();
		// At the top level there is no level left to step out of, so Back finishes the activity.
		assertTrue(home.isFinishing());
	}

	@Test
	public void levelWithOneChildOpensIt() throws Exception {
		GMListViewActivity home = AppHost.start();
		// Dossier holds one category, Guide, whose one web item opens at once.
		AppHost.tap(home, "Dossier");
		// The single child is opened without a tap, and home finishing shows that the hand-over
		// has taken place.
		AppHost.waitFor("the guide", () -> home.isFinishing());
		GMContentActivity guide = AppHost.next(home, GMContentActivity.class);
		assertEquals("Guide", ((GMCategory) guide.getIntent().getSerializableExtra("key-content-cat")).getTitle());
		// key-cat-nav carries the navigation list handed to the content screen; here it holds one
		// entry.
		assertEquals(1, ((List<?>) guide.getIntent().getSerializableExtra("key-cat-nav")).size());
	}

	@Test
	public void horizontalMenuShowsTopLevelAsTabs() throws Exception {
		// The top category at index 1 is expected to show the horizontal menu, with its first tab
		// checked and that tab's rows listed.
		GMListViewActivity menu = AppHost.pick(1, GMListViewActivity.class);
		AppHost.waitForRows(menu);
		HorizontalMenuView tabs = (HorizontalMenuView) menu.findViewById(R.id.hmTab);
		assertEquals(4, tabs.getChildCount());
		assertEquals("Actualités", ((ToggleButton) tabs.getChildAt(0)).getText());
		assertTrue(((ToggleButton) tabs.getChildAt(0)).isChecked());
		assertEquals(asList("Articles / Nos reportages", "Photos / Les images du mois"), AppHost.rows(menu));

		// "Vidéos + interviews": a tab's title is matched as it is written.
		tabs.getChildAt(1).performClick();
		// The click loads the second tab's rows in the background, so the test waits for them
		// before checking the toggle.
		AppHost.waitFor("the movies", () -> AppHost.rows(menu).toString().contains("Interview"));
		assertTrue(((ToggleButton) tabs.getChildAt(1)).isChecked());
	}

	@Test
	public void horizontalMenuOverOneCategoryShowsItAgainWhenRecreated() throws Exception {
		// The gallery's feed holds one category: once it is kept locally, the menu leaves the
		// navigation stack empty.
		GMTopCategory gallery = AppHost.topCategory(3);
		// The menu is forced on and the submenu step forced off for this run, so the gallery's
		// single category is listed as a row.
		gallery.setDisplayHM(true);
		gallery.setSkipSubMenu(false);
		// The first open loads the feed and keeps it locally; the second open starts from that
		// copy, and recreate then rebuilds it over the emptied navigation stack.
		AppHost.waitForRows(AppHost.open(gallery).get());
		ActivityController<GMListViewActivity> again = AppHost.open(gallery);
		again.recreate();
		AppHost.waitFor("the photos", () -> AppHost.rows(again.get()).toString().contains("Montagne"));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void rowsAfterTheAdAndAfterAWiderFirstRowKeepEveryCategory() throws Exception {
		// One category in row 0 and in odd rows, two in even rows: the row after the ad is row 2.
		GMTopCategory home = AppHost.topCategory(0);
		home.getNumbInRow()[0] = 1;
		home.getNumbInRow()[1] = 2;
		GMListViewActivity ad = AppHost.open(home).get();
		// isConnected is awaited as well, so the ad row has been placed before the four rows are
		// read.
		AppHost.waitFor("the list and its ad", () -> ad.isConnected && AppHost.rows(ad).size() == 4);
		// Four rows come out as 1, 1, ad, 2: the ad row carries no text, and the last row still
		// holds both remaining categories, so none is dropped around the ad.
		assertEquals(asList("Actualités / Les nouvelles de la semaine", "Vidéos + interviews / Nos films", "", "Contacts / La rédaction / Dossier / Le dossier du mois"), AppHost.rows(ad));

		// On a tablet, a first row of two in a layout of its own: the next row starts at the third.
		GMTopCategory tablet = AppHost.topCategory(0);
		// Only numbInRow index 2 and layouts index 3 are edited here; the expected second row
		// holds Contacts and Dossier, so the wider first row took the first two categories and
		// none was skipped.
		tablet.getNumbInRow()[2] = 2;
		tablet.getLayouts()[3] = R.layout.gm_items_row;
		GMListViewActivity wide = AppHost.open(tablet).get();
		AppHost.waitForRows(wide);
		assertEquals("Contacts / La rédaction / Dossier / Le dossier du mois", AppHost.rows(wide).get(1));
	}

	@Test
	public void localCopyShowsFirstAndOffline() throws Exception {
		GMListViewActivity home = AppHost.start();
		// With the publisher's server stopped nothing can load, so the rebuilt activity's rows can
		// only come from the local copy the first start kept.
		AppHost.publisher().stop();
		try {
			// It is built from home's intent so that it opens the same top category.
			GMListViewActivity again = Robolectric.buildActivity(GMListViewActivity.class, home.getIntent()).setup().get();
			// Shown before any background load has run.
			assertEquals("Actualités / Les nouvelles de la semaine", AppHost.rows(again).get(0));
			AppHost.tap(again, "Actualités");
			assertEquals(asList("Articles / Nos reportages", "Photos / Les images du mois"), AppHost.rows(again));
		} finally {
			// The server is restarted in finally so later tests find it up, even when an assert
			// fails.
			AppHost.restartPublisher();
		}
	}
}
