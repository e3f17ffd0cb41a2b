/*
 * Shows a share preview screen: the text passed as PARAM_NAME_SHARE_DATA_OTHER is shown in a
 * scrolling message box, and four buttons along the bottom pass one of the two received strings to
 * OrientSNSShare. onCreate reads both extras and then builds the whole view tree in init. init
 * also creates the UserLayer, which onResume, onClick and onBackPressed later show or hide. All
 * positions and sizes are in VirtualLayoutParam units, where the full width is 720.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class SharePreviewActivity extends ExtActivity implements View.OnClickListener
{
	/**
	 * View ids used by onClick to tell the buttons apart: 101 and 102 for the title bar, as in
	 * SubscribeActivity, and 201 to 204 for the share buttons.
	 */
	public static final int ID_BUTTON_BACK   = 101;
	public static final int ID_BUTTON_USER   = 102;
	public static final int ID_BUTTON_KAKAOTALK = 201;
	public static final int ID_BUTTON_KAKAOSTORY = 202;
	public static final int ID_BUTTON_EMAIL = 203;
	public static final int ID_BUTTON_MMS = 204;
	
	/**
	 * Stays null when onCreate exits early, which is why onResume and onBackPressed check it
	 * before use.
	 */
	private UserLayer userLayer;
	/**
	 * Read only by the ID_BUTTON_KAKAOTALK path; either extra may be null if the starting intent
	 * did not set it.
	 */
	private String shareDataForKakaoTalk;
	private String shareDataForOther;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// When isAppAlive reports false, the activity closes before it reads extras or builds
		// views, so no content view and no userLayer exist.
		if (!isAppAlive()) {
			finish();
			return;
		}
		
		Intent intent = getIntent();
		shareDataForKakaoTalk = intent.getStringExtra("PARAM_NAME_SHARE_DATA_KAKAOTALK");
		shareDataForOther = intent.getStringExtra("PARAM_NAME_SHARE_DATA_OTHER");
		init();	
	}
    
	@Override
	protected void onResume()
	{
		super.onResume();
		// Hides the user layer each time the activity comes back to the foreground, so a layer
		// left open before leaving is closed on return.
		if (userLayer != null) {
			userLayer.setVisible(false, false);
		}
	}
	
	private void init()
	{		
		VirtualLayout contentsLayout = new VirtualLayout(this);
		contentsLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		TextView txtTitle = new TextView(this);
		ViewInitializer.initText(txtTitle, "추천하기", Color.rgb(0, 0, 0), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		txtTitle.setTypeface(Env.FONT_YETCHE);
		txtTitle.setTextScaleX(0.95f);
		txtTitle.setBackgroundResource(R.drawable.contents_title_background);
		contentsLayout.addView(txtTitle, VirtualLayoutParam.newInstance(0, 0, 720, 120));
			
		ScaleButton btnBackward = new ScaleButton(this);
		ViewInitializer.initButton(btnBackward, ID_BUTTON_BACK, this);
		btnBackward.setBackgroundResource(R.drawable.common_title_button_back);
		contentsLayout.addView(btnBackward, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		ScaleButton btnUser = new ScaleButton(this);
		ViewInitializer.initButton(btnUser, ID_BUTTON_USER, this);
		btnUser.setBackgroundResource(R.drawable.common_title_button_user);
		contentsLayout.addView(btnUser, VirtualLayoutParam.newInstance(615, 10, 100, 100));

		TextView txtRecommendedHeader = new TextView(this);
		ViewInitializer.initText(txtRecommendedHeader, "보내는 메세지", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
		txtRecommendedHeader.setBackgroundResource(R.drawable.recommend_message_top);
		contentsLayout.addView(txtRecommendedHeader, VirtualLayoutParam.newInstance(30, 140, 660, 70));
		
		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setBackgroundDrawable(Utility.getTileBitmapDrawable(this, R.drawable.recommend_message_middle, VirtualLayoutParam.toReal(660)));
		// The height fills the gap between the header bottom at 210 and the footer top at
		// FULL_HEIGHT-140-21. For example, with FULL_HEIGHT 1280 the scroll view spans 210 to
		// 1119, the footer 1119 to 1140, and the 100-high buttons 1160 to 1260.
		contentsLayout.addView(scrollView, VirtualLayoutParam.newInstance(30, 210, 660, Env.FULL_HEIGHT-210-140-21));
		
		LinearLayout innerLayout = new LinearLayout(this);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		innerLayout.setPadding(
			VirtualLayoutParam.toReal(0),
			VirtualLayoutParam.toReal(0),
			VirtualLayoutParam.toReal(0),
			VirtualLayoutParam.toReal(0));
		
		scrollView.addView(innerLayout);
		
		// The preview shows shareDataForOther, which is the text the last three share buttons
		// send, not the one sent by ID_BUTTON_KAKAOTALK.
		String recommendedName = shareDataForOther;
		TextView txtRecommendedName = new TextView(this);
		ViewInitializer.initText(txtRecommendedName, recommendedName, Color.rgb(0x33, 0x28, 0x1C), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(30, 30, 30, 30));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(660), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		innerLayout.addView(txtRecommendedName, params);
		
		TextView txtRecommendedFooter = new TextView(this);
		txtRecommendedFooter.setBackgroundResource(R.drawable.recommend_message_bottom);
		// The footer sits on contentsLayout rather than inside the scroll view, so it stays fixed
		// below the scroll area while the message scrolls.
		contentsLayout.addView(txtRecommendedFooter, VirtualLayoutParam.newInstance(30, Env.FULL_HEIGHT-140-21, 660, 21));
		
		ScaleButton btnKakaoTalk = new ScaleButton(this);
		ViewInitializer.initButton(btnKakaoTalk, ID_BUTTON_KAKAOTALK, this);
		btnKakaoTalk.setBackgroundResource(R.drawable.share_button_kakaotalk);
		// The four 100-wide buttons start 125 apart, at x 122, 247, 372 and 497, leaving 122 units
		// on the left and 123 on the right of the 720-wide screen.
		contentsLayout.addView(btnKakaoTalk, VirtualLayoutParam.newInstance(122, Env.FULL_HEIGHT-120, 100, 100));
		
		ScaleButton btnKakaoStory = new ScaleButton(this);
		ViewInitializer.initButton(btnKakaoStory, ID_BUTTON_KAKAOSTORY, this);
		btnKakaoStory.setBackgroundResource(R.drawable.share_button_kakaostory);
		contentsLayout.addView(btnKakaoStory, VirtualLayoutParam.newInstance(247, Env.FULL_HEIGHT-120, 100, 100));
		
		ScaleButton btnMMS = new ScaleButton(this);
		ViewInitializer.initButton(btnMMS, ID_BUTTON_MMS, this);
		btnMMS.setBackgroundResource(R.drawable.share_button_mms);
		contentsLayout.addView(btnMMS, VirtualLayoutParam.newInstance(372, Env.FULL_HEIGHT-120, 100, 100));
		
		ScaleButton btnEMail = new ScaleButton(this);
		ViewInitializer.initButton(btnEMail, ID_BUTTON_EMAIL, this);
		btnEMail.setBackgroundResource(R.drawable.share_button_mail);
		contentsLayout.addView(btnEMail, VirtualLayoutParam.newInstance(497, Env.FULL_HEIGHT-120, 100, 100));
		
		userLayer = new UserLayer(this);
		// The 120 passed here equals the height of the title bar placed at the top of
		// contentsLayout.
		userLayer.add(contentsLayout, 120);
			
		setContentView(contentsLayout);		
	}
	
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == ID_BUTTON_BACK) {
			backwardFinish();
		} else if (id == ID_BUTTON_USER) {
			// Toggles the user layer; onBackPressed also passes true as the second argument, while
			// onResume passes false.
			userLayer.setVisible(!userLayer.getVisible(), true);
		} else if (id == ID_BUTTON_KAKAOTALK ||
				id == ID_BUTTON_KAKAOSTORY ||
				id == ID_BUTTON_EMAIL ||
				id == ID_BUTTON_MMS) {
			// Only the ID_BUTTON_KAKAOTALK path sends shareDataForKakaoTalk; the other three send
			// shareDataForOther, and each call gets this activity as its context.
			if (id == ID_BUTTON_KAKAOTALK) {
				OrientSNSShare.kakaoTalkShare(shareDataForKakaoTalk, this);
			}
			else if (id == ID_BUTTON_KAKAOSTORY) {
				OrientSNSShare.kakaoStoryShare(shareDataForOther, this);
			}
			else if (id == ID_BUTTON_EMAIL) {
				OrientSNSShare.emailShare(shareDataForOther, this);
			}
			else if (id == ID_BUTTON_MMS) {
				OrientSNSShare.mmsShare(shareDataForOther, this);
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Back first closes an open user layer, and leaves through backwardFinish only when the
		// layer is hidden or was never created.
		if (userLayer != null && userLayer.getVisible()) {
			userLayer.setVisible(false, true);
		} else {
			backwardFinish();
		}
	}
}
