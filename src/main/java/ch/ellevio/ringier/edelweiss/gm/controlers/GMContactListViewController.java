/*
 * Lists contacts in a pull-to-refresh list. getListView binds a GMContactAdapter over the
 * inherited items, starts the inherited ContentLoader and reads local files synchronously, then
 * returns the list however many entries it holds.
 */
package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.view.View;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMContactAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import org.json.JSONException;

public class GMContactListViewController extends GMContentListController {

	public GMContactListViewController(GMListViewActivity activity, String advertisement) {
		super(activity, advertisement);
	}
	
	@Override
	public View getView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
		return getListView(path, category, layouts, numbInRow);
	}
	
	@Override
	public PullToRefreshListView getListView(String path, GMCategory category, int[] layouts, int[] numbInRow){
		this.path = path;
		this.currentCategory = category;
		
		this.adapter = new GMContactAdapter((GMListViewActivity)activity,items, layouts, advertisement, numbInRow, currentCategory);
		listView.setAdapter(adapter);
		
		// Started before the local read. I/O and JSON failures from the local files are only
		// printed and do not stop the list being returned.
		new ContentLoader().execute();
		try {
			getLocalFiles();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return listView;
	}

}
