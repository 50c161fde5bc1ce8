/*
 * Drives the push path the way the device would. An ordered broadcast with a GCM action reaches
 * the app, which starts GCMReceiver as an intent service. runService takes that started intent,
 * checks it and runs it by hand, since Robolectric only records started services. The registration
 * tests read the publisher server's recorded requests and the onServer flag in the GCM
 * preferences. push clears all notifications, broadcasts one message and returns the single
 * notification it posts. broadcast must come before runService, because runService waits for the
 * service that the broadcast starts.
 */
package ch.ellevio.ringier.edelweiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.WebView;

import ch.ellevio.notification.gcm.GCMNotificationCreator;
import ch.ellevio.notification.gcm.GCMReceiver;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.PublisherServer;

/**
 * The start registers for push and the registration reaches the publisher's
 * server, again after GCM's recoverable error; a pushed message posts its notification, whose tap
 * opens the link or the start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The test application and its notification manager, whose shadow lists every posted
	 * notification.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Test
	public void startRegistersTheDeviceOnTheServer() throws Exception {
		// Every device has an ANDROID_ID; Robolectric's starts without one.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8d5e9a4b2f7c1e30");
		AppHost.start();
		// AppHost.start leads to a registration intent for GCMReceiver, and running it sends the
		// registration to the publisher's server.
		runService("com.google.android.c2dm.intent.REGISTRATION");
		// The first recorded request with the register path and the app name is the registration;
		// get fails the test when none was sent.
		String registration = AppHost.publisher().getRequests().stream().filter(r -> r.startsWith("GET /register?task=register&appname=Edelweiss&")).findFirst().get();
		// The pattern pins the device id set above, a token made of a fixed prefix, an encoded
		// colon and a 36-character UUID-shaped part, the model, device version 35 and the language
		// en.
		assertTrue(registration, registration.matches(".*&deviceuid=8d5e9a4b2f7c1e30&devicetoken=123456789012%3A[0-9a-f-]{36}&.*&devicemodel=Android&deviceversion=35&.*&lang=en"));
		// The GCM preferences must then mark the device as registered on the server.
		assertTrue(registered());
	}

	@Test
	public void eachMessageKindPostsItsNotificationWhoseTapOpensTheLink() throws Exception {
		// The simple kind has a title, text and ticker, with url as the link the tap opens.
		Notification simple = push("{\"gcm\": {\"title\": \"Edelweiss\", \"text\": \"Le nouveau numéro\", \"ticker\": \"Nouveau\"}, \"url\": \"http://localhost:18765/pages/page1.html\"}");
		assertEquals("Le nouveau numéro", simple.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getSavedIntent gives the intent wrapped in the PendingIntent, which here aims at
		// NotificationActivity.
		Intent tap = shadowOf(simple.contentIntent).getSavedIntent();
		assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
		// Opening that intent for real shows a WebView that must have loaded the pushed url.
		WebView page = AppHost.find(AppHost.open(NotificationActivity.class, tap).getWindow().getDecorView(), WebView.class);
		assertEquals("http://localhost:18765/pages/page1.html", shadowOf(page).getLastLoadedUrl());

		// With idArticle and no url, the link is the article page built from the id, so 42 gives
		// id=42.
		Notification bigText = push("{\"gcm\": {\"title\": \"Dossier\", \"v16\": {\"type\": \"bigtext\", \"largeIcon\": \"\", \"bigText\": \"Tout le dossier\"}}, \"idArticle\": \"42\"}");
		assertEquals("Tout le dossier", bigText.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertEquals("http://localhost:18765/pages/article.html?id=42", shadowOf(bigText.contentIntent).getSavedIntent().getStringExtra("url"));

		// completeText names a page relative to the pages folder, so page2.html becomes the full
		// page link; the picture is fetched from the local server and must arrive 160 pixels wide.
		Notification bigPicture = push("{\"gcm\": {\"title\": \"Photo\", \"v16\": {\"type\": \"bigPicture\", \"largeIcon\": \"http://localhost:18765/img/thumb.png\", \"bigPicture\": \"http://localhost:18765/img/photo1.png\"}}, \"completeText\": \"page2.html\"}");
		assertEquals(160, ((android.graphics.Bitmap) bigPicture.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
		assertEquals("http://localhost:18765/pages/page2.html", shadowOf(bigPicture.contentIntent).getSavedIntent().getStringExtra("url"));

		// The empty line2 is left out, so three lines give two; with no link at all, the tap opens
		// MainActivity.
		Notification inbox = push("{\"gcm\": {\"text\": \"Trois nouvelles\", \"v16\": {\"type\": \"inbox\", \"largeIcon\": \"\", \"line1\": \"Un\", \"line2\": \"\", \"line3\": \"Trois\"}}}");
		assertEquals(2, inbox.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
		assertEquals(MainActivity.class.getName(), shadowOf(inbox.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void registrationThatFailsIsRetriedOnlyWhenRecoverable() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8d5e9a4b2f7c1e30");
		AppHost.start();
		// With the server down, the registration request fails and the device stays unregistered.
		AppHost.publisher().stop();
		try {
			runService("com.google.android.c2dm.intent.REGISTRATION");
			assertFalse(registered());
		} finally {
			AppHost.restartPublisher();
		}

		// PHONE_REGISTRATION_ERROR is not retried: once the main looper is idle, no service has
		// been started and no register request reached the restarted server.
		registrationError("PHONE_REGISTRATION_ERROR");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).peekNextStartedService());
		assertFalse(AppHost.publisher().getRequests().stream().anyMatch(r -> r.startsWith("GET /register")));

		// Registering again answers with a new registration, which reaches the server.
		registrationError("SERVICE_NOT_AVAILABLE");
		// SERVICE_NOT_AVAILABLE makes the app start registration again, and this second service
		// run carries the new registration to the server.
		runService("com.google.android.c2dm.intent.REGISTRATION");
		assertTrue(registered());
	}

	@Test
	public void registrationAnsweredWithAnErrorIsNotMarkedRegistered() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8d5e9a4b2f7c1e30");
		AppHost.start();
		AppHost.publisher().stop();
		// The publisher's server, down for maintenance, answers every request with 503.
		HttpServer maintenance = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PublisherServer.PORT), 0);
		maintenance.createContext("/", exchange -> {
			byte[] body = "Maintenance".getBytes("UTF-8");
			exchange.sendResponseHeaders(503, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		maintenance.start();
		try {
			runService("com.google.android.c2dm.intent.REGISTRATION");
			// An error answer must leave onServer false.
			assertFalse(registered());
		} finally {
			// It is stopped before the restart so the port is free again.
			maintenance.stop(0);
			AppHost.restartPublisher();
		}
	}

	@Test
	public void eachMessageKeepsItsOwnNotificationAndLink() throws Exception {
		// Forty messages, so that numbers drawn from a hundred would meet.
		for (int i = 0; i < 40; i++) {
			// These go straight through GCMNotificationCreator, with text and idArticle both equal
			// to i, so each notification can be matched to its own link.
			GCMNotificationCreator.displayNotification(app, "{\"gcm\": {\"title\": \"Edelweiss\", \"text\": \"" + i + "\"}, \"idArticle\": \"" + i + "\"}");
		}
		// All forty remain, so no notification replaced another.
		assertEquals(40, shadowOf(notifications).getAllNotifications().size());
		for (Notification posted : shadowOf(notifications).getAllNotifications()) {
			String text = posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
			// Each notification's link must carry its own number, not that of another message.
			assertEquals("http://localhost:18765/pages/article.html?id=" + text, shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("url"));
		}
	}

	private boolean registered() {
		// Reads the flag kept in the GCM preferences file, with false when it was never written.
		return app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).getBoolean("onServer", false);
	}

	/** GCM answers a registration with that error. */
	private void registrationError(String error) {
		// The intent is addressed to the app's package, with the package as its category, as the
		// push service sends it.
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName()).addCategory(app.getPackageName());
		app.sendOrderedBroadcast(registration.putExtra("error", error), null);
		// The error broadcast starts the service, which is run here so that the error is handled.
		runService("com.google.android.c2dm.intent.REGISTRATION");
	}

	@Test
	public void noNotificationWhenDisabledOrEmpty() throws Exception {
		// With notifications switched off in the default preferences, the message is received but
		// nothing is posted.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("NOTIFICATIONS_ENABLE", false).commit();
		broadcast("{\"gcm\": {\"title\": \"Edelweiss\"}}");
		runService("com.google.android.c2dm.intent.RECEIVE");
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("NOTIFICATIONS_ENABLE", true).commit();
		// Switched on again, a message with an empty title and empty text still posts nothing.
		broadcast("{\"gcm\": {\"title\": \"\", \"text\": \"\"}, \"url\": \"http://localhost:18765/\"}");
		runService("com.google.android.c2dm.intent.RECEIVE");
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	/** Pushes a message as the push service would and returns the one notification it posts. */
	private Notification push(String message) throws Exception {
		// The manager is cleared first so the one-notification check counts only this message.
		notifications.cancelAll();
		broadcast(message);
		runService("com.google.android.c2dm.intent.RECEIVE");
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		return shadowOf(notifications).getAllNotifications().get(0);
	}

	private void broadcast(String message) throws Exception {
		// AppHost.publisher is called only for its side effect, so the publisher is in place
		// before a message that fetches from it.
		AppHost.publisher();
		Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).addCategory(app.getPackageName());
		app.sendOrderedBroadcast(receive.putExtra("message", message), null);
	}

	/** The host's part: GCMBroadcastReceiver starts the service, which the host then runs. */
	private void runService(String action) {
		// The started service may not be recorded at once after the broadcast, so runService waits
		// for it.
		AppHost.waitFor("the service", () -> shadowOf(app).peekNextStartedService() != null);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(action, intent.getAction());
		assertEquals(GCMReceiver.class.getName(), intent.getComponent().getClassName());
		// handleIntent runs onHandleIntent on this thread, so the service's work is done when
		// runService returns.
		Robolectric.buildIntentService(GCMReceiver.class, intent).create().handleIntent();
	}
}
