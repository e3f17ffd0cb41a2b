/*
 * Shows the app's privacy policy: a title bar with a back button sits above a vertical scroll area
 * holding one text block, rendered from the HTML that AppSetting returns for this app. Positions
 * are in VirtualLayoutParam's virtual units, and the title and the scroll area each span 0 to 720
 * of them. The on-screen back button and the hardware back key both leave through backwardFinish.
 */
package com.dratetia.orient.harmony;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.service.AppSetting;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class PrivacyPolicyActivity extends ExtActivity implements View.OnClickListener{
	/**
	 * View id given to the back button, which onClick matches to recognize it.
	 */
	public static final int ID_BUTTON_BACK = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When isAppAlive reports false, the screen closes before any view is built, so init never
		// runs.
		if(!isAppAlive())
		{
			finish();
			return;
		}
		init();
	}
    
	public void init()
	{		
		LinearLayout.LayoutParams params;
		
		VirtualLayout thisLayout = new VirtualLayout(this);
		// The background image is tiled at a size of 720 virtual units, converted to pixels.
		thisLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
				
		TextView titleView = new TextView(this);
		ViewInitializer.initText(titleView, "개인정보 처리방침", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleView.setTypeface(Env.FONT_YETCHE);
		titleView.setTextScaleX(0.95f);
		titleView.setBackgroundResource(R.drawable.contents_title_background);
		thisLayout.addView(titleView, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		ScaleButton buttonBack = new ScaleButton(this);
		ViewInitializer.initButton(buttonBack, ID_BUTTON_BACK, this);
		buttonBack.setBackgroundResource(R.drawable.common_title_button_back);
		thisLayout.addView(buttonBack, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		
		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(false);
		// Placed right under the 120-unit title and given the rest of the screen height, which is
		// Env.FULL_HEIGHT minus 120.
		thisLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT-120));
		
			LinearLayout scrollLayout = new LinearLayout(this);
			scrollLayout.setOrientation(LinearLayout.VERTICAL);
			scrollLayout.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
			scrollView.addView(scrollLayout);

				TextView infoView = new TextView(this);
				// The policy text arrives as HTML, and Html.fromHtml turns it into styled text
				// before it is set.
				ViewInitializer.initText(infoView, Html.fromHtml(AppSetting.getPrivacyPolicy(Env.APP_NAME, AppSetting.PRIVACY_POLICY_ORIENT)), 0xff1c2026, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect());
				ViewInitializer.setLineSpacing(infoView, 60);
				
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				scrollLayout.addView(infoView, params);
								
		setContentView(thisLayout);
 	}
	
	@Override
	public void onClick(View v) {
		// Only the back button id is handled, so clicks carrying any other id do nothing.
		switch(v.getId())
		{
		case ID_BUTTON_BACK:
			backwardFinish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		backwardFinish();
	}
}
