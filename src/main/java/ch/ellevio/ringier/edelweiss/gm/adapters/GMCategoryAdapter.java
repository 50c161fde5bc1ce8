/*
 * Builds the rows of a category list in which each row packs several categories side by side, with
 * an optional ad row at a configured index. getView maps a list row to a row index, getCatPosition
 * turns that into the index of the row's first category, and getGMCategoryItem inflates up to
 * numbInRow cells from there. Each cell keeps its category index in a ViewHolder, and onClick
 * reads it back to open that category through the activity.
 */
package ch.ellevio.ringier.edelweiss.gm.adapters;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.lib.ScreenMeasurement;
import ch.ellevio.ringier.edelweiss.R;
import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

import java.util.ArrayList;

public class GMCategoryAdapter extends GMContentAdapter implements View.OnClickListener {

	/**
	 * Passed unchanged to the activity when a category is opened, so the next list is shown as
	 * sections or not.
	 */
	private boolean displayAsSections;

	/**
	 * numbInRow holds three counts: index 2 for the first row, 0 for odd rows and 1 for even rows.
	 * layouts 3, 1 and 2 go with them, and layouts[1] becomes the ArrayAdapter's row resource.
	 */
	public GMCategoryAdapter(GMListViewActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts, String advertisement, int[] numbInRow, boolean displayAsSections, GMCategory category) {
		super(activity, items, layouts, 1, advertisement, category);
		this.numbInRow = numbInRow;
		this.displayAsSections = displayAsSections;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int positionToConvert;
		// Once the ad row is shown, every row after it is shifted back by one, so the ad does not
		// use up a block of categories, and the shifted row keeps its own count and layout.
		if (position > pubConfig.getPubListFirstPosition() && isPubInList()) {
			positionToConvert = position - 1;
		} else {
			positionToConvert = position;
		}
		// The ad check runs first, so an ad configured at position 0 comes before the first
		// category row.
		if (position == pubConfig.getPubListFirstPosition() && isPubInList()) {
			return getGMPubItem(parent);
		} else if (positionToConvert == 0) {
			return getGMCategoryItem(getCatPosition(positionToConvert), parent, numbInRow[2], layouts[3]);
		} else if (positionToConvert % 2 == 0) {
			return getGMCategoryItem(getCatPosition(positionToConvert), parent, numbInRow[1], layouts[2]);
		} else {
			return getGMCategoryItem(getCatPosition(positionToConvert), parent, numbInRow[0], layouts[1]);
		}
	}

	protected View getGMCategoryItem(int position, ViewGroup parent, int numbInRow, int layout) {
		// On extra-large screens, more entries are shown per row
		if (((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
			// When the first row is scaled too, or uses the same layout as odd rows, every row
			// grows by the multiplier, so each start index is simply multiplied. Otherwise row 0
			// keeps its count and later starts move past it: start 3, multiplier 2 and
			// numbInRow[2] 1 give (3-1)*2+1 = 5.
			if (configLoader.getMultipleEntriesFirstEnable() || layouts[3] == layouts[1]) {
				numbInRow = numbInRow * multipleForTablet;
				position = position * multipleForTablet;
			} else {
				if (position != 0) {
					numbInRow = numbInRow * multipleForTablet;
					position = ((position - this.numbInRow[2]) * multipleForTablet) + this.numbInRow[2];
				}

			}
		}

		ScreenMeasurement screenMeasurement = new ScreenMeasurement(activity);
		int screenWidth = screenMeasurement.getScreenWidth();

		LinearLayout mLayout = new LinearLayout(activity);

		// Cells stop at the end of the list, so the last row may hold fewer. A count of zero gives
		// an empty row, and the width division is never reached.
		for (int i = 0; i < numbInRow; i++) {
			if (position + i < getCount()) {
				ViewHolder holder = new ViewHolder();
				holder.position = position + i;
				GMCategory item = (GMCategory) getItem(holder.position);

				View view = layoutInflater.inflate(layout, parent, false);

				holder.title = (TextView) view.findViewWithTag("tag-item-title");
				holder.description = (TextView) view.findViewWithTag("tag-item-description");
				holder.image = (CustomImageView) view.findViewWithTag("tag-item-image");
				holder.rightdivider = (ImageView) view.findViewWithTag("tag-item-right-divider");

				// Each cell gets an equal share of the screen width: 1080 pixels over 3 cells
				// gives 360 each.
				view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / numbInRow, ViewGroup.LayoutParams.WRAP_CONTENT));

				view.setTag(R.string.tag_holder, holder);

				if (holder.title != null) {
					holder.title.setText(item.getAdapterTitle());
					// mSelect is an item index, so only the cell of that category shows its title
					// selected.
					if (holder.position == mSelect) {
						holder.title.setSelected(true);
					} else {
						holder.title.setSelected(false);
					}
				}
				if (holder.rightdivider != null) {
					// The last category in the list gets no right divider.
					if (holder.position == super.getCount() - 1) {
						holder.rightdivider.setVisibility(View.GONE);
					} else {
						holder.rightdivider.setVisibility(View.VISIBLE);
					}
				}
				if (holder.description != null) {
					holder.description.setText(item.getDescription());
				}

				if (holder.image != null) {
					if (!item.getThumbUri().matches("")) {
						holder.image.setVisibility(View.VISIBLE);
						String uri = item.getThumbUri();
						imageLoader.displayImage(uri, holder.image);

					} else {
						holder.image.setImageResource(0);
						holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);

					}
				}
				view.setEnabled(item.getEnable());
				view.setOnClickListener(this);
				mLayout.addView(view);

			}
		}

		return mLayout;
	}

	@Override
	public void onClick(View v) {
		ViewHolder holder = (ViewHolder) v.getTag(R.string.tag_holder);

		final GMCategory item = (GMCategory) getItem(holder.position);
		boolean isCategory = item.getEnable();
		// Disabled categories stay visible but do nothing when tapped. Their cell was also
		// disabled when it was built.
		if (isCategory) {
			activity.displayListView(item, true, displayAsSections);
		}

	}

	/**
	 * Start index of a row: row 0 begins at 0, and row 1 begins after the numbInRow[2] first-row
	 * entries. Each later row adds the count of the row before it, numbInRow[0] for odd rows and
	 * numbInRow[1] for even ones. With counts {2,3,1}, row 3 starts at 1 + 2 + 3 = 6.
	 */
	protected int getCatPosition(int position) {
		int newPosition;
		if (position == 0) {
			newPosition = 0;
		} else {
			newPosition = numbInRow[2];
			for (int i = 1; i < position; i++) {
				if (i % 2 == 0) {
					newPosition = newPosition + numbInRow[1];
				} else {
					newPosition = newPosition + numbInRow[0];
				}
			}
		}
		return newPosition;
	}

	@Override
	public boolean isEnabled(int position) {
		GMCategory item = (GMCategory) getItem(position);
		return item.getEnable();
	}

}
