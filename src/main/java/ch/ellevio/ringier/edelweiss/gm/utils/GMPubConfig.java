/*
 * Reads the app's advertisement settings for a list and a splash screen from its resources, looked
 * up by name at construction, and exposes them through getters. Each setting keeps its default
 * when no resource of that name and type exists, so an app can define only the ones it needs.
 */
package ch.ellevio.ringier.edelweiss.gm.utils;

import android.content.Context;
import android.content.res.Resources;

public class GMPubConfig {

	private Context mContext;
	private boolean pubListEnable;
	private boolean pubSplashEnable;
	private int pubListPadding;
	private int pubListFirstPosition;
	private String pubSplashUrl;
	private String pubListUrl;
	private String pubSplashScript;
	private int pubSplashDelay;


	/**
	 * Defaults are assigned before loadAdvertisementConfig runs, because the loader only
	 * overwrites a field whose resource is found; a missing pub_list_url leaves null, while a
	 * missing splash url or script leaves an empty string.
	 */
	public GMPubConfig(Context ctx){
		this.pubListEnable = false;
		this.pubListPadding = 0;
		this.pubListFirstPosition = 0;
		this.pubListUrl = null;
		this.pubSplashEnable = false;
		this.pubSplashDelay = 0;
		this.pubSplashUrl = "";
		this.pubSplashScript = "";

		this.mContext = ctx;
		this.loadAdvertisementConfig();
	}

	private void loadAdvertisementConfig() {
		Resources res = mContext.getResources();
		int temp;

		// getIdentifier returns 0 when the package has no resource of that name and type, so each
		// check keeps the default instead of reading an invalid id, which would throw
		// Resources.NotFoundException.
		temp = res.getIdentifier("pub_list_enable", "bool", mContext.getPackageName());
		if(temp != 0)
			pubListEnable = res.getBoolean(temp);

		temp = res.getIdentifier("pub_list_padding", "integer", mContext.getPackageName());
		if(temp != 0)
			pubListPadding = res.getInteger(temp);

		temp = res.getIdentifier("pub_list_first_position", "integer", mContext.getPackageName());
		if(temp != 0)
			pubListFirstPosition = res.getInteger(temp);

		temp = res.getIdentifier("pub_list_url", "string", mContext.getPackageName());
		if(temp != 0)
			pubListUrl = res.getString(temp);

		temp = res.getIdentifier("pub_splash_enable", "bool", mContext.getPackageName());
		if(temp != 0)
			pubSplashEnable = res.getBoolean(temp);

		temp = res.getIdentifier("pub_splash_delay", "integer", mContext.getPackageName());
		if(temp != 0)
			pubSplashDelay = res.getInteger(temp);

		temp = res.getIdentifier("pub_splash_url", "string", mContext.getPackageName());
		if(temp != 0)
			pubSplashUrl = res.getString(temp);

		temp = res.getIdentifier("pub_splash_script", "string", mContext.getPackageName());
		if(temp != 0)
			pubSplashScript = res.getString(temp);
	}

	public boolean isPubListEnable() { return pubListEnable; }
	public boolean isPubSplashEnable() { return pubSplashEnable; }

	public String getPubListUrl() { return pubListUrl; }
	public String getPubSplashUrl() { return pubSplashUrl; }
	public String getPubSplashScript() { return pubSplashScript; }

	public int getPubSplashDelay() { return pubSplashDelay; }
	public int getPubListPadding() { return pubListPadding; }
	public int getPubListFirstPosition() { return pubListFirstPosition; }
}
