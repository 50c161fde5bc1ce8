package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.view.View;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMPhotoGalleryAdapter;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Controller linked to the Photo Gallery Modules.
 */
public class GMPhotoGalleryListViewController extends GMContentListController {
	
	/** Display the slider instead of the list */
	protected boolean skipSubmenu;
	
	/**
	 * Instantiates a new photo gallery list view controller.
	 *
	 * @param activity the activity
	 * @param adString the ad string
	 */
	public GMPhotoGalleryListViewController(final GMListViewActivity activity, String adString) {
		// With this constructor skipSubmenu stays false, so the gallery list is shown.
		super(activity, adString);
    }
	
	/**
	 * Instantiates a new photo gallery list view controller.
	 *
	 * @param activity the activity
	 * @param adString the ad string
	 * @param skipSubmenu Display the slider instead of the list
	 */
	public GMPhotoGalleryListViewController(final GMListViewActivity activity, String adString, boolean skipSubmenu) {
		super(activity, adString);
		this.skipSubmenu =  skipSubmenu;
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
    	this.currentCategory = category;
    	// In slider mode the list gets no new adapter; once the loader finishes, the items are
    	// handed to the slider instead.
    	if(!skipSubmenu) {
    		adapter = new GMPhotoGalleryAdapter((GMListViewActivity) activity, items, layoutsRes, advertisement, numbInRow, currentCategory);
    		listView.setAdapter(adapter);
    	}
    	// getContentLoader() returns the gallery loader, which performs the slider hand-off.
    	getContentLoader().execute();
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
     * Gets the view of the content: photo gallery.
     *
     * @param images the items
     * @param currentItem the position of the current item
     * @param layoutsId the id of the layouts to display items
     * @param numbInRow the number of elements by row
     * @return the view
     */
    public View getView(ArrayList<GMBaseAdapter> images, int currentItem, int[] layoutsId, int[] numbInRow) {
    	// Shows the given list without loading; currentCategory comes from the last getListView
    	// call.
    	adapter = new GMPhotoGalleryAdapter((GMListViewActivity) activity, images, layoutsId, advertisement, numbInRow, currentCategory);
    	listView.setAdapter(adapter);
    	adapter.notifyDataSetChanged();
        return listView;
    }
    
    /* (non-Javadoc)
     * @see ch.ellevio.ringier.edelweiss.gm.controlers.GMContentController#getContentLoader()
     */
    protected ContentLoader getContentLoader() {
    	return new PhotoGaleryContentLoader();
    }
    
    /**
	 * The Class PhotoGaleryContentLoader.
	 */
    protected class PhotoGaleryContentLoader extends ContentLoader{
    	protected PhotoGaleryContentLoader() {

    	}
        protected void onPostExecute(Void pResult) {
            super.onPostExecute(pResult);
            // Only in slider mode, after the remote load, the slider opens at position 0; unlike
            // the web controller, this activity stays open.
            if(skipSubmenu) {
            	((GMListViewActivity)activity).displayContent(items, 0, true, currentCategory);
            }
        }
    }
}
