/*
 * Exercises LoggerActivity against the LoginServer that AppHost.login returns; its recorded
 * requests show what each login posted. Session state lives in the GMSessionManager that
 * getInstance returns, which the tests read with null arguments. The Before step ends any session,
 * so each test starts logged out. logIn fills both fields and clicks the login button, and the
 * login and logout panels swap visibility as the session changes.
 */
package ch.ellevio.ringier.edelweiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.session.GMSessionManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.LoginServer;

/**
 * LoggerActivity logs a listed user in against the login server stand-in, shows the
 * logout panel and logs out; logged content opens the login screen until the session is valid.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private LoginServer server;

	@Before
	public void noSession() throws Exception {
		server = AppHost.login();
		GMSessionManager.getInstance(null, null).disconnectCurrentSession();
	}

	@Test
	public void listedUserLogsInAndOut() throws Exception {
		// The top category at index 6 starts a LoggerActivity, which pick returns.
		LoggerActivity logger = AppHost.pick(6, LoggerActivity.class);
		assertEquals(View.VISIBLE, logger.findViewById(R.id.llayLogin).getVisibility());
		assertEquals(View.GONE, logger.findViewById(R.id.llayLogout).getVisibility());

		logIn(logger, "lecteur", "edelweiss2026");
		AppHost.waitFor("the logout panel", () -> logger.findViewById(R.id.llayLogout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, logger.findViewById(R.id.llayLogin).getVisibility());
		assertTrue(GMSessionManager.getInstance(null, null).isCurrentSessionValid());
		// The last recorded request is the one this login sent, as a map of the posted fields.
		Map<String, String> posted = server.getRequests().get(server.getRequests().size() - 1);
		assertEquals("lecteur", posted.get("username"));
		// The posted timestamp has ten digits, the width of Unix time in seconds.
		assertTrue(posted.get("timestamp").matches("\\d{10}"));

		logger.findViewById(R.id.btnLogout).performClick();
		// Logout is checked with no wait, so the panel swap and the session end happen within the
		// click.
		assertEquals(View.VISIBLE, logger.findViewById(R.id.llayLogin).getVisibility());
		assertFalse(GMSessionManager.getInstance(null, null).isCurrentSessionValid());
	}

	@Test
	public void refusedLoginShowsAToastAndAnEmptyFieldSendsNothing() throws Exception {
		LoggerActivity logger = AppHost.pick(6, LoggerActivity.class);
		logIn(logger, "lecteur", "faux");
		AppHost.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Erreur lors de la connexion, veuillez r\ufffdessayer.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, logger.findViewById(R.id.llayLogin).getVisibility());
		assertFalse(GMSessionManager.getInstance(null, null).isCurrentSessionValid());

		// Requests are counted before the empty-password attempt; an unchanged count afterwards
		// shows the form sent nothing.
		int sent = server.getRequests().size();
		logIn(logger, "lecteur", "");
		// The sleep and the trivial wait give any background login time to reach the server, so
		// the count check cannot pass just by coming too early.
		Thread.sleep(300);
		AppHost.waitFor("nothing", () -> true);
		assertEquals(sent, server.getRequests().size());
	}

	@Test
	public void loggedContentOpensTheLoginScreenUntilTheSessionIsValid() throws Exception {
		GMListViewActivity members = AppHost.pick(5, GMListViewActivity.class);
		AppHost.waitForRows(members);
		// The archives are logged content: without a valid session, the tap starts LoggerActivity
		// instead of the content.
		AppHost.tap(members, "Les archives");
		LoggerActivity logger = AppHost.next(members, LoggerActivity.class);

		logIn(logger, "abonne", "alpenrose");
		AppHost.waitFor("the session", () -> GMSessionManager.getInstance(null, null).isCurrentSessionValid());
		// Once the session is valid, the same tap starts the content activity.
		AppHost.tap(members, "Les archives");
		AppHost.next(members, GMContentActivity.class);
	}

	@Test
	public void sessionExpires() {
		// A session whose start lies SESSION_DURATION back, plus the few milliseconds until the
		// check, is expected to be expired.
		GMSessionManager session = GMSessionManager.getInstance("lecteur", System.currentTimeMillis() - GMSessionManager.SESSION_DURATION);
		assertFalse(session.isCurrentSessionValid());
		// getInstance is called again with a start one minute later, and the earlier reference
		// must become valid; the test therefore expects one manager that is reused and whose start
		// is reset.
		GMSessionManager.getInstance("lecteur", System.currentTimeMillis() - GMSessionManager.SESSION_DURATION + 60000);
		assertTrue(session.isCurrentSessionValid());
	}

	private static void logIn(LoggerActivity logger, String login, String password) {
		((EditText) logger.findViewById(R.id.login)).setText(login);
		((EditText) logger.findViewById(R.id.pwd)).setText(password);
		logger.findViewById(R.id.btnLogin).performClick();
	}
}
