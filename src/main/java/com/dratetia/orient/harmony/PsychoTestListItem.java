/*
 * Draws one tappable list row: header and tail strips plus a title color chosen by test type, a
 * numbered title on the left, and the item's title text beside it. reset fills the row and must
 * run before a tap, because onClick reads that item's id. A tap on the inner frame is forwarded to
 * the parent ListView's item click listener as a click on this row.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class PsychoTestListItem extends VirtualLayout implements View.OnClickListener{
	public static final int TEST_TYPE_LOVE = 1;
	public static final int TEST_TYPE_FUN = 2;

	public static final int ID_BUTTON_THIS = 101;
	
	private int padding;
	private Activity activity;
	/**
	 * Parity of the last position whose background was set; -1 matches no parity, so the first
	 * reset always sets a color.
	 */
	private int oldPosition = -1;
	private int testType;
	private PsychoTestDBListItem item;
	private int pressedID;
	
	/**
	 * Row backgrounds picked by position parity; with two entries, position%length equals
	 * position%2.
	 */
	public static final int[] BACKGROUND_COLOR = {0x14B67828, 0x40FFFFFF};

	private ScaleFrameLayout thisLayout;	
	private TextView titleView;
	private TextView contentsView;
	
	public PsychoTestListItem(int testType, Activity activity, int padding) {
		super(activity);
		
		this.testType = testType;
		this.activity = activity;
		this.padding = padding;
		
		init();
	}
	
	protected void init()
	{
		FrameLayout.LayoutParams params;
		
		thisLayout = new ScaleFrameLayout(activity);
		thisLayout.setPadding(VirtualLayoutParam.toReal(20), 0, VirtualLayoutParam.toReal(20), 0);
		ViewInitializer.initButton(thisLayout, ID_BUTTON_THIS, this);
		
			TextView headerView = new TextView(activity);
			// Any test type other than TEST_TYPE_LOVE gets the fun images, and the same rule picks
			// the title color.
			headerView.setBackgroundResource((testType == TEST_TYPE_LOVE) ? R.drawable.psytest_list_header_love : R.drawable.psytest_list_header_fun);
			params = new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(12), VirtualLayoutParam.toReal(100), Gravity.LEFT);
			thisLayout.addView(headerView, params);

			TextView tailView = new TextView(activity);
			tailView.setBackgroundResource((testType == TEST_TYPE_LOVE) ? R.drawable.psytest_list_tail_love : R.drawable.psytest_list_tail_fun);
			params = new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(100), Gravity.RIGHT);
			thisLayout.addView(tailView, params);
			
			titleView = new TextView(activity);
			ViewInitializer.initText(titleView, null, (testType == TEST_TYPE_LOVE) ? 0xffea1890 : 0xff1a78e8, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER_LEFT, 30, new Rect(30, 3, 0, 0));
			params = new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(220), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
			thisLayout.addView(titleView, params);
			
			contentsView = new TextView(activity);
			// A left padding of 220 matches the title view's 220-unit width, so the contents text
			// starts after the title column.
			ViewInitializer.initText(contentsView, null, Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER_LEFT, 30, new Rect(220, 3, 40, 0));
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.RIGHT);
			thisLayout.addView(contentsView, params);
			
		addView(thisLayout, VirtualLayoutParam.newInstance(padding, 0, 680, 100));
	}
	
	@Override
	public void onClick(View v) {
		pressedID = v.getId();
		ListView listview = (ListView)getParent();
		if(listview != null)
		{
			if(listview.getOnItemClickListener() != null)
			{
				// The position passed on is made relative to the adapter by subtracting the list's
				// header views.
				listview.getOnItemClickListener().onItemClick(listview, this, listview.getPositionForView(this)-listview.getHeaderViewsCount(), item.getItemId());
			}
		}
	}
	
	public int getPressedButtonID()
	{
		return pressedID;
	}
	
	public void reset(int position, PsychoTestDBListItem item)
	{
		this.item = item;
		// Rows are numbered from one: position 0 gives 1, formatted by Utility.fillString with 2
		// as its second argument.
		reset(position, "Question "+Utility.fillString(position+1, 2)+".", this.item.title);
	}	
	
	public void changeOnClickListener(View.OnClickListener listener)
	{
		// Gives the inner frame this row's id, so a replacement listener sees that id instead of
		// ID_BUTTON_THIS.
		thisLayout.setId(getId());
		thisLayout.setOnClickListener(listener);
	}	
	
	public void reset(int position, String title, String contents)
	{
		titleView.setText(title);
		contentsView.setText(contents);
		
		// The color is set only when parity changes: a recycled row moving from position 5 to 3
		// keeps parity 1 and skips the call, while moving to 4 sets BACKGROUND_COLOR[0].
		if(position%2 != oldPosition)
		{
			thisLayout.setBackgroundColor(BACKGROUND_COLOR[position%BACKGROUND_COLOR.length]);
			oldPosition = position%2;
		}
	}
	
	public PsychoTestDBListItem getItem() {
		return item;
	}
}
