/*
 * Drives the Pages list (drop-down entry 4) through the options-menu search, and both Pages and
 * home through a simulated pull to refresh. It waits with AppHost.waitFor wherever the list
 * changes after the call that caused the change.
 */
package ch.ellevio.ringier.edelweiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The action-bar search filters the list and collapsing it clears the filter; pull
 * to refresh reloads the list from the feed, also after a pull that failed.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRefreshTest {

	@Test
	public void searchFiltersTheListAndCollapsingClearsIt() throws Exception {
		GMListViewActivity pages = AppHost.pick(4, GMListViewActivity.class);
		AppHost.waitForRows(pages);
		Menu menu = AppHost.optionsMenu(pages);
		MenuItem search = AppHost.select(pages, menu, 0, pages.getString(R.string.search));
		search.expandActionView();
		EditText query = (EditText) search.getActionView();
		query.setText("CUISINE");
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The query is in capitals yet leaves exactly the Recettes row, whose subtitle reads
		// Cuisine de saison, so the match does not depend on case.
		AppHost.waitFor("the filtered list", () -> AppHost.adapter(pages).getCount() == 1);
		assertTrue(AppHost.rows(pages).get(0).contains("Recettes"));

		search.collapseActionView();
		// Collapsing must bring back all four pages of the unfiltered list.
		AppHost.waitFor("the whole list", () -> AppHost.adapter(pages).getCount() == 4);
	}

	@Test
	public void pullReloadsTheListFromTheFeedAlsoAfterAFailedPull() throws Exception {
		GMListViewActivity pages = AppHost.pick(4, GMListViewActivity.class);
		AppHost.waitForRows(pages);
		pullFailsThenReloads(pages, "fr/web/data_6.json");
		assertEquals(4, AppHost.adapter(pages).getCount());

		GMListViewActivity home = AppHost.start();
		pullFailsThenReloads(home, "fr/home/categories.json");
		assertEquals("Actualités / Les nouvelles de la semaine", AppHost.rows(home).get(0));
	}

	/** A pull while the file is broken ends; once it is mended, the next pull loads it again. */
	private static void pullFailsThenReloads(Activity list, String file) throws Exception {
		PullToRefreshListView pull = (PullToRefreshListView) AppHost.list(list).getParent().getParent();
		// The file sits under feed/ with the same relative path the server is asked for, so
		// fr/web/data_6.json is counted as GET /fr/web/data_6.json.
		Path path = AppHost.STUBS.toPath().resolve("feed/" + file);
		byte[] kept = Files.readAllBytes(path);
		try {
			Files.write(path, "{ broken".getBytes("UTF-8"));
			pull(pull);
		} finally {
			// Restored in finally, so a failed assertion during the first pull cannot leave the
			// broken feed behind for later tests.
			Files.write(path, kept);
		}
		// Counted after the restore, so the expected +1 comes from the second pull alone.
		long loads = AppHost.requests("GET /" + file);
		pull(pull);
		assertEquals(loads + 1, AppHost.requests("GET /" + file));
		assertFalse(AppHost.rows(list).isEmpty());
	}

	/** A finger pulls the top of the list down, a little and then far, and lets go. */
	private static void pull(PullToRefreshListView pull) {
		long time = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Small moves start the drag, then the jump to y 2000 pulls far past the top before
		// release.
		for (float y : new float[] { 60, 80, 2000 }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 2000, 0));
		// Refreshing must have begun on release; the wait then lasts until that reload ends,
		// whether it failed or not.
		assertTrue(pull.isRefreshing());
		AppHost.waitFor("the reload", () -> !pull.isRefreshing());
	}
}
