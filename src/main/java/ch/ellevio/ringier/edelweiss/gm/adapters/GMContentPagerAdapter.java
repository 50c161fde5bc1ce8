/*
 * Holds the shared items list and the inflater, config loader and image loader that subclasses use
 * in instantiateItem. Each page is a single View added to the container, so isViewFromObject
 * compares identity and destroyItem just removes that view.
 */
package ch.ellevio.ringier.edelweiss.gm.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.ellevio.lib.ImageLoader;
import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.utils.GMConfigLoader;

import java.util.ArrayList;

/**
 * Base of the content pagers: one page per item, built by the subclass in instantiateItem.
 */
public abstract class GMContentPagerAdapter extends PagerAdapter {

	protected ArrayList<GMBaseAdapter> items;
	protected LayoutInflater layoutInflater;
	protected GMConfigLoader configLoader;
	protected ImageLoader imageLoader;

	public GMContentPagerAdapter(GMContentActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts) {
		this.items = items;
		this.layoutInflater = LayoutInflater.from(activity);
		this.configLoader = GMConfigLoader.getInstance(activity);
		this.imageLoader = ImageLoader.getInstance(activity);
	}

	@Override
	public int getCount() {
		// Read straight from the shared list, so a change to items needs notifyDataSetChanged
		// before the pager sees it.
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
