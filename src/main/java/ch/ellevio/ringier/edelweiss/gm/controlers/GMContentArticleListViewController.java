/*
 * Builds the pull-to-refresh article list for one category. getListView records the path and
 * category, attaches a new article adapter over the shared items list and starts a background
 * ContentLoader. It then fills the adapter at once from local files, so stored content shows while
 * the network load runs. getView only delegates to getListView.
 */
package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.view.View;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMContentArticleAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import org.json.JSONException;

public class GMContentArticleListViewController extends GMContentListController {
	
	public GMContentArticleListViewController(GMListViewActivity activity, String advertisement) {
		super(activity, advertisement);
	}

	@Override
	public View getView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
		return getListView(path, category, layouts, numbInRow);
	}
	
	@Override
	public PullToRefreshListView getListView(String path, GMCategory category, int[] layouts, int[] numbInRow) {		
		// Both fields must be set before the loader starts and before getLocalFiles runs, because
		// both read them to choose what to load.
		this.path = path;
		currentCategory = category;
		
		/* Adapter receive all listed layout idfier and specific numbers */
		this.adapter = new GMContentArticleAdapter((GMListViewActivity) this.activity, this.items, layouts, this.advertisement, numbInRow,  currentCategory);
		this.listView.setAdapter(this.adapter);
		
		/* Launch resources load */
		ContentLoader loader = new ContentLoader();
		// The loader runs asynchronously, so the synchronous local read below normally fills the
		// list first. On success the loader's onPostExecute replaces that content.
		loader.execute();
		
		try {
			// A failed local read is only logged. The list then stays empty until the network load
			// finishes.
			this.getLocalFiles();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return this.listView;
	}

}
