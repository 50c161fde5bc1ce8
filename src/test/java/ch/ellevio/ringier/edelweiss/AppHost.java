/*
 * Drives the app under Robolectric for tests. It starts the publisher and login servers lazily,
 * launches the app through MainActivity, and moves from screen to screen by reading the next
 * started Intent and building that activity. Background AsyncTasks go to a paused executor and run
 * only inside waitFor, which alternates running them and idling the main looper until a condition
 * holds or 15 seconds pass. The other methods read what a screen shows: the list in llayContent,
 * the visible texts of its rows, its clickable cells, the options menu and the action-bar
 * drop-down.
 */
package ch.ellevio.ringier.edelweiss;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.objects.GMTopCategory;
import ch.ellevio.ringier.edelweiss.gm.utils.GMActivityPreparator;

import com.android.internal.view.menu.MenuBuilder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.LoginServer;
import stubs.PublisherServer;

/**
 * The host's part under Robolectric: the publisher's server stand-in, the start of the app, and
 * running the app's threads and main looper until what a test waits for has happened.
 */
public final class AppHost {

	/**
	 * The stubs.dir system property names the directory; without it, a relative stubs directory is
	 * resolved against the working directory.
	 */
	public static final File STUBS = new File(System.getProperty("stubs.dir", "stubs"));
	private static PublisherServer publisher;
	private static LoginServer login;
	/**
	 * Shared by every test in the JVM. Tasks queued to it wait until runAll is called.
	 */
	private static PausedExecutorService background = new PausedExecutorService();

	private AppHost() {
	}

	/**
	 * synchronized, so concurrent callers build only one server, which then serves all later tests
	 * until restartPublisher.
	 */
	public static synchronized PublisherServer publisher() throws Exception {
		if (publisher == null) {
			publisher = new PublisherServer(new File(STUBS, "feed"));
			publisher.start();
		}
		return publisher;
	}

	/** The login server stand-in, with the key store the build makes, which the tests trust. */
	public static synchronized LoginServer login() throws Exception {
		if (login == null) {
			// The stubs.keystore property has no default here, so it must be set for the server to
			// be built.
			login = new LoginServer(new File(STUBS, "users.txt"), new File(System.getProperty("stubs.keystore")), "edelweiss".toCharArray());
			login.start();
		}
		return login;
	}

	/** How many times the publisher's server stand-in has had that request, such as "GET /a". */
	public static long requests(String request) throws Exception {
		// Counts exact string matches only, so "GET /a" does not count "GET /a?x=1".
		return publisher().getRequests().stream().filter(request::equals).count();
	}

	/**
	 * publisher() must have run first; with no server yet, the stop call throws
	 * NullPointerException. The final publisher() call then builds a fresh server over the same
	 * feed directory.
	 */
	public static synchronized void restartPublisher() throws Exception {
		publisher.stop();
		publisher = null;
		publisher();
	}

	/** Starts the launcher activity and opens the home screen it starts. */
	public static GMListViewActivity start() throws Exception {
		publisher();
		// As on a device, where a screen's own work ends before the network answers, the app's
		// background tasks run only while waitFor lets the app go on.
		ShadowPausedAsyncTask.overrideExecutor(background);
		// setup runs create, start, postCreate, resume and visible. Robolectric only records the
		// activity MainActivity starts, so the home is opened by hand from that recorded Intent.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GMListViewActivity home = open(GMListViewActivity.class, shadowOf(main).getNextStartedActivity());
		// Returns only once at least one row has visible text, so a test begins with a loaded
		// list.
		waitForRows(home);
		return home;
	}

	/** Starts the app and picks the top category at that index of the home's drop-down. */
	public static <T extends Activity> T pick(int index, Class<T> cls) throws Exception {
		GMListViewActivity home = start();
		find(home.getWindow().getDecorView(), Spinner.class).setSelection(index);
		// The wait ends when the home calls finish; next then reads the Intent the home started.
		waitFor("the picked top category", () -> home.isFinishing());
		return next(home, cls);
	}

	/** A copy of the app's top category at that index of the drop-down, for a test to change. */
	public static GMTopCategory topCategory(int index) {
		// Round-trips the category through a Parcel as a Serializable, which gives a deep copy, so
		// a test's changes leave the app's own list as it was.
		Parcel parcel = Parcel.obtain();
		parcel.writeSerializable(GMActivityPreparator.getInstance(RuntimeEnvironment.getApplication()).getCategories().get(index));
		parcel.setDataPosition(0);
		return (GMTopCategory) parcel.readSerializable();
	}

	/** Opens the list of that top category, as its drop-down entry does. */
	public static ActivityController<GMListViewActivity> open(GMTopCategory top) throws Exception {
		publisher();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// The extra key must be the one GMListViewActivity reads, and the category goes in as a
		// Serializable.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GMListViewActivity.class).putExtra("key-cat-top_cat", top);
		// Returns the controller rather than the activity, so the test can drive the later
		// lifecycle steps itself.
		return Robolectric.buildActivity(GMListViewActivity.class, intent).setup();
	}

