package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for Google's GCM client library, which no registry serves: only the members this app
 * calls. register answers at once with the REGISTRATION broadcast that the push service would
 * send, carrying a new registration id; the registered-on-server flag is kept in preferences.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";

	private GCMRegistrar() {
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		// Real ids come from Google's push servers; here one is built from the first sender id.
		intent.putExtra("registration_id", senderIds[0] + ":" + UUID.randomUUID());
		context.sendOrderedBroadcast(intent, null);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("onServer", flag).commit();
	}
}
