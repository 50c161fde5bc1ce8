/*
 * Checks the galleries. A tapped photo opens a slider pager at that photo, and its Save item
 * writes the file and reports the folder it went to. A top category that skips its submenu starts
 * the slider by itself, and a tapped movie starts a VideoView. The pager helper waits for the
 * content layout's first child, and pages are found through ArticlesTest.pageOf.
 */
package ch.ellevio.ringier.edelweiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.VideoView;

import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The photo gallery with its slider and Save, skipSubmenu, and the movie gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Test
	public void tappedPhotoOpensTheSliderThereAndSaveWritesIt() throws Exception {
		GMListViewActivity home = AppHost.start();
		AppHost.tap(home, "Actualités");
		AppHost.tap(home, "Photos");
		AppHost.waitFor("the photos", () -> AppHost.rows(home).toString().contains("Montagne"));
		AppHost.tap(home, "Montagne");

		GMContentActivity slider = AppHost.next(home, GMContentActivity.class);
		ViewPager pager = pager(slider);
		assertEquals(3, pager.getAdapter().getCount());
		// Montagne is the second photo, so the slider opens at index 1 rather than 0.
		assertEquals(1, pager.getCurrentItem());
		// The photo's page is found by the credit line it shows.
		ArticlesTest.pageOf(pager, "© Edelweiss / B. Beispiel");

		File saved = new File("/sdcard/edelweiss/Montagne.jpg");
		// The file is deleted first so that one left by an earlier run cannot pass the size check.
		saved.delete();
		// The menu item is selected by id 0, with the save string as its title.
		AppHost.select(slider, AppHost.optionsMenu(slider), 0, slider.getString(R.string.save));
		// Saving ends with an alert that names the folder, so the test waits for it before
		// checking the file.
		AppHost.waitFor("the saved photo", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("La photo est enregistrée dans /sdcard/edelweiss", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(Files.readAllBytes(saved.toPath()).length > 0);
		// The file is removed again so the storage stays as the test found it.
		saved.delete();
	}

	@Test
	public void skipSubmenuOpensTheSliderAtOnce() throws Exception {
		GMListViewActivity gallery = AppHost.pick(3, GMListViewActivity.class);
		// There is no tap here: the gallery starts the slider on its own once loaded, so the test
		// waits for a started activity.
		AppHost.waitFor("the slider", () -> shadowOf(gallery).peekNextStartedActivity() != null);
		GMContentActivity slider = AppHost.next(gallery, GMContentActivity.class);
		// Opened without a chosen photo, the slider begins at the first one.
		assertEquals(0, pager(slider).getCurrentItem());
	}

	@Test
	public void tappedMovieIsPlayed() throws Exception {
		GMListViewActivity home = AppHost.start();
		AppHost.tap(home, "Vidéos");
		AppHost.waitFor("the movies", () -> AppHost.rows(home).toString().contains("Interview"));
		AppHost.tap(home, "Interview");

		GMContentActivity movie = AppHost.next(home, GMContentActivity.class);
		final ViewGroup content = (ViewGroup) movie.findViewById(R.id.llayContent);
		AppHost.waitFor("the player", () -> content.getChildCount() > 0);
		ShadowVideoView player = shadowOf((VideoView) content.getChildAt(0));
		assertEquals("http://localhost:18765/movies/interview.mp4", player.getVideoURIString());
		// START means play was called on the view.
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
	}

	static ViewPager pager(GMContentActivity activity) {
		final ViewGroup content = (ViewGroup) activity.findViewById(R.id.llayContent);
		AppHost.waitFor("the pager", () -> content.getChildCount() > 0);
		return (ViewPager) content.getChildAt(0);
	}
}
