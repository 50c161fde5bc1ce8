/*
 * Builds the preferences file name once, from the first Context passed in. Later calls return that
 * same instance whatever context they pass.
 */
package ch.ellevio.lib.utils;

import android.content.Context;

/**
 * Singleton giving the names the app's settings are stored under.
 */
public class IDsLoader {

	private static IDsLoader instance;

	private String prefNameFile;

	private IDsLoader(Context context) {
		// The name PreferenceManager uses for the default shared preferences.
		this.prefNameFile = context.getPackageName() + "_preferences";
	}

	public static synchronized IDsLoader getInstance(Context context) {
		if (instance == null) {
			instance = new IDsLoader(context);
		}
		return instance;
	}

	public String getPrefNameFile() {
		return this.prefNameFile;
	}
}
