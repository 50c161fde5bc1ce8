/*
 * Only a constructor: tap handling and everything else is inherited, and numbInRow is set once the
 * super constructor has returned.
 */
package ch.ellevio.ringier.edelweiss.gm.adapters;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

import java.util.ArrayList;

/**
 * Photo list with the item row scheme of GMContentAdapter; a tap opens the slider at that photo.
 */
public class GMPhotoGalleryAdapter extends GMContentAdapter {

	public GMPhotoGalleryAdapter(GMListViewActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts, String advertisement, int[] numbInRow, GMCategory category) {
		super(activity, items, layouts, 4, advertisement, category);
		this.numbInRow = numbInRow;
	}
}
