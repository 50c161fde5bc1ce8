/*
 * Turns a push message into a system notification. displayNotification parses the JSON and drops
 * messages whose "gcm" object has neither a title nor a text. It then picks a target URL and
 * builds an intent for the activity class that IDsLoader names. createNotification chooses a big
 * picture, big text, inbox or plain layout from the optional "v16" object and the SDK level, and
 * the result is posted under a fresh ID. A JSONException at any of these steps ends the work with
 * only a printed trace, so nothing is shown.
 */
package ch.ellevio.notification.gcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import ch.ellevio.lib.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMNotificationCreator {
	
	/** The last notification ID given, counted on from the time the app started. */
	private static int lastNotificationID = (int) System.currentTimeMillis();
	
	/**
	 * notifMsg must be a JSON object text that holds a "gcm" object; otherwise getJSONObject
	 * throws and no notification appears.
	 */
	public static void displayNotification (Context ctx, String notifMsg) {
		
		IDsLoader idsLoaded = IDsLoader.getInstance (ctx);
		
		try {
			
			JSONObject notif = new JSONObject (notifMsg);
			JSONObject gcm = notif.getJSONObject("gcm");
			
			boolean gcmEmpty = isGCMEmpty (gcm);
			
			if (!gcmEmpty) {
				
				// URL
				String url = "";
				// The checks run in priority order, and matches("") is true only for an empty
				// string, so "" counts as absent. For example, completeText "12" together with a
				// url gives completeTextUrl + "12", and the url is ignored.
				if (notif.has("completeText") && !notif.getString("completeText").matches("")) {
					url = idsLoaded.getCompleteTextUrl() + notif.getString("completeText");
				}
				else if (notif.has("idArticle") && !notif.getString("idArticle").matches("")) {
					url = idsLoaded.getIdArticleUrl() + notif.getString("idArticle");
				}
				else if (notif.has("url") && !notif.getString("url").matches("")) {
					url = notif.getString("url");
				}
				
				Log.i ("Notification Center", url);
				
				// If the notification has a URL, open the notification activity,
				// otherwise open the main activity.
				
				Intent notificationIntent = null;
				
				try {
					// Any non-empty URL, including one built from a prefix, opens the notification
					// activity.
					if (!url.equals("")) {
						Log.i ("NotificationCenter", idsLoaded.getNotificationActivityClass());
						// Class.forName needs the fully qualified class name stored in IDsLoader.
						notificationIntent = new Intent(ctx, Class.forName (idsLoaded.getNotificationActivityClass()));
					}
					else {
						Log.i ("NotificationCenter", idsLoaded.getMainActivityClass());
						notificationIntent = new Intent(ctx, Class.forName(idsLoaded.getMainActivityClass()));
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
				if (url != null) {
					// The url extra is attached even when it is "", so the target activity always
					// finds the key.
					notificationIntent.putExtra("url", url);
				}
				
				// A new number for each message. It is both the PendingIntent request code and the
				// notification ID, so no earlier notification or its link is replaced.
				int notificationID = ++lastNotificationID;
				// With flags 0, the request code alone keeps each message's PendingIntent
				// distinct.
				PendingIntent contentIntent = PendingIntent.getActivity(ctx, notificationID, notificationIntent, 0);
				
				Notification notification = createNotification(ctx, idsLoaded, gcm, contentIntent);
				// These defaults are OR-ed in after building, so they add to whatever the layout
				// method already set.
				notification.defaults |= Notification.DEFAULT_VIBRATE; // Vibrate the device
				notification.defaults |= Notification.DEFAULT_LIGHTS; // Turn ON diodes (if present)
				notification.defaults |= Notification.DEFAULT_SOUND; // Sound
				
				NotificationManager notificationManager = (NotificationManager) ctx.getSystemService (Context.NOTIFICATION_SERVICE);
				notificationManager.notify (notificationID, notification);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static Notification createNotification (Context context, IDsLoader idsLoaded, JSONObject gcm, PendingIntent contentIntent) throws JSONException {
		
		// Rich layouts need the Android 4.1 (API 16) styles, so on older devices v16 is ignored
		// and the plain layout is used.
		if (gcm.has("v16")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				
				// Android 4.1 => v16
				
				if (gcm.getJSONObject("v16").getString("type").matches("bigPicture")) {
					// type is compared exactly and case-sensitively with "bigPicture", "bigtext"
					// and "inbox". Any other value, such as "bigText", falls through to the plain
					// layout, and a v16 object without "type" throws JSONException.
					return createBigPictureNotification (context, idsLoaded, gcm, gcm.getJSONObject("v16"), contentIntent);
				}
				else if (gcm.getJSONObject("v16").getString("type").matches("bigtext")) {
					return createBigTextNotification (context, idsLoaded, gcm, gcm.getJSONObject("v16"), contentIntent);
				}
				else if (gcm.getJSONObject("v16").getString("type").matches("inbox")) {
					return createInboxNotification (context, idsLoaded, gcm, gcm.getJSONObject("v16"), contentIntent);
				}
				else {
					return createSimpleNotification (context, idsLoaded, gcm, contentIntent);
				}
				
			} else {
				// Older Android versions
				return createSimpleNotification (context, idsLoaded, gcm, contentIntent);
			}
		}
		else {
			// create simple notification with ticker etc...
			return createSimpleNotification (context, idsLoaded, gcm, contentIntent);
		}
		
	}
	
	/**
	 * Builds with the pre-builder Notification API and uses "" for any missing ticker, title or
	 * text. FLAG_AUTO_CANCEL removes the notification once it is tapped.
	 */
	private static Notification createSimpleNotification (Context context, IDsLoader idsLoaded, JSONObject gcm, PendingIntent contentIntent) throws JSONException {
		
		Notification notification = new Notification (idsLoaded.getNotifIconID(),
				gcm.has("ticker") ? gcm.getString("ticker") : "", 
				System.currentTimeMillis());
		notification.setLatestEventInfo (context, 
				gcm.has("title") ? gcm.getString("title") : "",  
				gcm.has("text") ? gcm.getString("text") : "", 
				contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		return notification;
	}
	
	@SuppressLint ("NewApi")
	private static Notification createBigPictureNotification (Context context, IDsLoader idsLoaded, JSONObject gcm, JSONObject v16, PendingIntent contentIntent) throws JSONException {
		
		// v16 must contain "largeIcon", or getString throws. An empty value uses the app's
		// notification icon resource decoded to a bitmap; any other value is passed to
		// ImageLoader.getBitmap.
		ImageLoader imageLoader=ImageLoader.getInstance (context);

		Notification.Builder builder = new Notification.Builder(context)
			.setTicker (gcm.has("ticker") ? gcm.getString("ticker") : "")
	        .setContentTitle (gcm.has("title") ? gcm.getString("title") : "")
	        .setContentText (gcm.has("text") ? gcm.getString("text") : "")
	        .setContentIntent (contentIntent)
	        .setSmallIcon (idsLoaded.getNotifIconID())
	        .setLargeIcon ( v16.getString("largeIcon").matches("")                  ? 
				        		BitmapFactory.decodeResource(context.getResources(), idsLoaded.getNotifIconID()) :
				        		imageLoader.getBitmap(v16.getString("largeIcon"), null)
			        	  );
			
		// The style wraps the builder, so build() returns the builder's fields together with the
		// expanded picture layout.
		Notification.BigPictureStyle notification = new Notification.BigPictureStyle(builder);
		// Optional fields are skipped when absent or empty, and the expanded view then shows only
		// what is set.
		if (v16.has("bigPicture") && !v16.getString("bigPicture").matches("")) {
			// Picture
			notification.bigPicture (imageLoader.getBitmap(v16.getString("bigPicture"), null));
		}
		if (v16.has("summary") && !v16.getString("summary").matches("")) {
			// Summary text
			notification.setSummaryText(v16.getString("summary"));
		}
	    
		return notification.build();
	}
	
	@SuppressLint ("NewApi")
	private static Notification createBigTextNotification (Context context, IDsLoader idsLoaded, JSONObject gcm, JSONObject v16, PendingIntent contentIntent) throws JSONException {
		
		ImageLoader imageLoader=ImageLoader.getInstance (context);
		
	    // Same base fields and large-icon rule as the big picture layout.
	    Notification.Builder builder = new Notification.Builder(context)
					    	.setTicker      (gcm.has("ticker") ? gcm.getString("ticker") : "")
					        .setContentTitle(gcm.has("title") ? gcm.getString("title") : "")
					        .setContentText (gcm.has("text") ? gcm.getString("text") : "")
					        .setContentIntent(contentIntent)
					        .setSmallIcon   (idsLoaded.getNotifIconID())
					        .setLargeIcon   ( v16.getString("largeIcon").matches("")                  ? 
					        					BitmapFactory.decodeResource(context.getResources(), idsLoaded.getNotifIconID()) :
					        					imageLoader.getBitmap(v16.getString("largeIcon"), null)
					        				 );
	    

	    Notification.BigTextStyle notification = new Notification.BigTextStyle(builder);
	    // Without bigText, the expanded view carries only the builder's title, text and the
	    // summary.
	    if (v16.has("bigText") && !v16.getString("bigText").matches("")) {
	    	// Big text
			notification.bigText(v16.getString("bigText"));
		}
	    if (v16.has("summary") && !v16.getString("summary").matches("")) {
			// Summary text
			notification.setSummaryText(v16.getString("summary"));
		}
	    
		return notification.build();
	}
	
	@SuppressLint ("NewApi")
	private static Notification createInboxNotification (Context context, IDsLoader idsLoaded, JSONObject gcm, JSONObject v16, PendingIntent contentIntent) throws JSONException {
		
		ImageLoader imageLoader=ImageLoader.getInstance (context);
		
	    Notification.Builder builder = new Notification.Builder(context)
					    	.setTicker      (gcm.has("ticker") ? gcm.getString("ticker") : "")
					        .setContentTitle(gcm.has("title") ? gcm.getString("title") : "")
					        .setContentText (gcm.has("text") ? gcm.getString("text") : "")
					        .setContentIntent(contentIntent)
					        .setSmallIcon   (idsLoaded.getNotifIconID())
					        .setLargeIcon ( v16.getString("largeIcon").matches("")                 ? 
					        					BitmapFactory.decodeResource(context.getResources(), idsLoaded.getNotifIconID()) :
					        					imageLoader.getBitmap(v16.getString("largeIcon"), null)
					        				  );
	    

	    // line1 to line5 are added in that order and empty ones are skipped, so line1 and line3
	    // alone give two rows with no gap.
	    Notification.InboxStyle notification = new Notification.InboxStyle(builder);
	    if (v16.has("line1") && !v16.getString("line1").matches("")) {
			notification.addLine(v16.getString("line1"));
		}
	    if (v16.has("line2") && !v16.getString("line2").matches("")) {
			notification.addLine(v16.getString("line2"));
		}
	    if (v16.has("line3") && !v16.getString("line3").matches("")) {
			notification.addLine(v16.getString("line3"));
		}
	    if (v16.has("line4") && !v16.getString("line4").matches("")) {
			notification.addLine(v16.getString("line4"));
		}
	    if (v16.has("line5") && !v16.getString("line5").matches("")) {
			notification.addLine(v16.getString("line5"));
		}
	    if (v16.has("summary") && !v16.getString("summary").matches("")) {
			// Summary text
			notification.setSummaryText(v16.getString("summary"));
		}
	    
		return notification.build();
	}
	
	/**
	 * Empty only when both title and text are missing or "": title "" with text "Hi" is not empty.
	 * text is checked only when title is missing.
	 */
	private static boolean isGCMEmpty (JSONObject gcm) throws JSONException {
		
		boolean titre = false;
		boolean text  = false;
		boolean empty = false;
		
		if (gcm.has("title") && !gcm.getString("title").matches("")) {
			titre = true;
		}
		if (!titre) {
			// We can check the text if the title is empty
			if (gcm.has("text") && !gcm.getString("text").matches("")) {
				text = true;
			}
		}
		if (!titre && !text) {
			empty = true;
		}
		
		return empty;
	}

}
