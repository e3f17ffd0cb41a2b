/*
 * Builds the slide-out menu panel: a title image, a version label at the bottom and a scrolling
 * column of menu rows. Each row is built from the same index of three parallel arrays holding
 * button id, title and icon, and environment flags filter the rows as they are built. The user,
 * store and premium rows get an extra status label, which resetButtonLabel fills with the user's
 * name, point balance and premium period. onClick maps each row id to the screen it opens, and the
 * static helpers processInquery and processReview show their dialogs without needing a panel
 * instance.
 */
package com.dratetia.orient.harmony;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class LeftLayer extends VirtualLayout implements OnClickListener {

	private static int ID_BUTTON_USER = 1;
	private static int ID_BUTTON_STORE = 2;
	private static int ID_BUTTON_PREMIUM = 3;
	private static int ID_BUTTON_HISTORY = 4;
	private static int ID_BUTTON_SUBSCRIBE = 5;
	private static int ID_BUTTON_GUIDE = 6;
	private static int ID_BUTTON_RECOMMEND = 7;
	private static int ID_BUTTON_REGIST_CODE = 8;
	private static int ID_BUTTON_REVIEW = 9;
	private static int ID_BUTTON_INQUERY = 10;
	private static int ID_BUTTON_PURCHASE_PROTECTION = 11;
	private static int ID_BUTTON_PRIVACY_POLICY = 12;
	private static int ID_BUTTON_POLICY = 13;

	/**
	 * Sets the menu order. Index i here must match index i of ID_BUTTON_TITLE and ID_BUTTON_ICON,
	 * so adding, removing or reordering a button means editing all three arrays together.
	 */
	private static int[] ID_BUTTON_ARRAY = {ID_BUTTON_USER, ID_BUTTON_STORE, ID_BUTTON_PREMIUM, ID_BUTTON_HISTORY,
											ID_BUTTON_SUBSCRIBE, ID_BUTTON_GUIDE, 
											ID_BUTTON_RECOMMEND, ID_BUTTON_REGIST_CODE, 
											ID_BUTTON_REVIEW, ID_BUTTON_PURCHASE_PROTECTION, ID_BUTTON_POLICY, ID_BUTTON_PRIVACY_POLICY, ID_BUTTON_INQUERY};

	private static String[] ID_BUTTON_TITLE =
		{
			"사용자관리",
			"스토어",
			"프리미엄이용권",
			"보관함",
			"알림",
			"이용안내",
			"추천하고 포인트받기",
			"추천코드등록",
			"리뷰쓰기",
			"구매보호",
			"서비스이용약관",
			"개인정보처리방침",
			"문의하기"
	};

	/**
	 * Holds the background drawable for each row; the -1 is at the guide entry, which the build
	 * loop always skips before an icon is applied.
	 */
	private static int[] ID_BUTTON_ICON =
		{
			R.drawable.leftlayer_button_user,
			R.drawable.leftlayer_button_store,
			R.drawable.leftlayer_button_premium,
			R.drawable.leftlayer_button_history,
			R.drawable.leftlayer_button_subscribe,
			-1,
			R.drawable.leftlayer_button_recommend,
			R.drawable.leftlayer_button_regist_recommend,
			R.drawable.leftlayer_button_review,
			R.drawable.leftlayer_button_purchase_protection,
			R.drawable.leftlayer_button_policy,
			R.drawable.leftlayer_button_privacy,
			R.drawable.leftlayer_button_inquery
	};
		
	/**
	 * These status labels for the user, store and premium rows stay null until init builds those
	 * rows, which is why resetButtonLabel checks each one.
	 */
	private TextView userTextView;
	private TextView storeTextView;
	private TextView premiumTextView;

	private ExtActivity activity;
	
	public LeftLayer(ExtActivity activity) {
		super(activity);
		
		this.activity = activity;
		
		init();
	}
	
	private void init() {
		setBackgroundColor(-15593715);
		
		TextView titleTextView = new TextView(activity);
		titleTextView.setBackgroundResource(R.drawable.leftlayer_title_background);
		addView(titleTextView, VirtualLayoutParam.newInstance(0, 0, 600, 150));

		TextView versionTextView = new TextView(activity);
		ViewInitializer.initText(versionTextView, "Version " + Utility.getVersionName(activity), Color.rgb(193, 170, 143), TYPE_FACE.NORMAL, GRAVITY.BOTTOM_RIGHT, 30, new Rect(0, 0, 30, 20));
		// The version label fills the last 60 units of Env.FULL_HEIGHT, with its text taken from
		// Utility.getVersionName.
		addView(versionTextView, VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT - 60, 600, 60));

		ExtScrollView scrollView = new ExtScrollView(activity);
		scrollView.setVerticalFadingEdgeEnabled(true);
		scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
		// The menu scrolls in the area below the 150-unit title image and runs down to the full
		// panel height.
		addView(scrollView, VirtualLayoutParam.newInstance(0, 150, 600, Env.FULL_HEIGHT - 150));

		LinearLayout listLayout = new LinearLayout(activity);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setPadding(VirtualLayoutParam.toReal(40), 0, VirtualLayoutParam.toReal(40), 0);
		scrollView.addView(listLayout);
		
		// Of the 13 entries, guide, recommend and review are never shown, while policy and
		// purchase protection depend on flags, so 8 to 10 rows appear. Each row is a 100-unit
		// clickable block followed by a 2-unit divider.
		for (int i = 0; i < ID_BUTTON_ARRAY.length; i++) {

			// 서비스 이용약관: 운영정책 url이 있을때만 표시
			if(ID_BUTTON_ARRAY[i] == ID_BUTTON_POLICY) {
				// The policy row appears only when Env.POLICY[0] holds a value other than null or
				// the text "null" in any letter case.
				if(Env.POLICY[0]==null || Env.POLICY[0].equalsIgnoreCase("null"))
					continue;
			}
			// 이용 안내, 추천하기, 리뷰쓰기: 숨김 처리
			if(ID_BUTTON_ARRAY[i] == ID_BUTTON_GUIDE
			|| ID_BUTTON_ARRAY[i] == ID_BUTTON_RECOMMEND
			|| ID_BUTTON_ARRAY[i] == ID_BUTTON_REVIEW)
				continue;
			// 구매보호: 런타임퍼미션이 적용되는 경우에만 표시
			if(ID_BUTTON_ARRAY[i] == ID_BUTTON_PURCHASE_PROTECTION && Utility.isRuntimePermission(activity) == false)
				continue;

			// Only rows that passed every filter reach this point; the purchase protection row in
			// particular survives only when Utility.isRuntimePermission reports true.
			ScaleFrameLayout scaleLayout = new ScaleFrameLayout(activity);

			TextView iconTextView = new TextView(activity);
			iconTextView.setBackgroundResource(ID_BUTTON_ICON[i]);
			scaleLayout.addView(iconTextView, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(35), VirtualLayoutParam.toReal(35), Gravity.LEFT | Gravity.CENTER_VERTICAL));

			TextView titleLabelTextView = new TextView(activity);
			ViewInitializer.initText(titleLabelTextView, ID_BUTTON_TITLE[i], Color.rgb(193, 170, 143), TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 36, new Rect(55, 32, 0, 0));
			scaleLayout.addView(titleLabelTextView, new FrameLayout.LayoutParams(-1, -1, Gravity.LEFT));
			
			// Only the user, store and premium rows get a status label. Each label starts empty
			// and covers the whole row with top-right gravity, so it sits opposite the title until
			// resetButtonLabel fills it.
			if( !(ID_BUTTON_ARRAY[i] == ID_BUTTON_REVIEW && !Env.IS_REVIEW_USER) ) {
				if(ID_BUTTON_ARRAY[i] == ID_BUTTON_USER) {
					userTextView = new TextView(activity);
					ViewInitializer.initText(userTextView, "", Color.rgb(193, 170, 143), TYPE_FACE.NORMAL, GRAVITY.TOP_RIGHT, 24, new Rect(55, 44, 0, 0));
					scaleLayout.addView(userTextView, new FrameLayout.LayoutParams(-1, -1, Gravity.LEFT));
				} else if(ID_BUTTON_ARRAY[i] == ID_BUTTON_STORE) {
					storeTextView = new TextView(activity);
					ViewInitializer.initText(storeTextView, "", Color.rgb(193, 170, 143), TYPE_FACE.NORMAL, GRAVITY.TOP_RIGHT, 24, new Rect(55, 44, 0, 0));
					scaleLayout.addView(storeTextView, new FrameLayout.LayoutParams(-1, -1, Gravity.LEFT));
				} else if(ID_BUTTON_ARRAY[i] == ID_BUTTON_PREMIUM) {
					premiumTextView = new TextView(activity);
					ViewInitializer.initText(premiumTextView, "", Color.rgb(193, 170, 143), TYPE_FACE.NORMAL, GRAVITY.TOP_RIGHT, 24, new Rect(55, 44, 0, 0));
					scaleLayout.addView(premiumTextView, new FrameLayout.LayoutParams(-1, -1, Gravity.LEFT));
				}
			}
			// The row's view id is set to its menu id, which is the value onClick compares against
			// v.getId().
			ViewInitializer.initButton(scaleLayout, ID_BUTTON_ARRAY[i], this);
			listLayout.addView(scaleLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(100)));

			TextView dividerTextView = new TextView(activity);
			dividerTextView.setBackgroundColor(Color.rgb(87, 75, 59));
			listLayout.addView(dividerTextView, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(2)));
		}
	}

	/**
	 * Refreshes the status labels from current state and skips any label whose row was not built.
	 * With a signed-in user the user label shows the name followed by " 님", and with none it is
	 * blank. The store label shows the point total plus " p", for example 120 points reads "120
	 * p". The premium label shows "~ " plus the ending period while a period purchase is active,
	 * and the not-in-use text otherwise.
	 */
	public void resetButtonLabel() {
		if(userTextView != null) {
			LuckUser user = Env.getCurrentUser(activity);
			userTextView.setText(user != null ? user.getName() + " 님" : "");
		}
		if(storeTextView != null) {
			storeTextView.setText(PurchaseStatus.getObject().getPoint() + " p");
		}
		if(premiumTextView != null) {
			premiumTextView.setText(PurchaseStatus.getObject().isPeriodPurchase() ? "~ " + PurchaseStatus.getObject().getEndingPeriod() : "사용안함"); 
		}
	}

	/**
	 * Dispatches on the tapped row's id. Store and premium both open StoreActivity, differing only
	 * in the PARAM_NAME_PAGE_TAB extra (none versus 1). Recommend and code registration share
	 * RecommendStatusActivity with tabs 0 and 1.
	 */
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;
		if(id == ID_BUTTON_USER) {																	// 사용자관리
			intent = new Intent(activity, UserListActivity.class);
			activity.forwardStartActivity(intent);
		} else if(id == ID_BUTTON_STORE) {															// 스토어
			intent = new Intent(activity, StoreActivity.class);
			activity.forwardStartActivity(intent);
		} else if(id == ID_BUTTON_PREMIUM) {														// 프리미엄이용권
			intent = new Intent(activity, StoreActivity.class);
			intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
			activity.forwardStartActivity(intent);
		} else if(id == ID_BUTTON_HISTORY) {														// 보관함
			intent = new Intent(activity, HistoryListActivity.class);
			activity.forwardStartActivity(intent);
		} else if(id == ID_BUTTON_SUBSCRIBE) {														// 알림
			intent = new Intent(activity, SubscribeActivity.class);
			activity.forwardStartActivity(intent);
		} else if(id == ID_BUTTON_GUIDE) {															// 이용안내
			
		} else if(id == ID_BUTTON_RECOMMEND) {														// 추천하고 포인트 받기
			intent = new Intent(activity, RecommendStatusActivity.class);
			intent.putExtra("PARAM_NAME_PAGE_TAB", 0);
			activity.forwardStartActivity(intent);
		} else if(id == ID_BUTTON_REGIST_CODE) {													// 추천코드 등록
			intent = new Intent(activity, RecommendStatusActivity.class);
			intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
			activity.forwardStartActivity(intent);
		} else if(id == ID_BUTTON_REVIEW) {															// 리뷰쓰기
			
		} else if(id == ID_BUTTON_INQUERY) {														// 문의하기
			// Inquiry goes through the static helper, which chooses between the web question
			// screen and an email.
			LeftLayer.processInquery(activity);
		} else if(id == ID_BUTTON_PURCHASE_PROTECTION) {											// 구매보호
			intent = new Intent(activity, PurchaseProtectionActivity.class);
			activity.forwardStartActivity(intent);
		} else if(id == ID_BUTTON_PRIVACY_POLICY) {													// 개인정보 처리방침
			intent = new Intent(activity, PrivacyPolicyActivity.class);
			activity.forwardStartActivity(intent);
		} else if(id == ID_BUTTON_POLICY) {															// 서비스 이용약관
			intent = new Intent(activity, PolicyActivity.class);
			activity.forwardStartActivity(intent);
		}
	}

	/**
	 * Opens UserQuestionActivity when Env.SET_USER_QUESTION_WEB is set. Otherwise it shows an
	 * alert with the support hours, and only a click reporting DialogInterface.BUTTON_POSITIVE
	 * goes on to compose an email.
	 */
	public static void processInquery(final ExtActivity activity) {
		if(Env.SET_USER_QUESTION_WEB) {
			Intent intent = new Intent(activity, UserQuestionActivity.class);
			activity.forwardStartActivity(intent);
		} else {
			Utility.showAlert(activity, "안  내", 
					"업무 종료 후에는 답변이 늦어질 수\n있는 점 양해 부탁드립니다.\n\n※ 업무시간 : 평일 09시~17시",
					"문의하기", "취소", new OnClickListener() {
				public void onClick(View v) {
					if (v.getId() == DialogInterface.BUTTON_POSITIVE) {
						// The mail body carries the app version, device id and user key above a
						// line asking the user not to delete them, then ends with a prompt for the
						// question itself.
						String content = "";
						content += "Version : " + Utility.getVersionName(activity) + "\n";
						content += "AD_ID : " + Utility.getDeviceID(activity) + "\n";
						content += "EMAIL : " + Env.getUserKey(activity) + "\n";
						content += "(위의 내용을 지우지 마세요).\n\n";
						content += "문의 : ";
						
						// ACTION_SENDTO with a mailto URI built from Env.INQUERY_ADDRESS passes
						// the message to a mail app, and FLAG_ACTIVITY_NEW_TASK starts that app in
						// its own task.
						Intent intent = new Intent(Intent.ACTION_SENDTO);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT, Env.APP_NAME + " 문의");
						intent.putExtra(Intent.EXTRA_TEXT, content);
						intent.setData(Uri.parse("mailto:" + Env.INQUERY_ADDRESS));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.forwardStartActivity(intent);
					}
				}
			});
		}
	}
	
	/**
	 * Shows the store review prompt unless Env.IS_REVIEW_USER is already set, in which case the
	 * method shows nothing.
	 */
	public static void processReview(final ExtActivity activity) {
		if(Env.IS_REVIEW_USER)
			return;
		final ExtDialog dialog = Utility.createDialog(activity, true);
		// One listener serves both buttons. Confirm records the review start time, sets
		// Env.REVIEW_ING_OTHER and opens the store intent when VersionControl supplies one, and
		// either button then dismisses the dialog.
		final OnClickListener onClick = new OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == DialogInterface.BUTTON_POSITIVE) {
					Env.REVIEW_START_TIME = System.currentTimeMillis();
					Env.REVIEW_ING_OTHER = true;
					Intent intent = VersionControl.SERVICE.getStoreIntent(activity);
					if(intent != null)
						activity.forwardStartActivity(intent);
				}
                dialog.dismiss();
			}
		};

		// The dialog is a 600 by 480 image with the message in its upper area and two invisible
		// tap areas over its bottom 100 units. The left half (x 0 to 300) confirms and the right
		// half (300 to 600) cancels.
		VirtualLayout layout = new VirtualLayout(activity);

		TextView bgTextView = new TextView(activity);
		bgTextView.setBackgroundResource(R.drawable.main_popup_review);
		layout.addView(bgTextView, VirtualLayoutParam.newInstance(0, 0, 600, 480));

		TextView contentTextView = new TextView(activity);
		ViewInitializer.initText(contentTextView, "여러분의 응원이 큰힘이 됩니다.\n스토어에 별점을 달아주시면\n감사의 마음을 담아 5포인트를 드려요~",
				Color.rgb(183, 133, 44), TYPE_FACE.NORMAL, GRAVITY.CENTER, 30, new Rect(0, 0, 0, 0));
		ViewInitializer.setLineSpacing(contentTextView, 45);
		layout.addView(contentTextView, VirtualLayoutParam.newInstance(20, 20, 560, 330));

		TextView okButton = new TextView(activity);
		// The buttons use the DialogInterface constants as their ids, which lets the shared
		// listener tell confirm from cancel.
		ViewInitializer.initButton(okButton, DialogInterface.BUTTON_POSITIVE, onClick);
		okButton.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(okButton, VirtualLayoutParam.newInstance(0, 380, 300, 100));

		TextView cancelButton = new TextView(activity);
		ViewInitializer.initButton(cancelButton, DialogInterface.BUTTON_NEGATIVE, onClick);
		cancelButton.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(cancelButton, VirtualLayoutParam.newInstance(300, 380, 300, 100));

		Utility.showDialog(dialog, layout);
	}
}
