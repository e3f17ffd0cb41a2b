/*
 * Holds app-wide shared state as static fields: layout sizes, keys for values persisted through
 * Config, feature switches, and the user, review and event flags that its dialog helpers read and
 * clear. The current user and partner are stored as database indexes under preference keys and
 * resolved through DynamicDBManager, with getCurrentUser falling back to the highest index. The
 * dialog helpers follow one pattern: check and clear a one-shot flag, wait 500 ms on a TimerTask,
 * then build the dialog on the activity's UI thread. The review flow spans several calls:
 * showRatingDialog records REVIEW_START_TIME and sets REVIEW_ING_GOOGLE when opening the store,
 * and processReviewRewardForGoogle later checks the elapsed time and clears that flag before
 * granting or retrying the reward.
 */
package com.dratetia.orient.harmony;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dratetia.service.AppSetting;
import com.dratetia.tools.common.Config;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.sql.Timestamp;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Never instantiated in the code shown; every member is static, so values assigned at runtime are
 * shared by all activities for the life of the process.
 */
public class Env {

	public static String APP_NAME;
	public static final String ASSET_DB_NAME = "orient.db";

	/**
	 * The width is a fixed constant while FULL_HEIGHT is a plain mutable static, so the height has
	 * to be assigned at runtime before anything reads it.
	 */
	public static final int FULL_WIDTH = 720;
	public static int FULL_HEIGHT;
	
	public static final int SHADOW_WIDTH = 20;
	public static final int LEFT_LAYER_WIDTH = 600;

	public static final int TITLEBAR_HEIGHT = 120;

	public static final int DREAM_KEYWORDITEM_HEIGHT = 58;
	public static final int DREAM_KEYWORDLIST_HEIGHT = 340;
	public static final int DREAM_KEYWORDLIST_OUTLINE_WIDTH = 2;
	public static final int DREAM_KEYWORDLIST_PADDING_HORIZONTAL = 10;
	public static final int DREAM_KEYWORDLIST_PADDING_VERTICAL = 10;
	public static final int DREAM_KEYWORDLIST_WIDTH = 340;
	public static final int DREAM_KEYWORDLIST_X = 70;
	public static final int DREAM_KEYWORDLIST_Y = 242;

	/**
	 * Each key string equals its constant's name. The keys this class passes to Config name values
	 * that persist across launches, so changing a key string leaves previously stored data
	 * unreadable.
	 */
	public static final String PARAM_NAME_CURRENT_USER = "PARAM_NAME_CURRENT_USER";
	public static final String PARAM_NAME_CURRENT_PARTNER = "PARAM_NAME_CURRENT_PARTNER";
	public static final String PARAM_NAME_USERLIST_TYPE = "PARAM_NAME_USERLIST_TYPE";
	public static final String PARAM_NAME_CONTENTS_TYPE = "PARAM_NAME_CONTENTS_TYPE";
	public static final String PARAM_NAME_DATE_SELECTABLE = "PARAM_NAME_DATE_SELECTABLE";
	public static final String PARAM_NAME_IS_CALLBACK = "PARAM_NAME_IS_CALLBACK";
	public static final String PARAM_NAME_PARTNER_SELECT = "PARAM_NAME_PARTNER_SELECT";
	public static final String PARAM_NAME_TIME_ID_ERROR = "PARAM_NAME_TIME_ID_ERROR";
	
	public static final String PARAM_NAME_CONNECT_COUNT = "PARAM_NAME_CONNECT_COUNT";
	public static final String PARAM_NAME_LAST_CONNECT = "PARAM_NAME_LAST_CONNECT";
	public static final String PARAM_NAME_DOUBLE_POINT_POPUP_TIME = "PARAM_NAME_DOUBLE_POINT_POPUP_TIME";
	
	public static final int ANIMATE_TIME_MOVE_LAYER = 300;
	
	public static final String DOWNLOAD_KAKAOSTORY_IMAGE = "http://app.service.example/dn/empty.jsp";
	
	public static final String PARAM_NAME_UNIC_USER_KEY = "PARAM_NAME_UNIC_USER_KEY";
	public static final String PARAM_NAME_CONTENTS_PARAM = "PARAM_NAME_CONTENTS_PARAM";
	public static final String PARAM_NAME_SUBSCRIBE_CALLBACK = "PARAM_NAME_SUBSCRIBE_CALLBACK";
	
	/*
	 * 정보제공 동의
	 */
	public static final String PARAM_NAME_SUBSCRIBE_STATE = "PARAM_NAME_SUBSCRIBE_STATE";
	public static final String PARAM_NAME_SUBSCRIBE_HOUR = "PARAM_NAME_SUBSCRIBE_HOUR";
	public static final String PARAM_NAME_SUBSCRIBE_MINUTE = "PARAM_NAME_SUBSCRIBE_MINUTE";

	public static final String PARAM_NAME_CONTENTS_VIEW_COUNT = "PARAM_NAME_CONTENTS_VIEW_COUNT";
	public static final String PARAM_NAME_USER_ID = "PARAM_NAME_USER_ID";
	public static final String PARAM_NAME_IS_HISTORY = "PARAM_NAME_IS_HISTORY";

