/*
 * runIntentInService retargets the incoming Intent at GCMReceiver and starts it. onHandleIntent
 * then picks at most one callback from the action and extras. IntentService handles the Intents
 * one at a time on its single worker thread, so the callbacks never overlap and may block.
 */
package ch.ellevio.notification.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

/**
 * Service that takes the GCM broadcasts handed on by GCMBroadcastReceiver and dispatches them, on
 * its worker thread, to the callbacks of its subclass.
 */
public abstract class GCMBaseReceiver extends IntentService {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	/** The error GCM sends when its service can't be reached for now: worth a retry. */
	public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	protected GCMBaseReceiver(String senderId) {
		// Names the worker thread.
		super("GCMReceiver-" + senderId);
	}

	/**
	 * Starts the GCMReceiver service of this package with the broadcast's action and extras.
	 */
	public static void runIntentInService(Context context, Intent intent) {
		// Keeps the action and extras but replaces the target, so the same Intent now starts the
		// service.
		intent.setClassName(context, GCMReceiver.class.getName());
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			String registrationId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			// Order matters: a registration id wins, then an unregistration, then the one
			// retryable error, then any other error. An Intent with none of them is dropped.
			if (registrationId != null) {
				onRegistered(context, registrationId);
			} else if (intent.getStringExtra("unregistered") != null) {
				onUnregistered(context, intent.getStringExtra("unregistered"));
			} else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
				if (onRecoverableError(context, error)) {
					// Retries at once with the sender id from the string resources; no delay is
					// added here.
					GCMRegistrar.register(context, IDsLoader.getInstance(context).getSenderID());
				}
			} else if (error != null) {
				onError(context, error);
			}
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(context, intent);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);

	/**
	 * Returns true when a retry is wanted, which registers again with the sender id; this base
	 * wants one for every recoverable error.
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}
}
