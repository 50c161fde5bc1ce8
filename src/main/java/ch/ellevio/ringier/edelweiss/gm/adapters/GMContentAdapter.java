/*
 * Base for the multi-column lists: it holds the item list, configuration, image loader and layout
 * arrays that the list adapters share. It also supplies the ad row, the check for whether that row
 * is shown, the row-start arithmetic and a generic row builder. getView shifts rows past the ad
 * row and picks the counts and layout for row 0, odd or even rows; getItemPosition gives the row's
 * first item, and getGMItem fills the cells through bindItem. Each cell's ViewHolder is stored
 * under R.string.tag_holder, so onClick can open the item at that index.
 */
package ch.ellevio.ringier.edelweiss.gm.adapters;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.lib.ImageLoader;
import ch.ellevio.lib.ScreenMeasurement;
import ch.ellevio.ringier.edelweiss.R;
import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;
import ch.ellevio.ringier.edelweiss.gm.objects.GMPub;
import ch.ellevio.ringier.edelweiss.gm.utils.GMConfigLoader;
import ch.ellevio.ringier.edelweiss.gm.utils.GMPubConfig;

import java.util.ArrayList;

public class GMContentAdapter extends ArrayAdapter<GMBaseAdapter> implements View.OnClickListener {
	/**
	 * Looks up a cell's views once by tag and carries the cell's index into items. A field stays
	 * null when the layout has no view with that tag.
	 */
	public static class ViewHolder {
		public int position;
		public TextView title;
		public TextView copyright;
		public TextView date;
		public CustomImageView image;
		public TextView description;
		public TextView text;
		public ImageView rightdivider;
		public WebView webView;
	}

	protected LayoutInflater layoutInflater;
	/**
	 * The same list the ArrayAdapter is built on, so adding to it changes getCount and getItem.
	 */
	protected ArrayList<GMBaseAdapter> items;
	protected GMListViewActivity activity;
	protected GMCategory parent;
	protected GMConfigLoader configLoader;
	protected GMPubConfig pubConfig;
	/**
	 * Index of the selected item; category rows mark its title selected.
	 */
	protected int mSelect;
	protected int[] layouts;
	/**
	 * Left for the subclass constructors to fill. getView, getItemPosition and the tablet scaling
	 * here read indices 4 to 6, and the category adapter reads 0 to 2.
	 */
	protected int[] numbInRow;
	protected ImageLoader imageLoader;
	protected String advertisement;
	protected int position = 0;
	/**
	 * Row widening factor for extra-large screens; it is 1 until the constructor reads it from the
	 * configuration.
	 */
	protected int multipleForTablet = 1;

