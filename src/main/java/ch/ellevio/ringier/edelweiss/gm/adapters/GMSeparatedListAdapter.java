/*
 * Two parallel lists, categories and adapters, hold one entry per section at the same index. Each
 * list position is turned into a section and a row inside it by walking them, where each section
 * takes its header plus its adapter's count. Every read and write locks on the adapter, so the two
 * lists are never seen out of step.
 */
package ch.ellevio.ringier.edelweiss.gm.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.ellevio.ringier.edelweiss.gm.GMListViewActivity;
import ch.ellevio.ringier.edelweiss.gm.objects.GMCategory;

import java.util.ArrayList;

/**
 * List of sections: each section is a header row with its category's title (layouts[8]), followed
 * by the rows of its adapter. A section added again under the same category ID replaces the
 * earlier one.
 */
public class GMSeparatedListAdapter extends BaseAdapter {

	private GMListViewActivity activity;
	private int[] layouts;
	private LayoutInflater layoutInflater;
	private ArrayList<GMCategory> categories = new ArrayList<GMCategory>();
	private ArrayList<GMContentAdapter> adapters = new ArrayList<GMContentAdapter>();

	public GMSeparatedListAdapter(GMListViewActivity activity, int[] layouts, GMCategory category) {
		this.activity = activity;
		this.layouts = layouts;
		this.layoutInflater = LayoutInflater.from(activity);
	}

	/**
	 * A null adapter gives a section with its header alone.
	 */
	public synchronized void addSection(GMCategory category, GMContentAdapter adapter) {
		for (int i = 0; i < categories.size(); i++) {
			// Matched by equals on the IDs, so the replaced section keeps its place in the order.
			if (categories.get(i).getID().equals(category.getID())) {
				categories.set(i, category);
				adapters.set(i, adapter);
				return;
			}
		}
		categories.add(category);
		adapters.add(adapter);
	}

	/**
	 * The section of a list position and the row inside it, 0 being the header.
	 */
	private int[] locate(int position) {
		for (int section = 0; section < adapters.size(); section++) {
			// With counts 2 and none, section 0 covers positions 0 to 2 and section 1 covers 3.
			// Position 3 gives {1, 0}, the second header, and position 4 gives null.
			int size = 1 + (adapters.get(section) == null ? 0 : adapters.get(section).getCount());
			if (position < size) {
				return new int[] { section, position };
			}
			position -= size;
		}
		return null;
	}

	@Override
	public synchronized int getCount() {
		int count = 0;
		for (GMContentAdapter adapter : adapters) {
			count += 1 + (adapter == null ? 0 : adapter.getCount());
		}
		return count;
	}

	/**
	 * The category of a header row, or the item of a section row.
	 */
	@Override
	public synchronized Object getItem(int position) {
		int[] at = locate(position);
		// Row 1 of a section is item 0 of its adapter, hence the minus one.
		return at[1] == 0 ? categories.get(at[0]) : adapters.get(at[0]).getItem(at[1] - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public synchronized boolean isEnabled(int position) {
		Object item = getItem(position);
		// Item rows are always enabled; header rows only when their category is.
		return !(item instanceof GMCategory) || ((GMCategory) item).getEnable();
	}

	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		// convertView is never passed on, so a recycled header can't reach a section adapter that
		// expects its own row layout. Each call inflates a new row.
		return at[1] == 0 ? getHeader(categories.get(at[0]), parent) : adapters.get(at[0]).getView(at[1] - 1, null, parent);
	}

	/**
	 * A tap on the header of an enabled category opens that category.
	 */
	private View getHeader(final GMCategory category, ViewGroup parent) {
		View view = layoutInflater.inflate(layouts[8], parent, false);
		TextView title = (TextView) view.findViewWithTag("tag-item-title");
		if (title != null) {
			title.setText(category.getTitle());
		}
		view.setEnabled(category.getEnable());
		if (category.getEnable()) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.displayListView(category, true, true);
				}
			});
		}
		return view;
	}
}
