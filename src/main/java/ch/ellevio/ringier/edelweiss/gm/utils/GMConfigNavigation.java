/*
 * Holds navigation state shared by all screens in one process-wide instance. The home Intent is
 * fixed by the first getInstance call, and the title flag can be flipped by any screen.
 * getLoggerActivity searches the top categories held by GMActivityPreparator for a login screen
 * and returns the matching prepared Intent.
 */
package ch.ellevio.ringier.edelweiss.gm.utils;

import android.content.Intent;

import ch.ellevio.ringier.edelweiss.gm.login.GMLoginActivity;
import ch.ellevio.ringier.edelweiss.gm.objects.GMTopCategory;

import java.util.ArrayList;

/**
 * Navigation state shared by every screen: the home Intent, the login screen's Intent and whether
 * the action bar shows its title.
 */
public class GMConfigNavigation {

	private static GMConfigNavigation instance;

	private Intent home;
	private boolean titleStateContentActivity = true;

	private GMConfigNavigation(Intent home) {
		this.home = home;
	}

	/**
	 * Only the first call keeps its Intent; later calls return the existing instance.
	 */
	public static GMConfigNavigation getInstance(Intent home) {
		if (instance == null) {
			instance = new GMConfigNavigation(home);
		}
		return instance;
	}

	/**
	 * Returns null until getInstance(Intent) has run once, so a caller must not use it before
	 * that.
	 */
	public static GMConfigNavigation getConfigNavigation() {
		return instance;
	}

	/**
	 * A copy, so the flags a caller adds stay off the shared home Intent.
	 */
	public Intent getHomeActivity() {
		return new Intent(home);
	}

	/**
	 * The Intent of the first top category whose custom class is a GMLoginActivity, or null when
	 * there is none.
	 */
	public Intent getLoggerActivity() {
		// Categories and prepared Intents are matched by index, so the two lists must have the
		// same order and length.
		GMActivityPreparator preparator = GMActivityPreparator.getInstance(null);
		ArrayList<GMTopCategory> categories = preparator.getCategories();
		for (int i = 0; i < categories.size(); i++) {
			Class<?> cls = categories.get(i).getCustomClass();
			// isAssignableFrom also matches subclasses of GMLoginActivity. A category with no
			// custom class is skipped.
			if (cls != null && GMLoginActivity.class.isAssignableFrom(cls)) {
				return preparator.getActivities().get(i);
			}
		}
		return null;
	}

	public boolean getTitleStateContentActivity() {
		return titleStateContentActivity;
	}

	public void setTitleStateContentActivity(boolean titleStateContentActivity) {
		this.titleStateContentActivity = titleStateContentActivity;
	}
}
