/*
 * Checks the sections list (drop-down entry 2): its rows, which headers can be tapped, and that
 * tapping the Reportages header opens the whole section under its own title.
 */
package ch.ellevio.ringier.edelweiss;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One header per child category of the root, at most numBySections items under each.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

	@Test
	public void sectionsShowAtMostNumBySectionsAndAFullHeaderOpens() throws Exception {
		GMListViewActivity sections = AppHost.pick(2, GMListViewActivity.class);
		// Valais appears only once the sections have loaded, so it marks the list as ready.
		AppHost.waitFor("the sections", () -> AppHost.rows(sections).toString().contains("Valais"));
		// numBySections 2: Reportages holds three articles and shows the newest two, two a row.
		assertEquals(asList(
				"Reportages",
				"Sunday 6 Dec 2026 / Reportage à Genève / Le jet d'eau / Saturday 5 Dec 2026 / Reportage en Valais / Les vignes",
				"",
				"En ligne",
				"01.12.2026, 08:00 / Page du jour / Une page",
				"Rubriques",
				"Mode / La mode",
				"Beauté / La beauté"), AppHost.rows(sections));

		// Only a section with more items than it shows can be opened.
		ListAdapter adapter = AppHost.adapter(sections);
		// Row 0 is the Reportages header, which hides one of its three articles; row 3 is En
		// ligne, which shows everything it holds.
		assertTrue(adapter.isEnabled(0));
		assertFalse(adapter.isEnabled(3));

		AppHost.tap(sections, "Reportages");
		// Tessin is in none of the rows above, so seeing it proves the whole section has loaded.
		AppHost.waitFor("all reports", () -> AppHost.rows(sections).toString().contains("Tessin"));
		assertEquals("Reportages", sections.getSupportActionBar().getTitle());
	}
}
