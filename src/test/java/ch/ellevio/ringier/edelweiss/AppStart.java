package ch.ellevio.ringier.edelweiss;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the host does here (README: the start command) and prints its home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		GMListViewActivity home = AppHost.start();
		System.out.println("== " + home.getString(R.string.app_name) + ": " + home.getTopCategory().getTitle());
		System.out.println("Drop-down: " + AppHost.dropDown(home));
		int row = 0;
		for (String texts : AppHost.rows(home)) {
			System.out.println("row " + row++ + ": " + texts);
		}
	}
}
