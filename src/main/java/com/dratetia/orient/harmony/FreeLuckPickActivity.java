/*
 * Shows a scrollable list of pick buttons for one content type and turns each pick into the next
 * step: either another pick screen or the result screen. onCreate reads the content type and a
 * "|"-separated parameter string from the intent and splits it into param1 and param2. init then
 * builds the title bar, the back and user buttons, a scroll view and a list that FreeLuckPickPage
 * fills. onClick routes by view id range: a tab id rebuilds the whole screen while keeping the
 * scroll offset, and a pick id adds the pick index to the forwarded string and starts either this
 * activity again or FreeLuckViewActivity. Because the forwarded string carries what has been
 * picked so far, one activity class serves both first and later pick steps.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class FreeLuckPickActivity extends ExtActivity implements OnClickListener {
	
	/**
	 * Fixed ids for the two title buttons; onClick tests them before the id ranges below.
	 */
	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_USER = 102;
	
	/**
	 * Tab buttons use ids 1001 to 1100, and onClick reads the tab index as id minus 1001, so id
	 * 1003 means tab 2.
	 */
	public static final int ID_BUTTON_TAB_START = 1001;
	public static final int ID_BUTTON_TAB_END = 1100;
	
	/**
	 * Pick buttons use ids 2001 to 3000, and the pick index is id minus 2001, so id 2005 means
	 * pick 4.
	 */
	public static final int ID_BUTTON_PICK_START = 2001;
	public static final int ID_BUTTON_PICK_END = 3000;
	
	private int contentsType;
	private String contentsParam;
	
	/**
	 * A value of -1 means the value was not in the intent; onClick tests for a negative value to
	 * decide whether this is the first pick step.
	 */
	private int param1 = -1;
	private int param2 = -1;
	
	/**
	 * Index of the shown tab; it survives rebuilds by init because only the views are recreated.
	 */
	private int tab = 0;
	
	private ExtScrollView scrollView;
	private UserLayer userLayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!isAppAlive()) {
			finish();
			return;
		}
		
		Intent myIntent = getIntent();
		contentsType = myIntent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);
		contentsParam = myIntent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");

		// A string such as "3|7" gives param1=3 and param2=7, while "5" gives param1=5 and leaves
		// param2 at -1.
		if (contentsParam != null) {
			String[] paramStr = Utility.strSplit(contentsParam, "|");
			param1 = (paramStr.length >= 1) ? Utility.parseInt(paramStr[0]) : -1; 
			param2 = (paramStr.length >= 2) ? Utility.parseInt(paramStr[1]) : -1; 
		}
		
		// -1 tells init not to restore a scroll position.
		init(-1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Closes the user layer whenever the screen comes back to the front.
		if (userLayer != null) {
			userLayer.setVisible(false, false);
		}
	}
		
	/**
	 * Builds every view from scratch and replaces the content view, so it can be called again to
	 * switch tabs; tabLocation is a scroll offset in real pixels, or -1 for none.
	 */
	private void init(int tabLocation) {
		VirtualLayout layout = new VirtualLayout(this);
		layout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		TextView textView = new TextView(this);
		ViewInitializer.initText(textView, LuckItem.getTitle(contentsType, -1, -1, -1), Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		textView.setTypeface(Env.FONT_YETCHE);
		textView.setTextScaleX(0.95f);
		textView.setBackgroundResource(LuckItem.getTitleBackground(contentsType));
		
		layout.addView(textView, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		ScaleButton button = new ScaleButton(this);
		ViewInitializer.initButton(button, ID_BUTTON_BACK, this);
		button.setBackgroundResource(R.drawable.common_title_button_back);
		layout.addView(button, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		button = new ScaleButton(this);
		ViewInitializer.initButton(button, ID_BUTTON_USER, this);
		button.setBackgroundResource(R.drawable.common_title_button_user);
		layout.addView(button, VirtualLayoutParam.newInstance(615, 10, 100, 100));
		
		scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(true);
		scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
		layout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT - 120));
		
		LinearLayout listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
		scrollView.addView(listLayout);
		
		// Gets the current tab, so a rebuild after a tab click shows that tab's picks.
		FreeLuckPickPage.addPickPage(contentsType, param1, param2, tab, listLayout, layout, this, this);
		
		userLayer = new UserLayer(this);
		userLayer.add(layout, 120);
		
		// keep the scroll position when the page is rebuilt for another tab
		if (tabLocation != -1) {
			scrollView.setInitPosition(0, tabLocation);
		}
		
		setContentView(layout);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (ID_BUTTON_BACK == id) {
			backwardFinish();
		}
		else if (ID_BUTTON_USER == id) {
			userLayer.setVisible(!userLayer.getVisible(), true);
		}
		
		else if (ID_BUTTON_TAB_START <= id && id <= ID_BUTTON_TAB_END) {
			// A click on the tab already shown does nothing, which avoids a needless rebuild.
			if (tab != id - ID_BUTTON_TAB_START) {
				tab = id - ID_BUTTON_TAB_START;
				int maxLocation = FreeLuckPickPage.getMaxTabLocation();
				// The scroll offset is turned into virtual units, capped at the page's maximum tab
				// location, then turned back into real pixels for init; a virtual offset of 900
				// with a maximum of 400 restores 400.
				int tabLocation = Math.min(VirtualLayoutParam.toVirtual(scrollView.getScrollY()), maxLocation);
				init(VirtualLayoutParam.toReal(tabLocation));
			}
		}
		
		else if (ID_BUTTON_PICK_START <= id && id <= ID_BUTTON_PICK_END) {
			// For face content, the first step forwards "tab|pick" (tab 1 with id 2003 gives
			// "1|2"), which becomes param1 and param2 on the next screen; the second step then
			// sends all three values to the result page.
			if (contentsType == LuckItem.FACE) {
				if (param1 >= 0 && param2 >= 0) {
					gotoViewPage(param1 + "|" + param2 + "|" +  (id - ID_BUTTON_PICK_START)); 
				}
				else {
					gotoNextPick(tab + "|" + (id - ID_BUTTON_PICK_START));
				}
			}
			
			else if (contentsType == LuckItem.HAND) {
				// Hand content takes two picks: the first is forwarded as param1, and the second
				// is sent with it to the result page.
				if (param1 < 0) {
					gotoNextPick((id - ID_BUTTON_PICK_START) + "");
				}
				else {
					gotoViewPage(param1 + "|" + (id - ID_BUTTON_PICK_START)); 
				}
			}
			
			else if (contentsType == LuckItem.LUCK_DAILY_ZODIACAL)	{
				// One pick is enough here, and the pick index alone is the result parameter.
				gotoViewPage((id - ID_BUTTON_PICK_START) + "");
			}
			
			else if (contentsType == LuckItem.LUCK_MONTYLY_CONSTELLATION) {
				// The tab and the pick together pick the result in one step.
				gotoViewPage(tab + "|" + (id - ID_BUTTON_PICK_START)); 
			}
			
			else if (contentsType == LuckItem.HARMONY_CONSTELLATION || contentsType == LuckItem.HARMONY_ZODIACAL || contentsType == LuckItem.HARMONY_BLOOD) {
				if (param1 < 0) {
					gotoNextPick((id - ID_BUTTON_PICK_START) + "");
				}
				else {
					gotoViewPage(param1 + "|" + (id - ID_BUTTON_PICK_START)); 
				}
			}
			
			else if (contentsType == LuckItem.LOVE_PSYCHOTEST || contentsType == LuckItem.FUN_PSYCHOTEST) {
				if (param1 < 0) {
					gotoNextPick((id - ID_BUTTON_PICK_START) + "");
				}
				else {
					gotoViewPage(param1 + "|" + (id - ID_BUTTON_PICK_START)); 
				}
			}
		}
	}
	
	/**
	 * Opens a new instance of this screen with the same content type, so the next pick step is
	 * parsed by onCreate like the first.
	 */
	public void gotoNextPick(String param) {
		Intent intent = new Intent(this, FreeLuckPickActivity.class);
		intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
		intent.putExtra("PARAM_NAME_CONTENTS_PARAM", param);

		forwardStartActivity(intent);
	}
	
	/**
	 * Opens the result screen, which splits the same "|"-separated string into up to three values.
	 */
	public void gotoViewPage(String param) {
		Intent intent = new Intent(this, FreeLuckViewActivity.class);
		intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
		intent.putExtra("PARAM_NAME_CONTENTS_PARAM", param);
		forwardStartActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open user layer and only leaves the screen when the layer is
		// hidden.
		if (userLayer != null && userLayer.getVisible()) {
			userLayer.setVisible(false, true);
		}
		else {
			backwardFinish();
		}
	}
	
}
