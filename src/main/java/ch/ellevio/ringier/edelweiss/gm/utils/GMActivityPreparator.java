/*
 * Turns the loaded top categories into one launch intent each and keeps them in a shared list
 * whose first entry opens the home screen. The singleton is built on the first getInstance call
 * with a non-null context; that constructor loads the categories, fills the intents and hands the
 * first intent to GMConfigNavigation.getInstance, so the category list must not be empty.
 */
package ch.ellevio.ringier.edelweiss.gm.utils;

import android.content.Context;
import android.content.Intent;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.objects.GMTopCategory;

import java.util.ArrayList;
import java.util.List;

public class GMActivityPreparator {
	
	private static GMActivityPreparator instance;
	/**
	 * Static list that prepareActivities appends to without clearing, so each call adds another
	 * full set of intents.
	 */
	private static ArrayList<Intent> activities = new ArrayList<Intent>();
	private ArrayList<GMTopCategory> categories = new ArrayList<GMTopCategory>();

	private GMActivityPreparator(Context context) {
				
		GMCategoriesLoader categoriesLoader = GMCategoriesLoader.getInstance(context);
		categories = categoriesLoader.getApplicationCategories();
		prepareActivities(categories, context);
		GMConfigNavigation.getInstance(activities.get(0));
	}
	
	public static GMActivityPreparator getInstance(Context context) {

		if (instance == null && context != null) {
			instance = new GMActivityPreparator(context);
		}
		
		return instance;
	}
	
	public static void prepareActivities(List<GMTopCategory> categories, Context context) {
				
		for(GMTopCategory topCategory : categories) {
			
			Intent i;
			if (topCategory.getCustomClass() != null) {
				i = new Intent(context, topCategory.getCustomClass());
			} else {
				i = new Intent(context, GMListViewActivity.class);
				i.putExtra("key-cat-path", topCategory.getPath());
			}
			
			// Checks if its the home view
			if(topCategory.getID().matches("0")) {
				i.addCategory(Intent.CATEGORY_HOME);
			}
			
			//sets top category object as extra
			i.putExtra("key-cat-top_cat", topCategory);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			
			activities.add(i);
		}
	}
	
	public void startHomeActivity(Context context) {

		context.startActivity(activities.get(0));
	}
	
	public ArrayList<Intent> getActivities() {
		
		return activities;
	}
	
	public ArrayList<GMTopCategory> getCategories() {
		
		return this.categories;
	}
}
