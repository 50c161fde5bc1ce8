package ch.ellevio.ringier.edelweiss;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;
import ch.ellevio.ringier.edelweiss.gm.utils.HorizontalMenuView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2: the category tree from categories.json, its levels, the horizontal menu and the local
 * copy.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTreeTest {

	@Test
	public void tapDrillsDownBackAndUpStepOut() throws Exception {
		GMListViewActivity home = AppHost.start();
		AppHost.tap(home, "Actualités");
		assertEquals(asList("Articles / Nos reportages", "Photos / Les images du mois"), AppHost.rows(home));
		assertEquals("Actualités", home.getSupportActionBar().getTitle());

		home.onBackPressed();
		assertEquals("Actualités / Les nouvelles de la semaine", AppHost.rows(home).get(0));

		AppHost.tap(home, "Actualités");
		AppHost.select(home, AppHost.optionsMenu(home), android.R.id.home, "Up");
		assertEquals("Actualités / Les nouvelles de la semaine", AppHost.rows(home).get(0));
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void levelWithOneChildOpensIt() throws Exception {
		GMListViewActivity home = AppHost.start();
		// Dossier holds one category, Guide, whose one web item opens at once.
		AppHost.tap(home, "Dossier");
		AppHost.waitFor("the guide", () -> home.isFinishing());
		GMContentActivity guide = AppHost.next(home, GMContentActivity.class);
		assertEquals("Guide", ((GMCategory) guide.getIntent().getSerializableExtra("key-content-cat")).getTitle());
		assertEquals(1, ((List<?>) guide.getIntent().getSerializableExtra("key-cat-nav")).size());
	}

	@Test
	public void horizontalMenuShowsTopLevelAsTabs() throws Exception {
		GMListViewActivity menu = AppHost.pick(1, GMListViewActivity.class);
		AppHost.waitForRows(menu);
		HorizontalMenuView tabs = (HorizontalMenuView) menu.findViewById(R.id.hmTab);
		assertEquals(4, tabs.getChildCount());
		assertEquals("Actualités", ((ToggleButton) tabs.getChildAt(0)).getText());
		assertTrue(((ToggleButton) tabs.getChildAt(0)).isChecked());
		assertEquals(asList("Articles / Nos reportages", "Photos / Les images du mois"), AppHost.rows(menu));

		tabs.getChildAt(1).performClick();
		AppHost.waitFor("the movies", () -> AppHost.rows(menu).toString().contains("Interview"));
		assertTrue(((ToggleButton) tabs.getChildAt(1)).isChecked());
	}

	@Test
	public void localCopyShowsFirstAndOffline() throws Exception {
		GMListViewActivity home = AppHost.start();
		AppHost.publisher().stop();
		try {
			GMListViewActivity again = Robolectric.buildActivity(GMListViewActivity.class, home.getIntent()).setup().get();
			// Shown before any background load has run.
			assertEquals("Actualités / Les nouvelles de la semaine", AppHost.rows(again).get(0));
			AppHost.tap(again, "Actualités");
			assertEquals(asList("Articles / Nos reportages", "Photos / Les images du mois"), AppHost.rows(again));
		} finally {
			AppHost.restartPublisher();
		}
	}
}
