/*
 * Builds the device registration request for the push web server and sends it. buildRegisterURL
 * reads the server address and app name from IDsLoader, collects the app version, device
 * identifiers, SDK level and language, and appends them as a query string. registerOnServer sends
 * that URL as a blocking GET and, on a 2xx answer, records through GCMRegistrar that the device is
 * registered on the server. encodeParameter and convertStreamToString prepare the query values and
 * read the response body, and getNotifEnable reads the user's notification switch from the default
 * shared preferences.
 */
package ch.ellevio.notification.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class CommonUtilities {

	/*
	 *    IDs LOADER
	 * **********************************************************
	 */
	public static String NOTIF_ICON = "ic_stat_notif_icon";
	public static final String SENDER_ID = "sender_id";
	public static final String APP_NAME = "app_name";
	public static final String REGISTER_URL = "registerUrl";
	public static final String NOTIFICATIONS_ENABLE = "notifEnable";
	public static final String ID_ARTICLE_URL = "idArticleUrl";
	public static final String COMPLETE_TEXT_URL = "completeTextUrl";
	public static final String MAIN_ACTIVITY_CLASS = "mainApplicationClass";
	public static final String NOTIFICATION_ACTIVITY_CLASS = "notificationApplicationClass";

	/*
	 *    IDs PERSONNALISES
	 * **********************************************************
	 */
	public static final String CUSTOM_NOTIFICATION = "custom_notification";

	/*
	 *    GENERAL
	 * **********************************************************
	 */
	public static final boolean DEBUG = false;
	/**
	 * Log tag for registration failures in registerOnServer.
	 */
	public static final String DEBUG_TAG = "GCM";
	
	/**
	 * Returns true when the preference was never stored, so notifications are on until something
	 * writes false under this literal key.
	 */
	public static boolean getNotifEnable (Context ctx) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		return prefs.getBoolean ("NOTIFICATIONS_ENABLE", true);
	}
	// Build the registration URL for the web server
    public static String buildRegisterURL (Context ctx, String regId) {
    	
    	// The server address and app name both come from the IDsLoader instance for this context.
    	IDsLoader idsLoaded = IDsLoader.getInstance (ctx);
    	
    	String registerUrl  = idsLoaded.getRegisterUrl();
    	String appName      = idsLoaded.getAppName();
    	// These three flags are fixed, so every registration reports badge, alert and sound as
    	// enabled.
    	String pushbadge 	= "enabled"; // Sct : Enabled/Disabled
    	String pushalert 	= "enabled"; // Sct : Enabled/Disabled
    	String pushsound 	= "enabled"; // Sct : Enabled/Disabled
    	String appVersion = "";
    	
    	try {
			// If the package lookup fails, appVersion keeps its initial "" and is sent as an empty
			// value.
			appVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;			
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}
    	
    	// The TelephonyManager device ID is written to the log and sent as the devicename value.
    	TelephonyManager mngr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE); 
    	
    	Log.i ("Notification", "-----------------------------------------");
    	Log.i ("Notification", "IMEI : " + mngr.getDeviceId());
    	Log.i ("Notification", "regId : " + regId);
    	Log.i ("Notification", "-----------------------------------------");
    	Log.i ("Notification", registerUrl);
    	
    	String parameters = "";
    	// Because the query begins with "?", registerUrl has to be a bare address with no query of
    	// its own.
    	parameters += "?task=register";
    	parameters += "&appname="          + encodeParameter(appName);
    	parameters += "&appversion="       + encodeParameter(appVersion);
    	parameters += "&deviceuid="        + encodeParameter(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
    	parameters += "&devicetoken="      + encodeParameter(regId);
    	parameters += "&devicename="       + mngr.getDeviceId();
    	parameters += "&devicemodel="      + encodeParameter("Android");
    	// Sends the SDK level as text, for example "16" on an Android 4.1 device.
    	parameters += "&deviceversion="    + encodeParameter(String.valueOf (Build.VERSION.SDK_INT));
    	parameters += "&pushbadge="        + encodeParameter(pushbadge);
    	parameters += "&pushalert="        + encodeParameter(pushalert);
    	parameters += "&pushsound="        + encodeParameter(pushsound);
    	// Sends the default locale's lowercase language code, for example "fr" for a French
    	// locale.
    	parameters += "&lang="             + encodeParameter(Locale.getDefault().getLanguage());
    	Log.i ("Registry params : ", parameters);
    	
    	// Produces, for example, registerUrl followed by "?task=register&appname=...&lang=fr".
    	return registerUrl + parameters;
    }
    
    /**
     * Returns "" if UTF-8 is rejected, so that parameter is sent empty and the rest of the URL is
     * still built. A null parameter throws from URLEncoder.
     */
    public static String encodeParameter (String parameter) {
    	String encode = "";
    	try {
			// URLEncoder uses form encoding, so "My App" becomes "My+App" and "&" becomes "%26".
			encode = URLEncoder.encode(parameter, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return encode;
    }
    
    /**
     * Runs a blocking HTTP GET. Any exception or error status leaves the server-registered flag
     * unset; an exception is only logged.
     */
    public static void registerOnServer (Context ctx, String regId) {
    	// Register on the server
		String registerURL = buildRegisterURL (ctx, regId);
		try {
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpGet httpget = new HttpGet (registerURL);
		    // execute blocks until the server answers, so callers must run off the main thread.
		    // The status check below divides by 100 with integer division, so 200 to 299 count as
		    // success: 204 gives 2, while 302 gives 3.
		    HttpResponse response = httpclient.execute(httpget);
		    // The body is read only to log it. Only a success status counts as registered, so
		    // an error answer leaves the flag unset.
		    InputStream is = response.getEntity().getContent();
		    String body = convertStreamToString(is);
		    Log.i ("Notification", body);
		    
		    // Add to preferences
		    if (response.getStatusLine().getStatusCode() / 100 == 2)
		    	GCMRegistrar.setRegisteredOnServer(ctx, true);
		    
		} catch (Exception e) {
		    // getMessage can be null, in which case the log reads "onRegistered() - null".
		    Log.e (DEBUG_TAG, "onRegistered() - " + e.getMessage());
		}
    }
    
    /**
     * Decodes with the default charset and ends each line with "\n", so "a\r\nb" comes back as
     * "a\nb\n". The stream is closed in every case, and a read error returns the text read so far.
     */
    public static String convertStreamToString (InputStream is) {

	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();

	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return sb.toString();
    }
}
