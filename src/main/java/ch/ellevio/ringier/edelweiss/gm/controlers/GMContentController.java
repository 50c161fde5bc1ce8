/*
 * Base for content screens: it holds the activity, parser, list view, adapter and an items list
 * that two load paths share. getLocalFiles reads stored data synchronously and pushes it into the
 * adapter. ContentLoader fetches fresh data off the UI thread, then on the UI thread either swaps
 * it into items and the adapter or shows the error in an alert. Both paths read path,
 * currentCategory and filter, so a subclass must set path and currentCategory before calling
 * either. For content types 3 and 4 both paths replace the result with the contents of its first
 * element, read as a gallery.
 */
package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.os.AsyncTask;
import android.view.View;

import ch.ellevio.ringier.edelweiss.gm.GMActivity;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMContentAdapter;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;
import ch.ellevio.ringier.edelweiss.gm.objects.GMGalleryBase;
import ch.ellevio.ringier.edelweiss.gm.utils.GMConfigLoader;
import ch.ellevio.ringier.edelweiss.gm.utils.GMParseConverter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public abstract class GMContentController {
	
	protected GMActivity activity;
	
	protected GMConfigLoader configLoader;
	protected GMParseConverter parser;
	
	protected PullToRefreshListView listView;
	protected GMContentAdapter adapter;
	
	public ArrayList<GMBaseAdapter> items;
	
	protected String path;
	
	/**
	 * Passed to the parser on every load. A change through setFilter only takes effect on the next
	 * load.
	 */
	protected String filter = "";
	
	protected GMCategory currentCategory;
	
	/**
	 * Written by the loader's background thread and read in onPostExecute. It holds the outcome of
	 * the most recent attempt only.
	 */
	protected Exception error;
	
	public GMContentController(GMActivity activity)	{
		this.activity = activity;
		
		this.configLoader = GMConfigLoader.getInstance(activity.getApplicationContext());
		this.parser = new GMParseConverter(activity);
		this.items = new ArrayList<GMBaseAdapter>();
	}
	
	/**
	 * Needs currentCategory to be non-null. If the parser returns null, items becomes null and the
	 * adapter keeps its old rows.
	 */
	protected void getLocalFiles() throws IOException, JSONException {
		
		this.items = this.parser.getLocalData(this.path, this.currentCategory.getID(), this.currentCategory.getCType(), this.filter);
		
		/* Content types 3 and 4 wrap their contents in a gallery */
		if ((this.currentCategory.getCType() == 3 || this.currentCategory.getCType() == 4) && this.items != null && this.items.size() > 0) {
			// Assumes the first element is a GMGalleryBase; any other type throws
			// ClassCastException here.
			this.items = ((GMGalleryBase) this.items.get(0)).getContents();
		}
			
		/* Adds all contens from items to the listView */
		if (this.items != null && this.adapter != null) {
			// Clearing first means the adapter ends up holding exactly the items just read,
			// without rows left over from an earlier load.
			this.adapter.clear();
			for (int i = 0; i < this.items.size(); i ++) {
				this.adapter.add(this.items.get(i));
			}
			this.adapter.notifyDataSetChanged();
		}
	}
	
	public void setFilter(String filter) {
		this.filter = filter;
	}
	
	public abstract View getView(String path, GMCategory c, int[] layouts, int[] numbInRow);
	
	/**
	 * Each call returns a new task, because an AsyncTask instance can be executed only once.
	 */
	protected ContentLoader getContentLoader() {
		return new ContentLoader();
	}
	
	public class ContentLoader extends AsyncTask<Void, Void, Void> {
		
		/**
		 * This load's own result, which becomes items on the UI thread, so local files read there
		 * in the meantime cannot take its place.
		 */
		private ArrayList<GMBaseAdapter> loadedItems;
		
		protected ContentLoader() {
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Shown on the UI thread before the background work starts. onPostExecute hides it
			// whatever the outcome.
			activity.displayLoader();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			/* Try loading up to four times */
			int loadTimer = 0;
			// A successful attempt resets error to null and ends the loop. For example, failures
			// on attempts 1 and 2 followed by success on attempt 3 stop with loadTimer at 3. Four
			// failures stop with the last exception kept in error.
			do {
				try {
					loadedItems = parser.getData(path, currentCategory.getID(), currentCategory.getCType(), filter);
					error = null;
				} catch (Exception e) {
					e.printStackTrace();
					error = e;
				}
				
				loadTimer++;
			} while (error != null && loadTimer < 4);
			
			// The gallery unwrapping runs only after a successful load. A failed load leaves
			// loadedItems untouched.
			if (error == null && (currentCategory.getCType() == 3 || currentCategory.getCType() == 4) && loadedItems != null && loadedItems.size() > 0) {
				loadedItems = ((GMGalleryBase) loadedItems.get(0)).getContents();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// On failure items keeps its previous contents, so the list still shows what was
			// loaded before.
			if (error == null) {
				items = loadedItems;
			}
						
			/* Adds all contens from items to the listView */
			if (items == null || error != null || adapter == null) {
				// A null result without an error, or a missing adapter, changes nothing and shows
				// no alert.
				if ( error != null ) {
					String alertError;

					// Some exceptions carry no message; toString then gives at least the exception
					// class name.
					if (error.getMessage() != null)  {
						alertError = error.getMessage();

					} else {
						alertError = error.toString();

					} 

					activity.displayAlert(alertError);

				}
			} else {
				adapter.clear();
				for (int i = 0; i < items.size(); i ++) {
					adapter.add(items.get(i));
				}
			
				adapter.notifyDataSetChanged();
			}
			
			// Ends the pull-to-refresh indicator on success and failure alike.
			if (listView != null) {
				listView.onRefreshComplete();
			}
			
			activity.hideLoader();
		}
	}
}
