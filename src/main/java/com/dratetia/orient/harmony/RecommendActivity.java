/*
 * Builds the screen where the user recommends the app to friends. The screen is laid out in
 * 720-unit virtual coordinates: a title bar with back and user buttons, and a scroll area with a
 * framed preview of the share message above four share buttons. onClick sends the message through
 * OrientSNSShare for the pressed button. A UserLayer overlay is toggled by the user button, hidden
 * in onResume, and closed by the back key before the screen itself.
 */
package com.dratetia.orient.harmony;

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
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

/*********************************************************
 *  친구에게 앱 추천 화면 객체
 *
 */

public class RecommendActivity extends ExtActivity implements View.OnClickListener{
	
	/**
	 * Concatenated once when the class initializes, so it holds Env.USER_ID as it was at that
	 * moment; it is not final.
	 */
	public static String SHARE_MESSAGE = "오늘의 운세 무료로 보세요~\n\n"
 			+"추천코드를 등록하시면 포인트도 드려요!!\n\n"
			+"[추천코드 : "+Env.USER_ID+" ]";

	/**
	 * View ids that onClick matches: the 1xx ids are title-bar buttons and the 2xx ids are share
	 * targets.
	 */
	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_USER = 102;
	
	public static final int ID_BUTTON_KAKAOTALK = 201;
	public static final int ID_BUTTON_KAKAOSTORY = 202;
	public static final int ID_BUTTON_EMAIL = 203;
	public static final int ID_BUTTON_MMS = 204;
	