	/** Opens the activity an Intent names, as the system would. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity that activity started, opened. */
	public static <T extends Activity> T next(Activity activity, Class<T> cls) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// fail throws an AssertionError, so open is never reached with a null Intent or one for
		// another class.
		if (intent == null || !intent.getComponent().getClassName().equals(cls.getName())) {
			fail("expected " + cls.getSimpleName() + " to start, got " + intent);
		}
		return open(cls, intent);
	}

	/** Runs the main looper, letting background threads go on, until condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// The 15-second limit is in wall time and is checked only after each pass, so one slow
		// pass may run past it.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Background tasks run first, then the main looper, since a task's result is posted to
			// the main thread. Repeating the pair catches tasks that the main-thread work queues
			// in turn.
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				// The short sleep lets threads outside the paused executor make progress between
				// passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Rethrown unchecked, so waitFor needs no throws clause.
				throw new RuntimeException(e);
			}
		}
	}

	/** The list the activity shows in llayContent. */
	public static ListView list(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.llayContent);
		// Returns null while llayContent is empty. Otherwise its first child must be a
		// PullToRefreshListView; any other view there throws ClassCastException.
		return content.getChildCount() == 0 ? null : ((PullToRefreshListView) content.getChildAt(0)).getRefreshableView();
	}

	/** The app's adapter of the list the activity shows, without the list's own header rows. */
	public static ListAdapter adapter(Activity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		// A list with header or footer views wraps the app's adapter, so it is unwrapped here and
		// row indexes start at the app's first item.
		return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The texts of each row of the list the activity shows. */
	public static List<String> rows(Activity activity) {
		List<String> rows = new ArrayList<String>();
		// The list is checked first because adapter would throw NullPointerException when there is
		// no list. An empty result then means nothing is shown yet.
		ListAdapter adapter = list(activity) == null ? null : adapter(activity);
		if (adapter == null) {
			return rows;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Builds a fresh view for each position with no recycled view, so rows beyond the
			// screen are read too.
			rows.add(texts(adapter.getView(i, null, list(activity))));
		}
		return rows;
	}

	/** Taps the cell of the shown list whose texts contain text. */
	public static void tap(Activity activity, String text) {
		ListAdapter adapter = adapter(activity);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Stops at the first matching cell in adapter order and clicks it once.
			View cell = cell(adapter.getView(i, null, list(activity)), text);
			if (cell != null) {
				cell.performClick();
				return;
			}
		}
		fail("no cell " + text + " in " + rows(activity));
	}

	private static View cell(View view, String text) {
		// A view counts only if it has a click listener and its joined texts contain text as a
		// substring, so "Tour" also matches "Tours". Parents are tested before children, so the
		// outermost clickable match wins.
		if (view.hasOnClickListeners() && texts(view).contains(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = cell(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static void waitForRows(final Activity activity) {
		// The wait is for a row with some text, not just any row, so rows whose texts are still
		// empty do not end it.
		waitFor("list rows", () -> rows(activity).stream().anyMatch(row -> !row.isEmpty()));
	}

	/** The visible texts under a view, joined with " / ". */
	public static String texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return String.join(" / ", texts);
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A TextView with text ends the descent there, while an empty one adds nothing. Buttons
		// and EditTexts are TextViews too, so their texts count.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The options menu the activity makes, as its window would ask for it. */
	public static Menu optionsMenu(Activity activity) {
		MenuBuilder menu = new MenuBuilder(activity);
		// The calls go in the order a window uses, so onPrepareOptionsMenu runs after the items
		// exist and leaves them as a user would see them.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	/** Picks the menu item with that title, or the action bar's Up with android.R.id.home. */
	public static MenuItem select(Activity activity, Menu menu, int id, String title) {
		MenuItem item = null;
		// Keeps the last item with that title. When none matches, a new item with the given id is
		// added, which is how Up is sent as android.R.id.home.
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				item = menu.getItem(i);
			}
		}
		if (item == null) {
			item = menu.add(0, id, 0, title);
		}
		// Sent with the options panel feature, which Activity hands on to onOptionsItemSelected.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		return item;
	}

	/** The entries of the action bar's drop-down. */
	public static List<String> dropDown(Activity activity) {
		List<String> entries = new ArrayList<String>();
		Spinner spinner = find(activity.getWindow().getDecorView(), Spinner.class);
		// With no Spinner in the window the loop never runs and the result is empty. The entries
		// are the adapter items' string values.
		for (int i = 0; spinner != null && i < spinner.getAdapter().getCount(); i++) {
			entries.add(String.valueOf(spinner.getAdapter().getItem(i)));
		}
		return entries;
	}

	/**
	 * Searches depth-first, testing each parent before its children, and returns the first match
	 * in child order, or null.
	 */
	public static <T extends View> T find(View view, Class<T> cls) {
		if (cls.isInstance(view)) {
			return cls.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
