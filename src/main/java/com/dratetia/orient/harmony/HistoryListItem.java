/*
 * Draws one history row as two buttons side by side: a 600-unit title button and a 120-unit delete
 * button, both 110 units tall. reset binds a HistoryDBListItem and shows its title and subtitle. A
 * tap on either button records which one was pressed, then hands the tap to the enclosing
 * ListView's item-click listener, which can call getPressedButtonID to tell the two apart. reset
 * must run before any click, because onClick reads the bound item's id.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class HistoryListItem extends VirtualLayout implements OnClickListener {
	public static final int ID_BUTTON_THIS = 101;
	public static final int ID_BUTTON_DELETE = 103;

	private Activity activity;
	private ScaleButton thisButton;
	private ScaleButton deleteButton;

	private HistoryDBListItem item;
	/**
	 * Holds ID_BUTTON_THIS or ID_BUTTON_DELETE from the last tap; it is set before the list
	 * listener is called, so the listener sees the current value.
	 */
	private int pressedID;
	
	public HistoryListItem(Activity activity) {
		super(activity);
		this.activity = activity;

		init();
	}

	protected void init() {
        thisButton = new ScaleButton(activity);
        ViewInitializer.initText(thisButton, null, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 36, new Rect(80, 15, 0, 0));
        ViewInitializer.initButton(thisButton, ID_BUTTON_THIS, this);
        ViewInitializer.setLineSpacing(thisButton, 50);
        thisButton.setBackgroundResource(R.drawable.history_list_background);
        thisButton.setCenterGap(10, 0);
        addView(thisButton, VirtualLayoutParam.newInstance(0, 0, 600, 110));

        deleteButton = new ScaleButton(activity);
        ViewInitializer.initButton(deleteButton, ID_BUTTON_DELETE, this);
        deleteButton.setBackgroundResource(R.drawable.user_list_delete_normal);
        deleteButton.setCenterGap(-10, 0);
        addView(deleteButton, VirtualLayoutParam.newInstance(600, 0, 120, 110));

	}
	
	public void onClick(View v) {
		pressedID = v.getId();

		// The parent is cast directly, so this row must be a direct child of a ListView. The
		// position passed on has the header rows subtracted, so it indexes the adapter's own
		// items.
		ListView listView = (ListView) this.getParent();
		if (listView != null && listView.getOnItemClickListener() != null) {

			listView.getOnItemClickListener().onItemClick(listView, this, listView.getPositionForView(this) - listView.getHeaderViewsCount(), item.getItemId());

		}

	}
	
	public int getPressedButtonID() {
		return pressedID;
	}
	
	public void reset(HistoryDBListItem item) {
		this.item = item;
		
		String name = item.getTitle();

		// A title longer than 15 characters keeps its first 14 and gains "..", so a 20-character
		// title becomes 16 characters; a title of exactly 15 characters is left as is.
		name = name.length() > 15 ? name.substring(0, 14) + ".." : name;
		// The subtitle goes on a second line, made two sizes smaller by the nested small tags;
		// Html.fromHtml turns the markup into styled text.
		String text = name + "<br><small><small>" + this.item.getSubtitle() + "</small></small>";
		thisButton.setText( Html.fromHtml(text) );
	}

	public HistoryDBListItem getItem() {
		return item;
	}

}
