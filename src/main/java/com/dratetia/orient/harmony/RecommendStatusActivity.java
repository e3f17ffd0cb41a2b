/*
 * Builds a two-tab referral screen: the first tab shows how many users registered this user's code
 * and the points collected, with buttons to refresh, claim the points or go share a code; the
 * second lets the user enter someone else's code. init() throws away and rebuilds the whole view
 * tree from the current tab and the shared recommendResult field, and it runs whenever the tab
 * changes or a server reply arrives. Server calls run in a TimerTask through Utility.timerTask and
 * then switch to the UI thread with runOnUiThread before touching any view. The isRequested flag
 * stops a second status request from starting while one is still pending.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtEditText;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.WrapTextView;

import java.util.TimerTask;

public class RecommendStatusActivity extends ExtActivity implements View.OnClickListener, View.OnKeyListener {

	/**
	 * Recreated by every init() and attached over the new mainLayout; it is still null if onCreate
	 * finished early, which is why onResume and onBackPressed check it.
	 */
	private UserLayer userLayer;

	/**
	 * 0 selects the status/recommend tab and 1 the code-entry tab; it indexes both title arrays in
	 * init(), so any other value would throw there.
	 */
	private int tab = 0;
	/**
	 * Only assigned when tab 1 shows the input form; onClick reads it for
	 * ID_BUTTON_REGIST_RECOMMEND, which exists only on that form.
	 */
	private ExtEditText userIDEdit;
	
	/**
	 * Written by the background request, so a call that returns null replaces any earlier result;
	 * init() shows zero counts while it is null.
	 */
	private RecommendResult recommendResult;
	private boolean isRequested = false;

	/**
	 * Each tab button gets ID_BUTTON_TAB_START + its index, and onClick turns any ID in this range
	 * back into a tab index, e.g. 1002 gives tab 1.
	 */
	public static final int ID_BUTTON_TAB_START = 1001;
	public static final int ID_BUTTON_TAB_END = 1100;
	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_USER = 102;			
	public static final int ID_BUTTON_REFRESH = 201;	
	public static final int ID_BUTTON_RECEIVE = 202;		
	public static final int ID_BUTTON_RECOMMEND = 203;		
	public static final int ID_BUTTON_REGIST_RECOMMEND = 204;		
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isAppAlive()) {
			finish();
			return;
		}
		// Lets the caller open the screen directly on a tab; without the extra it starts on tab 0.
		tab = getIntent().getIntExtra("PARAM_NAME_PAGE_TAB", 0);
		
		// Draws the screen with placeholder values first, so something is visible while the first
		// request is pending.
		init();
		
		// First load: no point claim and no completion toast.
		timerRequest(false, false);
	}	

	@Override
	protected void onResume() {
		super.onResume();
		if (userLayer != null) {
			userLayer.setVisible(false, false);
		}
	}

	/**
	 * isReceived is passed to the server to claim the collected points, and endingMent asks for a
	 * "refresh done" toast; Refresh calls (false, true) and Receive calls (true, false).
	 */
	private void timerRequest(final boolean isReceived, final boolean endingMent) {
		if (isRequested) {
			Utility.toast("서버 응답 대기중입니다.\n잠시만 기다려주세요", this);
		} else {
			isRequested = true;
			Utility.timerTask(new TimerTask() {
				
				@Override
				public void run() {
					// The worker thread blocks here on the network call, which keeps it off the UI
					// thread.
					recommendResult = RequestClient.getRecommendStatus(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(RecommendStatusActivity.this), Env.getUserKey(RecommendStatusActivity.this), isReceived);
					
					// Views may only be changed on the UI thread, so the result is handled in a
					// posted Runnable.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (recommendResult != null) {
								
								init();
								// A granted reward is reported instead of the refresh message, so
								// a refresh that also pays points shows only the point toast.
								if (recommendResult.rewardPoint > 0) {
									Utility.toast(recommendResult.rewardPoint + " point가 지급되었습니다.", RecommendStatusActivity.this);
								} else if (endingMent) {
									Utility.toast("새로고침이 완료되었습니다.", RecommendStatusActivity.this);
								}
								
							} else {
								Env.showNetworkError(RecommendStatusActivity.this);
							}
						}
					});
					// Cleared once the call has returned and the UI update is posted, whether the
					// call succeeded or not.
					isRequested = false;
				}
			}, 10);			
		}
	}

	
	/**
	 * Positions and sizes are given in virtual units that VirtualLayoutParam converts to pixels,
	 * with the title bar spanning 720 units; each call discards the old views and installs a new
	 * content view.
	 */
	private void init() {
		VirtualLayout mainLayout = new VirtualLayout(this);
		mainLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(false);
		// The top padding of 230 keeps the scrolling content below the title (0 to 120) and the
		// tab row (140 to 210), which are fixed outside the scroll view.
		scrollView.setPadding(0, VirtualLayoutParam.toReal(230), 0, VirtualLayoutParam.toReal(20));
		mainLayout.addView(scrollView, VirtualLayoutParam.newInstance(0, 0, -1, -1));

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(VirtualLayoutParam.toReal(20), 0, VirtualLayoutParam.toReal(20), 0);
		scrollView.addView(linearLayout);
		
		String[] arrTabTitles = new String[]{"추천하기", "추천코드등록"};	
		TextView textView = new TextView(this);
		ViewInitializer.initText(textView, arrTabTitles[tab], Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		textView.setTypeface(Env.FONT_YETCHE);
		textView.setTextScaleX(0.95f);
		textView.setBackgroundResource(R.drawable.contents_title_background);	
		mainLayout.addView(textView, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		
		
		ScaleButton btnBack = new ScaleButton(this);
		ViewInitializer.initButton(btnBack, ID_BUTTON_BACK, this);
		btnBack.setBackgroundResource(R.drawable.common_title_button_back);	
		mainLayout.addView(btnBack, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		ScaleButton btnUser = new ScaleButton(this);
		ViewInitializer.initButton(btnUser, ID_BUTTON_USER, this);
		btnUser.setBackgroundResource(R.drawable.common_title_button_user);	
		mainLayout.addView(btnUser, VirtualLayoutParam.newInstance(615, 10, 100, 100));
				
		String[] arrTabAdmobKind = new String[]{"추천하고 포인트받기", "추천코드등록"};	

		// The x position is i * 680 / 2 + 20, which gives 20 and 360; with a width of 340 each,
		// both tabs fit inside 680 units plus 20-unit side margins, and the selected one gets dark
		// red text and the pressed background.
		for (int i = 0; i < 2; i++) {
			textView = new TextView(this);
			ViewInitializer.initText(textView, arrTabAdmobKind[i], i == tab ? Color.argb(255, 73, 8, 19) : Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
			ViewInitializer.initButton(textView, ID_BUTTON_TAB_START+i, this);
			textView.setBackgroundResource(i == tab ? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal);	
			mainLayout.addView(textView, VirtualLayoutParam.newInstance(i * 680 / 2 + 20, 140, 340, 70));
		}	
		
		if (tab == 0) {			
			VirtualLayout layout = new VirtualLayout(this);
			layout.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000,VirtualLayoutParam.toReal(10)));
		    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(640), VirtualLayoutParam.toReal(150));
		    linearParams.gravity = Gravity.CENTER_HORIZONTAL;
			linearLayout.addView(layout, linearParams);
			
			String strPointTerm = "내 추천코드 등록 : ";
			if (recommendResult != null) {
				// The code-registration count comes from totalCount[0] and the claimable points
				// from remainCount[1]; onClick checks the same remainCount[1] before claiming.
				strPointTerm += recommendResult.totalCount[0] + " 명";
			} else {
				strPointTerm += "0 명";
			}				
			textView = new TextView(this);
			ViewInitializer.initText(textView, strPointTerm, 0xFF33281C, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 22, 0, 0));
			layout.addView(textView, VirtualLayoutParam.newInstance(30, 4, 470, 75));		
			
			ScaleButton btnRefresh = new ScaleButton(this);
			ViewInitializer.initText(btnRefresh, "새로고침", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 18, 0, 0));
			ViewInitializer.initButton(btnRefresh, ID_BUTTON_REFRESH, this);
			btnRefresh.setBackgroundResource(R.drawable.recommend_button_refresh);	
			layout.addView(btnRefresh, VirtualLayoutParam.newInstance(500, 11, 110, 60));	
			
			String strNowPoint = "적립된 포인트 : ";
			if (recommendResult != null) {
				strNowPoint += recommendResult.remainCount[1] + " point";
			} else {
				strNowPoint += "0 point";
			}
			textView = new TextView(this);
			ViewInitializer.initText(textView, strNowPoint, 0xFF33281C, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 22, 0, 0));
			layout.addView(textView, VirtualLayoutParam.newInstance(30, 71, 470, 75));
			
			ScaleButton btnReceive = new ScaleButton(this);
			ViewInitializer.initText(btnReceive, "내려받기", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 18, 0, 0));
			ViewInitializer.initButton(btnReceive, ID_BUTTON_RECEIVE, this);
			btnReceive.setBackgroundResource(R.drawable.recommend_button_refresh);	
			layout.addView(btnReceive, VirtualLayoutParam.newInstance(500, 78, 110, 60));			

			// Empty TextViews act as vertical spacers of 50 and later 100 units in the linear
			// layout.
			textView = new TextView(this);
			linearLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(50)));
			
			textView = new TextView(this);
			textView.setBackgroundResource(R.drawable.recommend_explain_contents);
			linearParams = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(630), VirtualLayoutParam.toReal(280));
			linearParams.gravity = Gravity.CENTER_HORIZONTAL;
			linearLayout.addView(textView, linearParams);
			
			textView = new TextView(this);
			linearLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(100)));
						
			ScaleButton btnRecommend = new ScaleButton(this);
			ViewInitializer.initText(btnRecommend, "지금 추천하기", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
			ViewInitializer.initButton(btnRecommend, ID_BUTTON_RECOMMEND, this);
			btnRecommend.setBackgroundResource(R.drawable.recommend_button_recommend);	
			linearParams = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(480), VirtualLayoutParam.toReal(80));
			linearParams.gravity = Gravity.CENTER_HORIZONTAL;
			linearLayout.addView(btnRecommend, linearParams);				
		} else {
			VirtualLayout layout = new VirtualLayout(this);
			linearLayout.addView(layout, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(140)));
			// The input form appears only when a result is known and has no registered code; while
			// the result is null (still loading or failed), the status background is shown with an
			// empty message instead.
			if (recommendResult != null && recommendResult.registUserID == null) {
				layout.setBackgroundResource(R.drawable.recommend_status_input_background);			
				
				userIDEdit = new ExtEditText(this);
				ViewInitializer.initText(userIDEdit, "", Color.argb(255, 51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 0));
				ViewInitializer.initEdit(userIDEdit, ViewInitializer.EDIT_TYPE.SINGLE, "추천코드를 입력하세요", Color.argb(255, 188, 147, 108));
				userIDEdit.setPrivateImeOptions("defaultInputmode=english");
	            // Codes are capped at 12 characters here, and onClick rejects anything shorter
	            // than 6 after trimming.
	            userIDEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
	            userIDEdit.setOnKeyListener(this);
	            userIDEdit.invisibleKeyboardFirst();
	            userIDEdit.setBackgroundColor(Color.TRANSPARENT);
				layout.addView(userIDEdit, VirtualLayoutParam.newInstance(65, 35, 390, 70));											
				
				ScaleButton btnReceive = new ScaleButton(this);
				ViewInitializer.initText(btnReceive, "등록", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
				ViewInitializer.initButton(btnReceive, ID_BUTTON_REGIST_RECOMMEND, this);
				btnReceive.setBackgroundResource(R.drawable.recommend_button_regist);	
				layout.addView(btnReceive, VirtualLayoutParam.newInstance(520, 30, 140, 80));	
			} else {
				layout.setBackgroundResource(R.drawable.recommend_status_background);
				String strMessage = "";
				if (recommendResult != null && recommendResult.registUserID != null) {
					strMessage = "추천코드가 등록되었습니다 (" + recommendResult.registUserID + ")";
				}
				textView = new TextView(this);
				ViewInitializer.initText(textView, strMessage, 0xFF33281C, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 55, 0, 0));
				layout.addView(textView, VirtualLayoutParam.newInstance(0, 0, 680, 140));	
			}		
			
			textView = new TextView(this);
			linearLayout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(50)));
			
			WrapTextView wrapTextView = new WrapTextView(this);
			ViewInitializer.initText(wrapTextView, "앱 설치 후 추천해주신분의 추천코드를 등록하시면, 추천하신분과 추천받으신분 모두에게 5포인트를 드립니다.\n\n※ 추천코드 확인 방법\n추천받은 카톡, 문자, 카카오스토리 등을 보시면 내용 상단에 추천코드가 포함되어있습니다.", 0xFF33281C, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(40, 0, 40, 0));
			ViewInitializer.setLineSpacing(wrapTextView, 45);
			linearLayout.addView(wrapTextView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));	
		}
	
		// Recreated on every rebuild so that it is attached to the new mainLayout rather than to
		// the discarded one.
		userLayer = new UserLayer(this);
		userLayer.add(mainLayout, 120);
		
		setContentView(mainLayout);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == ID_BUTTON_BACK) {
			backwardFinish();
		} else if (id == ID_BUTTON_USER) {
			userLayer.setVisible(!userLayer.getVisible(), true);
		} else if (id == ID_BUTTON_REFRESH) {
			timerRequest(false, true);
		} else if (id == ID_BUTTON_RECEIVE) {
			// Claiming is blocked only when a result is known and shows no points; with no result
			// yet, the request still goes to the server.
			if (recommendResult != null && recommendResult.remainCount[1] <= 0) {
				Utility.toast("적립된 point가 없습니다.", this);
			} else {
				timerRequest(true, false);
			}
		} else if (id == ID_BUTTON_RECOMMEND) {
			forwardStartActivity(new Intent(this, RecommendActivity.class));
		} else if (id == ID_BUTTON_REGIST_RECOMMEND) {
			// Input is trimmed and upper-cased before the length check and before the comparison
			// with Env.USER_ID that blocks self-referral.
			final String strRecommendID = userIDEdit.getText().toString().trim().toUpperCase();
			if (strRecommendID == null || strRecommendID.length() < 6) {
				Utility.toast("추천코드를 정확히 입력해주세요", this);
			} else {
				if (strRecommendID.equals(Env.USER_ID)) {
					Utility.toast("자기 자신은 추천할 수 없습니다.", this);
				} else {			
					// Like the status request, this call runs off the UI thread and posts its result back.
					Utility.timerTask(new TimerTask() {
						@Override
						public void run() {
							final int ret = RequestClient.registRecommend(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(RecommendStatusActivity.this), Env.getUserKey(RecommendStatusActivity.this), strRecommendID);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// On success the local result gets the code and the screen is
									// rebuilt, so tab 1 switches to the registered message without
									// another status request; if no result was loaded, only the
									// alert appears.
									if (ret == RequestClient.COMMON_REGIST.SUCCESS) {
										if (recommendResult != null) {
											recommendResult.registUserID = strRecommendID;
											init();
										}
										Utility.showAlert(RecommendStatusActivity.this, "안  내", "추천코드를 등록하고 포인트를 지급받았습니다.", "확인", null, null);
									} else if (ret == RequestClient.COMMON_REGIST.FAIL) {
										Utility.toast("추천코드 등록에 실패했습니다.\n추천코드를 다시 확인하여 입력해주세요.", RecommendStatusActivity.this);
									} else {
										Utility.toast("네트웍 오류로 추천코드 등록에 실패했습니다.\n잠시 후 다시 진행해주세요.", RecommendStatusActivity.this);
									}
								}
							});
						}
					}, 10);
				}
			}
		} else if (id >= ID_BUTTON_TAB_START && id <= ID_BUTTON_TAB_END) {
			// The screen is rebuilt only when a different tab is chosen, so tapping the current
			// tab does nothing.
			if (tab != id-ID_BUTTON_TAB_START) {
				tab = id - ID_BUTTON_TAB_START;
				init();
			}			
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (userIDEdit != null) {
			// Enter on the code field only hides the keyboard and consumes the key; every other
			// key, and any key when the field was never created, goes on to default handling.
			if (((event.getAction()) == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {		
				Utility.hideKeyboard(this, userIDEdit);
				return true;
			} 
		}

		return false;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open user panel and only leaves the screen on a second press.
		if (userLayer != null && userLayer.getVisible()) {
			userLayer.setVisible(false, true);

		} else {
			backwardFinish();
		}
	}
}
