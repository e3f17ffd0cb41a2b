/*
 * A list row made of a scaled frame with header and tail strips chosen by listType and an
 * ellipsized title. Its background alternates by row parity. Clicking the frame is forwarded to
 * the parent ListView's item click listener as if the row itself were clicked. The listener
 * receives the bound DreamDBListItem's id, so reset(DreamDBListItem, int) must run before any
 * click.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.tools.view.ExtTextView;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class DreamListItem extends VirtualLayout implements View.OnClickListener {
	public static final int ID_BUTTON_THIS = 101;

	/**
	 * listType indexes both arrays, so it must be between 0 and 3.
	 */
	public static final int[] LIST_HEADER_BACKGROUND = {R.drawable.dream_list_header_0, R.drawable.dream_list_header_1, R.drawable.dream_list_header_2, R.drawable.dream_list_header_3};
	public static final int[] LIST_TAIL_BACKGROUND = {R.drawable.dream_list_tail_0, R.drawable.dream_list_tail_1, R.drawable.dream_list_tail_2, R.drawable.dream_list_tail_3};
	/**
	 * Indexed by position % 2, so it needs at least two entries.
	 */
	public static final int[] BACKGROUND_COLOR = PsychoTestListItem.BACKGROUND_COLOR;

	private Activity activity;
	private ScaleFrameLayout thisLayout;
	private ExtTextView titleView;

	private int listType;
	
	private DreamDBListItem item;
	
	private int pressedID;

	/**
	 * Starting at -1 makes the first reset always set a colour.
	 */
	private int oldPosition = -1;
	
	public DreamListItem(int _listType, Activity _activity) {
		super(_activity);

		listType = _listType;
		activity = _activity;

		init();
	}

	protected void init() {
		thisLayout = new ScaleFrameLayout(activity);
		thisLayout.setPadding(VirtualLayoutParam.toReal(20), 0, VirtualLayoutParam.toReal(20), 0);
		ViewInitializer.initButton(thisLayout, ID_BUTTON_THIS, this);

		TextView tvHeader = new TextView(activity);
		tvHeader.setBackgroundResource(LIST_HEADER_BACKGROUND[listType]);
		// Header and tail are 20 wide and 100 high, matching the frame's 100 height.
		thisLayout.addView(tvHeader, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(100), Gravity.LEFT));

		TextView tvTail = new TextView(activity);
		tvTail.setBackgroundResource(LIST_TAIL_BACKGROUND[listType]);
		thisLayout.addView(tvTail, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(100), Gravity.RIGHT));

		titleView = new ExtTextView(activity);
		titleView.setEllipsize();
		ViewInitializer.initText(titleView, null, Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(37, 35, 42, 0));
		thisLayout.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));

		// Places the frame at virtual x 20 with width 680 and height 100.
		addView(thisLayout, VirtualLayoutParam.newInstance(20, 0, 680, 100));
	}
	
	@Override
	public void onClick(View v) {
		// Records which view fired so the item click listener can ask getPressedButtonID.
		pressedID = v.getId();

		// The cast expects the row to sit directly in a ListView. With no parent or no listener,
		// the click does nothing.
		ListView listView = (ListView) getParent();
		if (listView != null && listView.getOnItemClickListener() != null) {
			AdapterView.OnItemClickListener onItemClickListener = listView.getOnItemClickListener();
			// The position passed excludes header views.
			onItemClickListener.onItemClick(listView, this, listView.getPositionForView(this) - listView.getHeaderViewsCount(), item.getItemId());
		}
	}
	
	public int getPressedButtonID() {
		return pressedID;
	}

	public void reset(DreamDBListItem item, int position) {
		this.item = item;
		reset(item.getName(), position);
	}

	public void changeOnClickListener(View.OnClickListener onClickListener) {
		// Copies the row's id onto the frame and replaces this row as its handler, so onClick
		// forwarding stops.
		thisLayout.setId(getId());
		thisLayout.setOnClickListener(onClickListener);
	}

	/**
	 * Sets only the title; the bound item is left unchanged.
	 */
	public void reset(String str, int position) {
		titleView.setText(str);

		// Position 5 gives parity 1. The colour is only reapplied when the parity differs from the
		// last one this view used.
		int i = position % 2;
		if (i != oldPosition) {
			thisLayout.setBackgroundColor(BACKGROUND_COLOR[i]);
			oldPosition = i;
		}
	}

	public DreamDBListItem getItem() {
		return item;
	}

}
