/*
 * Shows the result page for the picks made earlier, with share buttons and the user layer.
 * onCreate reads the content type, a "|"-separated parameter string split into up to three ints,
 * and a history flag; when the flag is not set, it adds one to the contents view count. init
 * builds the title bar and scroll view, then gets the content from FreeLuckViewPage, passing
 * isWriteHistory, and keeps the SNSShareData it returns. The four share buttons are added only
 * when that data is non-null, and onClick sends the share message for the chosen channel through
 * OrientSNSShare.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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

public class FreeLuckViewActivity extends ExtActivity implements OnClickListener {
	
	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_USER = 102;

	/**
	 * Ids of the four share buttons; onClick treats them as one group before choosing a channel.
	 */
	public static final int ID_BUTTON_KAKAOTALK = 201;
	public static final int ID_BUTTON_KAKAOSTORY = 202;
	public static final int ID_BUTTON_EMAIL = 203;
	public static final int ID_BUTTON_MMS = 204;
	
	private int contentsType;
	private String contentsParam;
	
	/**
	 * Each value is -1 when the parameter string has fewer parts; "2|5" gives param1=2, param2=5
	 * and param3=-1.
	 */
	private int param1 = -1;
	private int param2 = -1;
	private int param3 = -1;
	
	/**
	 * Starts as the opposite of isHistory and is cleared after the first init, so any later build
	 * passes false.
	 */
	private boolean isWriteHistory = true;
	
	/**
	 * Null means the page has nothing to share; no share buttons are built, and share clicks are
	 * ignored.
	 */
	private SNSShareData shareData;
	
	private ExtScrollView scrollView;
	private UserLayer userLayer;
	/**
	 * True when the page is opened from history: the user button is not built, the view count is
	 * not raised, and no history write is requested.
	 */
	private boolean isHistory = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (userLayer != null) {
			userLayer.setVisible(false, false);
		}
	}
	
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
		isHistory = myIntent.getBooleanExtra("PARAM_NAME_IS_HISTORY", false);
		
		if (contentsParam != null) {
			String[] paramStr  = Utility.strSplit(contentsParam, "|");
			param1 = (paramStr.length >= 1) ? Utility.parseInt(paramStr[0]) : -1; 
			param2 = (paramStr.length >= 2) ? Utility.parseInt(paramStr[1]) : -1; 
			param3 = (paramStr.length >= 3) ? Utility.parseInt(paramStr[2]) : -1; 
		}

		isWriteHistory = !isHistory;
		
		if (!isHistory) {
			// Only new views are counted; reopening a page from history leaves the count
			// unchanged.
			Env.addContentsViewCount(this);
		}
		
		init();
	}
	
	private void init() {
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
		
		// Even without this button, userLayer is still created below, so onResume and
		// onBackPressed can use it.
		if (!isHistory) {
			button = new ScaleButton(this);
			ViewInitializer.initButton(button, ID_BUTTON_USER, this);
			button.setBackgroundResource(R.drawable.common_title_button_user);
			layout.addView(button, VirtualLayoutParam.newInstance(615, 10, 100, 100));
		}
		
		scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(true);
		scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
		layout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT - 120));
		
		LinearLayout listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
		scrollView.addView(listLayout);
		
		// history is written only on the first build of the page
		shareData = FreeLuckViewPage.addContentsPage(contentsType, param1, param2, param3, isWriteHistory, listLayout, layout, this, this);
		isWriteHistory = false;
		
		// Builds a centered row of four 100-unit buttons with empty 35-unit TextViews as spacers,
		// 4×100+3×35 = 505 virtual units wide, followed by a 20-unit gap.
		if (shareData != null) {
			LinearLayout shareContainer = new LinearLayout(this);
			shareContainer.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParam.gravity = Gravity.CENTER_HORIZONTAL;

			listLayout.addView(shareContainer, layoutParam);
			
			button = new ScaleButton(this);
			ViewInitializer.initButton(button, ID_BUTTON_KAKAOTALK, this);
			button.setBackgroundResource(R.drawable.share_button_kakaotalk);
			shareContainer.addView(button, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(100), VirtualLayoutParam.toReal(100)));

			TextView tv = new TextView(this);
			shareContainer.addView(tv, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(35), VirtualLayoutParam.toReal(100)));
			
			button = new ScaleButton(this);
			ViewInitializer.initButton(button, ID_BUTTON_KAKAOSTORY, this);
			button.setBackgroundResource(R.drawable.share_button_kakaostory);
			shareContainer.addView(button, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(100), VirtualLayoutParam.toReal(100)));

			tv = new TextView(this);
			shareContainer.addView(tv, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(35), VirtualLayoutParam.toReal(100)));
			
			button = new ScaleButton(this);
			ViewInitializer.initButton(button, ID_BUTTON_MMS, this);
			button.setBackgroundResource(R.drawable.share_button_mms);
			shareContainer.addView(button, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(100), VirtualLayoutParam.toReal(100)));
			
			tv = new TextView(this);
			shareContainer.addView(tv, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(35), VirtualLayoutParam.toReal(100)));
			
			button = new ScaleButton(this);
			ViewInitializer.initButton(button, ID_BUTTON_EMAIL, this);
			button.setBackgroundResource(R.drawable.share_button_mail);
			shareContainer.addView(button, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(100), VirtualLayoutParam.toReal(100)));

			tv = new TextView(this);
			listLayout.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
		}
		// The closing 26-unit strip is added whether or not share buttons were built.
		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.drawable.contents_end_background);
		
		listLayout.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(26)));

		// Created after the content is built, so the user layer is added to the layout last.
		userLayer = new UserLayer(this);
		userLayer.add(layout, 120);
		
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
		else if (ID_BUTTON_KAKAOTALK == id || ID_BUTTON_KAKAOSTORY == id || ID_BUTTON_EMAIL == id || ID_BUTTON_MMS == id) {
			// Share buttons exist only when shareData is non-null, but this check still stops a
			// null message lookup.
			if (shareData == null) {
				return;
			}
			
			// The flag is true only for KakaoTalk, so that channel can get a different form of the
			// message than the other three.
			String shareMessage = shareData.getMessage(ID_BUTTON_KAKAOTALK == id);
			
			if (ID_BUTTON_KAKAOTALK == id) {
				OrientSNSShare.kakaoTalkShare(shareMessage, this);
			}
			else if (ID_BUTTON_KAKAOSTORY == id) {
				OrientSNSShare.kakaoStoryShare(shareMessage, this);
			}
			else if (ID_BUTTON_EMAIL == id) {
				OrientSNSShare.emailShare(shareMessage, this);
			}
			else if (ID_BUTTON_MMS == id) {
				OrientSNSShare.mmsShare(shareMessage, this);
			}
		}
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
