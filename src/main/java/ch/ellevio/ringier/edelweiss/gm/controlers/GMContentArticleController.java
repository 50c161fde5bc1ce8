/*
 * Shows articles as swipeable pages. One ViewPager is created per controller and reused, and each
 * getView call gives it a new GMContentArticlePagerAdapter before jumping to the requested
 * article.
 */
package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.support.v4.view.ViewPager;
import android.view.View;

import ch.ellevio.ringier.edelweiss.gm.GMContentActivity;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMContentArticlePagerAdapter;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;

import java.util.ArrayList;

public class GMContentArticleController
{
	private GMContentActivity activity;
	private ViewPager viewPager;
	
	public GMContentArticleController(GMContentActivity activity)
	{
		this.activity = activity;
		this.viewPager = new ViewPager(activity);
	}
	
	public View getView(ArrayList<GMBaseAdapter> articles, int position, int[] layouts)
	{				
		GMContentArticlePagerAdapter adapter = new GMContentArticlePagerAdapter(activity, articles, layouts);
		viewPager.setAdapter(adapter);   
		// Follows setAdapter so that the position refers to the new adapter's pages.
		viewPager.setCurrentItem(position);
		
		return viewPager;
	}
	
}