	/**
	 * Stays null when onCreate stops early, which is why onResume and onBackPressed check for
	 * null.
	 */
	private UserLayer userLayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closes the screen before building any view if isAppAlive reports false.
		if(!isAppAlive()){
			finish();
			return;
		}
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Hides the user overlay on each return to this screen.
		if(userLayer != null) userLayer.setVisible(false, false);
	}
	
	private void init(){
		VirtualLayout rootLayer = new VirtualLayout(this);
		// Widths and positions below are in virtual units on a 720-wide canvas, converted with
		// VirtualLayoutParam.toReal.
		rootLayer.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		// header
		TextView tvTitle = new TextView(this);
		ViewInitializer.initText(tvTitle, "추천하기", Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0,30,0,0));
		tvTitle.setTypeface(Env.FONT_YETCHE);
		tvTitle.setTextScaleX(0.95f);
		tvTitle.setBackgroundResource(R.drawable.contents_title_background);
		rootLayer.addView(tvTitle, VirtualLayoutParam.newInstance(0, 0, 720, 120));

		ScaleButton btnBack = new ScaleButton(this);
		ViewInitializer.initButton(btnBack, ID_BUTTON_BACK, this);
		btnBack.setBackgroundResource(R.drawable.common_title_button_back);
		rootLayer.addView(btnBack, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		ScaleButton btnUser = new ScaleButton(this);
		ViewInitializer.initButton(btnUser, ID_BUTTON_USER, this);
		btnUser.setBackgroundResource(R.drawable.common_title_button_user);
		rootLayer.addView(btnUser, VirtualLayoutParam.newInstance(615, 10, 100, 100));

		// body
		ExtScrollView srlContents = new ExtScrollView(this);
		// The scroll area starts at y=140, just under the 120-unit title bar, and fills the rest
		// of Env.FULL_HEIGHT.
		rootLayer.addView(srlContents, VirtualLayoutParam.newInstance(0, 140, 720, Env.FULL_HEIGHT-140));
		
		LinearLayout layContents = new LinearLayout(this);
		layContents.setOrientation(LinearLayout.VERTICAL);
		layContents.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
		srlContents.addView(layContents);
		
		TextView tvMessageTitle = new TextView(this);
		ViewInitializer.initText(tvMessageTitle, "보내는 메세지", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0,20,0,0));
		tvMessageTitle.setBackgroundResource(R.drawable.recommend_message_top);
		LinearLayout.LayoutParams lpMessageTitle = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(660), VirtualLayoutParam.toReal(70));
		lpMessageTitle.gravity = Gravity.CENTER_HORIZONTAL;
		layContents.addView(tvMessageTitle, lpMessageTitle);
		
		// The preview adds the app name in brackets and a link marker around SHARE_MESSAGE;
		// onClick sends no link marker.
		String sSendMessage = "["+Env.APP_NAME+"]"+"\n\n"
								+SHARE_MESSAGE+"\n\n"
								+"▶바로가기";
		
		TextView tvMessageBody = new TextView(this);
		// The middle background is tiled at 660 units with WRAP_CONTENT height, so the 70-unit top
		// and 21-unit bottom pieces frame text of any length.
		ViewInitializer.initText(tvMessageBody, sSendMessage, Color.rgb(0x33, 0x28, 0x1C), TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(30,30,30,30));
		tvMessageBody.setBackgroundDrawable(Utility.getTileBitmapDrawable(this, R.drawable.recommend_message_middle, VirtualLayoutParam.toReal(660)));
		LinearLayout.LayoutParams lpMessageBody = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(660),LinearLayout.LayoutParams.WRAP_CONTENT);
		lpMessageBody.gravity = Gravity.CENTER_HORIZONTAL;
		layContents.addView(tvMessageBody, lpMessageBody);
		
		TextView tvMessageBottom = new TextView(this);
		tvMessageBottom.setBackgroundResource(R.drawable.recommend_message_bottom);
		LinearLayout.LayoutParams lpMessageBottom = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(660), VirtualLayoutParam.toReal(21));
		lpMessageBottom.gravity = Gravity.CENTER_HORIZONTAL;
		layContents.addView(tvMessageBottom, lpMessageBottom);
		
		// Empty TextViews act as fixed-size spacers here and between the share buttons.
		layContents.addView(new TextView(this),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,VirtualLayoutParam.toReal(50)));
		
		// Four 100-unit buttons with three 25-unit gaps take 475 units, and the row is centred in
		// the content column.
		LinearLayout layButton = new LinearLayout(this);
		layButton.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lpButton.gravity = Gravity.CENTER_HORIZONTAL;
		layContents.addView(layButton, lpButton);
		
		ScaleButton btnShareKakaotalk = new ScaleButton(this);
		ViewInitializer.initButton(btnShareKakaotalk, ID_BUTTON_KAKAOTALK, this);
		btnShareKakaotalk.setBackgroundResource(R.drawable.share_button_kakaotalk);
		layButton.addView(btnShareKakaotalk,new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(100), VirtualLayoutParam.toReal(100)));
		
		layButton.addView(new TextView(this),new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(25), VirtualLayoutParam.toReal(100)));
		
		ScaleButton btnShareKakaostory = new ScaleButton(this);
		ViewInitializer.initButton(btnShareKakaostory, ID_BUTTON_KAKAOSTORY, this);
		btnShareKakaostory.setBackgroundResource(R.drawable.share_button_kakaostory);
		layButton.addView(btnShareKakaostory,new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(100), VirtualLayoutParam.toReal(100)));
		
		layButton.addView(new TextView(this),new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(25), VirtualLayoutParam.toReal(100)));
		
		ScaleButton btnShareMms = new ScaleButton(this);
		ViewInitializer.initButton(btnShareMms, ID_BUTTON_MMS, this);
		btnShareMms.setBackgroundResource(R.drawable.share_button_mms);
		layButton.addView(btnShareMms,new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(100), VirtualLayoutParam.toReal(100)));
		
		layButton.addView(new TextView(this),new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(25), VirtualLayoutParam.toReal(100)));
		
		ScaleButton btnShareEmail = new ScaleButton(this);
		ViewInitializer.initButton(btnShareEmail, ID_BUTTON_EMAIL, this);
		btnShareEmail.setBackgroundResource(R.drawable.share_button_mail);
		layButton.addView(btnShareEmail,new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(100), VirtualLayoutParam.toReal(100)));
		
		layContents.addView(new TextView(this),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,VirtualLayoutParam.toReal(40)));
		
		// Created after all other views, so the overlay is the last child added to rootLayer.
		userLayer = new UserLayer(this);
		userLayer.add(rootLayer, 120);
		
		setContentView(rootLayer);
	}

	@Override
	public void onClick(View v) {
		final int v_id = v.getId();
		if (v_id == ID_BUTTON_BACK) {
			backwardFinish();
		} else if (v_id == ID_BUTTON_USER) {
			userLayer.setVisible(!userLayer.getVisible(), true);
		} else if(v_id == ID_BUTTON_KAKAOTALK || v_id == ID_BUTTON_KAKAOSTORY
				|| v_id == ID_BUTTON_EMAIL || v_id == ID_BUTTON_MMS){
			
			// KakaoTalk gets SHARE_MESSAGE alone; email, MMS and KakaoStory get it after an
			// "[APP_NAME]" header line.
			final String sSendMessage = (v_id==ID_BUTTON_KAKAOTALK)?SHARE_MESSAGE:"["+Env.APP_NAME+"]"+"\n\n"+SHARE_MESSAGE;
			if(v_id == ID_BUTTON_KAKAOTALK){
				OrientSNSShare.kakaoTalkShare(sSendMessage,RecommendActivity.this);
			}else if(v_id == ID_BUTTON_KAKAOSTORY){
				OrientSNSShare.kakaoStoryShare(sSendMessage,RecommendActivity.this);
			}else if(v_id == ID_BUTTON_EMAIL){
				OrientSNSShare.emailShare(sSendMessage, RecommendActivity.this);
			}else if(v_id == ID_BUTTON_MMS){
				OrientSNSShare.mmsShare(sSendMessage, RecommendActivity.this);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With the overlay open, the back key closes only the overlay; a second press leaves the
		// screen.
		if(userLayer != null && userLayer.getVisible()) userLayer.setVisible(false, true);
		else backwardFinish();
	}
	
}
