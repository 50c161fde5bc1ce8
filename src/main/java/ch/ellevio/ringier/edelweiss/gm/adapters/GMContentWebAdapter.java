/*
 * Reuses the parent's row binding and then rewrites the date field. Rows whose layout has no date
 * view skip that step.
 */
package ch.ellevio.ringier.edelweiss.gm.adapters;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;
import ch.ellevio.ringier.edelweiss.gm.objects.GMContentWeb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Web page list with the item row scheme of GMContentAdapter; each row also shows the page's date
 * in the category's date format.
 */
public class GMContentWebAdapter extends GMContentAdapter {

	private String dateFormat;

	public GMContentWebAdapter(GMListViewActivity activity, ArrayList<GMBaseAdapter> items, int[] layouts, String advertisement, int[] numbInRow, String dateFormat, GMCategory category) {
		super(activity, items, layouts, 4, advertisement, category);
		// Set after the super call, so the parent constructor itself does not see this array.
		this.numbInRow = numbInRow;
		this.dateFormat = dateFormat;
	}

	/**
	 * The feed's date, in the form the web comparators read, is shown in dateFormat; a date that
	 * does not parse is shown as it is.
	 */
	@Override
	protected void bindItem(ViewHolder holder, GMBaseAdapter item) {
		super.bindItem(holder, item);
		if (holder.date != null) {
			String date = ((GMContentWeb) item).getDate();
			try {
				// Both formatters are made anew for each bound row, in the default locale. On
				// ParseException, the raw feed string stays in date and is shown.
				date = new SimpleDateFormat(dateFormat).format(new SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss'Z'").parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.date.setText(date);
		}
	}
}