	public static final String PARAM_NAME_CONTENTS_IS_SAMPLE = "PARAM_NAME_CONTENTS_IS_SAMPLE";
	public static final String PARAM_NAME_GUIDE_VIEW = "PARAM_NAME_GUIDE_VIEW";
	public static final String PARAM_NAME_TITLE_TEXT = "PARAM_NAME_TITLE_TEXT";

	public static final String PARAM_NAME_DREAM_ANALYZED = "PARAM_NAME_DREAM_ANALYZED";
	public static final String PARAM_NAME_DREAM_DICTIONARY = "PARAM_NAME_DREAM_DICTIONARY";
	public static final String PARAM_NAME_USER_SEX = "PARAM_NAME_USER_SEX";
	public static final String PARAM_NAME_PREVIEW_GUIDE_VIEW = "PARAM_NAME_PREVIEW_GUIDE_VIEW";
	public static final String PARAM_NAME_TAROT_GUIDE_VIEW = "PARAM_NAME_TAROT_GUIDE_VIEW";
	public static final String PARAM_NAME_USER_LIST_GUIDE_1_VIEW = "PARAM_NAME_USER_LIST_GUIDE_1_VIEW";
	public static final String PARAM_NAME_USER_LIST_GUIDE_2_VIEW = "PARAM_NAME_USER_LIST_GUIDE_2_VIEW";
	
	public static final String PARAM_NAME_DREAM_ID = "PARAM_NAME_DREAM_ID";
	public static final String PARAM_NAME_DREAM_IS_VIEW = "PARAM_NAME_DREAM_IS_VIEW";
	public static final String PARAM_NAME_REVIEW_POPUP = "PARAM_NAME_REVIEW_POPUP";

	public static final String PARAM_NAME_SHARE_DATA_KAKAOTALK = "PARAM_NAME_SHARE_DATA_KAKAOTALK";
	public static final String PARAM_NAME_SHARE_DATA_OTHER = "PARAM_NAME_SHARE_DATA_OTHER";
	
	public static final String PARAM_NAME_PAGE_TAB = "PARAM_NAME_PAGE_TAB";
	
	/*
	 * 시작 사용자 프로파일
	 */
	public static LuckUser sampleMaleUser = new LuckUser(-1, "홍길동", LuckUser.SEX.MALE, 1901, 5, 1, 0, LuckUser.BIRTH_TYPE.SOLAR, LuckUser.BLOOD.A, LuckUser.USER_TYPE.NORMAL);
	/**
	 * Both sample profiles carry index -1, the same value getCurrentUserIndex returns when no user
	 * is stored, so they are not rows read from the database.
	 */
	public static LuckUser sampleFemaleUser = new LuckUser(-1, "심청이", LuckUser.SEX.FEMALE, 1904, 5, 6, 0, LuckUser.BIRTH_TYPE.SOLAR, LuckUser.BLOOD.A, LuckUser.USER_TYPE.NORMAL);

	public static final String PARAM_NAME_GOOGLE_PURCHASE_GUIDE = "PARAM_NAME_GOOGLE_PURCHASE_GUIDE";
	public static final String PARAM_NAME_GOOGLE_PURCHASE_RESTORE = "PARAM_NAME_GOOGLE_PURCHASE_RESTORE";
	
	/**
	 * Vector is synchronized, so these lists can be filled and read from different threads. Each
	 * FAQ entry is a String array rather than a single string.
	 */
	public static Vector<String> NOTICE = new Vector<String>();
	public static Vector<String[]> FAQ = new Vector<String[]>();

	public static AppSetting MAIN_APP_SETTING = null;
	public static String INQUERY_ADDRESS = "inquiry@service.example";

	public static String USER_ID = null;
	/**
	 * Once true, isReviewDialog always returns false and processReviewRewardForOther skips the
	 * server registration call.
	 */
	public static boolean IS_REVIEW_USER = false;
	public static boolean REVIEW_ING_GOOGLE = false;
	public static boolean REVIEW_ING_OTHER = false;

	/**
	 * Millisecond timestamp that the process* methods subtract from the current time. Each of them
	 * returns false when less than 500 ms have passed since this value.
	 */
	public static long REVIEW_START_TIME = 0;

	public static boolean GOOGLE_IAP_RESTORE_STATUS = false;

	public static boolean IS_GOOD_LUCK = false;
	
	/**
	 * Evaluated once, when the class is first initialized, from the first element of the array
	 * LuckUtility.getDate returns. It does not change afterwards while the process lives.
	 */
	public static int TOJUNG_START_YEAR = LuckUtility.getDate(0, 0, 0)[0];

	/*
	 * 빗썸 이벤트 관련
	 */
	public static String BITHUMB_EVENT_EMAIL = null; 
	/**
	 * processBithumbEventPopup proceeds only when this status is exactly -1, so the default of 0
	 * keeps the event popup from showing.
	 */
	public static int BITHUMB_EVENT_STATUS = 0;
	public static String BITHUMB_EVENT_WRITETIME = null;
	public static String BITHUMB_EVENT_REWARDTIME = null;
	public static String BITHUMB_EVENT_URL = null;
	
