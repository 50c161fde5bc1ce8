/*
 * Starts a background content load for a given path and category without building any view:
 * getView always returns null, and getList stores both values in inherited fields before running a
 * loader whose completion step does nothing.
 */
package ch.ellevio.ringier.edelweiss.gm.utils;

import android.view.View;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.controlers.GMContentController;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

public class GMListRecuperator extends GMContentController {

	public GMListRecuperator(GMListViewActivity activity) {
		super(activity);
	}

	@Override
	public View getView(String path, GMCategory category, int[] layouts, int[] numbInRow) { return null; }

	public void getList(String path, GMCategory category) {
		this.path = path;
		currentCategory = category;
		new ContentRecuperator().execute();
	}

	private class ContentRecuperator extends ContentLoader {

		@Override
		protected void onPostExecute(Void result) {
		}

	}
}
