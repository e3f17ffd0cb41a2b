/*
 * Shows a purchase protection screen with a consent toggle and a button for binding an account.
 * agreeStatus drives the toggle's image, and each toggle rebuilds the whole view through init. The
 * protection button opens the account chooser only after consent. The chooser result, under
 * request code 1, stores "Account_" plus the chosen name as the user key through Env, then ends
 * the process. Whether a user key exists, stored or taken from Utility.getGoogleAccount, picks the
 * button's label and background and whether an active-status line appears.
 */
package com.dratetia.orient.harmony;

import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ApiLevelControl;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class PurchaseProtectionActivity extends ExtActivity implements View.OnClickListener{
	/**
	 * Button ids read back in onClick to route taps: ID_BUTTON_AGREE toggles consent and
	 * ID_BUTTON_PURCHASE_PROTECTION starts account binding.
	 */
	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_PURCHASE_PROTECTION = 102;
	public static final int ID_BUTTON_AGREE = 103;
	
	/**
	 * Consent state, 0 for not agreed and 1 for agreed; it is kept only in this instance and
	 * starts at 0 whenever the activity is created.
	 */
	private int agreeStatus = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!isAppAlive())
		{
			finish();
			return;
		}
		init();
	}
    
	/**
	 * Can run more than once: each call builds a fresh view tree from the current state and
	 * replaces the content view.
	 */
	public void init()
	{		
		LinearLayout.LayoutParams params;
		
		VirtualLayout thisLayout = new VirtualLayout(this);
		thisLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
				
		TextView titleView = new TextView(this);
		ViewInitializer.initText(titleView, "구매보호", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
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
		scrollView.setPadding(0, VirtualLayoutParam.toReal(55), 0, VirtualLayoutParam.toReal(55));
		thisLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT-120));
		
			LinearLayout scrollLayout = new LinearLayout(this);
			scrollLayout.setOrientation(LinearLayout.VERTICAL);
			scrollView.addView(scrollLayout);
								
				TextView noticeView = new TextView(this);
				ViewInitializer.initText(noticeView, "\u24D8구매보호", 0xff33281c, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 34, new Rect(55, 0, 55, 0));
				ViewInitializer.setLineSpacing(noticeView, 45);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				scrollLayout.addView(noticeView, params);
				
				noticeView = new TextView(this);
				ViewInitializer.initText(noticeView, "단말기를 변경해도, 기존에 구매하셨던 이용권 및 잔여포인트를 변경된 단말기에서 복원하여 계속 사용할 수 있게 해주는 기능입니다.\n\n설정하지 않으면, 변경한 단말에서 복원이 불가능합니다.", 0xff33281c, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(55, 25, 50, 0));
				ViewInitializer.setLineSpacing(noticeView, 45);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				scrollLayout.addView(noticeView, params);		
				
				// An empty TextView with a fixed 70-unit height acts as a spacer before the
				// explanation image.
				noticeView = new TextView(this);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(70));
				scrollLayout.addView(noticeView, params);
				
				noticeView = new TextView(this);
				noticeView.setBackgroundResource(R.drawable.purchase_protection_explain);
				params = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(150));
				params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
				scrollLayout.addView(noticeView, params);
				
				noticeView = new TextView(this);
				// The consent image is chosen from agreeStatus at build time, which is why a
				// toggle has to rebuild the view.
				noticeView.setBackgroundResource((agreeStatus == 0) ? R.drawable.purchase_protection_button_0 : R.drawable.purchase_protection_button_1);
				ViewInitializer.initButton(noticeView, ID_BUTTON_AGREE, this);
				params = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(340), VirtualLayoutParam.toReal(80));
				params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
				scrollLayout.addView(noticeView, params);
				
				
				noticeView = new TextView(this);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(40));
				scrollLayout.addView(noticeView, params);
				
				// With no stored key, the account returned by Utility.getGoogleAccount is stored
				// as the key, so the check below sees the result of that attempt.
				if(Env.getUserKey(this) == null)
					Env.setUserKey(this, Utility.getGoogleAccount(this));
				
				// A non-null key shows one labeled button plus the active notice; otherwise a
				// differently labeled button with another background is shown. Both buttons share
				// the same id.
				if(Env.getUserKey(this) != null)
				{
					ScaleButton reset = new ScaleButton(this);
					ViewInitializer.initText(reset, "구매보호 정보변경", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
					ViewInitializer.initButton(reset, ID_BUTTON_PURCHASE_PROTECTION, this);
					reset.setBackgroundResource(R.drawable.purchase_protection_button_reset);
					params = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(480), VirtualLayoutParam.toReal(80));
					params.gravity = Gravity.CENTER_HORIZONTAL;
					scrollLayout.addView(reset, params);
									
					noticeView = new TextView(this);
					ViewInitializer.initText(noticeView, "\u203B구매보호 기능이 활성화되어 있습니다.", 0xffed3232, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(55, 40, 55, 0));
					ViewInitializer.setLineSpacing(noticeView, 45);					
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					scrollLayout.addView(noticeView, params);
				}
				else
				{
					ScaleButton reset = new ScaleButton(this);
					ViewInitializer.initText(reset, "구매보호 설정/복원", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
					ViewInitializer.initButton(reset, ID_BUTTON_PURCHASE_PROTECTION, this);
					reset.setBackgroundResource(R.drawable.recommend_button_recommend);
					params = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(480), VirtualLayoutParam.toReal(80));
					params.gravity = Gravity.CENTER_HORIZONTAL;
					scrollLayout.addView(reset, params);
				}
								
		setContentView(thisLayout);
 	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case ID_BUTTON_BACK:
			backwardFinish();
			break;
		case ID_BUTTON_PURCHASE_PROTECTION:
			{
				// Binding needs consent: with agreeStatus 0 an alert is shown and the chooser is
				// not opened.
				if(agreeStatus == 1)
				{
					// A null intent from ApiLevelControl leads to the no-account alert; otherwise
					// the chooser's result comes back under request code 1.
					Intent intent = ApiLevelControl.getChooseAccountIntent("연동할 계정을 선택하세요                                                            \n");
					if(intent != null)
					{
						startActivityForResult(intent, 1);
					}
					else
					{
						Utility.showAlert(this, "안  내", "고객님은 구글계정이 없어 구매보호를\n이용하실 수 없습니다.", "확인", null, null);
					}
				}
				else
				{
					Utility.showAlert(this, "안  내", "이메일정보제공에 동의하셔야\n구매보호를 이용하실 수 있습니다.", "확인", null, null);						
				}
			}
			break;
		case ID_BUTTON_AGREE:
			{
				// Flips 0 to 1 and 1 to 0, then rebuilds so the consent image matches the new
				// state.
				agreeStatus = agreeStatus == 0 ? 1 : 0;
				init();
			}
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch(requestCode)
		{
		case 1:
			// No result data, as when the chooser is dismissed, leaves the key unchanged and shows
			// no message.
			if(intent == null)
				return;
			
			String account = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			String accountType = intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
			// Only a non-blank name whose type contains "com.google" is accepted; any other result
			// is reported through RequestClient.sendError with the service id, device id and
			// current key.
			if(account != null && account.trim().length() > 0 && accountType != null && accountType.indexOf("com.google") >= 0)
			{
				String userKey = Env.getUserKey(this);
				// The name is trimmed and prefixed so it compares in the same form as a stored
				// key; choosing the account already bound shows an alert and stores nothing.
				account = "Account_"+account.trim();
				if(userKey == null && account == null || (userKey != null && account != null && userKey.equals(account)))
				{
					Utility.showAlert(this, "안  내", "연동할 계정이 변경되지 않았습니다.", "확인", null, null);
					return;
				}

				// The new key is saved before the alert is shown, and the alert's confirm listener
				// ends the process with System.exit(0).
				Env.setUserKey(this, account);
				Utility.showAlert(this, "안  내", "구매 보호가 완료되었습니다.\n확인을 누르시면 앱이 다시 시작됩니다.", "확인", null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.exit(0);
					}
				});
			}
			else
			{
				RequestClient.sendError(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), "구매보호 진행중 오류 발생함. 구글이 계정을 넘겨주지 않음");
			}
		}	
	}
	
	@Override
	public void onBackPressed() {
		backwardFinish();
	}
}
