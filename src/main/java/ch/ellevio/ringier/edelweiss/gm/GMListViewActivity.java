/*
 * Hosts a drill-down list browser for the top category passed in the launching intent. It keeps
 * the path of opened categories in a fixed-size stack (navCat, indexed by navPosition, -1 when
 * empty) that is written to and read back from the saved instance state. displayListView picks a
 * list controller from the category's content type, asks it for a pull-to-refresh list and swaps
 * that list into the content container, pushing the category onto the stack when asked. Back pops
 * one level and finishes the activity at the root, while the action bar home button pops when
 * deeper and otherwise opens the configured home activity. Choosing an item hands the item list to
 * GMContentActivity, and a collapsible search action filters the current controller.
 */
package ch.ellevio.ringier.edelweiss.gm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import ch.ellevio.lib.NetworkTester;
import ch.ellevio.ringier.edelweiss.R;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMCategoryListViewController;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMContactListViewController;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMContentArticleListViewController;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMContentListController;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMContentWebListViewController;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMMovieGalleryListViewController;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMPhotoGalleryListViewController;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMSectionListViewController;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;
import ch.ellevio.ringier.edelweiss.gm.objects.GMTopCategory;
import ch.ellevio.ringier.edelweiss.gm.utils.GMConfigNavigation;
import ch.ellevio.ringier.edelweiss.gm.utils.HorizontalMenuView;
import ch.ellevio.ringier.edelweiss.session.GMSessionManager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Activity that turns a GMTopCategory into nested category lists, replacing the content view at
 * each level rather than starting a new activity per level.
 */
public class GMListViewActivity extends GMActivity
{
	protected GMCategoryListViewController categoryListViewController;
	protected GMSectionListViewController sectionListViewController;

	private LinearLayout llayContent;
	private LinearLayout llayBanner;
	
	protected TextView bannerTitle;

	/**
	 * Written from the NetworkTester callback, so it reflects the last completed connectivity
	 * check rather than a live state.
	 */
	public boolean isConnected;
	private NetworkTester networkTester;

	protected GMContentListController listController;
	
	protected GMSessionManager sessionManager;

	/**
	 * Navigation stack of displayed categories; slot navPosition is the level on screen and slots
	 * above it are null.
	 */
	private GMCategory[] navCat;
	/**
	 * Top index of navCat, -1 while nothing has been pushed; each push raises it by one and each
	 * back step lowers it by one.
	 */
	protected int navPosition = -1;
	
	/**
	 * Parallel to navCat and the same length; its slots are cleared together with the matching
	 * navCat slots.
	 */
	private String[] statisticsPath;
	
	/**
	 * Index of the item last opened in displayContent, reset to -1 when navigating back and
	 * carried across recreation.
	 */
	protected int itemPosition = -1;
	
