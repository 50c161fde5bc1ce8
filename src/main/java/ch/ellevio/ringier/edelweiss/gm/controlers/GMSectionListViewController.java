package ch.ellevio.ringier.edelweiss.gm.controlers;

import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMCategoryAdapter;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMContactAdapter;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMContentAdapter;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMContentArticleAdapter;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMContentWebAdapter;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMMovieGalleryAdapter;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMPhotoGalleryAdapter;
import ch.ellevio.ringier.edelweiss.gm.adapters.GMSeparatedListAdapter;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

import com.actionbarsherlock.app.ActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Controller linked to the Section List Modules.
 */
public class GMSectionListViewController extends GMContentListController implements ActionBar.TabListener {

	/** List of section adapter */
	protected GMSeparatedListAdapter separatedListAdapter;
	
	/** List of all the sections */
	protected ArrayList<GMCategory> categories = new ArrayList<GMCategory>();

	/** The ids of the main categories */
	protected String rootCatID = "0";
	
	/** List of label to display for the tabs when available */
	private ArrayList<String> labels = new ArrayList<String>();
	
	/** Flag to know if tabs are created */
	private boolean isCreating = true;

	/** The layouts id to display different kind of items */
	protected int[] layouts;
	
	/** The number of elements by row. */
	protected int[] numbInRow;
	
	/** The number of rows to display by section. */
	protected int numBySection;
	
	/** The pattern of the date to be display for the sections */
	protected String dateFormat;
	