	/**
	 * One-shot switch: the event popup method clears it on its first qualifying call, before its
	 * own timing check.
	 */
	public static boolean BITHUMB_EVENT_POPUP = false;
	public static boolean BITHUMB_EVENT_ACTIVATE = false;
	
	/*
	 * 서비스 셋팅 관련
	 */
	public static boolean SET_DAILY_SEX = false;
	public static boolean SET_SUBSCRIBE_NOTICE = false;
	/**
	 * doublePointDialog needs at least one of the three double-point store switches plus
	 * SET_STORE_DOUBLE_POINT_POPUP to be true. All four default to false.
	 */
	public static boolean SET_STORE_DOUBLE_POINT = false;
	public static boolean SET_STORE_DOUBLE_POINT_POPUP = false;
	public static int SET_TOJUNG_SUBMENU = 0;
	public static boolean SET_USER_QUESTION_WEB	= false;
	public static boolean SET_USER_QUESTION_WEB_DEFAULT	= false;
	
	public static int SET_SAJU_SUBMENU = 0;
	public static int SET_TOJUNG_NEW_MAIN = 0;
	public static boolean SET_STORE_DOUBLE_POINT_NEW = false;
	
	/**
	 * Selects the rating flow. Value 1 makes the store visit tracked for a reward and changes the
	 * texts in showRatingDialog. Value 0 changes the confirm button to "별점달기" with no point
	 * suffix.
	 */
	public static int SET_RATING_TYPE = 0; 
	public static boolean SET_SHOW_RATING_POPUP = false;
	/**
	 * Milliseconds. When greater than zero, a return from the store sooner than this is treated as
	 * "not rated" by processReviewRewardForGoogle. Zero turns that check off.
	 */
	public static int SET_RATING_RETRY_TIME = 0;
	public static int SET_RATING_POPUP_TIMING = 0;
	/**
	 * Point amount shown in the rating and reward texts. The server calls here do not send it.
	 */
	public static int SET_RATING_REWARD_POINT = 5;
	public static boolean SET_STORE_DOUBLE_POINT_ALL = false;
	
	public static boolean SET_SHOW_OFFER_WALL = false;
	
	public static boolean SET_STORE_ENTER_RECOVERY = false;
	public static boolean SET_IS_NEW_JEOLGI = false;
	public static boolean SET_STORE_ENTER_MESSAGE = false;
	/*
	 * 개인정보 처리방침
	 */
	public static String [] POLICY = null;
	
	// 글자색
	public static int FONT_COLOR = Color.argb(255, 94, 94, 94);
	// 라벨색
	public static int LABEL_COLOR = Color.argb(255, 0x33, 0x28, 0x1C);
	// 폰트
	public static Typeface FONT_YETCHE;
	
	/**
	 * Read-modify-write on the stored counter: an absent value reads as 0, so the first call
	 * stores 1.
	 */
	public static void addContentsViewCount(Context context) {
		Config.setIntValue(context, PARAM_NAME_CONTENTS_VIEW_COUNT, getContentsViewCount(context)+1);
	}
	
	public static int getContentsViewCount(Context context) {
		return Config.getIntValue(context, PARAM_NAME_CONTENTS_VIEW_COUNT, 0);
	}
	
	
	public static String DYNAMIC_DB_NAME = null;
	
	public static String STATIC_DB_NAME = null;
	
	/**
	 * Counts distinct calendar days on which this is called and returns true only on the call that
	 * moves the stored count to 3, 9 or 15. Review users never get true.
	 */
	public static boolean isReviewDialog(Context context, boolean isCount) {
		if (IS_REVIEW_USER) return false;
		
		int connectCount = Config.getIntValue(context, PARAM_NAME_CONNECT_COUNT, 0);
		// With isCount set, if recording today would reach 3, 9 or 15, this returns false before
		// recording anything, so the stored count and date stay unchanged. Example: stored count 2
		// gives nextCount 3, and the method returns false.
		if(isCount) {
			int nextCount = connectCount + 1;
			if(nextCount == 3 || nextCount == 9 || nextCount == 15) {
				return false;
			}
		}
    	// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f…" in the default time zone, so the first
    	// 10 characters are the local date and the comparison works per day.
    	String curDate = new Timestamp(System.currentTimeMillis()).toString().substring(0, 10);
		String lastDate = Config.getStrValue(context, PARAM_NAME_LAST_CONNECT, "");
		// Only the first call on a new date increments. Later calls on the same date fall through
		// to false.
		if(!curDate.equals(lastDate)) {
			connectCount++;
			Config.setStrValue(context, PARAM_NAME_LAST_CONNECT, curDate);
			Config.setIntValue(context, PARAM_NAME_CONNECT_COUNT, connectCount);
			// Example: the stored count is 8, the date differs from the stored one, the count
			// becomes 9 and is saved, and the method returns true.
			if(connectCount == 3 || connectCount == 9 || connectCount == 15) {
				return true;
			}
		}
		return false;
	}

