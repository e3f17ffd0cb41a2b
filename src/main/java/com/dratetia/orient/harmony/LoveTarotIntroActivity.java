/*
 * Shows the love tarot entry screen: a title bar with back and user buttons above a scrolling
 * column that holds a single button and a couple button. Choosing either opens
 * LoveTarotListActivity on tab 0 for single or tab 1 for couple, then finishes this screen, so
 * back from the list does not return here. The user button toggles a UserLayer overlay, which is
 * hidden again on every resume and is closed by the back key before back leaves the screen.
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

import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class LoveTarotIntroActivity extends ExtActivity implements OnClickListener {

	public static final int ID_BUTTON_BACK = 1;
	public static final int ID_BUTTON_USER = 2;
	public static final int ID_BUTTON_SINGLE = 11;
	public static final int ID_BUTTON_COUPLE = 12;

	/**
	 * This stays null when onCreate finishes early, which is why onResume and onBackPressed both
	 * check it.
	 */
	private UserLayer userLayer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 앱이 살아있는지 확인
		if(!isAppAlive()) {
			// When the app is not alive, the screen closes before init, so no views and no user
			// layer are built.
			finish();
			return;
		}
		
		init();
	}
	
	public void init() {

		VirtualLayout containerLayout = new VirtualLayout(this);
		containerLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		TextView titleTextView = new TextView(this);
		ViewInitializer.initText(titleTextView, "러브타로", Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleTextView.setTypeface(Env.FONT_YETCHE);
		titleTextView.setTextScaleX(0.95f);
		titleTextView.setBackgroundResource(R.drawable.contents_title_background);
		containerLayout.addView(titleTextView, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		ScaleButton backButton = new ScaleButton(this);
		ViewInitializer.initButton(backButton, ID_BUTTON_BACK, this);
		backButton.setBackgroundResource(R.drawable.common_title_button_back);
		containerLayout.addView(backButton, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		ScaleButton userButton = new ScaleButton(this);
		ViewInitializer.initButton(userButton, ID_BUTTON_USER, this);
		userButton.setBackgroundResource(R.drawable.common_title_button_user);
		containerLayout.addView(userButton, VirtualLayoutParam.newInstance(615, 10, 100, 100));
		
		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(true);
		scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
		containerLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT - 120));

		LinearLayout contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// The content has 55-unit padding on every side, the same as the 55-unit blank spacer
		// placed between the two 400-unit buttons.
		contentLayout.setPadding(VirtualLayoutParam.toReal(55), VirtualLayoutParam.toReal(55), VirtualLayoutParam.toReal(55), VirtualLayoutParam.toReal(55));
		scrollView.addView(contentLayout);

		ScaleButton singleButton = new ScaleButton(this);
		ViewInitializer.initButton(singleButton, ID_BUTTON_SINGLE, this);
		singleButton.setBackgroundResource(R.drawable.love_tarot_intro_button_single);
		contentLayout.addView(singleButton, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(400)));
		
		contentLayout.addView(new TextView(this), new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(55)));
		
		ScaleButton couplePromptButton = new ScaleButton(this);
		ViewInitializer.initButton(couplePromptButton, ID_BUTTON_COUPLE, this);
		couplePromptButton.setBackgroundResource(R.drawable.love_tarot_intro_button_couple);
		contentLayout.addView(couplePromptButton, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(400)));

		userLayer = new UserLayer(this);
		// The user layer is attached to the container with 120, the same height as the title bar.
		userLayer.add(containerLayout, 120);

		setContentView(containerLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Every return to this screen starts with the user layer hidden.
		if(userLayer != null)
			userLayer.setVisible(false, false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		if(id == ID_BUTTON_BACK) {
			backwardFinish();
		} else if(id == ID_BUTTON_USER) {
			userLayer.setVisible(! userLayer.getVisible(), true);
		} else if(id == ID_BUTTON_SINGLE || id == ID_BUTTON_COUPLE) {
			intent = new Intent(this, LoveTarotListActivity.class);
			intent.putExtra("PARAM_NAME_PAGE_TAB", id == ID_BUTTON_SINGLE ? 0 : 1);
			forwardStartActivity(intent);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open user layer and only leaves through backwardFinish when the
		// layer is already hidden or was never built.
		if(userLayer != null && userLayer.getVisible())
			userLayer.setVisible(false, true);
		else
			backwardFinish();
	}
}
