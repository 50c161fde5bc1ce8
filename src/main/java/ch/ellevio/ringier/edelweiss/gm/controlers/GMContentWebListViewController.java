/*
 * Builds a pull-to-refresh list of web content and, when the list holds exactly one item, skips
 * the list by displaying that item directly and closing this activity. getListView records the
 * path and category, attaches a web adapter over the inherited items list, starts the loader from
 * getContentLoader, then reads local files on the calling thread. The same one-item check runs
 * after the local read and again when the loader finishes.
 */
package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.view.View;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMContentWebAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import org.json.JSONException;

/**
 * Controller linked to the Webview Modules.
 */
public class GMContentWebListViewController extends GMContentListController {
	
	/** The date display format */
	protected String dateFormat;
	
	/**
	 * Instantiates a new gM content web list view controller
	 *
	 * @param activity the activity
	 * @param adString the ad string
	 * @param dateFormat the date format
	 */
	public GMContentWebListViewController(final GMListViewActivity activity, String adString, String dateFormat) {
		super(activity, adString);
		this.dateFormat = dateFormat;
    }
	
	/* (non-Javadoc)
	 * @see ch.ellevio.ringier.edelweiss.gm.controlers.GMContentListController#getView(java.lang.String, ch.ellevio.ringier.edelweiss.gm.objects.GMCategory, int[], int[])
	 */
    public View getView(String path, GMCategory category, int[] layoutsRes, int[] numbInRow) {
    	return getListView(path, category, layoutsRes, numbInRow);
    }
    
    /* (non-Javadoc)
     * @see ch.ellevio.ringier.edelweiss.gm.controlers.GMContentListController#getListView(java.lang.String, ch.ellevio.ringier.edelweiss.gm.objects.GMCategory, int[], int[])
     */
    public PullToRefreshListView getListView(String path, GMCategory category, int[] layoutsRes, int[] numbInRow) {
    	this.path = path;
    	this.currentCategory = category;
		// The adapter wraps the shared items list, so entries added by either load reach this
		// adapter.
		adapter = new GMContentWebAdapter((GMListViewActivity) activity, items, layoutsRes, advertisement, numbInRow, dateFormat, currentCategory);
		listView.setAdapter(adapter);
        // getContentLoader is used instead of a plain ContentLoader so that the subclass below,
        // with its one-item check, is the loader that runs.
        getContentLoader().execute();
        try {
			// A failed local read is only printed, and the list view is still returned.
			getLocalFiles();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listView;
	}
    
    /* (non-Javadoc)
     * @see ch.ellevio.ringier.edelweiss.gm.controlers.GMContentController#getContentLoader()
     */
    protected ContentLoader getContentLoader() {
    	return new ContentWebLoader();
    }
    
    /**
	 * The Class ContentWebLoader.
	 */
    protected class ContentWebLoader extends ContentLoader{
    	protected ContentWebLoader() {

    	}
        protected void onPostExecute(Void pResult) {
            super.onPostExecute(pResult);
            // One item, for example a single web page, opens directly. Zero or several items leave
            // the list in place.
            if(items.size()==1) {
            	adapter.clear();
            	((GMListViewActivity)activity).displayContent(items, 0, true, currentCategory);
            	activity.finish();
            	// Zero animation ids make the activity close without a visible transition.
            	activity.overridePendingTransition(0, 0);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see ch.ellevio.ringier.edelweiss.gm.controlers.GMContentController#getLocalFiles()
     */
    protected void getLocalFiles() throws IOException, JSONException {
    	super.getLocalFiles();
    	if(items.size()==1) {
        	adapter.clear();
        	((GMListViewActivity)activity).displayContent(items, 0, true, currentCategory);
        	activity.finish();
        	activity.overridePendingTransition(0, 0);
        }
    }
}
