/*
 * Keeps one process-wide login session. getInstance with a login and a millisecond timestamp opens
 * it, isCurrentSessionValid checks it, and disconnectCurrentSession clears it.
 */
package ch.ellevio.ringier.edelweiss.session;

/**
 * The login session of the app. A session opened at a timestamp expires SESSION_DURATION later.
 */
public class GMSessionManager {

	/** Lifetime of a session in milliseconds: 30 minutes. */
	public static final long SESSION_DURATION = 30 * 60 * 1000;

	private static GMSessionManager instance;

	private String login;
	private Long timestamp;

	/**
	 * With a login and its timestamp (milliseconds), opens a new session; with nulls, returns the
	 * current manager unchanged.
	 */
	public static GMSessionManager getInstance(String login, Long timestamp) {
		if (instance == null) {
			instance = new GMSessionManager();
		}
		// Both values must be non-null; a call with only one of them changes nothing.
		if (login != null && timestamp != null) {
			instance.login = login;
			instance.timestamp = timestamp;
		}
		return instance;
	}

	public boolean isCurrentSessionValid() {
		// login is tested first, so the unboxing of a null timestamp is never reached. For
		// example, with a timestamp of 1,000,000 the session holds while the clock reads up to
		// 2,799,999 ms.
		return login != null && System.currentTimeMillis() - timestamp < SESSION_DURATION;
	}

	public void disconnectCurrentSession() {
		login = null;
		timestamp = null;
	}
}
