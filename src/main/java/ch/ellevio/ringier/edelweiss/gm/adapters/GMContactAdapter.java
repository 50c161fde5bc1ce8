/*
 * Builds the rows of a contact list, several contacts per row, with the base's ad row and row
 * scheme. Row 0 uses numbInRow and layouts index 6, odd rows index 4 and even rows index 5, and
 * getItemPosition finds each row's first contact. Each cell keeps its contact index, and a tap
 * opens the content screen with the whole list at that index.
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
import ch.ellevio.ringier.edelweiss.gm.objects.GMContact;

import java.util.ArrayList;

public class GMContactAdapter extends GMContentAdapter implements View.OnClickListener {

	public GMContactAdapter(GMListViewActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts, String advertisement, int[] numbInRow, GMCategory category) {
		// Index 4 of layouts is handed to the base as the ArrayAdapter row resource.
		super(activity, items, layouts, 4, advertisement, category);
		this.numbInRow = numbInRow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int positionToConvert;
		if (position > pubConfig.getPubListFirstPosition() && isPubInList()) {
			positionToConvert = position - 1;
		} else {
			positionToConvert = position;
		}
		if (position == pubConfig.getPubListFirstPosition() && isPubInList()) {
			return getGMPubItem(parent);
		} else if (positionToConvert == 0) {
			return getGMContactItem(getItemPosition(positionToConvert), parent, numbInRow[6], layouts[6]);
		} else if (positionToConvert % 2 == 0) {
			return getGMContactItem(getItemPosition(positionToConvert), parent, numbInRow[5], layouts[5]);
		} else {
			return getGMContactItem(getItemPosition(positionToConvert), parent, numbInRow[4], layouts[4]);
		}
	}

	@SuppressLint("NewApi")
	private View getGMContactItem(int position, ViewGroup parent, int numbInRow, int layout) {
		// On extra-large screens, more entries are shown per row
		if (((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
			// The first row is scaled with the others when configured so, or when it shares the
			// odd-row layout; then every start index simply multiplies.
			if (configLoader.getMultipleEntriesFirstEnable() || layouts[6] == layouts[4]) {
				numbInRow = numbInRow * multipleForTablet;
				position = position * multipleForTablet;
			} else {
				if (position != 0) {
					numbInRow = numbInRow * multipleForTablet;
					// Row 0 keeps numbInRow[6] entries and later rows follow it. Example: start 4,
					// multiplier 2, numbInRow[6] 2 gives (4-2)*2+2 = 6.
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

		// Cells stop at the end of the list, so a final row may be short.
		for (int i = 0; i < numbInRow; i++) {
			if (position + i < getCount()) {
				ViewHolder holder = new ViewHolder();
				holder.position = position + i;

				GMContact item = (GMContact) getItem(holder.position);

				View view = layoutInflater.inflate(layout, parent, false);

				holder.title = (TextView) view.findViewWithTag("tag-item-title");
				holder.date = (TextView) view.findViewWithTag("tag-item-date");
				holder.description = (TextView) view.findViewWithTag("tag-item-description");
				holder.image = (CustomImageView) view.findViewWithTag("tag-item-image");

				// Each cell takes an equal share of the screen width.
				view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / numbInRow, ViewGroup.LayoutParams.WRAP_CONTENT));

				view.setTag(R.string.tag_holder, holder);

				// The layout must contain a view tagged tag-item-title, since title is set without
				// a null check.
				holder.title.setText(item.getAdapterTitle());
				if (holder.date != null) {
					// Date and description are only written when present and non-empty, so
					// otherwise the layout's own text stays.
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
		// holder.position is the index in items, not the list row, so the ad row does not shift
		// it.
		Log.i("GMContactAdapter", "Position : " + String.valueOf(holder.position));
		activity.displayContent(items, holder.position, true, parent);
	}
}