	/**
	 * Titles of the current horizontal menu tabs, saved so they can be restored after recreation.
	 */
	private ArrayList<String> hmLabels = new ArrayList<String>();
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Sherlock indeterminate progress feature
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);

		getSupportActionBar().setHomeButtonEnabled(true);

		// Ten slots cap the navigation depth, because navPosition indexes this array directly.
		this.navCat = new GMCategory[10];
		this.statisticsPath = new String[navCat.length];

		Bundle bundle = this.getIntent().getExtras();
		
		// Without extras there is no top category to show, so the activity closes immediately.
		if (bundle == null)
		{
			this.finish();
			return;
		}
		else
		{
			this.topCategory = (GMTopCategory) bundle.getSerializable("key-cat-top_cat");
			
			// Looks up a layout named after the root, for example a root name "news" looks for
			// news_activity_layout; getIdentifier returns 0 when no such layout exists, which
			// selects the default layout.
			int ressID = this.getResources().getIdentifier(topCategory.getRootName()+"_activity_layout", "layout", this.getPackageName());
			if(ressID == 0)
				ressID = R.layout.activity_gmcontentactivity;
			
			this.setContentView(ressID);

			// Runs when the network check started below completes; it only stores the result and
			// shows a short toast when offline.
			Runnable returnResult = new Runnable()
			{
				public void run()
				{
					isConnected = networkTester.isConnected();
					if (!isConnected)
					{
						Toast.makeText(getApplicationContext(), configLoader.getNoConnectionError(), Toast.LENGTH_SHORT).show();
					}
				}
			};

			this.llayContent = (LinearLayout) findViewById(R.id.llayContent);
			this.llayBanner = (LinearLayout) findViewById(R.id.llayBanner);
			
			// Slot 0 of the layouts array is the banner layout, and 0 means no banner, which
			// leaves bannerTitle null for later checks.
			if(this.topCategory.getLayouts()[0] != 0){
				View banner = LayoutInflater.from(this.getApplicationContext()).inflate(this.topCategory.getLayouts()[0], llayBanner, false);
				this.bannerTitle = (TextView) banner.findViewWithTag("tag-banner-title");
				llayBanner.addView(banner);
			}
			
			networkTester = new NetworkTester(this, returnResult);
			networkTester.start();
			
			// Only categories with logged-in content get a session manager; displayContent relies
			// on it being null otherwise.
			if(this.topCategory.getLoggedContent())
			{
				sessionManager = GMSessionManager.getInstance(null, null);
			}
			
			this.categoryListViewController = new GMCategoryListViewController(this, topCategory.getAdvertisement(), topCategory.getDisplayHM(), topCategory.getDisplayAsSections());
			// The section controller exists only when sections are enabled, so every later use
			// checks it for null.
			if(topCategory.getDisplayAsSections())
				this.sectionListViewController = new GMSectionListViewController(this, topCategory.getAdvertisement(), topCategory.getNumBySections(), topCategory.getDateFormat());
			
			// After recreation the saved stack is restored and its top is shown again without
			// being pushed a second time; an empty stack (-1, as the horizontal menu leaves it)
			// shows the root.
			if(savedInstanceState != null)
			{
				this.navCat = (GMCategory[]) savedInstanceState.getSerializable("key-cat-nav");
				this.navPosition = savedInstanceState.getInt("key-path-position");
				this.hmLabels = savedInstanceState.getStringArrayList("key-hm-labels");
				savedInstanceState.getInt("key-hm-position");
				this.itemPosition = savedInstanceState.getInt("key-item-position");
				
				this.displayListView(navPosition < 0 ? topCategory : navCat[navPosition], false, topCategory.getDisplayAsSections());
			}
			else
			{
				// rootCategory is the same object as topCategory, so setting its ID to "0" changes
				// the top category itself.
				GMCategory rootCategory = topCategory;
				rootCategory.setID("0");
				
				// Without a horizontal menu the root becomes stack entry 0; with one, navPosition
				// stays at -1 until navigationResetForHM sets it to 0.
				if(!topCategory.getDisplayHM())
					this.saveForNavigation(rootCategory, true, true);
				
				this.displayListView(rootCategory, false, topCategory.getDisplayAsSections());
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Runs only when a preparator is set; it adds the navigation list menu and turns the title
		// off before the title visibility is applied below.
		if(this.activityPreparator != null){
			this.addListMenuForNavigation(this.topCategory.getTitle());
			GMConfigNavigation.getConfigNavigation().setTitleStateContentActivity(false);
		}
		getSupportActionBar().setDisplayShowTitleEnabled(GMConfigNavigation.getConfigNavigation().getTitleStateContentActivity());
		
		super.saveForStatistics(this.topCategory.getTitle());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The stack, its top index, the tab labels and the opened item are saved so onCreate can
		// rebuild the same level.
		outState.putSerializable("key-cat-nav", navCat);
		outState.putInt("key-path-position", navPosition);
		outState.putStringArrayList("key-hm-labels", hmLabels);
		outState.putInt("key-hm-position", getSupportActionBar().getSelectedNavigationIndex());
		outState.putInt("key-item-position", itemPosition);
	}

	/**
	 * Rebuilds the horizontal menu tabs from hmItems, one toggle button per item, with the
	 * category list controller handling tab clicks; hmPosition is not read here.
	 */
	public void displayHorizontalMenu(ArrayList<GMCategory> hmItems, int hmPosition)
	{
		HorizontalMenuView hmTab = (HorizontalMenuView) this.findViewById(R.id.hmTab);
		int ress = this.getResources().getIdentifier("hm_layout", "layout", this.getPackageName());
		hmTab.setOnHorizontalClickListener(this.categoryListViewController);
		ArrayList<String> labels = new ArrayList<String>();
		
		// Old tabs are removed first so repeated calls replace the menu instead of appending to
		// it.
		hmTab.removeAllTab();

		for (GMCategory hmItem : hmItems)
		{
			// Each tab is inflated from the layout named hm_layout, and its plain, on and off
			// texts are all the item's title so toggling never changes the label.
			ToggleButton view = (ToggleButton) getLayoutInflater().inflate(ress, null);
			view.setText(hmItem.getAdapterTitle());
			view.setTextOn(hmItem.getAdapterTitle());
			view.setTextOff(hmItem.getAdapterTitle());
			hmTab.addTab(view);
			
			labels.add(hmItem.getAdapterTitle());
		}
		this.hmLabels = labels;
	}
	
	/**
	 * Shows the list for a category and optionally pushes it onto the navigation stack; the push
	 * happens only after the controller returns a list, so a category that yields no view leaves
	 * the stack unchanged.
	 */
	public void displayListView(GMCategory category, boolean saveInNavigation, boolean displayAsSections)
	{
		// Sub-levels show their own title in the action bar and banner, while the top level clears
		// the action bar title and hides the banner title.
		if(!category.getTitle().equals(this.topCategory.getTitle()))
		{
			this.getSupportActionBar().setTitle(category.getTitle());
			if(this.bannerTitle != null){
				this.bannerTitle.setText(category.getTitle());
				this.bannerTitle.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			this.getSupportActionBar().setTitle("");
			if(this.bannerTitle != null)
				this.bannerTitle.setVisibility(View.GONE);
		}
		
		// Cleared first so that a content type outside 1 to 6 leaves no controller and nothing is
		// displayed.
		listController = null;

		// content type of the category
		switch (category.getCType())
		{
			// Type 1 reuses the long-lived category or section controller; the section path also
			// clears any search filter and restores the per-section count.
			case 1:
				if(displayAsSections)
				{
					this.listController = sectionListViewController;
					this.sectionListViewController.setFilter("");
					this.sectionListViewController.setNumBySection(topCategory.getNumBySections());
				}
				else 
				{
					listController = categoryListViewController;
				}
				break;
		
			case 2:
				listController = new GMContentArticleListViewController(this, topCategory.getAdvertisement());
				break;
				
			case 3:
				listController = new GMPhotoGalleryListViewController(this, topCategory.getAdvertisement(), topCategory.getSkipSubMenu());
				break;
				
			case 4:
				listController = new GMMovieGalleryListViewController(this, topCategory.getAdvertisement());
				break;
				
			case 5:
				listController = new GMContentWebListViewController(this, topCategory.getAdvertisement(), topCategory.getDateFormat());
				break;

			case 6:
				listController = new GMContactListViewController(this, topCategory.getAdvertisement());
				break;
		}
		
		if(listController != null)
		{
			PullToRefreshListView listView = listController.getListView(this.topCategory.getPath(), category, this.topCategory.getLayouts(), this.topCategory.getNumbInRow());
			
			if(listView != null){
				// Pushing here, after getListView succeeds, keeps navCat in step with what is
				// actually on screen.
				if(saveInNavigation)
					saveForNavigation(category, true, true);
				displayView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}
	}

	/**
	 * Stores category at the stack top, first raising navPosition when increment is true, so
	 * increment false overwrites the current level; for example navPosition 1 with increment
	 * becomes 2 and fills slot 2.
	 */
	public void saveForNavigation(GMCategory category, boolean increment, boolean stat){
		if(increment){
			this.navPosition++;
		}
		this.navCat[navPosition] = category;
		
		super.saveForStatistics(category.getTitle());
	}

	/**
	 * Opens an item of a content list in GMContentActivity, or the configured login activity when
	 * logged content has no valid session.
	 */
	public void displayContent(ArrayList<GMBaseAdapter> content, int position, boolean save, GMCategory parent)
	{
		if(this.topCategory.getLoggedContent() && sessionManager != null && !sessionManager.isCurrentSessionValid())
		{
			this.startActivity(this.configNavigation.getLoggerActivity());
		}
		else
		{
			if(save)
			{
				this.itemPosition = position;
				
				// navPosition is raised by one only around the statistics call and lowered again,
				// so the stack depth is unchanged when the content activity starts.
				this.navPosition++;
				super.saveForStatistics(parent.getTitle()+"/"+content.get(position).getAdapterTitle());
				this.navPosition--;
			}
			
			Intent intent = new Intent(this, GMContentActivity.class);
			// SINGLE_TOP reuses an existing GMContentActivity at the top of the task instead of
			// stacking another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			intent.putExtra("key-content-position", position);
			intent.putExtra("key-content-cat", parent);
			intent.putExtra("key-cat-top_cat", this.topCategory);
			intent.putExtra("key-cat-nav", content);
			
			this.startActivity(intent);
			
			// With skipSubMenu the list level is popped right after the content opens, or the
			// activity finishes if it was already at the root.
			if(this.topCategory.getSkipSubMenu())
				onBackPressed();
		}
	}
	
	/**
	 * Builds a gallery view for a media list, where type 3 uses the photo controller and type 4
	 * the movie controller; any other type does nothing.
	 */
	public void displayMediaList(ArrayList<GMBaseAdapter> medias, int mediaType)
	{
		if(mediaType == 3)
		{
			GMPhotoGalleryListViewController pgController = new GMPhotoGalleryListViewController(this, topCategory.getAdvertisement());
			pgController.getView(medias, 0, topCategory.getLayouts(), topCategory.getNumbInRow());
		}
		else if(mediaType == 4)
		{
			GMMovieGalleryListViewController mgController = new GMMovieGalleryListViewController(this, topCategory.getAdvertisement());
			mgController.getView(medias, 0, topCategory.getLayouts(), topCategory.getNumbInRow());
		}
	}
	
	/**
	 * Replaces the content area with view; the up arrow is only switched on here when deeper than
	 * the root, and navigationBack switches it off again.
	 */
	public void displayView(View view, LinearLayout.LayoutParams lParam){
		this.supportInvalidateOptionsMenu();

		if(navPosition > 0)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		this.llayContent.removeAllViews();
		this.llayContent.addView(view, lParam);
	}

	/**
	 * Clears every stack slot from the top down to 0 and then sets navPosition to 0, leaving slot
	 * 0 empty for the next entry; starting from -1 the loop is skipped.
	 */
	public void navigationResetForHM(){
		for(int x=navPosition; x>=0; x--){
			navCat[x] = null;
			statisticsPath[x] = null;
		}
		navPosition = 0;
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		this.supportInvalidateOptionsMenu();
	}
	
	/**
	 * Pops one level and redisplays the new top without pushing it again, for example navPosition
	 * 2 clears slot 2 and shows navCat[1] with the up arrow still visible; at 0 or below the
	 * activity finishes.
	 */
	@SuppressLint("NewApi")
	protected void navigationBack(){
		if(navPosition > 0)
		{
			this.navCat[navPosition] = null;
			this.statisticsPath[navPosition] = null;
			
			navPosition--;
			this.itemPosition = -1;
			displayListView(navCat[navPosition], false, this.topCategory.getDisplayAsSections());

			getSupportActionBar().setDisplayHomeAsUpEnabled(navPosition != 0);
			this.supportInvalidateOptionsMenu();
		}
		else
		{
			finish();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		navigationBack();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		
		if(this.topCategory.getDisplaySearch())
			menu.add(R.string.search).setIcon(this.configLoader.getIconActionSearch())
					.setActionView(R.layout.search_collapsible_edittext)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		switch(item.getItemId()){
    	case android.R.id.home:
    		// Below the root, home acts like Back; at the root it opens the configured home
    		// activity unless this activity already is that class.
    		if(navPosition > 0){
    			this.navigationBack();
    		}
    		else{
        		Intent home = GMConfigNavigation.getConfigNavigation().getHomeActivity();
        		if(!this.getIntent().getComponent().getClassName().equals(home.getComponent().getClassName())){
        			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			this.startActivity(home);
        		}
        		return true;
        	}
    	}
		
		// The item title is used as a regular expression against the search label, which for plain
		// text amounts to an exact match.
		if(this.getString(R.string.search).matches((String) item.getTitle()))
		{
			item.setOnActionExpandListener(new MenuItem.OnActionExpandListener()
			{
				@Override
				public boolean onMenuItemActionExpand(MenuItem item)
				{
					final View v = item.getActionView();
					// Focus and the keyboard request are posted so they run after the expanded
					// action view has been attached and laid out.
					v.post(new Runnable()
					{
					    public void run()
					    {
					        v.requestFocus();
					        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
					 
					    }
					});
					return true;
				}
				
				@Override
				public boolean onMenuItemActionCollapse(MenuItem item)
				{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(item.getActionView().getWindowToken(), 0);
					
			        // Collapsing restores the normal per-section count and an empty filter,
			        // undoing the changes made when a search is submitted.
			        if(sectionListViewController != null)
						sectionListViewController.setNumBySection(topCategory.getNumBySections());
					listController.setFilter("");
					listController.setRefreshing(false);
					return true;
				}
			});
			
			EditText search = (EditText)item.getActionView();
			search.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					if (actionId == EditorInfo.IME_ACTION_SEARCH)
					{
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				        
				        // While a search filter is active the section count is set to 0, and
				        // collapsing the search sets it back to the category's value.
				        if(sectionListViewController != null)
				        	sectionListViewController.setNumBySection(0);
				        listController.setFilter(v.getText().toString());
						listController.setRefreshing(false);
						return true;
					}
					return false;
				}
			});
			
			
		}

		return super.onOptionsItemSelected(item);
	}
	
	private GestureDetector gestureDetector;
	/**
	 * Installs a gesture detector that receives every touch event through dispatchTouchEvent and
	 * onTouchEvent.
	 */
	public void setOnGestureListener(GestureDetector.SimpleOnGestureListener gestureListener)
	{
		this.gestureDetector = new GestureDetector(this, gestureListener);
	}
	
	@Override 
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
	    // Normal dispatch runs first so child views still get the event, then the detector sees
	    // it; returning true marks every event as handled whatever the children did.
	    super.dispatchTouchEvent(ev);  
	    if(this.gestureDetector != null)
	    	this.gestureDetector.onTouchEvent(ev);

	    return true;
	} 
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Events not consumed by any view also reach the detector here, and true is returned even
		// when no detector is set.
		if(this.gestureDetector != null)
			this.gestureDetector.onTouchEvent(event);
		
		return true;
	}
}
