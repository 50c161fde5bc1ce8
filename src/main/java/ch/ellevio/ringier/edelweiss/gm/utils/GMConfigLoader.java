/*
 * Reads the app's optional texts, icons, numbers and layout IDs once, by name, from the app
 * package's resources, and keeps them in one process-wide instance. The first getInstance call
 * builds the loader. Its constructor sets defaults, then loadConfig resolves each name through
 * getIdentifier and overwrites a default only when the name exists. Later calls return the cached
 * values, so a resource is never read a second time.
 */
package ch.ellevio.ringier.edelweiss.gm.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Application settings, read once from optional app resources the way GMPubConfig reads its own.
 */
public class GMConfigLoader {

	/**
	 * Created by the first getInstance call and never replaced afterwards.
	 */
	private static GMConfigLoader instance;

	private Context mContext;
	private String analyticsId;
	private String rempUrl;
	private String noConnectionError;
	private Drawable iconActionRefresh;
	private Drawable iconActionSave;
	private Drawable iconActionSearch;
	private int multipleEntriesForTablet;
	private boolean multipleEntriesFirstEnable;
	private int listViewPubRow;
	private int gmArticleView;
	private int gmPhotoSliderView;
	private int gmContactView;
	private int contactPostalRow;
	private int contactPhoneRow;
	private int contactMailRow;
	private int contactWebRow;
	private int contactOtherRow;

	/**
	 * Defaults are set before loading, so any resource the app does not define keeps its default:
	 * "" for the texts, null for the icons, 1 for the tablet multiplier and 0 for the layouts.
	 */
	private GMConfigLoader(Context ctx) {
		this.analyticsId = "";
		this.rempUrl = "";
		this.noConnectionError = "";
		this.multipleEntriesForTablet = 1;
		this.multipleEntriesFirstEnable = false;

		this.mContext = ctx;
		this.loadConfig();
	}

	/**
	 * Later calls ignore their context and return the same loader.
	 */
	public static GMConfigLoader getInstance(Context context) {
		// The application context is kept, so the first caller's activity is not held.
		if (instance == null) {
			instance = new GMConfigLoader(context.getApplicationContext());
		}
		return instance;
	}

	private void loadConfig() {
		Resources res = mContext.getResources();
		int temp;

		// getIdentifier returns 0 when no resource has that name and type, so each lookup is
		// checked before reading. Reading ID 0 would throw Resources.NotFoundException.
		temp = getId("analytics_id", "string");
		if(temp != 0)
			analyticsId = res.getString(temp);

		temp = getId("remp_url", "string");
		if(temp != 0)
			rempUrl = res.getString(temp);

		temp = getId("no_connection_error", "string");
		if(temp != 0)
			noConnectionError = res.getString(temp);

		temp = getId("ic_action_refresh", "drawable");
		// When the app has no such drawable, the icon field stays null, so a caller must check it
		// before use.
		if(temp != 0)
			iconActionRefresh = res.getDrawable(temp);

		temp = getId("ic_action_save", "drawable");
		if(temp != 0)
			iconActionSave = res.getDrawable(temp);

		temp = getId("ic_action_search", "drawable");
		if(temp != 0)
			iconActionSearch = res.getDrawable(temp);

		// If the app defines multiple_entries_for_tablet as 3, the field becomes 3; without that
		// resource it stays at 1.
		temp = getId("multiple_entries_for_tablet", "integer");
		if(temp != 0)
			multipleEntriesForTablet = res.getInteger(temp);

		temp = getId("multiple_entries_first_enable", "bool");
		if(temp != 0)
			multipleEntriesFirstEnable = res.getBoolean(temp);

		// Layouts are only looked up: a missing one gives 0.
		listViewPubRow = getId("list_pub_row", "layout");
		gmArticleView = getId("gm_article_view", "layout");
		gmPhotoSliderView = getId("gm_photo_slider_view", "layout");
		gmContactView = getId("gm_contact_view", "layout");
		contactPostalRow = getId("contact_postal_row", "layout");
		contactPhoneRow = getId("contact_phone_row", "layout");
		contactMailRow = getId("contact_mail_row", "layout");
		contactWebRow = getId("contact_web_row", "layout");
		contactOtherRow = getId("contact_other_row", "layout");
	}

	/**
	 * Resolves the name and type in the package reported by getPackageName, and returns 0 when
	 * nothing matches. Every lookup happens here, once, during construction.
	 */
	private int getId(String name, String type) {
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	public String getAnalyticsId() { return analyticsId; }
	public String getRempUrl() { return rempUrl; }
	public String getNoConnectionError() { return noConnectionError; }

	public Drawable getIconActionRefresh() { return iconActionRefresh; }
	public Drawable getIconActionSave() { return iconActionSave; }
	public Drawable getIconActionSearch() { return iconActionSearch; }

	public int getMultipleEntriesForTablet() { return multipleEntriesForTablet; }
	public boolean getMultipleEntriesFirstEnable() { return multipleEntriesFirstEnable; }

	/**
	 * Each layout getter returns 0 when the app lacks that layout, so a caller must treat 0 as
	 * absent rather than inflate it.
	 */
	public int getListViewPubRow() { return listViewPubRow; }
	public int getGMArticleView() { return gmArticleView; }
	public int getGMPhotoSliderView() { return gmPhotoSliderView; }
	public int getGMContactView() { return gmContactView; }
	public int getContactPostalRow() { return contactPostalRow; }
	public int getContactPhoneRow() { return contactPhoneRow; }
	public int getContactMailRow() { return contactMailRow; }
	public int getContactWebRow() { return contactWebRow; }
	public int getContactOtherRow() { return contactOtherRow; }
}
