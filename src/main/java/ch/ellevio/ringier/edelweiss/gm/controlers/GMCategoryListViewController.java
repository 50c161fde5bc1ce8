/*
 * Shows a pull-to-refresh list of categories, one level of the category tree at a time.
 * getListView binds a GMCategoryAdapter, starts a background CategoryLoader and reads the locally
 * stored categories synchronously. Both sources then choose a level the same way. A lone category
 * is treated as the root. Otherwise the top-level categories may become a horizontal menu whose
 * first entry becomes current. displayCategoriesLevel fills the adapter with a category's children
 * and descends by itself through single children. Separate flags let the horizontal menu be built
 * once from local data and once from loaded data.
 */
package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMCategoryAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;
import ch.ellevio.ringier.edelweiss.gm.utils.HorizontalMenuView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class GMCategoryListViewController extends GMContentListController implements HorizontalMenuView.OnHorizontalMenuListener{
	
	protected ArrayList<GMCategory> categories = new ArrayList<>();
	/**
	 * True until the first saveForNavigation call after getListView; it is passed as that call's
	 * third argument and then cleared.
	 */
	private boolean stat;
	private ArrayList<String> labels = new ArrayList<>();
	protected boolean displayAsSections;
	/**
	 * While true, displayCategoriesLevel lists children only for categories with CType 1 and hands
	 * any other category to the activity. After that hand-off it lists children for every
	 * category.
	 */
	private boolean isCreating = true;
	private boolean localCreatedHM = true;
	private boolean onlineCreatedHM = true;
	private boolean displayHM = false;
	private int tabSelected;
	 
	public GMCategoryListViewController(GMListViewActivity activity, String advertisement, boolean displayHM,
			boolean displayAsSections) {
		super(activity, advertisement);
		this.displayHM = displayHM;
		this.displayAsSections = displayAsSections;
	}

	@Override
	public View getView(String path, GMCategory category, int[] layouts, int[] numbInRow) {
		

		return getListView(path, category, layouts, numbInRow);
	}
	
	@Override
	public PullToRefreshListView getListView(String path, GMCategory category,
			int[] layouts, int[] numbInRow){
		
		this.path = path;
		this.currentCategory = category;
		stat = true;
		this.adapter = new GMCategoryAdapter((GMListViewActivity)activity,items, layouts, advertisement, numbInRow, displayAsSections, currentCategory);
		
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		
		// The loader's result is applied in onPostExecute on the UI thread, where it replaces
		// categories and redraws the current level on top of what the local read below shows.
		new CategoryLoader().execute();
		
		try {
			getLocalFiles();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		// Reflects the local read only. For example, one root category with one non-container
		// child leaves a count of 1, opens that child directly and returns null.
		if(adapter.getCount() > 1 || categories.size() == 0){
			return listView;
			
		 }else{
		      return null;
		     }
	}
	
	@Override
	protected void getLocalFiles() throws JSONException, IOException{
		this.categories = parser.getLocalCategories(path);
		
		if(categories.size() == 1){
			GMCategory categoryRoot = categories.get(0);
		    this.displayCategoriesLevel(categoryRoot);
		   }
		else
		   {
			  if(displayHM && localCreatedHM)
			   {
				 // top-level categories (parent "0") make up the horizontal menu
				 ArrayList<GMCategory> it = new ArrayList<>();
				 for (GMCategory c : categories){
					// matches uses the parent id as a regular expression against "0", so a plain
					// id qualifies only when it is "0".
					if("0".matches(c.getParent()))
						 it.add(c);
				   }
				   
				  if(it.size() > 0){
					((GMListViewActivity)activity).displayHorizontalMenu(it, tabSelected);
					this.currentCategory = it.get(0);  
				    }

				  ((GMListViewActivity)activity).saveForNavigation(currentCategory, true, stat);		                    
			      // Only the first navigation save after getListView receives true here.
			      stat = false;
				  
				   this.localCreatedHM = false;
				  }
			
			  this.displayCategoriesLevel(currentCategory);
		     }
	    }
		
	/**
	 * Clears the adapter before refilling it, so it never shows two levels at once.
	 */
	public void displayCategoriesLevel(GMCategory cat){
		adapter.clear();
		// A container category (CType 1), or any category once isCreating is false, has its
		// children listed. Otherwise the category itself is opened.
		if(cat.getCType() == 1 || !isCreating){
			for (GMCategory category : categories) {
				// The child's parent id is used as a pattern against cat's id, which for plain ids
				// is an equality test.
				if(cat.getID().matches(category.getParent()))
					adapter.add(category);
				}
			// a single child is opened directly
			if(adapter.getCount() == 1){
				GMCategory category = (GMCategory) adapter.getItem(0);
				if(category.getCType() == 1){
					// Recursion walks down a chain of single container children. It stops at a
					// level with zero or several children, or opens the first lone non-container
					// child.
					displayCategoriesLevel(category);
				}else{
					((GMListViewActivity)activity).displayListView(category, false, displayAsSections);
				}
			}
		}else{
			((GMListViewActivity)activity).displayListView(cat, false, displayAsSections);
			// From now on, every category passed in has its children listed.
			isCreating = false;
			
		}
		adapter.notifyDataSetChanged();
	}
	
	
	
	/**
	 * Fetches categories through parser.getCategories off the UI thread, with the activity's
	 * loader shown from onPreExecute until onPostExecute.
	 */
	protected class CategoryLoader extends AsyncTask<Void, Void, Void> {
		/** This load's own result, which becomes categories on the UI thread. */
		private ArrayList<GMCategory> loadedCategories;

		protected void onPreExecute() {
			super.onPreExecute();

			activity.displayLoader();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Up to 4 attempts are made. error keeps the last exception and is cleared on success.
			// The result is kept apart until onPostExecute, so the local files read on the UI
			// thread meanwhile cannot take its place.
			int x = 0;
			do {
				try {
					loadedCategories = parser.getCategories(path);
					error = null;
				} catch (Exception e) {
					error = e;
					e.printStackTrace();
				}
				x++;
			} while (error != null && x < 4);

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Repeats getLocalFiles' choice of level, but guarded by onlineCreatedHM, and it
			// passes false where the local path passes true as saveForNavigation's second
			// argument.
			if(error == null){
				categories = loadedCategories;
				
				if(categories.size() == 1){
					GMCategory categoryRoot = categories.get(0);
					displayCategoriesLevel(categoryRoot);
				   }else{
					   if(displayHM && onlineCreatedHM)
					   {
							 ArrayList<GMCategory> it = new ArrayList<>();
							 for (GMCategory c : categories){
								if("0".matches(c.getParent()))
									 it.add(c);
						       }															
						     
							 if(it.size() > 0){
								((GMListViewActivity)activity).displayHorizontalMenu(it, tabSelected);
							
								currentCategory = it.get(0);  
							 }
							((GMListViewActivity)activity).saveForNavigation(currentCategory , false, stat);		                    
					        stat = false;
												   
										   
							 onlineCreatedHM = false;

						}
					   
					   displayCategoriesLevel(currentCategory);
				   
				    

		         	}
				
			}else if (error != null) {
				String alertError = null;

				// Uses the exception's message, or toString when the message is null.
				if (error.getMessage() != null) {
					alertError = error.getMessage();
				} else {
					alertError = error.toString();
				}

				activity.displayAlert(alertError);
			}
			if (listView != null) {
				listView.onRefreshComplete();
			}
			// Pairs with displayLoader in onPreExecute and runs whether or not the load succeeded.
			activity.hideLoader();
		}
	}



			

	@Override
	public void setRefreshing(boolean pullToRefresh) {
		// When pullToRefresh is true, the list's own setRefreshing is called with false before the
		// new load starts.
		if(pullToRefresh)
			this.listView.setRefreshing(false);
		
		new CategoryLoader().execute();
		
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Each pull starts a new loader, whose onPostExecute ends the pull with
			// onRefreshComplete.
			new CategoryLoader().execute();
	}

	/**
	 * Opens the category whose title matches the tab, resets the activity's horizontal-menu
	 * navigation and then saves that category as the new navigation point. v must be a
	 * ToggleButton, or the cast below throws.
	 */
	@Override
	public void onTabSelected(int position, View v) {
		// The tab text is compared with each title. The last match wins, and cat stays null if no
		// title matches.
		GMCategory cat = null;
		for(GMCategory item : categories){
			if(item.getTitle().equals(((ToggleButton) v).getText().toString()))
				cat = item;
		}		
		
		((GMListViewActivity)activity).displayListView(cat, false, displayAsSections);
		((GMListViewActivity)activity).navigationResetForHM();
		((GMListViewActivity)activity).saveForNavigation(cat, false, true);
		
	}
}
