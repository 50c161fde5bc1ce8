/*
 * Adds no behaviour of its own. It forwards its arguments to GMContentAdapter and sets the
 * inherited numbInRow once the super constructor has run.
 */
package ch.ellevio.ringier.edelweiss.gm.adapters;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

import java.util.ArrayList;

/**
 * Movie list with the item row scheme of GMContentAdapter; a tap plays that movie.
 */
public class GMMovieGalleryAdapter extends GMContentAdapter {

	public GMMovieGalleryAdapter(GMListViewActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts, String advertisement, int[] numbInRow, GMCategory category) {
		super(activity, items, layouts, 4, advertisement, category);
		this.numbInRow = numbInRow;
	}
}
