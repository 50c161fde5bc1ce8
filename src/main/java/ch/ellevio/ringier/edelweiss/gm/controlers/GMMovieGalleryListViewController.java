package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.view.View;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMMovieGalleryAdapter;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * The controller for the content: movie gallery.
 */
public class GMMovieGalleryListViewController extends GMContentListController {
	
	/**
	 * Instantiates a new gM movie gallery list view controller
	 *
	 * @param activity the activity
	 * @param adString the ad string
	 */
	public GMMovieGalleryListViewController(final GMListViewActivity activity, String adString) {
		super(activity, adString);
    }
	
	/* (non-Javadoc)
	 * @see ch.ellevio.ringier.edelweiss.gm.controlers.GMContentController#getView(java.lang.String, ch.ellevio.ringier.edelweiss.gm.objects.GMCategory, int[], int[])
	 */
    public View getView(String path, GMCategory category, int[] layoutsRes, int[] numbInRow) {
    	return getListView(path, category, layoutsRes, numbInRow);
    }
    
    /* (non-Javadoc)
     * @see ch.ellevio.ringier.edelweiss.gm.controlers.GMContentController#getListView(java.lang.String, ch.ellevio.ringier.edelweiss.gm.objects.GMCategory, int[], int[])
     */
    public PullToRefreshListView getListView(String path, GMCategory category, int[] layoutsRes, int[] numbInRow) {
    	this.path = path;
    	currentCategory = category;
		// The adapter wraps the shared items list, so the loader and the local files fill the list
		// that is shown.
		adapter = new GMMovieGalleryAdapter((GMListViewActivity) activity, items, layoutsRes, advertisement, numbInRow, currentCategory);
		listView.setAdapter(adapter);
        // The base ContentLoader is created directly, so an override of getContentLoader() has no
        // effect here.
        new ContentLoader().execute();
        // Failures while reading local files are only logged; the list view is still returned.
        try {
			getLocalFiles();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listView;
	}
    
    /**
     * Gets the view of the content: movie gallery.
     *
     * @param movies the items
     * @param currentItem the position of the current item
     * @param layoutsRes the resources of the layouts to display items
     * @param numbInRow the number of elements by row
     * @return the view
     */
    public View getView(ArrayList<GMBaseAdapter> movies, int currentItem, int[] layoutsRes, int[] numbInRow) {
    	// Shows the given list without loading anything; currentCategory is whatever the last
    	// getListView call set, and the adapter wraps movies, not items.
    	adapter = new GMMovieGalleryAdapter((GMListViewActivity) activity, movies, layoutsRes, advertisement, numbInRow, currentCategory);
    	listView.setAdapter(adapter);
        return listView;
    }
}
