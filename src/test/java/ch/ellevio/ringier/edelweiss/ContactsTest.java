/*
 * Opens the contact category from the home list, then single contacts, and checks each kind of
 * contact row through the tag of its list view. AppHost.texts flattens a view's texts joined by "
 * / ", which is the form the string asserts compare against. The tablet case edits a top
 * category's row sizes and layouts; the contacts helper then opens that category, taps Contacts
 * and waits for both the ad and the last contact.
 */
package ch.ellevio.ringier.edelweiss;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.objects.GMTopCategory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The contact list, then a contact with its postal, phone, mail, web and other rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Test
	public void contactShowsEachKindOfRowAndHidesTheKindsItLacks() throws Exception {
		GMListViewActivity home = AppHost.start();
		AppHost.tap(home, "Contacts");
		AppHost.waitFor("the contacts", () -> AppHost.rows(home).toString().contains("Abonnements"));
		// Two rows hold two contacts each, and the last two rows carry no text.
		assertEquals(asList("Rédaction / La rédaction du magazine / Abonnements / Le service des abonnés", "Publicité / Annoncer dans le magazine / Photo / Le service photo", "", ""), AppHost.rows(home));
		AppHost.tap(home, "Rédaction");

		// Each tap starts a GMContentActivity from home; next returns it, and contact waits for
		// its first content child.
		View contact = contact(AppHost.next(home, GMContentActivity.class));
		assertTrue(AppHost.texts(contact).startsWith("Rédaction / La rédaction du magazine / Écrivez-nous / Nous lisons chaque lettre. Merci! http://www.mag.example/contact / Bureau"));
		assertEquals("Bureau / Dufourstrasse / 23 / 8008 / Zürich / ZH / Suisse", AppHost.texts(contact.findViewWithTag("tag-contact-postal-list")));
		assertEquals("Téléphone / +41 44 259 61 11", AppHost.texts(contact.findViewWithTag("tag-contact-phone-list")));
		assertEquals("E-mail / redaction@mag.example", AppHost.texts(contact.findViewWithTag("tag-contact-mail-list")));
		assertEquals("Site / http://www.mag.example", AppHost.texts(contact.findViewWithTag("tag-contact-web-list")));
		assertEquals("Horaires / Lundi à vendredi, 8 h à 17 h", AppHost.texts(contact.findViewWithTag("tag-contact-other-list")));

		// Tapping on home again works because Robolectric only records a started activity and does
		// not put it over home.
		AppHost.tap(home, "Abonnements");
		// A contact's lists stay null until their first add, which hides those kinds.
		View subscriptions = contact(AppHost.next(home, GMContentActivity.class));
		assertEquals(View.GONE, subscriptions.findViewWithTag("tag-contact-postal-list").getVisibility());
		assertEquals(View.GONE, subscriptions.findViewWithTag("tag-contact-web-list").getVisibility());
		assertEquals("Téléphone / +41 44 259 62 22", AppHost.texts(subscriptions.findViewWithTag("tag-contact-phone-list")));
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void rowsAfterTheAdAndAfterAWiderFirstRowKeepEveryContact() throws Exception {
		// One contact in row 0 and in odd rows, two in even rows: the row after the ad is row 2.
		GMTopCategory home = AppHost.topCategory(0);
		// numbInRow indices 4 to 6 are set to 1, 2, 1; the expected rows are one contact, one
		// contact, the ad's empty row, then two contacts, so all four contacts survive the ad.
		home.getNumbInRow()[4] = 1;
		home.getNumbInRow()[5] = 2;
		home.getNumbInRow()[6] = 1;
		assertEquals(asList("Rédaction / La rédaction du magazine", "Abonnements / Le service des abonnés", "", "Publicité / Annoncer dans le magazine / Photo / Le service photo"), contacts(home));

		// On a tablet, a first row of two in a layout of its own: the next row starts at the third.
		GMTopCategory tablet = AppHost.topCategory(0);
		// Only layouts index 6 changes here; the second row then holds Publicité and Photo, the
		// last two contacts.
		tablet.getLayouts()[6] = R.layout.gm_cat_row;
		assertEquals("Publicité / Annoncer dans le magazine / Photo / Le service photo", contacts(tablet).get(1));
	}

	private static List<String> contacts(GMTopCategory top) throws Exception {
		GMListViewActivity home = AppHost.open(top).get();
		AppHost.waitForRows(home);
		AppHost.tap(home, "Contacts");
		// Both the connection check and the last contact are awaited, so the ad row and every
		// contact are in place before the rows are returned.
		AppHost.waitFor("the contacts and the ad", () -> home.isConnected && AppHost.rows(home).toString().contains("Le service photo"));
		return AppHost.rows(home);
	}

	/**
	 * Returns the first child of the content layout, which holds the whole contact view once it
	 * has loaded.
	 */
	private static View contact(GMContentActivity activity) {
		final ViewGroup content = (ViewGroup) activity.findViewById(R.id.llayContent);
		AppHost.waitFor("the contact", () -> content.getChildCount() > 0);
		return content.getChildAt(0);
	}
}
