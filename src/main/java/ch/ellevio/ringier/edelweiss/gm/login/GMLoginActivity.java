/*
 * onCreate reads the serialized top category only after GMActivity's onCreate has run, so that
 * superclass code still sees the earlier topCategory value. The two abstract callbacks are where
 * GMTimestampLoginController reports its result.
 */
package ch.ellevio.ringier.edelweiss.gm.login;

import android.os.Bundle;

import ch.ellevio.ringier.edelweiss.gm.GMActivity;
import ch.ellevio.ringier.edelweiss.gm.objects.GMTopCategory;

import java.util.HashMap;

/**
 * Base of the login screens. It is opened as a top category, so it takes its top category from the
 * launch Intent, and its subclass fills httpPostList with the parameters to post.
 */
public abstract class GMLoginActivity extends GMActivity {

	protected HashMap<String, String> httpPostList = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException when the extra holds another type. A missing extra
		// gives null.
		topCategory = (GMTopCategory) getIntent().getSerializableExtra("key-cat-top_cat");
	}

	/**
	 * Called on the UI thread once the server accepted the login and the session is open.
	 */
	public abstract void onLoginSucceeded();

	/**
	 * Called on the UI thread with the HTTP status of a refused login, or 0 when no answer came.
	 */
	public abstract void onLoginFailed(int statusCode);
}
