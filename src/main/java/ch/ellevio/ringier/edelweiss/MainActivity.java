/*
 * onCreate runs once as a trampoline. It starts GCM registration, copies the template asset to the
 * cache dir, hands off to the home screen and finishes, so it never shows a screen of its own.
 */
package ch.ellevio.ringier.edelweiss;

import android.app.Activity;
import android.os.Bundle;

import ch.ellevio.lib.IOHelper;
import ch.ellevio.notification.gcm.IDsLoader;
import ch.ellevio.ringier.edelweiss.gm.utils.GMActivityPreparator;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The start: registers for push, puts the web page template where the web screen reads it, builds
 * the top categories and opens the home one.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GCMRegistrar.register(this, IDsLoader.getInstance(this).getSenderID());

		// GMContentWebController wraps pages in the template it finds in the cache dir.
		try {
			FileWriter template = new FileWriter(new File(getCacheDir(), "template.html"));
			// Overwritten on every start, so a changed asset reaches the cache dir at the next
			// launch. A failure is only logged, and startup goes on.
			template.write(IOHelper.openFile(getAssets().open("template.html")));
			template.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		GMActivityPreparator.getInstance(this).startHomeActivity(this);
		finish();
	}
}
