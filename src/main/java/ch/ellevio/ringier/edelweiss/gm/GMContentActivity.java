/*
 * Detail screen for one item in a list of content. onCreate reads the position, parent and top
 * categories, statistics flag and item list from the Intent, and loads a layout chosen by the top
 * category's root name. It then runs a NetworkTester. When that reports back, displayContent picks
 * a controller from the type of the first item and puts the resulting view in llayContent. Refresh
 * rebuilds the view and Save downloads the current gallery image. Back first walks the web view's
 * history, and on a single-item list (noList) it does nothing.
 */
package ch.ellevio.ringier.edelweiss.gm;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import ch.ellevio.lib.NetworkTester;
import ch.ellevio.ringier.edelweiss.R;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMContactController;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMContentArticleController;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMContentWebController;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMMediaMovieController;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMPhotoSliderController;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContact;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContentArticle;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContentWeb;
import ch.ellevio.ringier.edelweiss.gm.objects.GMMediaImage;
import ch.ellevio.ringier.edelweiss.gm.objects.GMMediaMovie;
import ch.ellevio.ringier.edelweiss.gm.objects.GMPhotoGallery;
import ch.ellevio.ringier.edelweiss.gm.objects.GMTopCategory;
import ch.ellevio.ringier.edelweiss.gm.utils.GMConfigNavigation;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

public class GMContentActivity extends GMActivity{
	protected LinearLayout llayContent;
	protected int position;
	protected GMCategory parentCategory; 				//Category containing the item list of this detail
	protected ArrayList<GMBaseAdapter> content;			//Item list to navigate
	protected Integer viewPagerPosition;						//Position in Viewpager
	protected NetworkTester networkTester;
	public boolean isConnected;
	private boolean displayRefresh = true;
	private boolean displaySave = false;
	private boolean saveForStat;
	protected boolean noList = false;

	private GMContentWebController controllerWeb;
	private GMPhotoSliderController photoSliderController;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature((long) Window.FEATURE_INDETERMINATE_PROGRESS);

		//RECOVER PARAMETERS FROM Intent
		Bundle extra = getIntent().getExtras();
		// The Intent must carry all five extras; content is cast back from Serializable through
		// ArrayList<?> to restore its element type.
		position = extra.getInt("key-content-position");
		parentCategory = (GMCategory) extra.getSerializable("key-content-cat");
		topCategory = (GMTopCategory) extra.getSerializable("key-cat-top_cat");
		saveForStat = extra.getBoolean("key-save-for-navigation");
		content = (ArrayList<GMBaseAdapter>) (ArrayList<?>) extra.getSerializable("key-cat-nav");

		// Looks for a layout named after the root name, e.g. "news" gives "news_activity_layout";
		// getIdentifier returns 0 when no such layout exists, which selects the default.
		int ressID = getResources().getIdentifier(topCategory.getRootName()+"_activity_layout", "layout", getPackageName());
		if(ressID == 0){
			ressID = R.layout.activity_gmcontentactivity;
		}
		setContentView(ressID);

		llayContent = (LinearLayout) findViewById(R.id.llayContent);

		//SINGLE ITEM: NO LIST TO GO BACK TO
		if(content.size() == 1){
			noList = true;
		}

		// With a single item there is no list to return to, so the up affordance is disabled.
		getSupportActionBar().setHomeButtonEnabled(!noList);
		getSupportActionBar().setDisplayHomeAsUpEnabled(!noList);

		if(savedInstanceState != null){
			// A restored pager position takes precedence over the Intent position in
			// displayImageGalery.
			viewPagerPosition = savedInstanceState.getInt("key_viewpager_item_position");
		}

		Runnable returnResult = new Runnable() {
			@Override
			public void run() {
				// The content is built even when offline; the toast only warns that loading may
				// fail.
				isConnected = networkTester.isConnected();
				if(!isConnected){
					Toast.makeText(getApplicationContext(), configLoader.getNoConnectionError(), Toast.LENGTH_SHORT).show();
				}
				displayContent();
			}
		};

