/*
 * Captures the device model name, the ANDROID_ID, the SDK level and a push token, and exposes them
 * through getters; the model is always "Android". The values sit in static fields, so every
 * instance returns whatever the latest constructor call stored.
 */
package ch.ellevio.notification.gcm;

import android.content.Context;
import android.provider.Settings;

public class GCMDevice {
	
	private static String mDeviceName; 
	private static String mDeviceUID;
	private static final String MODEL = "Android";
	private static String mDeviceVersion; 
	private static String mDeviceToken;
	
	public GCMDevice (Context ctx, String token) {
		
		 mDeviceName      = android.os.Build.MODEL;
		 mDeviceUID       = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID); // Unique UID
		 mDeviceVersion   = String.valueOf (android.os.Build.VERSION.SDK_INT);
		 mDeviceToken     = token;
	}
	
	@Override
	public String toString () {
		return "GCMDevice - " + getName() + " - Android v" + getVersion();
	}
	
	public String getUID () {
		return mDeviceUID;
	}
	
	public String getName () {
		return mDeviceName;
	}
	
	public String getModel () {
		return MODEL;
	}
	
	public String getVersion () {
		return mDeviceVersion;
	}
	
	public String getToken () {
		return mDeviceToken;
	}

}
