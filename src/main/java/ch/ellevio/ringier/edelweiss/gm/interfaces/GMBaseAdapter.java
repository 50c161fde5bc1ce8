/*
 * Implemented by the item objects, so every list adapter can read any of them the same way.
 */
package ch.ellevio.ringier.edelweiss.gm.interfaces;

/**
 * 
 * Common view of every item shown by the list adapters: a title, a text and two image URLs
 */
public interface GMBaseAdapter {

	public String getAdapterTitle();

	public String getAdapterText();

	public String getAdapterImageUrl();

	public String getAdapterBigImageUrl();

}
