/*
 * Each getter looks up a resource id by name in the app's package at call time and returns its
 * value, so nothing but the Context is kept. getInstance stores the application context rather
 * than the one passed, so the singleton holds no activity.
 */
package ch.ellevio.notification.gcm;

import android.content.Context;

/**
 * The push settings named in CommonUtilities under "IDs LOADER", read from the app's string
 * resources of those names; the notification icon is the drawable named NOTIF_ICON.
 */
public class IDsLoader {

	private static IDsLoader instance;
	private Context mContext;

	private IDsLoader(Context ctx) {
		this.mContext = ctx;
	}

	public static IDsLoader getInstance(Context ctx) {
		if (instance == null) {
			instance = new IDsLoader(ctx.getApplicationContext());
		}
		return instance;
	}

	private String getString(String name) {
		// getIdentifier returns 0 for a name with no resource, and getString then throws
		// Resources.NotFoundException.
		return mContext.getString(mContext.getResources().getIdentifier(name, "string", mContext.getPackageName()));
	}

	public String getSenderID() { return getString(CommonUtilities.SENDER_ID); }
	public String getAppName() { return getString(CommonUtilities.APP_NAME); }
	public String getRegisterUrl() { return getString(CommonUtilities.REGISTER_URL); }
	public String getIdArticleUrl() { return getString(CommonUtilities.ID_ARTICLE_URL); }
	public String getCompleteTextUrl() { return getString(CommonUtilities.COMPLETE_TEXT_URL); }
	public String getMainActivityClass() { return getString(CommonUtilities.MAIN_ACTIVITY_CLASS); }
	public String getNotificationActivityClass() { return getString(CommonUtilities.NOTIFICATION_ACTIVITY_CLASS); }

	public int getNotifIconID() {
		// Returns 0 when no drawable has that name; nothing is thrown here.
		return mContext.getResources().getIdentifier(CommonUtilities.NOTIF_ICON, "drawable", mContext.getPackageName());
	}
}
