/*
 * Lays out toggle buttons in a row as a single-choice tab bar: each added button takes equal
 * width, the first one added starts checked, and a click checks only the clicked button and
 * reports its position to a listener.
 */
package ch.ellevio.ringier.edelweiss.gm.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class HorizontalMenuView extends LinearLayout implements View.OnClickListener{

	private ArrayList<ToggleButton> items;
	private OnHorizontalMenuListener listener;

	public HorizontalMenuView(Context context) {
		super(context);

		items = new ArrayList<ToggleButton>();
		this.setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Orientation is left to the XML attributes; LinearLayout defaults to horizontal when none is
	 * given.
	 */
	public HorizontalMenuView(Context context, AttributeSet attrs){
		super(context, attrs);
		items = new ArrayList<ToggleButton>();
	}

	public void addTab(ToggleButton btn){
		final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.weight = 1.0f;
		btn.setLayoutParams(lp);
		items.add(btn);
		btn.setOnClickListener(this);

		if (items.size() == 1)
			btn.setChecked(true);

		this.addView(btn);
	}

	public void removeAllTab() {
		items.clear();
		this.removeAllViews();
	}

	@Override
	public void onClick(View v) {
		for (ToggleButton item : items)
			item.setChecked(false);

		((ToggleButton) v).setChecked(true);
		// The position is the button's index in insertion order; a listener must be set before the
		// first click, as it is called without a null check.
		listener.onTabSelected(items.indexOf(v), v);
	}

	public void setOnHorizontalClickListener(OnHorizontalMenuListener listener) {
		this.listener = listener;
	}

	public interface OnHorizontalMenuListener {
		public void onTabSelected(int position, View v);
	}
}