	/*
	 * 저장된 사용자 키 반환
	 */
	public static String getUserKey(Context context) {
		// A stored null is returned as null. A stored value without the prefix below is also
		// reported as null, so callers see only keys that begin with "Account_".
		String value = Config.getStrValue(context, PARAM_NAME_UNIC_USER_KEY, null);
		if (value != null) {
			if (!value.startsWith("Account_")) {
				return null;
			}
		}
		return value;
	}

	/**
	 * Stores the value without checking the prefix, so a key that does not begin with "Account_"
	 * will read back as null from getUserKey.
	 */
	public static void setUserKey(Context context, String userKey) {
		Config.setStrValue(context, PARAM_NAME_UNIC_USER_KEY, userKey);
	}

	/*
	 * 현재 사용자의 인덱스를 반환, 없으면 -1을 반환
	 */
	public static int getCurrentUserIndex(Context context) {
		return Config.getIntValue(context, PARAM_NAME_CURRENT_USER, -1);
	}

	/*
	 * 현재선택된 사용자를 반환, 현재선택된사용자가 데이터베이스에 없으면 마지막 사용자를 선택하여 반환, 사용자가 없는 경우 null을 반환
	 */
	public static LuckUser getCurrentUser(Context context) {
		// Missing preference defaults to -1. That index is passed straight to getUser, whose null
		// result sends the method to the fallback below.
		int currentIndex = Config.getIntValue(context, PARAM_NAME_CURRENT_USER, -1);
		LuckUser cUser = DynamicDBManager.getObject(context).getUser(currentIndex);
		if (cUser != null)
			return cUser;

		// A negative max index is taken to mean the table holds no users.
		int maxIndex = DynamicDBManager.getObject(context).getMaxIndex();
		if (maxIndex < 0)
			return null;

		// The max index can exist without a matching user row; in that case null is returned and
		// the selection is left unchanged.
		if (DynamicDBManager.getObject(context).getUser(maxIndex) == null)
			return null;

		// Persisting the fallback means later calls find the user on the first lookup instead of
		// repeating the max-index search.
		setCurrentUser(maxIndex, context);
		return DynamicDBManager.getObject(context).getUser(maxIndex);
	}

	/*
	 * 현재 사용자를 설정
	 */
	public static void setCurrentUser(int index, Context context) {
		Config.setIntValue(context, PARAM_NAME_CURRENT_USER, index);
	}

	/*
	 * 현재선택된 파트너를 반환, 파트너의 없거나, 현재 사용자와 같거나, 현재선택된파트너가 데이터베이스에 없는 경우 null을 반환
	 */
	public static LuckUser getCurrentPartner(Context context) {
		// Unlike getCurrentUser there is no fallback: a missing, negative or unknown index yields
		// null.
		int currentIndex = Config.getIntValue(context, PARAM_NAME_CURRENT_PARTNER, -1);

		if (currentIndex < 0)
			return null;

		// A partner equal to the current user counts as no partner. The stored index is not
		// cleared, so this check runs on every call.
		if (currentIndex == getCurrentUserIndex(context)) {
			return null;
		}

		LuckUser cPartner = DynamicDBManager.getObject(context).getUser(currentIndex);
		return cPartner;
	}

	/*
	 * 현재 파트너를 설정
	 */
	public static void setCurrentPartner(int index, Context context) {
		Config.setIntValue(context, PARAM_NAME_CURRENT_PARTNER, index);
	}


