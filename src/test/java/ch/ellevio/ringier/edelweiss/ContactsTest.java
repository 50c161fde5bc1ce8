package ch.ellevio.ringier.edelweiss;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8: the contact list, then a contact with its postal, phone, mail, web and other rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Test
	public void contactShowsEachKindOfRowAndHidesTheKindsItLacks() throws Exception {
		GMListViewActivity home = AppHost.start();
		AppHost.tap(home, "Contacts");
		AppHost.waitFor("the contacts", () -> AppHost.rows(home).toString().contains("Abonnements"));
		assertEquals(asList("Rédaction / La rédaction du magazine / Abonnements / Le service des abonnés", ""), AppHost.rows(home));
		AppHost.tap(home, "Rédaction");

		View contact = contact(AppHost.next(home, GMContentActivity.class));
		assertTrue(AppHost.texts(contact).startsWith("Rédaction / La rédaction du magazine / Écrivez-nous / Nous lisons chaque lettre. Merci! http://www.mag.example/contact / Bureau"));
		assertEquals("Bureau / Dufourstrasse / 23 / 8008 / Zürich / ZH / Suisse", AppHost.texts(contact.findViewWithTag("tag-contact-postal-list")));
		assertEquals("Téléphone / +41 44 259 61 11", AppHost.texts(contact.findViewWithTag("tag-contact-phone-list")));
		assertEquals("E-mail / redaction@mag.example", AppHost.texts(contact.findViewWithTag("tag-contact-mail-list")));
		assertEquals("Site / http://www.mag.example", AppHost.texts(contact.findViewWithTag("tag-contact-web-list")));
		assertEquals("Horaires / Lundi à vendredi, 8 h à 17 h", AppHost.texts(contact.findViewWithTag("tag-contact-other-list")));

		AppHost.tap(home, "Abonnements");
		// A contact's lists stay null until their first add, which hides those kinds.
		View subscriptions = contact(AppHost.next(home, GMContentActivity.class));
		assertEquals(View.GONE, subscriptions.findViewWithTag("tag-contact-postal-list").getVisibility());
		assertEquals(View.GONE, subscriptions.findViewWithTag("tag-contact-web-list").getVisibility());
		assertEquals("Téléphone / +41 44 259 62 22", AppHost.texts(subscriptions.findViewWithTag("tag-contact-phone-list")));
	}

	private static View contact(GMContentActivity activity) {
		final ViewGroup content = (ViewGroup) activity.findViewById(R.id.llayContent);
		AppHost.waitFor("the contact", () -> content.getChildCount() > 0);
		return content.getChildAt(0);
	}
}