	/**
	 * Instantiates a new gM section list view controller.
	 *
	 * @param activity the activity
	 * @param adString the ad string
	 * @param numBySection the number of rows to display by section
	 * @param dateFormat the pattern of the date to be display for the sections
	 */
	public GMSectionListViewController(final GMListViewActivity activity, String adString, int numBySection, String dateFormat) {
		super(activity, adString);
		this.numBySection = numBySection;
		this.dateFormat = dateFormat;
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
    	this.layouts = layoutsRes;
    	this.numbInRow = numbInRow;
    	// Both the loader and the local files add their sections to this one adapter.
    	separatedListAdapter = new GMSeparatedListAdapter((GMListViewActivity) activity, layoutsRes, currentCategory);
    	listView.setAdapter(separatedListAdapter);
    	// Pulling the list down calls onRefresh, which starts a new section load.
    	listView.setOnRefreshListener(this);
    	// The loader runs in the background, so the local sections below are built while it is
    	// still pending.
    	getSectionLoader().execute();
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
	 * Gets the local file.
	 *
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws JSONException the JSON exception
	 */
    protected void getLocalFiles() throws IOException, JSONException {
    	//get all local categories
    	categories = parser.getLocalCategories(path);
		// The root is the category whose parent is "0". If there are several, the last one wins;
		// if there are none, rootCatID keeps its previous value, initially "0". matches() takes a
		// regular expression, so the IDs are compared as patterns.
		for(GMCategory category : categories) {
			if(category.getParent().matches("0")) {
				rootCatID = category.getID();
			}
		}
		// A LinkedHashMap keeps the sections in the order their categories appear in the list.
		LinkedHashMap<GMCategory, GMContentAdapter> itemList = new LinkedHashMap<GMCategory, GMContentAdapter>();
		//get all local content by category
		for(GMCategory category : categories) {
			// Sections are the children of the current category, or of the root when the current
			// ID is "0".
			if(category.getParent().matches(!currentCategory.getID().matches("0") ? currentCategory.getID() : rootCatID)) {
				ArrayList<GMBaseAdapter> itemsInCat = new ArrayList<GMBaseAdapter>();
				// Type 1 sections list their subcategories from the categories already loaded,
				// instead of parsing content.
				if(category.getCType() == 1) {
					for(GMCategory subCategory : categories) {
						if(subCategory.getParent().matches((category.getID()))) {
							itemsInCat.add(subCategory);
						}
					}
				} else {
					itemsInCat = parser.getLocalData(path, category.getID(), category.getCType(), filter);
				}  
				// A numBySection of 0 means no limit. With a limit of 3, five items are cut to the
				// first three and the category stays enabled; three or fewer items are all kept
				// and the category is disabled.
				if(numBySection!=0) {
					if(itemsInCat.size()>numBySection) {
						for(int i=itemsInCat.size()-1; i>=numBySection; i--) {
							itemsInCat.remove(i);
						}
					} else {
						category.setEnable(false);
					}
				}
    			//add the adapter corresponding to the right category type
    			itemList.put(category, createAdapter(itemsInCat, category));
			}
		}
		// Sections are added only after the whole map is built, so a parse failure above adds none
		// of them.
		for(Map.Entry<GMCategory, GMContentAdapter> section : itemList.entrySet()) {
			separatedListAdapter.addSection(section.getKey(), section.getValue());
		}
		separatedListAdapter.notifyDataSetChanged();
    }
    
    /**
	 * Creates the right Adapter depending on category type.
	 *
	 * @param items the items
	 * @param rootCategory the category
	 * @return the gM content adapter
	 */
	protected GMContentAdapter createAdapter(ArrayList<GMBaseAdapter> items, GMCategory rootCategory) {
		GMContentAdapter adapter = null;
		// Types 1 to 6 each map to one adapter; any other type gives a null adapter, which is
		// still added as a section.
		switch(rootCategory.getCType()) {
			case 1: adapter = new GMCategoryAdapter((GMListViewActivity) activity, items, layouts, advertisement, numbInRow, true, rootCategory);
					break;
			case 2: adapter = new GMContentArticleAdapter((GMListViewActivity) activity, items, layouts, advertisement, numbInRow, rootCategory);
					break;
			case 3: adapter = new GMPhotoGalleryAdapter((GMListViewActivity) activity, items, layouts, advertisement, numbInRow, rootCategory);
					break;
			case 4: adapter = new GMMovieGalleryAdapter((GMListViewActivity) activity, items, layouts, advertisement, numbInRow, rootCategory);
					break;
			case 5: adapter = new GMContentWebAdapter((GMListViewActivity) activity, items, layouts, advertisement, numbInRow, dateFormat, rootCategory);
					break;
			case 6: adapter = new GMContactAdapter((GMListViewActivity) activity, items, layouts, advertisement, numbInRow, rootCategory);
					break;
		}
		return adapter;
	}
	
	/**
	 * Set the number of rows to be display by section.
	 *
	 * @param numBySection the new number of rows by section
	 */
	public void setNumBySection(int numBySection) {
		this.numBySection = numBySection;
	}
    
	/* (non-Javadoc)
	 * @see ch.ellevio.ringier.edelweiss.gm.controlers.GMContentController#setRefreshing(boolean)
	 */
	public void setRefreshing(boolean refresh) {
		if(refresh) {
			listView.setRefreshing(false);
		}
		// Every call starts a new section load, whatever the flag is.
		getSectionLoader().execute();
	}
	
	/* (non-Javadoc)
	 * @see ch.ellevio.ringier.edelweiss.gm.controlers.GMContentController#onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		getSectionLoader().execute();
	}
	
	/**
	 * Sets the tabs labels from the titles of the main categories.
	 *
	 * @param size not used
	 */
	public void setTabsLabels(int size) {
		// Each call appends again, so repeated calls duplicate labels. The labels are the titles
		// of the root's children, in category order.
		for(GMCategory category : categories) {
			if(rootCatID.matches(category.getParent())) {
				labels.add(category.getTitle());
			}
		}
	}
    
    /**
     * Gets the section loader.
     *
     * @return the section loader
     */
    protected SectionLoader getSectionLoader() {
    	return new SectionLoader();
    }
    
	/**
	 * The Class SectionLoader.
	 */
    protected class SectionLoader extends AsyncTask<Void, Void, Void> {

        /** The sections this load built, added to the list on the UI thread. */
        private LinkedHashMap<GMCategory, GMContentAdapter> itemList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This pairs with hideLoader in onPostExecute, which always runs.
            activity.displayLoader();
        }
        
        @Override
        protected Void doInBackground(final Void... pParams) {
        	// Up to 4 attempts are made while error is set. After four failures the last exception
        	// is kept and shown as an alert.
        	int count = 0;
        	do{
	            try {
	            	//get all categories
	            	categories = parser.getCategories(path);
	    			for(GMCategory category : categories) {
	    				if(category.getParent().matches("0")) {
	    					rootCatID = category.getID();
	    				}
	    			}
	    			itemList = new LinkedHashMap<GMCategory, GMContentAdapter>();
	    			//get all content by category
	    			for(GMCategory category : categories) {
		    			// Same section rule as for local files: children of the current category,
		    			// or of the root when the current ID is "0".
		    			if(category.getParent().matches(!currentCategory.getID().matches("0") ? currentCategory.getID() : rootCatID)) {
		    				ArrayList<GMBaseAdapter> itemsInCat = new ArrayList<GMBaseAdapter>();
		    				if(category.getCType() == 1) {
			    				for(GMCategory subCategory : categories) {
									if(subCategory.getParent().matches((category.getID()))) {
										itemsInCat.add(subCategory);
									}
								} 
							} else {
			    				itemsInCat = parser.getData(path, category.getID(), category.getCType(), filter);
							}	
	            			// Same limit rule as for local files: 0 means no limit, and at or
	            			// below the limit the category is disabled.
	            			if(numBySection!=0) {
	        					if(itemsInCat.size()>numBySection) {
	        						for(int i=itemsInCat.size()-1; i>=numBySection; i--) {
	        							itemsInCat.remove(i);
	        						}
	        					} else {
	        						category.setEnable(false);
	        					}
	        				}
		    				//add the adapter corresponding to the right category type
		    				itemList.put(category, createAdapter(itemsInCat, category));
		    			}
	    			}
	            	// Clearing error on success ends the retry loop and suppresses the alert.
	            	error = null;
				} catch (Exception e) {
					e.printStackTrace();
					error = e;
				}
				count++;
        	} while((count < 4 && error!=null));
        	return null;
        }
        
        @Override
        protected void onPostExecute(final Void pResult) {
            super.onPostExecute(pResult);
            String alertError = null;
            // The sections of a successful load are added here on the UI thread, which alone
            // touches the list's adapter; onRefreshComplete ends the pull-to-refresh indicator.
            if(listView!=null) {
            	if(error==null) {
            		for(Map.Entry<GMCategory, GMContentAdapter> section : itemList.entrySet()) {
            			separatedListAdapter.addSection(section.getKey(), section.getValue());
            		}
            	}
    			separatedListAdapter.notifyDataSetChanged();
    			listView.onRefreshComplete();
            }
            if(error!=null) {
    			// Some exceptions carry no message, so toString() supplies the alert text instead.
    			if(error.getMessage()!=null) {
    				alertError = error.getMessage();
    			} else {
    				alertError = error.toString();
    			}
				activity.displayAlert(alertError);
            }
        	activity.hideLoader();			
        }

	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.ActionBar.TabListener#onTabSelected(com.actionbarsherlock.app.ActionBar.Tab, android.support.v4.app.FragmentTransaction)
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.ActionBar.TabListener#onTabUnselected(com.actionbarsherlock.app.ActionBar.Tab, android.support.v4.app.FragmentTransaction)
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.ActionBar.TabListener#onTabReselected(com.actionbarsherlock.app.ActionBar.Tab, android.support.v4.app.FragmentTransaction)
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	/**
	 * Displays the category matching the selected tab and saves it for navigation.
	 *
	 * @param tab the selected tab
	 * @param ft the fragment transaction
	 */
	public void onTabSelected1(ActionBar.Tab tab, FragmentTransaction ft) {
		// The tab text is looked up in labels, and that position counts the root's children in
		// categories, from which setTabsLabels took the labels; text not found in labels leaves
		// newCategory null.
		int index = labels.indexOf(tab.getText());
		GMCategory newCategory = null;
		for(GMCategory category : categories) {
			if(rootCatID.matches(category.getParent()) && index-- == 0) {
				newCategory = category;
			}
		}
		((GMListViewActivity)activity).displayListView(newCategory, false, true);
		((GMListViewActivity)activity).saveForNavigation(newCategory, isCreating, true);		
		// isCreating is true only for the first selection made through this method.
		this.isCreating = false;	
	}

	public void onTabUnselected1(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	public void onTabReselected1(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
}
