/*
 * Builds one row of the keyword suggestion popup: a clickable ScaleFrameLayout holding a
 * single-line ExtTextView, sized by the Env keyword-list constants. The adapter binds a keyword to
 * the row through reset. A tap on the frame is handed to the ListView's item click listener, as if
 * the row itself had been clicked.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dratetia.tools.view.ExtTextView;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

/**
 * One suggestion row of the keyword popup: a clickable frame with the keyword on one line.
 */
public class DreamKeywordListItem extends VirtualLayout implements View.OnClickListener {
	public static final int ID_BUTTON_THIS = 101;

	private Activity activity;
	private ScaleFrameLayout thisLayout;
	private ExtTextView textView;

	/**
	 * Set only by reset and read by onClick, so a row must be reset before it can be clicked.
	 */
	private DreamKeyword item;

	public DreamKeywordListItem(Activity _activity) {
		super(_activity);

		activity = _activity;

		init();
	}

	protected void init() {
		thisLayout = new ScaleFrameLayout(activity);
		ViewInitializer.initButton(thisLayout, ID_BUTTON_THIS, this);

		textView = new ExtTextView(activity);
		textView.setEllipsize();
		// The left padding is 10 more than the right, so the text starts slightly further in than
		// it may run to on the right.
		ViewInitializer.initText(textView, null, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER_LEFT, 30,
				new Rect(Env.DREAM_KEYWORDLIST_PADDING_HORIZONTAL + 10, 0, Env.DREAM_KEYWORDLIST_PADDING_HORIZONTAL, 0));
		thisLayout.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));

		// Uses virtual coordinates, which VirtualLayoutParam scales to the screen.
		addView(thisLayout, VirtualLayoutParam.newInstance(0, 0, Env.DREAM_KEYWORDLIST_WIDTH, Env.DREAM_KEYWORDITEM_HEIGHT));
	}

	@Override
	public void onClick(View v) {
		// Forwards the frame click as a list item click, as DreamListItem does; the parent must be
		// the keyword ListView.
		ListView listView = (ListView) getParent();
		if (listView != null && listView.getOnItemClickListener() != null) {
			AdapterView.OnItemClickListener onItemClickListener = listView.getOnItemClickListener();
			// Subtracting the header count turns the list position into the adapter index; the id
			// passed is DreamKeyword's, which is always 0.
			onItemClickListener.onItemClick(listView, this, listView.getPositionForView(this) - listView.getHeaderViewsCount(), item.getItemId());
		}
	}

	public void reset(DreamKeyword item) {
		this.item = item;
		textView.setText(item.getName());
	}

	/**
	 * Gives the text currently shown, that is, the name set by the last reset.
	 */
	public String getText() {
		return textView.getText().toString();
	}
}
