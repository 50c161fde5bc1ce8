/*
 * Receives GCM callbacks. After registration it reports the registration ID to the web server
 * through CommonUtilities, and for each incoming message it shows a notification only while the
 * preference switch is on. Unregistration and errors are ignored, and recoverable errors go to the
 * base class.
 */
package ch.ellevio.notification.gcm;

import android.content.Context;
import android.content.Intent;

public class GCMReceiver extends GCMBaseReceiver { 
	

	public GCMReceiver (Context ctx) {
		// Takes the sender ID from the IDsLoader configuration for this context.
		super (IDsLoader.getInstance(ctx).getSenderID());
	}

	public GCMReceiver () {
		super ("");
	}
	
	// Call IMMEDIATELY after the registration
	@Override
    public void onRegistered (Context context, String registrationId) {

		CommonUtilities.getNotifEnable (context);
		CommonUtilities.registerOnServer (context, registrationId);
			
    }

    @Override
    protected void onUnregistered (Context context, String registrationId) {}

    @Override
    public void onError (Context context, String errorId) {}

    @Override
    protected void onMessage (Context context, Intent intent) {
    	
    	// Receiving PUSH
    	String notifMsg = intent.getExtras().getString("message");
    	
    	boolean notifEnable = CommonUtilities.getNotifEnable (context);
    	    	    	
    	// Perform only if Notification are enable
    	if (notifEnable) {
    		// The "message" extra is handed over as received and parsed as JSON inside
    		// displayNotification.
    		GCMNotificationCreator.displayNotification (context, notifMsg);
    	}
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
    	return super.onRecoverableError(context, errorId);
    }
};
