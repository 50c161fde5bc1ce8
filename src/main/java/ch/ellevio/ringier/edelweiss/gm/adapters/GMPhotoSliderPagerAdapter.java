/*
 * instantiateItem inflates the configured slider layout for each page and finds its parts by tag.
 * It starts the big image loading through the shared ImageLoader and adds the page to the
 * container; the base class removes it again.
 */
package ch.ellevio.ringier.edelweiss.gm.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMMediaImage;

import java.util.ArrayList;

/**
 * Photo slider: one page per image with the big image, its title and its copyright.
 */
public class GMPhotoSliderPagerAdapter extends GMContentPagerAdapter {

	public GMPhotoSliderPagerAdapter(GMContentActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts) {
		super(activity, items, layouts);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GMMediaImage image = (GMMediaImage) items.get(position);
		View view = layoutInflater.inflate(configLoader.getGMPhotoSliderView(), container, false);

		CustomImageView picture = (CustomImageView) view.findViewWithTag("tag-slider-image");
		// Returns at once; the picture shows its spinner until the background download is posted
		// back.
		imageLoader.displayImage(image.getAdapterBigImageUrl(), picture);
		((TextView) view.findViewWithTag("tag-slider-title")).setText(image.getTitle());
		((TextView) view.findViewWithTag("tag-slider-copyright")).setText(image.getCopyright());

		container.addView(view);
		return view;
	}
}