	/**
	 * 서버에 접속할수 없을때 알리는 경고창
	 */
	public static void showNetworkError(final ExtActivity activity) {
		// The only button exits the app through Utility.exit, so this alert ends the session
		// rather than offering a retry.
		Utility.showAlert(activity, "안  내", "서버에 접속할 수 없습니다.\n데이터 통신을 활성화한 후\n다시 실행해주세요.", "확인", null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utility.exit();
			}

		});
	}

	/*
	 * 운세를 보려는데 유저가 없는 경우 경고창을 띄운다
	 */
	public static void noUserDialog(final ExtActivity activity) {
		Utility.showAlert(activity, "안  내", "운세를 확인하시려면 생년월일이 필요합니다. 먼저 사주정보를 입력하세요", "확인", "취소", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only on id -1, the same id this class gives its own confirm buttons (see
				// showRatingDialog). Cancel or any other id does nothing.
				int id = v.getId();
				if (id == -1) {
					Intent intent = new Intent(activity, UserAddActivity.class);
					activity.forwardStartActivity(intent);
				}
			}

		});
	}

	/*
	 * 포인트 배수 지급 광고 팝업
	 */
	public static boolean doublePointDialog(final ExtActivity activity, final boolean messageOnly) {
		// Any one of the three store switches enables the popup, but the popup switch itself must
		// also be on.
		if (!SET_STORE_DOUBLE_POINT && !SET_STORE_DOUBLE_POINT_NEW && !SET_STORE_DOUBLE_POINT_ALL) return false;
		if (!SET_STORE_DOUBLE_POINT_POPUP) return false;
		// Users already holding 50 points or more are not shown the offer.
		if (PurchaseStatus.getObject().getPoint() >= 50) return false;
		
		long currentTime = System.currentTimeMillis();
		// A missing timestamp reads as -1 and lets the popup show. Otherwise the gap is 5 ×
		// 86,400,000 − 12 × 3,600,000 = 388,800,000 ms (108 hours). The new time is saved before
		// the popup is scheduled, so the interval restarts even if the alert never appears.
		long lastTime = Config.getLongValue(activity, PARAM_NAME_DOUBLE_POINT_POPUP_TIME, -1L);
		// 5일에서 12시간을 뺀 간격으로만 다시 띄운다
		if ( lastTime < 0 || currentTime >= lastTime + 5 * 24 * 60 * 60 * 1000L - 12 * 60 * 60 * 1000L)
			Config.setLongValue(activity, PARAM_NAME_DOUBLE_POINT_POPUP_TIME, currentTime);
		else
			return false;
		
		// The alert is delayed 500 ms. The TimerTask body hands the work to runOnUiThread because
		// the dialogs are views and must be created on the UI thread.
		Utility.timerTask(new TimerTask() {

			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						OnClickListener ocl = new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int id = v.getId();
								if (id == -1) {
									Intent intent = new Intent(activity, StoreActivity.class);
									activity.forwardStartActivity(intent);
								}
							}

						};
						// messageOnly shows a close-only alert with no listener. Otherwise a "예"
						// tap (id -1) opens StoreActivity.
						if (messageOnly) {
							Utility.showAlert(activity, "안  내", "지금 포인트를 구매하시면 <font color=#C02020>최고 3배</font>의<br><font color=#C02020>포인트를 충전</font>하여 드립니다.", true, GRAVITY.TOP_CENTER, false, "닫기", null, null);
						} else {
							Utility.showAlert(activity, "안  내", "지금 포인트를 구매하시면 <font color=#C02020>최고 3배</font>의<br><font color=#C02020>포인트를 충전</font>하여 드립니다.<br><br>스토어로 이동하시겠습니까?", true, GRAVITY.TOP_CENTER, false, "예", "아니오", ocl);
						}
					}

				});
			}

		}, 500);
		
		// Returns true once the alert is scheduled, before it is actually on screen.
		return true;
	}

	/**
	 * 만족도 조사 창을 보여준다.
	 */
	public static boolean showSurveyDialog(final ExtActivity activity) {
		// One-shot: the flag is cleared before the server call, so a failed registration does not
		// show the survey again in this process.
		if (!SET_SHOW_RATING_POPUP)
			return false;

		SET_SHOW_RATING_POPUP = false;

		// Answer code 0 records that the survey is about to be shown. Any result other than
		// SUCCESS suppresses the dialog and returns false.
		if (RequestClient.registSurvey(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity), getUserKey(activity),
				Env.SET_RATING_TYPE, 0, Utility.getVersionName(activity)) != RequestClient.COMMON_REGIST.SUCCESS)
			return false;

		Utility.timerTask(new TimerTask() {

			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Touch is switched off and set to come back after 500 ms, so taps from
						// the previous screen land on nothing while the dialog opens.
						activity.setTouchEnable(false);
						activity.setTouchEnable(true, 500);

						final ExtDialog dialog = new ExtDialog(activity);
						dialog.setCancelable(true);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // hiding title
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

						OnClickListener ocl = new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();

								// Buttons carry ids 1 to 4. A back press arrives with
								// ExtDialog.ID_BUTTON_BACK and is sent as answer 5, so every way
								// of closing the dialog reports an answer.
								int id = v.getId();
								if(id == ExtDialog.ID_BUTTON_BACK) {
									id = 5;
								}
								// Follow-up dialogs appear only after the answer is registered
								// successfully. On failure the dialog has already been dismissed
								// and nothing else happens.
								if (RequestClient.registSurvey(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity), Env.getUserKey(activity),
										SET_RATING_TYPE, id, Utility.getVersionName(activity)) != RequestClient.COMMON_REGIST.SUCCESS)
									return;

								// Answer 1 leads to the store rating prompt. Answers 2 and 3 get a
								// thank-you alert whose confirm button opens the inquiry flow.
								// Answers 4 and 5 end here.
								if(id == 1) {	// 만족합니다.
									showRatingDialog(activity);
								} else if(id == 2 || id == 3) {
									String message;

									if(id == 2) {
										message = "의견 감사합니다. 더욱더 노력하여 고객님을 만족시킬 수 있는 앱이 되겠습니다^^ 서비스개선의견이 있으면 언제든지 '문의하기'로 연락주세요~";
									} else {
										message = "이런, 저희서비스가 만족스럽지 못하셨군요, 의견감사드리며, 더욱더 노력하여 고객님을 만족시킬 수 있는 앱이 되겠습니다. 서비스개선의견이 있으면 언제든지 '문의하기'로 연락주세요~";
									}

									OnClickListener ocl = new OnClickListener() {

										@Override
										public void onClick(View v) {
											int id = v.getId();
											if (id == -1) {
												LeftLayer.processInquery(activity);
											}
										}

									};
									Utility.showAlert(activity, "감사합니다", message, true, GRAVITY.TOP_CENTER, true, "문의하기", "닫기", ocl);

								}
							}
						};

						LinearLayout layout = new LinearLayout(activity);
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.setBackgroundColor(Color.WHITE);

						{
							TextView textView = new TextView(activity);
							ViewInitializer.initText(textView, "고객만족도", Color.argb(255, 0x52, 0x4D, 0x10), TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 36, new Rect(0, 27, 0, 0));
							// Sizes go through VirtualLayoutParam.toReal, so the 600-unit width
							// matches the other rows and the FULL_WIDTH scale rather than raw
							// pixels.
							layout.addView(textView, new LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(90)));
						}

						{
							TextView textView = new TextView(activity);
							textView.setBackgroundColor(Color.argb(255, 0x42, 0xB6, 0xFF));
							LayoutParams params = new LayoutParams(VirtualLayoutParam.toReal(560), VirtualLayoutParam.toReal(2));
							params.gravity = Gravity.CENTER_HORIZONTAL;
							layout.addView(textView, params);
						}
						
						{
							// VirtualLayout children are placed by explicit position and size
							// through VirtualLayoutParam.newInstance, so the picture and the text
							// sit side by side inside this 340-unit-high band.
							VirtualLayout dialog_info_layout = new VirtualLayout(activity);
							layout.addView(dialog_info_layout, new LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(340)));

							{
								TextView textView = new TextView(activity);
								textView.setBackgroundResource(R.drawable.survey_dialog_question);

								dialog_info_layout.addView(textView, VirtualLayoutParam.newInstance(62, 54, 230, 261));
							}
						
							{
								TextView textView = new TextView(activity);
								ViewInitializer.initText(textView, "저희앱을\n이용해 주셔서\n감사합니다^^\n\n만족스럽게\n이용중이신가요?", 0xFF747474, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
								ViewInitializer.setLineSpacing(textView, 36);
								dialog_info_layout.addView(textView, VirtualLayoutParam.newInstance(295, 78, 230, 230));
							}
						}
						
						{
							String name[] = new String[] {
									"만족합니다", "그럭저럭 쓸만해요", "나랑은 안맞네요", "답변하고싶지 않아요"
								};
							int res[] = new int[] {
									R.drawable.survey_dialog_button_1, R.drawable.survey_dialog_button_2, R.drawable.survey_dialog_button_3, R.drawable.survey_dialog_button_4
								};
							
							// Builds the four answer buttons from the parallel name and res arrays
							// (index i uses id i + 1) and adds a 20-unit spacer after each one.
							for(int i = 0; i < 4; i++) {
								ScaleButton button = new ScaleButton(activity);
								ViewInitializer.initText(button, name[i], 0xFF686868, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
								ViewInitializer.initButton(button, i + 1, ocl);
								button.setBackgroundResource(res[i]);
								
								LayoutParams params = new LayoutParams(VirtualLayoutParam.toReal(480), VirtualLayoutParam.toReal(80));
								params.gravity = Gravity.CENTER_HORIZONTAL;
								layout.addView(button, params);
								layout.addView(new TextView(activity), new LayoutParams(
										LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
							}
						}
						
						layout.addView(new TextView(activity), new LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(40)));
						
						// Routing back presses to the same listener is what turns a back press
						// into answer 5 above.
						dialog.setBackPressedListener(ocl);
						dialog.setContentView(layout);
						Utility.showDialog(dialog);
					}

				});
			}

		}, 500);

		return true;
	}
	
	/**
	 * Builds the dialog immediately on the calling thread. showSurveyDialog calls it from a click
	 * handler, which already runs on the UI thread.
	 */
	public static void showRatingDialog(final ExtActivity activity) {
		activity.setTouchEnable(false);
		activity.setTouchEnable(true, 500);

		final ExtDialog dialog = new ExtDialog(activity);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // hiding title
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		OnClickListener ocl = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				int id = v.getId();
				// Only the confirm button (id -1) acts: it records answer 20 without checking the
				// result, then opens the store intent, if any.
				if (id == -1) {
					RequestClient.registSurvey(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity), Env.getUserKey(activity),
							SET_RATING_TYPE, 20, Utility.getVersionName(activity));

					// Only rating type 1 arms the reward check that processReviewRewardForGoogle
					// performs when the activity is resumed.
					if(SET_RATING_TYPE == 1) {
						REVIEW_START_TIME = System.currentTimeMillis();
						REVIEW_ING_GOOGLE = true;
					}

					Intent intent = VersionControl.SERVICE.getStoreIntent(activity);
					if (intent != null)
						activity.forwardStartActivity(intent);	
				}
			}
		};

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		{
			TextView textView = new TextView(activity);
			ViewInitializer.initText(textView, "감사합니다", Color.argb(255, 0x52, 0x4D, 0x10), TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 36, new Rect(0, 27, 0, 0));
			layout.addView(textView, new LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(90)));
		}

		{
			TextView textView = new TextView(activity);
			textView.setBackgroundColor(Color.argb(255, 0x42, 0xB6, 0xFF));
			LayoutParams params = new LayoutParams(VirtualLayoutParam.toReal(560), VirtualLayoutParam.toReal(2));
			params.gravity = Gravity.CENTER_HORIZONTAL;
			layout.addView(textView, params);
		}

		String message = "와우~ 의견 감사드리며 <font color=#FF0000>+" + SET_RATING_REWARD_POINT + "p</font> 를 드렸습니다.";
		String subMessage;

		// Type 1 replaces the "points granted" headline with a plain thanks and moves the point
		// offer into the sub-message. Other types keep the granted headline.
		if(SET_RATING_TYPE == 1) {
			subMessage = "<font color=#689F38>별점 5점을 달아주시면</font> <font color=#FF0000>+" + SET_RATING_REWARD_POINT + "p</font> <font color=#689F38>를 드립니다.</font><br>아무내용없이 별점만 달아주셔도<br>저희에겐 큰 힘이 된답니다.^^";
			message = "와우~ 감사합니다. 더욱 노력하겠습니다!!";
		} else {
			subMessage = "별점 5점(<font color=#689F38>★★★★★</font>)을 달아주세요.<br>아무내용없이 별점만 달아주셔도<br>저희에겐 큰 힘이 된답니다.^^";
		}

		{
			TextView textView = new TextView(activity);
			ViewInitializer.initText(textView, Html.fromHtml(message), 0xFF747474, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 46, 0, 0));
			layout.addView(textView, new LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(108)));
		}
		{
			TextView textView = new TextView(activity);
			ViewInitializer.initText(textView, Html.fromHtml(subMessage), 0xFF747474, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
			ViewInitializer.setLineSpacing(textView, 44);
			layout.addView(textView, new LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(140)));
		}		
		{
			TextView textView = new TextView(activity);
			textView.setBackgroundResource(R.drawable.survey_rating_explain);
			LayoutParams params = new LayoutParams(VirtualLayoutParam.toReal(400), VirtualLayoutParam.toReal(536));
			params.gravity = Gravity.CENTER_HORIZONTAL;
			layout.addView(textView, params);
		}

		layout.addView(new TextView(activity), new LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(30)));

		{
			TextView textView = new TextView(activity);
			textView.setBackgroundColor(Color.argb(255, 0xBA, 0xBA, 0xBA));
			LayoutParams params = new LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(2));
			layout.addView(textView, params);
		}

		{
			// For type 0 the confirm label carries no point suffix. Any other type shows the
			// reward, for example "별점달기(+5p)" with the default amount.
			String confirmText = SET_RATING_TYPE == 0 ? "별점달기" : "별점달기(+" + SET_RATING_REWARD_POINT + "p)" ;	
			LinearLayout linearLayout = new LinearLayout(activity);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			{
				TextView textView = new TextView(activity);
				ViewInitializer.initText(textView, confirmText, Color.argb(255, 0, 122, 255), TYPE_FACE.BOLD, GRAVITY.CENTER, 30, new Rect(0, 0, 0, 0));
				ViewInitializer.initButton(textView, -1, ocl);

				// 299 + 2 (divider) + 299 = 600, matching the 600-unit width of the rows above.
				linearLayout.addView(textView, new LayoutParams(VirtualLayoutParam.toReal(299), VirtualLayoutParam.toReal(100)));
			}

			{
				TextView textView = new TextView(activity);
				textView.setBackgroundColor(Color.argb(255, 0xBA, 0xBA, 0xBA));
				linearLayout.addView(textView, new LayoutParams(VirtualLayoutParam.toReal(2), LayoutParams.MATCH_PARENT));
			}

			{				
				TextView textView = new TextView(activity);
				ViewInitializer.initText(textView, "닫기", Color.argb(255, 0, 122, 255), TYPE_FACE.BOLD, GRAVITY.CENTER, 30, new Rect(0, 0, 0, 0));
				ViewInitializer.initButton(textView, -2, ocl);

				linearLayout.addView(textView, new LayoutParams(VirtualLayoutParam.toReal(299), LayoutParams.MATCH_PARENT));
			}

			layout.addView(linearLayout);
		}

		dialog.setContentView(layout);
		Utility.showDialog(dialog);
	}
	
	/**
	 * Called on return to an activity. The elapsed time since the store was opened decides between
	 * a retry prompt and the reward.
	 */
	public static boolean processReviewRewardForGoogle(final ExtActivity activity) {
		final int reviewTime = (int)(System.currentTimeMillis() - REVIEW_START_TIME);
		// The time check comes before the flag check. A call within 500 ms of opening the store
		// returns false without clearing REVIEW_ING_GOOGLE, so a later resume can still handle it.
		if(reviewTime < 500) return false;
		if(!REVIEW_ING_GOOGLE) return false;
		REVIEW_ING_GOOGLE = false;
		
		Utility.timerTask(new TimerTask() {

			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Example: retry time 10,000, user returns after 4,000 ms: the prompt asks
						// to rate again, and its confirm button re-arms the flag and reopens the
						// store. After 15,000 ms the reward is registered as answer 21.
						if(SET_RATING_RETRY_TIME > 0 && reviewTime < SET_RATING_RETRY_TIME) {
							OnClickListener ocl = new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									int id = v.getId();
									if(id == -1) {
										REVIEW_START_TIME = System.currentTimeMillis();
										REVIEW_ING_GOOGLE = true;

										Intent intent = VersionControl.SERVICE.getStoreIntent(activity);
										if (intent != null)
											activity.forwardStartActivity(intent);
									}
								}

							};
							Utility.showAlert(activity, "안  내", "별점이 확인되지 않아 포인트가\n지급되지 않았습니다.\n\n다시 별점을 달아주시겠습니까?", "별점달기(+" + SET_RATING_REWARD_POINT + "p)", "닫기", ocl);
						} else if(RequestClient.registSurvey(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity), Env.getUserKey(activity),
								Env.SET_RATING_TYPE, 21, Utility.getVersionName(activity)) == RequestClient.COMMON_REGIST.SUCCESS) {
							// Success shows the granted amount with a listener-less "확인" button.
							Utility.showAlert(activity, "안  내", SET_RATING_REWARD_POINT + " 포인트가 지급되었습니다.", "확인", null, null);
						} else {
							// On failure, the confirm button retries answer 21 once and ignores
							// the result, so no further message follows it.
							OnClickListener ocl = new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									RequestClient.registSurvey(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity), Env.getUserKey(activity),
											Env.SET_RATING_TYPE, 21, Utility.getVersionName(activity));
								}

							};
							Utility.showAlert(activity, "안  내", "포인트 충전중 네트워크 오류가 발생했습니다.\n확인을 누르면 포인트 충전을 재시도합니다.\n지속적으로 포인트가 충전되지 않을 경우 문의를 통해 포인트 충전을 요청해주세요", "확인", null, ocl);
						}
					}

				});
			}

		}, 500);
		
		return true;
	}
	
	/**
	 * Same timing rule as the store-review path, but driven by REVIEW_ING_OTHER and the
	 * review-user registration call.
	 */
	public static boolean processReviewRewardForOther(final ExtActivity activity) {
		int reviewTime = (int)(System.currentTimeMillis() - REVIEW_START_TIME);
		if(reviewTime < 500) return false;
		if(!REVIEW_ING_OTHER) return false;
		REVIEW_ING_OTHER = false;

		int result;
		// An existing review user skips the server and is handled as FAIL, which leads to the
		// "already paid" message on vendors other than 0.
		if(!IS_REVIEW_USER)
			result = RequestClient.registReviewUser(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(activity), getUserKey(activity));
		else
			result = RequestClient.COMMON_REGIST.FAIL;

		// Vendor 0 marks the user as a review user whatever the result and returns false without
		// showing any message.
		if (VersionControl.SERVICE.getVendor() == 0) {
			IS_REVIEW_USER = true;
			return false;
		} else {
			// SUCCESS and FAIL both set IS_REVIEW_USER, so isReviewDialog stops prompting. Any
			// other result leaves it false so the user can try again.
			if (result == RequestClient.COMMON_REGIST.SUCCESS) {
				IS_REVIEW_USER = true;
				Utility.showAlert(activity, "안  내", "리뷰 포인트가 지급되었습니다.", "확인", null, null);
			} else if (result == RequestClient.COMMON_REGIST.FAIL) {
				IS_REVIEW_USER = true;
				Utility.showAlert(activity, "안  내", "이미 별점에 대한 포인트를 지급받았습니다.", "확인", null, null);
			} else {
				Utility.showAlert(activity, "안  내", "네트워크 오류로 리뷰에 대한 별점 지급에 실패하였습니다.\n잠시 후 다시 시도해주세요.", "확인", null, null);
			}
		}

		return true;
	}

	/*
	 * 빗썸 이벤트 팝업을 띄워준다
	 * */
	
	public static boolean processBithumbEventPopup(final ExtActivity activity) {
		// Both conditions must hold: the event status exactly -1 and the popup flag set.
		if(BITHUMB_EVENT_STATUS != -1) return false;
		if(!BITHUMB_EVENT_POPUP) return false;
		
		// Cleared before the timing check, so a call within 500 ms of REVIEW_START_TIME uses up
		// the popup without showing it.
		BITHUMB_EVENT_POPUP = false;
		
		int reviewTime = (int)(System.currentTimeMillis() - REVIEW_START_TIME);
		if(reviewTime < 500) return false;
		
		activity.setTouchEnable(false);
		activity.setTouchEnable(true, 500);

		final ExtDialog dialog = new ExtDialog(activity);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // hiding title
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The dialog's single button uses this listener. Any click on it dismisses the dialog and
		// opens EventBithumbActivity.
		OnClickListener ocl = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				Intent intent = new Intent(activity, EventBithumbActivity.class);
				activity.forwardStartActivity(intent);	
			}
		};

		VirtualLayout layout = new VirtualLayout(activity);

		{
			TextView textView = new TextView(activity);
			textView.setBackgroundResource(R.drawable.bithumb_popup_background);
			// The background fills the 600 × 770 area; the button below is placed inside it, near
			// the bottom edge.
			layout.addView(textView, VirtualLayoutParam.newInstance(0, 0, 600, 770));
		}
		
		{
			ScaleButton button = new ScaleButton(activity);
			ViewInitializer.initButton(button, -1, ocl);
			button.setBackgroundResource(R.drawable.bithumb_popup_button);
			layout.addView(button, VirtualLayoutParam.newInstance(50, 660, 500, 70));
		}
		
		dialog.setContentView(layout);
		Utility.showDialog(dialog);

		return true;
	}
	
}
