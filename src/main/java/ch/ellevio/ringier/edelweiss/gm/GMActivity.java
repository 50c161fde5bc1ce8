/*
 * Base activity for the app's action-bar screens. onCreate starts Google Analytics when the config
 * holds an id and fetches the shared GMActivityPreparator and GMConfigNavigation.
 * addListMenuForNavigation fills the action-bar dropdown with category titles.
 * onNavigationItemSelected then opens the activity at the same index. saveForStatistics reports
 * each new screen path to analytics and, when a remote URL is configured, also sends it as a
 * background GET. Subclasses are expected to set topCategory and to request the progress window
 * feature that the loader methods toggle.
 */
package ch.ellevio.ringier.edelweiss.gm;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import ch.ellevio.ringier.edelweiss.R;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;
import ch.ellevio.ringier.edelweiss.gm.objects.GMTopCategory;
import ch.ellevio.ringier.edelweiss.gm.utils.GAnalytics;
import ch.ellevio.ringier.edelweiss.gm.utils.GMActivityPreparator;
import ch.ellevio.ringier.edelweiss.gm.utils.GMConfigLoader;
import ch.ellevio.ringier.edelweiss.gm.utils.GMConfigNavigation;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class GMActivity extends SherlockActivity implements ActionBar.OnNavigationListener{

	protected LinearLayout container;
	protected Intent home;
	protected GMActivityPreparator activityPreparator;
	protected GMTopCategory topCategory;
	protected GMConfigNavigation configNavigation;
	protected GMConfigLoader configLoader;
	/**
	 * True while the dropdown is being filled; the first onNavigationItemSelected call after that
	 * only clears it, so selecting the current entry does not relaunch anything.
	 */
	protected boolean isCreatingNavigation = true;
	/**
	 * Last path reported, used to skip repeated reports of the same screen.
	 */
	protected String googleViewName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configLoader = GMConfigLoader.getInstance(getApplicationContext());
		String analyticsId = configLoader.getAnalyticsId();
		// With an empty analytics id, GA is not initialised here.
		if(!analyticsId.matches("")){
			GAnalytics.initGA(this, analyticsId);
		}
		activityPreparator = GMActivityPreparator.getInstance(this);
        configNavigation = GMConfigNavigation.getConfigNavigation();
	}

	protected void addListMenuForNavigation(String catTitle) {
		isCreatingNavigation = true;
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		ArrayAdapter<CharSequence> listAdapter = new ArrayAdapter<CharSequence>(getSupportActionBar().getThemedContext(), R.layout.sherlock_spinner_item);
		listAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		int i=0;
		int positionInNavigation = 0;
		// The index of each title matches the index used in getActivities() when an entry is
		// picked. If several titles equal catTitle the last one wins, and if none does the first
		// entry is selected.
		for(GMCategory category : activityPreparator.getCategories()){
			listAdapter.add(category.getTitle());
			if(category.getTitle().equals(catTitle)){
				positionInNavigation = i;
			}
			i++;
		}
		getSupportActionBar().setListNavigationCallbacks(listAdapter, this);
		getSupportActionBar().setSelectedNavigationItem(positionInNavigation);
	}

	/**
	 * Save the view into a String which contain path to this view separated by "/"
	 */
	public void saveForStatistics(String view){
		// A path is skipped when it equals the last one or the last one is the path plus "/";
		// after "News/", a call with "News" is ignored.
		if(!googleViewName.equals(view) && !googleViewName.equals(view+"/")){
			if(!view.matches("")){
				googleViewName = view;
				String screenName = view;
				if(view.contains("/")){
					// Only the last segment goes to analytics; "News/Sport/" splits to
					// ["News","Sport"] because trailing empty parts are dropped, so "Sport" is
					// sent. The whole path stays in googleViewName for the check above.
					String[] splitArray = view.split("/");
					screenName = splitArray[splitArray.length-1];
				}
				GAnalytics.instance.sendGA(screenName);

				if(!configLoader.getRempUrl().matches("") && (configLoader.getRempUrl().startsWith("http://") || configLoader.getRempUrl().startsWith("https://"))){
					String encodedString = "";
					//PREPARE ENCODED STRING FOR URL CALL
					String[] splittedPath = view.split("/");
					// Each segment is URL-encoded and followed by "/": "News/Sport" gives
					// "News/Sport/", and "A B/C" gives "A+B/C/".
					if(splittedPath.length > 1){
						try {
							for(String partOfUrl : splittedPath){
								encodedString += URLEncoder.encode(partOfUrl, "UTF-8") + "/";
					        }
				        } catch (UnsupportedEncodingException e1) {
				        	 e1.printStackTrace();
				        }
					}else{
						// A single-segment path can only carry slashes at its end, so "News/"
						// becomes "News" and then "News/".
						String temp = view;
						if(temp.endsWith("/")){
							temp = temp.replace("/", "");
						}
						try {
							encodedString += URLEncoder.encode(temp, "UTF-8") + "/";
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
					}


					final DefaultHttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "Mozilla/5.0 (Linux; U; Android-phone)");

					String rempValue;
					String rempUrl = configLoader.getRempUrl();
					if(rempUrl.endsWith("/")){
						rempValue = rempUrl + encodedString;
					}else{
						rempValue = rempUrl +"/"+encodedString;
					}

					Log.i("--->> *** SEND REMP", "Remp value :"+ rempValue );
					final HttpGet httpGet = new HttpGet(rempValue);

					 // The request runs on its own thread because Android does not allow network
					 // calls on the main thread; the response is ignored and failures are only
					 // printed.
					 Thread statistics = new Thread(){
							@Override
							public void run() {
								try {
									httpClient.execute(httpGet);
								} catch (ClientProtocolException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
					        }

						};
						statistics.start();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void displayAlert(String alertMsg) {
		// A null listener on the positive button makes OK simply dismiss the dialog.
		new AlertDialog.Builder(this).setMessage(alertMsg).setPositiveButton(android.R.string.ok, null).show();
	}

	public void displayLoader() {
		// Shows the spinner on the action bar; GMContentActivity requests
		// FEATURE_INDETERMINATE_PROGRESS for this before setting its content view.
		setSupportProgressBarIndeterminateVisibility(true);
	}

	public void hideLoader() {
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Later selections start the activity at that position and finish this one, so screens
		// replace each other instead of stacking.
		if(!isCreatingNavigation){
			startActivity(activityPreparator.getActivities().get(itemPosition));
			finish();
		}else{
			isCreatingNavigation = false;
		}

		return true;
	}

	public GMTopCategory getTopCategory() {
		return topCategory;
	}
}
