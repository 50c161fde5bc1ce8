/*
 * Wraps an ad URL as an adapter entry: title and text are the fixed label "PUB" and both image
 * URLs are empty, so lists can show it beside content rows. The URL is set once, at construction.
 */
package ch.ellevio.ringier.edelweiss.gm.objects;

import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;

import java.io.Serializable;

/**
 * 
 * Advertisement entry shown in adapters, pointing to an ad URL
 */
public class GMPub implements GMBaseAdapter, Serializable{

	private static final long serialVersionUID = -764327115338854496L;
	private String mUrl;
	
	public GMPub(String url)
	{
		this.mUrl = url;
	}

	public String getAdapterTitle()
	{
		return "PUB";
	}

	public String getAdapterText()
	{
		return "PUB";
	}

	public String getUrl()
	{
		return this.mUrl;
	}

	@Override
	public String getAdapterImageUrl()
	{
		return "";
	}

	@Override
	public String getAdapterBigImageUrl()
	{
		return "";
	}

}