		networkTester = new NetworkTester(this,returnResult);
		networkTester.start();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the gallery keeps a pager position, so nothing is saved for other content types.
		if(photoSliderController != null){
			outState.putInt("key_viewpager_item_position", photoSliderController.getItemPosition());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(activityPreparator != null){
			addListMenuForNavigation(topCategory.getTitle());
			GMConfigNavigation.getConfigNavigation().setTitleStateContentActivity(false);
		}
		getSupportActionBar().setDisplayShowTitleEnabled(GMConfigNavigation.getConfigNavigation().getTitleStateContentActivity());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Refresh is shown by default and Save only after setDisplaySave(true); each also needs an
		// icon from the config.
		if(displayRefresh && configLoader.getIconActionRefresh() != null ){
			menu.add(R.string.refresh)
			.setIcon(configLoader.getIconActionRefresh())
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}

		if(displaySave && configLoader.getIconActionSave() != null ){
			menu.add(R.string.save)
			.setIcon(configLoader.getIconActionSave())
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if(item.getItemId() == android.R.id.home){
			// Up behaves exactly like Back, including web history and the noList rule.
			onBackPressed();
			result = true;
		}else{
			// Save and Refresh are recognised by their title strings, and photoSliderController is
			// set only by displayImageGalery.
			if(getString(R.string.save).matches((String) item.getTitle())){
				photoSliderController.downloadImage();
			}else if(getString(R.string.refresh).matches((String) item.getTitle())){
				displayContent();
			}
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * Call individual detail view
	 */
	protected void displayContent(){
		// The statistics path is the adapter title of the item at the current position.
		if(saveForStat){
			//SAVE N NAVIGATION AND STATISTIQUES
			String path = content.get(position).getAdapterTitle();
			saveForStatistics(path);

		}

		View viewToDisplay;

		// The content type is taken from the first item, not the item at position, so one
		// controller handles the whole list.
		if(content.get(0) instanceof GMContentWeb){
			viewToDisplay = displayWeb();
		}else if(content.get(0) instanceof GMContentArticle){
			viewToDisplay = displayArticle();
		}else if(content.get(0) instanceof GMMediaMovie){
			viewToDisplay = displayMovie();
		}else if(content.get(0) instanceof GMMediaImage || content.get(0) instanceof GMPhotoGallery){
			viewToDisplay = displayImageGalery();
		}else if(content.get(0) instanceof GMContact){
			viewToDisplay = displayContact();
		}else{
			//Empty view for other content types
			viewToDisplay = new View(this);
		}
		displayView(viewToDisplay);
	}

	//WEB MANAGEMENT

	protected View displayWeb(){
		controllerWeb = new GMContentWebController(this);
		// The WebView is kept so onBackPressed can walk its history.
		webView = controllerWeb.getView(content, position, container, topCategory.getTemplateName());

		return webView;
	}

	//DETAIL OF AN ARTICLE

	/**
	 * Builds the view of an article.
	 */
	private View displayArticle() {
		GMContentArticleController controller = new GMContentArticleController(this);

		//BUILDS THE ARTICLE VIEW
		View view = controller.getView(content, position, topCategory.getLayouts());

		return view;
	}

	//DETAIL OF AN IMAGE SLIDER

	private View displayImageGalery(){
		photoSliderController = new GMPhotoSliderController(this, topCategory.getAdvertisement());
		// Overwriting position here also changes which item a later statistics call reports.
		if(viewPagerPosition != null){
			position = viewPagerPosition;
		}

		View view = photoSliderController.getView(content, position, topCategory.getLayouts());
		return view;
	}

	//DETAIL OF A VIDEO

	public View displayMovie(){
		GMMediaMovieController controller = new GMMediaMovieController(this);
		View view = controller.getView((GMMediaMovie) content.get(position));
		// Clearing noList lets Back finish the activity even for a single movie.
		noList = false;
		return view;
	}

	//DETAIL OF A CONTACT

	public View displayContact(){
		GMContactController controller = new GMContactController(this);
		View view = controller.getView(content, position, container);
		return view;
	}

	public void displayView(View view){
		// Clearing first means a refresh replaces the previous view instead of stacking a second
		// one.
		llayContent.removeAllViews();
		llayContent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	public void onBackPressed() {
		if(webView != null && webView.canGoBack()){
			webView.goBack();
			// Each step back in the web history lowers the controller's navigation position by 2.
			controllerWeb.setNavigationPosition(controllerWeb.getNavigationPosition()-2);
		}else{
			// When noList is set and there is no web history, Back is consumed and the activity
			// stays open.
			if(!noList)
				super.onBackPressed();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	//GETTERS / SETTERS
	public void setDisplaySave(boolean displaySave) {
		this.displaySave = displaySave;
	}
	
	public void setDisplayRefresh(boolean displayRefresh) {
		this.displayRefresh = displayRefresh;
	}

	public boolean isNoList() {
		return noList;
	}
}
