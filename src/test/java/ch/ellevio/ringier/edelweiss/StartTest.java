/*
 * Starts the app with AppHost.start and checks the home list, the top-category drop-down and the
 * feed path of a picked category. The second test only reads top category 6, Connexion, without
 * opening it.
 */
package ch.ellevio.ringier.edelweiss;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start reads res/raw/categories.xml, opens the home top category and its drop-down
 * opens the category picked.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsHomeAndDropDownOpensThePickedTopCategory() throws Exception {
		GMListViewActivity home = AppHost.start();
		assertEquals("Accueil", home.getTopCategory().getTitle());
		assertEquals("0", home.getTopCategory().getID());
		// These positions are the indices AppHost.pick and AppHost.topCategory take in the other
		// tests: 1 Rubriques (onglets), 2 À la une, 4 Pages, 6 Connexion.
		assertEquals(asList("Accueil", "Rubriques (onglets)", "À la une", "Galerie", "Pages", "Abonnés", "Connexion"), AppHost.dropDown(home));
		// catNumbInRow 2-2-1: one category in row 0, then two a row; row 2 is the ad.
		assertEquals(asList("Actualités / Les nouvelles de la semaine", "Vidéos + interviews / Nos films / Contacts / La rédaction", "", "Dossier / Le dossier du mois"), AppHost.rows(home));

		GMListViewActivity tabs = AppHost.pick(1, GMListViewActivity.class);
		AppHost.waitForRows(tabs);
		assertEquals("Rubriques (onglets)", tabs.getTopCategory().getTitle());
		// The path points at the local feed server on port 18765, not at a public host.
		assertEquals("http://localhost:18765/fr/home/", tabs.getTopCategory().getPath());
		// A title with parentheses is still its own: picked in the drop-down, and its root level
		// shows no title.
		assertEquals(1, tabs.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals("", tabs.getSupportActionBar().getTitle().toString());
	}

	@Test
	public void secureFeedPathWithoutLanguageIsKept() throws Exception {
		// An https path without a language segment must come back exactly as configured.
		assertEquals("https://www.mag.example/scripts/mobile/login/", AppHost.topCategory(6).getPath());
	}
}
