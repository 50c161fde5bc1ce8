/*
 * Adds a pull-to-refresh list view to the content controller. The constructor creates the list,
 * registers this controller as its refresh listener and keeps the advertisement string for
 * subclasses. A pull gesture or a call to setRefreshing each start a new ContentLoader, and the
 * loader's onPostExecute ends the refresh indicator.
 */
package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.widget.ListView;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class GMContentListController extends GMContentController implements PullToRefreshBase.OnRefreshListener<ListView>{

	protected String advertisement;
	
	public GMContentListController(GMListViewActivity activity, String advertisement) {
		super(activity);
		
		this.advertisement = advertisement;
		
		this.listView = new PullToRefreshListView(activity);
		this.listView.setOnRefreshListener(this);
		
		listView.setShowIndicator(false);
	}
	
	public abstract PullToRefreshListView getListView(String path, GMCategory c, int[] layouts, int[] numbInRow);

	public void setRefreshing(boolean pullToRefresh) {
		if (pullToRefresh)  {
			// Only puts the list into its refreshing state. The load below starts whether or not
			// pullToRefresh is set.
			listView.setRefreshing(false);
		}
		
		// A new task each time, since an AsyncTask can be executed only once.
		ContentLoader loader = new ContentLoader();
		loader.execute();
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		ContentLoader loader = new ContentLoader();
		loader.execute();
	}
}
