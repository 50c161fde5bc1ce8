/*
 * Builds the rows of an article list, packing several articles side by side, with the optional ad
 * row from the base. Rows follow the base scheme, with index 6 for row 0, 4 for odd rows and 5 for
 * even rows, and getItemPosition gives each row's first article. Cells show title, date,
 * description and thumbnail, and a tap opens the content screen on the whole list at that
 * article's index.
 */
package ch.ellevio.ringier.edelweiss.gm.adapters;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.ringier.edelweiss.R;
import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContentArticle;

import java.util.ArrayList;

public class GMContentArticleAdapter extends GMContentAdapter implements View.OnClickListener {

	public GMContentArticleAdapter(GMListViewActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts, String advertisement, int[] numbInRow, GMCategory category) {
		// Index 4 of layouts is the ArrayAdapter's row resource.
		super(activity, items, layouts, 4, advertisement, category);
		this.numbInRow = numbInRow;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int positionToConvert;
		// Rows after the ad row are shifted back by one so they keep their own counts and start
		// indices. The ad check comes first, so the ad row is inserted between item rows rather
		// than taking one.
		if (position > pubConfig.getPubListFirstPosition() && isPubInList()) {
			positionToConvert = position - 1;
		} else {
			positionToConvert = position;
		}
		if (position == pubConfig.getPubListFirstPosition() && isPubInList()) {
			return getGMPubItem(parent);
		} else if (positionToConvert == 0) {
			return getGMContentArticleItem(getItemPosition(positionToConvert), parent, numbInRow[6], layouts[6]);
		} else if (positionToConvert % 2 == 0) {
			return getGMContentArticleItem(getItemPosition(positionToConvert), parent, numbInRow[5], layouts[5]);
		} else {
			return getGMContentArticleItem(getItemPosition(positionToConvert), parent, numbInRow[4], layouts[4]);
		}
	}

	@SuppressLint("NewApi")
	private View getGMContentArticleItem(int position, ViewGroup parent, int numbInRow, int layout) {

		// On extra-large screens, more entries are shown per row
		if (((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
			// The first row is scaled with the rest when configured so, or when it shares the
			// odd-row layout. Otherwise only later rows grow, and their starts are moved past row
			// 0.
			if (configLoader.getMultipleEntriesFirstEnable() || layouts[6] == layouts[4]) {
				numbInRow = numbInRow * multipleForTablet;
				position = position * multipleForTablet;
			} else {
				if (position != 0) {
					numbInRow = numbInRow * multipleForTablet;
					position = ((position - this.numbInRow[6]) * multipleForTablet) + this.numbInRow[6];
				}
			}
		}
		Display display = activity.getWindowManager().getDefaultDisplay();
		int screenWidth;

		// Below HONEYCOMB_MR2 the width comes from Display.getWidth, and from then on from
		// Display.getSize, which the NewApi suppression covers.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
			screenWidth = display.getWidth();
		} else {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
		}

		LinearLayout mLayout = new LinearLayout(activity);

		for (int i = 0; i < numbInRow; i++) {
			// Cells stop at the end of the list, so the last row may be short.
			if (position + i < getCount()) {
				ViewHolder holder = new ViewHolder();
				holder.position = position + i;

				// Every item in this list must be a GMContentArticle, or the cast throws.
				GMContentArticle item = (GMContentArticle) getItem(holder.position);

				View view = layoutInflater.inflate(layout, parent, false);

				holder.title = (TextView) view.findViewWithTag("tag-item-title");
				holder.date = (TextView) view.findViewWithTag("tag-item-date");
				holder.description = (TextView) view.findViewWithTag("tag-item-description");
				holder.image = (CustomImageView) view.findViewWithTag("tag-item-image");

				view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / numbInRow, ViewGroup.LayoutParams.WRAP_CONTENT));

				view.setTag(R.string.tag_holder, holder);

				if (holder.date != null) {
					holder.date.setText(item.getDate());
				}
				if (holder.title != null) {
					// Uses the article's own title rather than getAdapterTitle.
					holder.title.setText(item.getTitle());
				}

				if (holder.date != null) {
					// The date and description are only written when present and non-empty.
					if (item.getDate() != null && !item.getDate().matches("")) {
						holder.date.setText(item.getDate());
					}
				}
				if (holder.description != null) {
					if (item.getDescription() != null && !item.getDescription().matches("")) {
						holder.description.setText(item.getDescription());
					}
				}
				if (holder.image != null) {
					// An empty thumbnail url clears the image instead of loading one.
					if (!item.getThumbUri().matches("")) {
						holder.image.setVisibility(View.VISIBLE);
						String uri = item.getThumbUri();
						imageLoader.displayImage(uri, holder.image);

					} else {
						holder.image.setImageResource(0);
						holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);

					}
				}

				view.setOnClickListener(this);
				mLayout.addView(view);

			}
		}

		return mLayout;
	}

	@Override
	public void onClick(View v) {
		ViewHolder holder = (ViewHolder) v.getTag(R.string.tag_holder);
		// Logs the item index, which does not count the ad row, before opening the content screen.
		Log.i("GMContentArticleAdapter", "Position : " + String.valueOf(holder.position));
		activity.displayContent(items, holder.position, true, parent);
	}
}