	public GMContentAdapter(GMListViewActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts, int positionSimpleRow, String advertisement, GMCategory category) {
		// layouts[positionSimpleRow] becomes the ArrayAdapter's own row resource, though every
		// getView shown here builds its rows itself.
		super(activity, layouts[positionSimpleRow], items);
		this.parent = category;
		this.activity = activity;
		this.items = items;
		configLoader = GMConfigLoader.getInstance(activity);
		pubConfig = new GMPubConfig(activity);
		this.advertisement = advertisement;
		this.layouts = layouts;
		multipleForTablet = configLoader.getMultipleEntriesForTablet();
		imageLoader = ImageLoader.getInstance(activity);
		layoutInflater = LayoutInflater.from(activity);
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected View getGMPubItem(ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = layoutInflater.inflate(configLoader.getListViewPubRow(), parent, false);
		holder.webView = (WebView) view.findViewWithTag("tag-webview-pub-list");
		// JavaScript is on for the ad page, and the WebViewClient keeps its link loads inside this
		// WebView.
		holder.webView.getSettings().setJavaScriptEnabled(true);
		holder.webView.setWebViewClient(new WebViewClient());
		view.setTag(holder);
		String url = pubConfig.getPubListUrl();
		// A per-list advertisement url overrides the configured one.
		if (!advertisement.matches("")) {
			url = advertisement;
		}
		holder.webView.loadUrl(url);
		return view;
	}

	/**
	 * The row is shown only when the ad list is enabled, a url is found by the same choice as
	 * getGMPubItem, and the activity reports a connection.
	 */
	protected boolean isPubInList() {
		boolean isPubInList = pubConfig.isPubListEnable();
		String advertisementChecked;
		if (advertisement.matches("")) {
			advertisementChecked = pubConfig.getPubListUrl();
		} else {
			advertisementChecked = advertisement;
		}

		if (advertisementChecked.matches("") || !activity.isConnected) {
			isPubInList = false;
		}

		return isPubInList;
	}

	/**
	 * A null list is ignored; otherwise the items are appended and the list is redrawn.
	 */
	public void addItems(ArrayList<GMBaseAdapter> items) {
		if (items != null) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	public void addItem(GMBaseAdapter item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void setSelectedItem(int position) {
		// Does not notify the list, so the mark shows once rows are rebuilt.
		mSelect = position;
	}

	public int getSelectedItem() {
		return mSelect;
	}

	@Override
	public boolean isEnabled(int position) {

		boolean isEnable = true;
		Object item = getItem(position);
		// Ad items are never clickable; every other item is.
		if (item instanceof GMPub) {
			isEnable = false;
		} else {
			isEnable = true;
		}
		return isEnable;
	}

	/**
	 * Start index of a row: row 0 at 0, and row 1 after the numbInRow[6] first-row items. Each
	 * later row adds the previous row's count, numbInRow[4] for odd rows and numbInRow[5] for even
	 * ones. With counts 1, 2 and 3 for indices 6, 4 and 5, row 3 starts at 1 + 2 + 3 = 6.
	 */
	protected int getItemPosition(int position) {
		int newPosition;
		if (position == 0) {
			newPosition = 0;
		} else {
			newPosition = numbInRow[6];
			for (int i = 1; i < position; i++) {
				if (i % 2 == 0) {
					newPosition = newPosition + numbInRow[5];
				} else {
					newPosition = newPosition + numbInRow[4];
				}
			}
		}
		return newPosition;
	}

	/**
	 * Item rows of the lists whose items need no more than GMBaseAdapter: the same scheme as
	 * GMContentArticleAdapter, with the ad row first, then layouts and numbInRow 6 for row 0, 4 for
	 * odd rows and 5 for even rows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int positionToConvert = position;
		if (position > pubConfig.getPubListFirstPosition() && isPubInList()) {
			positionToConvert = position - 1;
		}
		if (position == pubConfig.getPubListFirstPosition() && isPubInList()) {
			return getGMPubItem(parent);
		} else if (positionToConvert == 0) {
			return getGMItem(getItemPosition(positionToConvert), parent, numbInRow[6], layouts[6]);
		} else if (positionToConvert % 2 == 0) {
			return getGMItem(getItemPosition(positionToConvert), parent, numbInRow[5], layouts[5]);
		} else {
			return getGMItem(getItemPosition(positionToConvert), parent, numbInRow[4], layouts[4]);
		}
	}

	/**
	 * One row of up to numbInRow cells from the item at position on, scaled for tablets like the
	 * article rows.
	 */
	protected View getGMItem(int position, ViewGroup parent, int numbInRow, int layout) {
		if (((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
			// When the first row scales too, or shares the odd-row layout, every start simply
			// multiplies. Otherwise row 0 keeps its count and later starts move past it: start 3,
			// first-row count 1 and multiplier 2 give (3-1)*2+1 = 5.
			if (configLoader.getMultipleEntriesFirstEnable() || layouts[6] == layouts[4]) {
				numbInRow = numbInRow * multipleForTablet;
				position = position * multipleForTablet;
			} else if (position != 0) {
				numbInRow = numbInRow * multipleForTablet;
				position = ((position - this.numbInRow[6]) * multipleForTablet) + this.numbInRow[6];
			}
		}
		int screenWidth = new ScreenMeasurement(activity).getScreenWidth();

		LinearLayout mLayout = new LinearLayout(activity);
		// Stops at the end of the list, so the last row may be short. A count of zero builds an
		// empty row without reaching the width division.
		for (int i = 0; i < numbInRow && position + i < getCount(); i++) {
			ViewHolder holder = new ViewHolder();
			holder.position = position + i;
			View view = layoutInflater.inflate(layout, parent, false);
			holder.title = (TextView) view.findViewWithTag("tag-item-title");
			holder.date = (TextView) view.findViewWithTag("tag-item-date");
			holder.description = (TextView) view.findViewWithTag("tag-item-description");
			holder.image = (CustomImageView) view.findViewWithTag("tag-item-image");
			view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / numbInRow, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setTag(R.string.tag_holder, holder);
			bindItem(holder, getItem(holder.position));
			view.setOnClickListener(this);
			mLayout.addView(view);
		}
		return mLayout;
	}

	/**
	 * Shows the item's title, text and image; an empty image url clears the image.
	 */
	protected void bindItem(ViewHolder holder, GMBaseAdapter item) {
		if (holder.title != null) {
			holder.title.setText(item.getAdapterTitle());
		}
		if (holder.description != null) {
			holder.description.setText(item.getAdapterText());
		}
		if (holder.image != null) {
			if (!item.getAdapterImageUrl().matches("")) {
				imageLoader.displayImage(item.getAdapterImageUrl(), holder.image);
			} else {
				holder.image.setImageResource(0);
				holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
		}
	}

	/**
	 * Opens the tapped item with the whole list, so the content screen can page through it.
	 */
	@Override
	public void onClick(View v) {
		ViewHolder holder = (ViewHolder) v.getTag(R.string.tag_holder);
		activity.displayContent(items, holder.position, true, parent);
	}
}
