package ch.ellevio.ringier.edelweiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 9 and 10: the action-bar search filters the list and collapsing it clears the filter; pull
 * to refresh reloads the list from the feed.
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
		AppHost.waitFor("the filtered list", () -> AppHost.adapter(pages).getCount() == 1);
		assertTrue(AppHost.rows(pages).get(0).contains("Recettes"));

		search.collapseActionView();
		AppHost.waitFor("the whole list", () -> AppHost.adapter(pages).getCount() == 4);
	}

	@Test
	public void pullReloadsTheListFromTheFeed() throws Exception {
		GMListViewActivity pages = AppHost.pick(4, GMListViewActivity.class);
		AppHost.waitForRows(pages);
		String data = "GET /fr/web/data_6.json";
		long loads = AppHost.publisher().getRequests().stream().filter(data::equals).count();

		PullToRefreshListView pull = (PullToRefreshListView) AppHost.list(pages).getParent().getParent();
		// A finger pulls the top of the list down, a little and then far, and lets go.
		long time = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (float y : new float[] { 60, 80, 2000 }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 2000, 0));
		assertTrue(pull.isRefreshing());
		AppHost.waitFor("the reload", () -> !pull.isRefreshing());
		assertEquals(loads + 1, AppHost.publisher().getRequests().stream().filter(data::equals).count());
		assertEquals(4, AppHost.adapter(pages).getCount());
		assertFalse(AppHost.rows(pages).isEmpty());
	}
}
