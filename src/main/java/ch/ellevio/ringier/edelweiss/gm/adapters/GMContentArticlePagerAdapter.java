/*
 * Builds one page per article for a ViewPager on the content screen. instantiateItem takes the
 * article at the page index, and getGMContentArticleItem inflates the configured article view,
 * fills it and adds it to the pager. Empty date or header fields hide their views, and web urls in
 * the text become links. The picture shows the first full-size image, or is hidden when there is
 * none.
 */
package ch.ellevio.ringier.edelweiss.gm.adapters;

import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContentArticle;
import ch.ellevio.ringier.edelweiss.gm.objects.GMMediaImage;

import java.util.ArrayList;

public class GMContentArticlePagerAdapter extends GMContentPagerAdapter {

	/**
	 * Both lists are replaced by the article's own lists on every page built, so they hold those
	 * of the most recent page.
	 */
	ArrayList<GMMediaImage> imagesSlider = new ArrayList<GMMediaImage>();
	ArrayList<GMMediaImage> imagesFull = new ArrayList<GMMediaImage>();

	public GMContentArticlePagerAdapter(GMContentActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts) {
		super(activity, items, layouts);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Items must be GMContentArticle instances, and the container must be a ViewPager, since
		// the page is added to it by cast.
		GMContentArticle item = (GMContentArticle) items.get(position);
		return getGMContentArticleItem(item, container);
	}

	private View getGMContentArticleItem(GMContentArticle item, ViewGroup parent) {
		View view = layoutInflater.inflate(configLoader.getGMArticleView(), parent, false);

		TextView date = (TextView) view.findViewWithTag("tag-article-date");
		if (date != null) {
			if (item.getDate().matches("")) {
				date.setVisibility(View.GONE);
			} else {
				date.setText(item.getDate());
			}
		}

		TextView title = (TextView) view.findViewWithTag("tag-article-title");
		if (title != null) {
			title.setText(item.getTitle());
		}

		TextView header = (TextView) view.findViewWithTag("tag-article-header");
		if (header != null) {
			if (item.getHeader().matches("")) {
				header.setVisibility(View.GONE);
			} else {
				header.setText(item.getHeader());
			}
		}

		TextView text = (TextView) view.findViewWithTag("tag-article-text");
		if (text != null) {
			text.setText(item.getText());
			// Only web urls are turned into links.
			Linkify.addLinks(text, Linkify.WEB_URLS);
		}

		CustomImageView picture = (CustomImageView) view.findViewWithTag("tag-article-picture");
		imagesFull = item.getImagesFull();
		if (picture != null) {
			if (imagesFull.size() >= 1) {
				imageLoader.displayImage(imagesFull.get(0).getUri(), picture);
			} else {
				picture.setVisibility(View.GONE);
			}
		}

		Gallery slider = (Gallery) view.findViewWithTag("tag-article-slider");
		imagesSlider = item.getImagesSlider();
		if (slider != null) {
			if (imagesSlider.size() > 1) {
				slider.setVisibility(View.GONE);
			} else {
				slider.setVisibility(View.GONE);
			}
		}

		((ViewPager) parent).addView(view, 0);

		// The inflated page itself is returned as the page object.
		return view;
	}

}
