/*
 * Builds and runs the app's main menu screen. On launch or a new intent it sets up shared
 * settings, databases and the user key, then fetches the purchase list on a timer thread while an
 * intro image is shown. Only after that request succeeds does enterService mark restoration
 * complete, so init can replace the intro with a scrolling menu of fortune sections whose buttons
 * show purchase-state labels. Every button, banner and overlay goes through the single onClick,
 * which maps a view id to a LuckItem type, price index and parameter string and starts the
 * matching activity. A sliding left layer, a user layer, a one-time guide overlay and queued
 * notice dialogs sit on the same base layout, and the back key closes them in a fixed order.
 */
package com.dratetia.orient.harmony;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.service.AppSetting;
import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.NewReferrerReceiver;
import com.dratetia.tools.common.ReferrerListener;
import com.dratetia.tools.common.Sleeper;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.license.LicenseChecker;
import com.dratetia.tools.license.LicenseListener;
import com.dratetia.tools.luck.Jeolgi;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.Banner;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.OnSizeChangeListener;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.TimerTask;

/**
 * The activity is the click listener for every button it builds, and it also receives the
 * install-referrer and license-check callbacks registered in startApp.
 */
public class MainActivity extends ExtActivity implements OnClickListener, ReferrerListener, LicenseListener
{
	/**
	 * Banner views get ids in this inclusive range, made from ID_BUTTON_BANNER_START plus a
	 * BannerItem code. onClick subtracts the start again, so code 5 becomes id 3006 and then 5
	 * again. Codes must stay within 0..99 to stay at or below ID_BUTTON_BANNER_END.
	 */
	private static final int ID_BUTTON_BANNER_START=3001;
	private static final int ID_BUTTON_BANNER_END=3100;

// 오늘의 운세
	private static final int ID_BUTTON_CONTENTS_TODAY=1010;			//오늘
	private static final int ID_BUTTON_CONTENTS_NEXTDAY=1011;		//내일
	private static final int ID_BUTTON_CONTENTS_CHOICEDAY=1012;		//특정일
	private static final int ID_BUTTON_CONTENTS_DAY_LOVE=1000;		//오늘의 연애운
	private static final int ID_BUTTON_CONTENTS_DAY_MONEY=1001;		//오늘의 금전운
	private static final int ID_BUTTON_CONTENTS_DAY_HEALTH=1002;	//오늘의 건강운
	private static final int ID_BUTTON_CONTENTS_DAY_SEX=1003;		//오늘의 뇌쇄지수
	private static final int ID_BUTTON_CONTENTS_TOWEEK=1020;		//이번주
	private static final int ID_BUTTON_CONTENTS_NEXTWEEK=1021;		//다음주
	private static final int ID_BUTTON_CONTENTS_CHOICEWEEK=1022;	//특정일이 속한 한주
	private static final int ID_BUTTON_CONTENTS_TOMONTH=1030;		//이번달
	private static final int ID_BUTTON_CONTENTS_NEXTMONTH=1031;		//다음달
	private static final int ID_BUTTON_CONTENTS_CHOICEMONTH=1032;	//특정일이 속한 한달

// 무료운세, 타로
	private static final int ID_BUTTON_CONTENTS_DAILY_ZODIACAL=1110;	//오늘의 띠별 운세
	private static final int ID_BUTTON_CONTENTS_MONTYLY_CONSTELLATION=1111;	//이달의 별자리 운세
	private static final int ID_BUTTON_CONTENTS_FACE=1100;			//관상
	private static final int ID_BUTTON_CONTENTS_HAND=1101;			//손금
	private static final int ID_BUTTON_CONTENTS_LOVE_TAROT=1200;	//연애 타로
	private static final int ID_BUTTON_CONTENTS_DAILY_TAROT=1190;	//오늘의 타로

// 토정비결
	private static final int ID_BUTTON_CONTENTS_TOJUNG=1040;		//올해
	private static final int ID_BUTTON_CONTENTS_TOJUNG_TOTAL=1041;	//올해 + 상세
	private static final int ID_BUTTON_CONTENTS_TOJUNG_LOVE=1042;	//올해 + 애정운
	private static final int ID_BUTTON_CONTENTS_TOJUNG_MONEY=1043;	//올해 + 금전운
	private static final int ID_BUTTON_CONTENTS_TOJUNG_HEALTH=1044;	//올해 + 건강운
	private static final int ID_BUTTON_CONTENTS_TOJUNG_JOB=1045;	//올해 + 직업운
	private static final int ID_BUTTON_CONTENTS_TOJUNG_MONTH=1046;	//올해 + 월별
	private static final int ID_BUTTON_CONTENTS_TOJUNG_TOTAL2=1047;	//올해 + 상세2
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG=1170;	//내년
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL=1171;	//내년 + 상세
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_LOVE=1172;	//내년 + 애정운
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_MONEY=1173;	//내년 + 금전운
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_HEALTH=1174;	//내년 + 건강운
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_JOB=1175;	//내년 + 직업운
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_MONTH=1176;	//내년 + 월별
	private static final int ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL2=1177;	//내년 + 상세2
	private static final int ID_BUTTON_CONTENTS_CHOICETOJUNG =1180;	//선택형토정

// 평생사주
	private static final int ID_BUTTON_CONTENTS_SAJU=1050;			//프리미엄 사주
	private static final int ID_BUTTON_CONTENTS_SAJU_TOTAL=1140;	//프리미엄 사주 + 상세
	private static final int ID_BUTTON_CONTENTS_SAJU_EARLY=1141;	//프리미엄 사주 + 초년
	private static final int ID_BUTTON_CONTENTS_SAJU_MIDDLE=1142;	//프리미엄 사주 + 중년
	private static final int ID_BUTTON_CONTENTS_SAJU_LATER=1143;	//프리미엄 사주 + 말년
	private static final int ID_BUTTON_CONTENTS_SAJU_LIFE=1144;		//프리미엄 사주 + 인생
	private static final int ID_BUTTON_CONTENTS_SAJU_HAPPY=1145;	//프리미엄 사주 + 행복
	private static final int ID_BUTTON_CONTENTS_SAJU_JOB=1146;		//프리미엄 사주 + 직업
	private static final int ID_BUTTON_CONTENTS_SAJU_HARMONY=1147;	//프리미엄 사주 + 조화
	private static final int ID_BUTTON_CONTENTS_SAJU_CHILDREN=1148;	//프리미엄 사주 + 자식
	private static final int ID_BUTTON_CONTENTS_SAJU_CHARACTER=1149;	//프리미엄 사주 + 성격
	private static final int ID_BUTTON_CONTENTS_SAJU_BODY=1150;		//프리미엄 사주 + 신체적 특징

	private static final int ID_BUTTON_CONTENTS_SINSAL=1060;		//신살
	private static final int ID_BUTTON_CONTENTS_SAMJAE=1070;		//삼재

// 꿈
	private static final int ID_BUTTON_CONTENTS_DREAM_SEARCH=1090;		//꿈검색
	private static final int ID_BUTTON_CONTENTS_DREAM_DICTIONARY=1091;	//꿈사전
	private static final int ID_BUTTON_CONTENTS_DREAM_ANALYZED=1092;	//프리미엄 꿈해몽


// 궁합
	private static final int ID_BUTTON_CONTENTS_HARMONY=1080;							//궁합
	private static final int ID_BUTTON_CONTENTS_HARMONY_CONSTELLATION=1120;				//별자리 궁합
	private static final int ID_BUTTON_CONTENTS_HARMONY_ZODIACAL=1121;					//띠별 궁합
	private static final int ID_BUTTON_CONTENTS_HARMONY_BLOOD=1122;						//혈액형 궁합
	private static final int ID_BUTTON_CONTENTS_HARMONY_TOTAL=1160;						//궁합 + 상세
	private static final int ID_BUTTON_CONTENTS_HARMONY_SEX=1161;						//궁합 + 성
	private static final int ID_BUTTON_CONTENTS_HARMONY_GUIDE=1162;						//궁합 + 연애 가이드
	private static final int ID_BUTTON_CONTENTS_HARMONY_MARRY_AFTER=1163;				//궁합 + 결혼 후
	private static final int ID_BUTTON_CONTENTS_HARMONY_MARRY_GUIDE=1164;				//궁합 + 결혼 가이드
	private static final int ID_BUTTON_CONTENTS_HARMONY_ANALYZE=1165;					//궁합 + 분석
	
// 심리테스트	
	private static final int ID_BUTTON_CONTENTS_LOVE_PSYCHOTEST=1130;	//연애심리
	private static final int ID_BUTTON_CONTENTS_FUN_PSYCHOTEST=1131;	//재미심리

	
	
	/**
	 * The layer, user and store ids must stay apart from the content ids (1000 and up) and the
	 * banner range (3001 and up), because onClick checks them before the banner range and the
	 * content switch.
	 */
	private static final int ID_BUTTON_LEFT_LAYER=10;
	private static final int ID_BUTTON_USER=11;

	private static final int ID_BUTTON_STORE=12;
	private static final int ID_BUTTON_STORE_PREMIUM=13;
	private static final int ID_BUTTON_GUIDE_VIEW=14;

	/**
	 * Given to the Sleeper below. showIntro marks the Sleeper's start, and the purchase-list
	 * thread calls sleep after its request returns.
	 */
	private static final long MIN_INTRO_DURATION=500;
	
	/**
	 * Backgrounds that addLabel cycles through in order. getLabelID wraps with a modulo, so adding
	 * or removing an entry changes which image every later section label gets.
	 */
	public static int[] LABEL_BACKGROUND=new int[]
	{R.drawable.main_contents_label_background_00,
	 R.drawable.main_contents_label_background_01,
	 R.drawable.main_contents_label_background_02,
	 R.drawable.main_contents_label_background_03,
	 R.drawable.main_contents_label_background_04,};
	/**
	 * Public static cursor into LABEL_BACKGROUND. init resets it to 0 before adding labels, so
	 * every rebuild of the menu shows the same sequence of backgrounds.
	 */
	public static int LABEL_INDEX=0;
	
	/**
	 * Holds the shadow strip and the main menu. setLeftLayerVisible moves it between virtual x -20
	 * and x 580 to reveal or cover the left layer underneath.
	 */
	private VirtualLayout centerLayout=null;
	
	/**
	 * Created again on each init. onResume reads its scrollY before rebuilding, so the user comes
	 * back to the same scroll position. It is null until the first menu build, so the first
	 * onResume passes -1.
	 */
	private ExtScrollView scrollView;
	/**
	 * Non-null only while the first-run guide overlay is showing. hideGuideView sets it to null,
	 * so the guide can be dismissed only once.
	 */
	private VirtualLayout guideLayout;
	/**
	 * Full-screen transparent view over the main layout that shares ID_BUTTON_LEFT_LAYER. It is
	 * clickable only while the left layer is open, so a tap anywhere on the shifted menu toggles
	 * the layer closed instead of reaching the buttons below.
	 */
	private ImageView centerLayerDisabler;

	private UserLayer userLayer=null;
	private LeftLayer leftLayer=null;
	
	/**
	 * Shared by the UI thread, which calls setStart in showIntro, and the timer thread in
	 * restorePurchase, which calls sleep after its request returns.
	 */
	private Sleeper sleeper=new Sleeper(MIN_INTRO_DURATION);
	
	/**
	 * Gate for init: while false, init shows the intro instead of the menu. restorePurchase clears
	 * it and enterService sets it.
	 */
	private boolean isRestoreCompleted=false;

	/**
	 * Static, so a subscription-callback flag set in startApp lasts until enterService consumes
	 * it, even across activity instances. While it is set, startApp skips its early return and
	 * showIntro does not request the intro fade.
	 */
	private static boolean isCallback=false;
	/**
	 * Set by showIntro outside callback launches, so the next menu build lays the intro image over
	 * the menu and fades it out. init clears it as soon as it uses it.
	 */
	private boolean isShowIntro=false;

	/**
	 * Tracks the left layer state. init resets it to false because every rebuild puts centerLayout
	 * back at its closed position of -20.
	 */
	private boolean isLeftLayerVisible=false;
	/**
	 * A tension of 1 for the slide animations in setLeftLayerVisible, so the center layer goes
	 * slightly past its target before settling.
	 */
	private OvershootInterpolator interpolator=new OvershootInterpolator(1);
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// All start-up work goes through startApp, so a relaunch through onNewIntent follows the
		// same path as a fresh create.
		startApp(getIntent());
	}	
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// A new intent can carry the subscription-callback extra, so it goes through the same
		// start-up checks as onCreate.
		startApp(intent);
	}
	
	public void startApp(Intent intent)
	{
		// The extra is removed once read, so the same intent does not set isCallback again if it
		// is handled a second time. The default of -1 means an intent without the extra leaves
		// isCallback unchanged.
		if(intent.getIntExtra("PARAM_NAME_SUBSCRIBE_CALLBACK", -1)==1)
		{
			intent.removeExtra("PARAM_NAME_SUBSCRIBE_CALLBACK");
			isCallback=true;
		}
		// Re-initialisation is skipped when the app is already alive and getPauseTime is at least
		// 0 and below 600000. A callback intent always falls through and runs the full sequence.
		// Example: alive, no callback and a pause of 1000 returns here; a pause of 700000
		// continues.
		if(isAppAlive() && !isCallback)
		{
			if(getPauseTime()>=0 && getPauseTime()<600000)
			{
				return;
			}
		}
		
		setAppAlive();
		
		// The shared globals (layout ratio, full height, database names and fonts) are set before
		// any database manager or layout below is created.
		initApp(this);

		// Registers this activity as the ReferrerListener; referrer() then reports the value to
		// the server.
		NewReferrerReceiver.getObject(this, this);
		
		StaticDBManager.getObject(this);
		DynamicDBManager.getObject(this);
		
		SubscribeActivity.resetSubscribe(this);
		
		// With no network, only an error is shown and restorePurchase never runs.
		// isRestoreCompleted therefore stays false, and every init call keeps showing the intro.
		if(!Utility.isNetworkEnabled(this))
		{
			Env.showNetworkError(this);
		}
		else
		{
			// The user key is filled from Utility's account lookup only when none is stored, so an
			// existing key is kept. restorePurchase and referrer both send this key to the server.
			if(Env.getUserKey(this)==null)
			{
				Env.setUserKey(this, Utility.getGoogleAccount(this));
			}

			// The license check runs only for vendor 0. Its result comes back through
			// licenseCheckSuccess, licenseCheckFail or licenseCheckError.
			if(VersionControl.SERVICE.getVendor()==0)
			{
				LicenseChecker.checkLicense(VersionControl.SERVICE, this, this, false, false);
			}
			restorePurchase();
		}
	}

	/**
	 * Fetches the purchase list off the UI thread, then on the UI thread either enters the menu,
	 * shows the server's version message or offers a reconnect. isRestoreCompleted is cleared
	 * first, so any init during the request, including one after a retry from the error dialog,
	 * shows the intro.
	 */
	public void restorePurchase()
    {
    	isRestoreCompleted=false;
    	
    	Utility.timerTask(new TimerTask()
    	{
			@Override
			public void run()
			{
				// The network call runs on the timer thread. The service id, device id, user key
				// and version name identify this install to the server.
				final RequestResult requestResult=RequestClient.getPurchaseList(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(MainActivity.this), Env.getUserKey(MainActivity.this), Utility.getVersionName(MainActivity.this));

				// The Sleeper waits on the timer thread, after the request and before the result
				// is posted, so the UI thread is never held by the minimum intro time.
				sleeper.sleep();

				// If the activity is finishing, the result is dropped and nothing is posted to the
				// UI.
				if(isFinishing()) return;
				
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// There are three outcomes: SUCCESS enters the menu, VERSION_FAIL shows
						// the server message with actions the server chooses, and any other result
						// offers reconnect or exit.
						if(requestResult.result==RequestResult.CONNECT_RESULT.SUCCESS)
						{
							enterService();
						}
						else if(requestResult.result==RequestResult.CONNECT_RESULT.VERSION_FAIL)
						{
							// The second button appears only when the server sends a non-zero
							// rightButton code. A null label leaves the alert with a single
							// confirm button.
							String rightString=requestResult.rightButton!=0 ? "취소" : null;
							
							OnClickListener listener=new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// The positive button maps to the server's leftButton code and
									// any other button to rightButton. Codes: 1 enters the menu, 2
									// exits, 3 opens this service's store page, 4 opens the main
									// app's store page; any other value runs no branch. Example:
									// leftButton 3 plus a tap on confirm opens the store for
									// VersionControl.SERVICE.
									int button=v.getId()==DialogInterface.BUTTON_POSITIVE ? requestResult.leftButton : requestResult.rightButton;
									
									if(button==1)
									{
										enterService();
									}
									else if(button==2)
									{
										Utility.exit();
									}
									else if(button==3)
									{
										Intent i=VersionControl.SERVICE.getStoreIntent(MainActivity.this);
										
										if(i!=null) forwardStartActivity(i);
									}
									else if(button==4)
									{
										// Falls back to AppSetting.ORIENT_FREE when no main app
										// setting is known. A null store intent is skipped rather
										// than started.
										AppSetting service=Env.MAIN_APP_SETTING!=null ? Env.MAIN_APP_SETTING : AppSetting.ORIENT_FREE;
										
										Intent i=service.getStoreIntent(MainActivity.this);
										
										if(i!=null) forwardStartActivity(i);
									}
								}
							};
							
				    		Utility.showAlert(MainActivity.this, "안  내", requestResult.message, "확인", rightString, listener);
						}
						else
						{
							OnClickListener listener=new OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									if(v.getId()==DialogInterface.BUTTON_POSITIVE)
									{
							        	// Reconnect repeats the request in place on API level 16
							        	// and above; below that, the activity is restarted
							        	// instead. Any button other than the positive one exits
							        	// the app.
							        	if(Utility.getApiLevel()>=16)
							        	{
							        		restorePurchase();
							        	}
							        	else
							        	{
							        		Utility.restart(MainActivity.this, MainActivity.class);
							        	}
									}
									else
									{
										Utility.exit();
									}
								}
							};

				    		// The positive button is labelled reconnect and the other exit, and
				    		// the listener above handles both.
				    		Utility.showAlert(MainActivity.this, "안  내",
				    				"\uc11c\ubc84\uc5d0 \uc811\uc18d\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n\ub370\uc774\ud130 \ud1b5\uc2e0\uc774 \uc9c0\uc5f0\ub418\uace0 \uc788\uac70\ub098,\n\uc11c\ubc84 \uc810\uac80\uc911\uc77c \uc218 \uc788\uc2b5\ub2c8\ub2e4.\n\n\ub2e4\uc2dc \uc811\uc18d\uc744 \uc2dc\ub3c4\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?",
				    				"재접속", "종료", listener);
						}
					}
				});
			}
    	}, 100);
    }
	
	/**
	 * Runs on the UI thread once the purchase list has arrived. It marks restoration complete so
	 * init can build the menu, applies Env.SET_IS_NEW_JEOLGI to Jeolgi, and then either continues
	 * a subscription callback or builds the menu at the top of the list.
	 */
	public void enterService()
	{
		isRestoreCompleted=true;
		
		Jeolgi.setUseNewJeolgi(Env.SET_IS_NEW_JEOLGI);
		
		// A pending callback is used exactly once by clearing the static flag. The user then goes
		// straight to today's daily item instead of staying on the menu.
		if(isCallback)
		{
			isCallback=false;

			LuckUser currentUser=Env.getCurrentUser(this);
			
			// With no current user, the preview screen opens for today's LUCK_DAILY item with
			// price index 0 and the callback flag set.
			if(currentUser==null)
			{
				int[] date=LuckUtility.getDate(0,0,0);
	    		Intent i=new Intent(MainActivity.this,PreviewActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_DAILY);
	    		// The date parameter has the form year|month|day, the same string onClick builds
	    		// for the daily buttons.
	    		i.putExtra("PARAM_NAME_CONTENTS_PARAM", date[0]+"|"+date[1]+"|"+date[2]);
	    		i.putExtra("PARAM_NAME_CONTENTS_POINT", LuckItem.getPrice(0));
	    		i.putExtra("PARAM_NAME_IS_CALLBACK", true);
	    		startActivity(i);	
			}
			else
			{
				int[] date=LuckUtility.getDate(0,0,0);
				// If the current user's birth date is after today, a toast explains this and the
				// menu is built instead of opening today's result.
				if(!currentUser.isAfterBirth(date[0], date[1], date[2]))
				{
					Utility.toast("현재 사용자의 생년월일이 오늘 이후이므로 오늘운세 화면으로 이동하지 않습니다.", this);
					
					init(-1);
				}	
				else
				{
		    		// Unlike the preview path, the result screen opens directly and gets no price
		    		// extra.
		    		Intent i=new Intent(MainActivity.this,ContentsViewActivity.class);
		    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_DAILY);
		    		i.putExtra("PARAM_NAME_CONTENTS_PARAM", date[0]+"|"+date[1]+"|"+date[2]);
		    		i.putExtra("PARAM_NAME_IS_CALLBACK", true);
		    		startActivity(i);					
				}
			}
		}
		else
		{
			// Normal entry builds the menu with no saved scroll position (-1).
			init(-1);
		}
	}
	
	/**
	 * Static and takes any ExtActivity, so it uses no MainActivity state. It sets the
	 * 720-unit-wide virtual coordinate system that every VirtualLayoutParam call in this class
	 * depends on, then records the full virtual height, database paths and fonts in Env.
	 */
	public static void initApp(ExtActivity activity)
	{
		VirtualLayoutParam.setRatio(720, activity);
		// This is only the starting height; showIntro's size listener later replaces it with the
		// measured value.
		Env.FULL_HEIGHT=VirtualLayoutParam.getVirtualHeight();
		
		Env.APP_NAME=Utility.getStringRes(activity, R.string.app_name);
		Env.STATIC_DB_NAME=Utility.getAppForder(activity)+"orient.db";
		Env.DYNAMIC_DB_NAME=Utility.getAppForder(activity)+"DREAM_DYNAMIC_DB";
		Env.FONT_YETCHE=Typeface.createFromAsset(activity.getAssets(), "fonts/HMFMOLD.TTF");
		
		SNSShareData.setAppName(Utility.getStringRes(activity, R.string.app_name));
		
		// Loading the body font is best effort. If the asset cannot be read, the exception is
		// swallowed and ViewInitializer keeps its current typefaces.
		try
		{
			Typeface tf=Typeface.createFromAsset(activity.getAssets(), "fonts/NanumGothicBold.otf");
			ViewInitializer.setTypeFace(tf, tf);
		}
		catch(Exception e)
		{
			;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// The whole screen is rebuilt on every resume, so purchase labels reflect the current
		// PurchaseStatus. The current scroll offset is passed through, or -1 on the first resume
		// when there is no scroll view yet. Before restoration completes, this call only shows the
		// intro.
		init(scrollView!=null ? scrollView.getScrollY():-1);
		
		// The first of these Env checks that returns true ends onResume, so the survey and review
		// popup logic below is skipped.
		if(Env.processReviewRewardForOther(this)) return;
		if(Env.processReviewRewardForGoogle(this)) return;
		if(Env.processBithumbEventPopup(this)) return;
		
		// Short-circuit order: showSurveyDialog is called only for timing setting 0 or 1 on a
		// backward resume. If any part is false, including showSurveyDialog returning false, the
		// review popup path runs instead.
		if
		(
				(Env.SET_RATING_POPUP_TIMING==0 || Env.SET_RATING_POPUP_TIMING==1)
		 		&& isBackwardResume() 
		 		&& Env.showSurveyDialog(this)
		)
		{
			;
		}
		else
		{
			showReviewPopup();
		}
	}
	
	/**
	 * Makes the intro image the whole content view while restoration is pending, marks the
	 * Sleeper's start and, outside a callback launch, asks the next menu build to fade the intro
	 * out.
	 */
	public void showIntro()
	{
		VirtualLayout introLayout=new VirtualLayout(this);
		
		introLayout.setFixedBackgroundResource(R.drawable.intro);
		
		introLayout.setOnSizeChangeListener(new OnSizeChangeListener()
		{
			@Override
			public void onSizeChanged(View v, int w, int h)
			{
				// The measured height of the full-screen intro replaces Env.FULL_HEIGHT, which
				// init uses for every layer height and for the scroll view (FULL_HEIGHT minus
				// 150).
				Env.FULL_HEIGHT=VirtualLayoutParam.resetHeight(h);
			}
		});
		
		setContentView(introLayout);
		
		if(!isCallback) isShowIntro=true;
		
		sleeper.setStart();
	}
	
	/**
	 * Builds one rotating banner from the BannerItem entries that are enabled, in a fixed order,
	 * and adds it to parent only if at least one entry was added. The return value tells init
	 * whether to add the 20-unit spacer after it.
	 */
	public boolean addBanner(LinearLayout parent)
	{
		Banner banner=new Banner(this);
		
		banner.setLowerBackgroundColor(Color.TRANSPARENT);

		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(150));
		
		lp.gravity=Gravity.CENTER_HORIZONTAL;
		
		// The event banner needs its BannerItem switch plus either an active event or a status
		// other than -1. The review banner below is also left out once the user is a review user.
		if(BannerItem.isShow(BannerItem.BANNER_EVENT_BITHUMB) && (Env.BITHUMB_EVENT_ACTIVATE || Env.BITHUMB_EVENT_STATUS!=-1))
		{
			TextView tv=new TextView(this);
			tv.setBackgroundResource(BannerItem.getBannerImage(BannerItem.BANNER_EVENT_BITHUMB));
			tv.setId(ID_BUTTON_BANNER_START+BannerItem.BANNER_EVENT_BITHUMB);
			banner.addBanner(tv);
		}

		if(BannerItem.isShow(BannerItem.BANNER_REVIEW) && !Env.IS_REVIEW_USER)
		{
			TextView tv=new TextView(this);
			tv.setBackgroundResource(BannerItem.getBannerImage(BannerItem.BANNER_REVIEW));
			tv.setId(ID_BUTTON_BANNER_START+BannerItem.BANNER_REVIEW);
			banner.addBanner(tv);
		}

		if(BannerItem.isShow(BannerItem.BANNER_DREAM_FREE))
		{
			TextView tv=new TextView(this);
			tv.setBackgroundResource(BannerItem.getBannerImage(BannerItem.BANNER_DREAM_FREE));
			tv.setId(ID_BUTTON_BANNER_START+BannerItem.BANNER_DREAM_FREE);
			banner.addBanner(tv);
		}
		
		if(BannerItem.isShow(BannerItem.BANNER_LOVE_TAROT))
		{
			TextView tv=new TextView(this);
			tv.setBackgroundResource(BannerItem.getBannerImage(BannerItem.BANNER_LOVE_TAROT));
			tv.setId(ID_BUTTON_BANNER_START+BannerItem.BANNER_LOVE_TAROT);
			banner.addBanner(tv);
		}

		if(BannerItem.isShow(BannerItem.BANNER_FREE_CHARGE))
		{
			TextView tv=new TextView(this);
			tv.setBackgroundResource(BannerItem.getBannerImage(BannerItem.BANNER_FREE_CHARGE));
			tv.setId(ID_BUTTON_BANNER_START+BannerItem.BANNER_FREE_CHARGE);
			banner.addBanner(tv);
		}
		
		if(BannerItem.isShow(BannerItem.BANNER_RECOMMEND))
		{
			TextView tv=new TextView(this);
			tv.setBackgroundResource(BannerItem.getBannerImage(BannerItem.BANNER_RECOMMEND));
			tv.setId(ID_BUTTON_BANNER_START+BannerItem.BANNER_RECOMMEND);
			banner.addBanner(tv);
		}
		
		// An empty Banner is never attached. The click listener is set only on an attached banner,
		// and onClick decodes the banner ids assigned above.
		if(banner.getBannerCount()>0)
		{
			parent.addView(banner, lp);
			
			banner.setOnClickListener(this);
			
			return true;
		}
		
		return false;
	}

	/**
	 * An empty TextView used as a vertical spacer, h virtual units tall and as wide as the parent.
	 */
	public void addSpace(int h, LinearLayout parent)
	{
		TextView tv=new TextView(this);		
		parent.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(h)));
	}
		
	/**
	 * The index is read, incremented, then wrapped by the modulo. Example: with five backgrounds
	 * and LABEL_INDEX 7, this returns entry 7 % 5 = 2 and leaves the index at 8.
	 */
	public static int getLabelID()
	{
		return LABEL_BACKGROUND[LABEL_INDEX++%LABEL_BACKGROUND.length];
	}
	
	/**
	 * Section heading: white 30-unit text on the next cycled background, 660 by 70 units, centred
	 * horizontally. init's nine headings use backgrounds 0, 1, 2, 3, 4, 0, 1, 2, 3.
	 */
	public void addLabel(String label, LinearLayout parent)
	{
		TextView tv=new TextView(this);

		ViewInitializer.initText(tv, label, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0,20,0,0));
		tv.setBackgroundResource(getLabelID());
		tv.setTypeface(Env.FONT_YETCHE);
		tv.setTextScaleX(0.95f);
		
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(660), VirtualLayoutParam.toReal(70));
		lp.gravity=Gravity.CENTER_HORIZONTAL;
		
		parent.addView(tv,lp);
	}
	
	/**
	 * Subtitle under a section label. It spans the full width and wraps to its text height.
	 */
	public void addExplain(String message, LinearLayout parent)
	{
		TextView tv=new TextView(this);

		ViewInitializer.initText(tv, message, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(0,20,0,0));
		
		parent.addView(tv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * The default bottom padding of 80 units separates each section from the next label.
	 */
	public VirtualLayout getContentsLayout(LinearLayout parent)
	{
		return getContentsLayout(parent,80);
	}
	
	/**
	 * Returns an absolutely positioned VirtualLayout already attached to parent, with 12 units of
	 * top padding. Callers place buttons inside it by virtual coordinates, and its height wraps
	 * them.
	 */
	public VirtualLayout getContentsLayout(LinearLayout parent, int bottomPadding)
	{
		VirtualLayout layout=new VirtualLayout(this);
		
		layout.setPadding(VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(12), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(bottomPadding));

		parent.addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		return layout;
	}
	
	/**
	 * Rebuilds the whole screen from scratch. The base layout holds the left layer underneath,
	 * then the sliding center layer with title bar and scroll view of sections, then the
	 * tap-catching disabler, the user layer, an optional guide and intro overlay, and any queued
	 * notices. If restoration is not complete, it only shows the intro.
	 */
	private void init(final int scrollY)
	{
		if(!isRestoreCompleted)
		{
			showIntro();
			
			return;
		}
		
		VirtualLayout baseLayout=new VirtualLayout(this);
		
		// The left layer fills the full 720-unit width underneath. The center layer added next
		// covers it until setLeftLayerVisible slides it away.
		baseLayout.addView(leftLayer=new LeftLayer(this), VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));
		isLeftLayerVisible=false;

		// The center layer starts at x -20 and is 740 wide. Its first 20 units hold a left-facing
		// shadow just off screen, so the main layout at x 20 lands on screen x 0. When slid to
		// 580, the shadow falls along the revealed left layer.
		baseLayout.addView(centerLayout=new VirtualLayout(this), VirtualLayoutParam.newInstance(-20, 0, 740, Env.FULL_HEIGHT));
		
		TextView tv=new TextView(this);
		tv.setBackgroundDrawable(Utility.getShadowImage(this, VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(Env.FULL_HEIGHT), Utility.SHADOW_DIRECTION.LEFT, Color.argb(192,0,0,0)));
		
		centerLayout.addView(tv, VirtualLayoutParam.newInstance(0, 0, 20, Env.FULL_HEIGHT));
		
		VirtualLayout mainLayout=new VirtualLayout(this);
		// Clickable, so touches on empty parts of the menu stop here instead of reaching the left
		// layer underneath.
		mainLayout.setClickable(true);
		mainLayout.setTileBackgroundResource(R.drawable.main_background,VirtualLayoutParam.toReal(135));
		
		centerLayout.addView(mainLayout,VirtualLayoutParam.newInstance(20, 0, 720, Env.FULL_HEIGHT));
		
		tv=new TextView(this);
		tv.setBackgroundResource(R.drawable.main_title_background);
		
		mainLayout.addView(tv,VirtualLayoutParam.newInstance(0, 0, 720, 150));
		
		ScaleButton bt;
		
		bt=new ScaleButton(this);
		ViewInitializer.initButton(bt, ID_BUTTON_LEFT_LAYER, this);
		bt.setBackgroundResource(R.drawable.common_title_button_menu);
		
		// The menu button sits at the left of the 150-unit title bar. The user button mirrors it
		// at x 615, ending at 715.
		mainLayout.addView(bt,VirtualLayoutParam.newInstance(5, 45, 100, 100));
		
		bt=new ScaleButton(this);
		ViewInitializer.initButton(bt, ID_BUTTON_USER, this);
		bt.setBackgroundResource(R.drawable.common_title_button_user);
		
		mainLayout.addView(bt,VirtualLayoutParam.newInstance(615, 45, 100, 100));
		
		scrollView=new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(true);
		scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
		
		// The scroll view fills everything below the 150-unit title, so its height is FULL_HEIGHT
		// minus 150.
		mainLayout.addView(scrollView,VirtualLayoutParam.newInstance(0, 150, 720, Env.FULL_HEIGHT-150));
		
		LinearLayout contentsLayout=new LinearLayout(this);
		contentsLayout.setOrientation(LinearLayout.VERTICAL);
		contentsLayout.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(0));
		
		scrollView.addView(contentsLayout);
		
		// Reset so the section labels below start from the first background on every rebuild.
		LABEL_INDEX=0;
		
		addSpace(20,contentsLayout);
/*
 * 배너
 */
		if(addBanner(contentsLayout)) addSpace(20,contentsLayout);

/*
 *	궁합 
 */
		tv=new TextView(this);
		
		// The harmony header uses its own larger label (40-unit text, 680 by 100) and does not
		// advance LABEL_INDEX.
		ViewInitializer.initText(tv, "궁  합", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 40, new Rect(0,30,0,0));
		tv.setBackgroundResource(R.drawable.main_saju_label);
		tv.setTypeface(Env.FONT_YETCHE);
		tv.setTextScaleX(0.95f);
		
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(100));
		lp.gravity=Gravity.CENTER_HORIZONTAL;
		
		contentsLayout.addView(tv,lp);
		
		VirtualLayout harmonyLayout=new VirtualLayout(this);
		harmonyLayout.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
		harmonyLayout.setBackgroundDrawable(Utility.getRoundRectDrawable(0x4D490813, new int[]{0,0,VirtualLayoutParam.toReal(25),VirtualLayoutParam.toReal(25)}));
		
		// A fixed 760-unit height holds four 150-unit button rows; the last starts at y 555 and
		// ends at 705.
		contentsLayout.addView(harmonyLayout,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(760)));

		tv=new TextView(this);
		tv.setBackgroundDrawable(Utility.getRoundRectDrawable(0x4DF2E8DA, new int[]{0,0,VirtualLayoutParam.toReal(25),VirtualLayoutParam.toReal(25)}));
		harmonyLayout.addView(tv,VirtualLayoutParam.newInstance(0, 0, -1, -1));
		
		ContentsButton btHarmony;
		
		int[] harmonyButtons=new int[]{ID_BUTTON_CONTENTS_HARMONY_CONSTELLATION, ID_BUTTON_CONTENTS_HARMONY_ZODIACAL, ID_BUTTON_CONTENTS_HARMONY_BLOOD};
		int[] harmonyImages=new int[]{R.drawable.main_contents_free_harmony_constellation_full, R.drawable.main_contents_free_harmony_zodiacal_full, R.drawable.main_contents_free_harmony_blood_full};
		
		// The free harmony buttons go at y = 30 + 175 * i, that is 30, 205 and 380. All use price
		// index 0 and a not-purchased label.
		for(int i=0; i<harmonyButtons.length; i++)
		{
			btHarmony=new ContentsButton(this, harmonyImages[i], null, LuckItem.getPrice(0), ContentsButton.LABEL_TYPE_NOT_PURCHSED, 610, 140);
			ViewInitializer.initButton(btHarmony, harmonyButtons[i], this);
			harmonyLayout.addView(btHarmony,VirtualLayoutParam.newInstance(15, 30+175*i, 625 , 150));
		}
		
		LuckUser user=Env.getCurrentUser(this);

		// The purchase state of the paid harmony item depends on the current user together with
		// the current partner.
		boolean isPurchased=PurchaseStatus.isPurchasedContents(LuckItem.HARMONY, PurchaseStatus.getPartnerParam(user, Env.getCurrentPartner(this)));
		
		btHarmony=new ContentsButton(this, R.drawable.main_contents_harmony_full_3, null, LuckItem.getPrice(7), 
				isPurchased ? ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED, 610, 140);
		ViewInitializer.initButton(btHarmony, ID_BUTTON_CONTENTS_HARMONY, this);
		harmonyLayout.addView(btHarmony,VirtualLayoutParam.newInstance(15, 555 , 625 , 150));
		
		// 구매하지 않은 궁합이면 선택된 상대를 해제
		if(!isPurchased)
		{
			// This runs on every rebuild, so an unpurchased pairing is cleared each time the menu
			// is shown.
			Env.setCurrentPartner(-1, this);
		}
		
/*
 *	무료운세 
 */
		addSpace(80,contentsLayout);
		addLabel("무료운세",contentsLayout);
		addExplain("가벼운 마음으로 즐길 수 있는 인기만점 무료운세",contentsLayout);
		
		VirtualLayout layout=getContentsLayout(contentsLayout);
		
		{
			// freeNum must not exceed the six entries in contentsValue and contentsImage.
			int freeNum=6;
			int[] contentsValue=new int[]{
					ID_BUTTON_CONTENTS_DAILY_ZODIACAL,
					ID_BUTTON_CONTENTS_MONTYLY_CONSTELLATION,
					ID_BUTTON_CONTENTS_FACE,
					ID_BUTTON_CONTENTS_HAND,
					ID_BUTTON_CONTENTS_LOVE_PSYCHOTEST,
					ID_BUTTON_CONTENTS_FUN_PSYCHOTEST
					};

			int[] contentsImage=new int[]{
					R.drawable.main_contents_free_daily_zodiacal,
					R.drawable.main_contents_free_monthly_constellation,
					R.drawable.main_contents_free_face, R.drawable.main_contents_free_hand,
					R.drawable.main_contents_free_love_psychotest,
					R.drawable.main_contents_free_fun_psychotest
					};
	
			// Two-column grid: x = 35 + (i % 2) * 320 and y = (i / 2) * 160, so item 3 lands at
			// (355, 160) and the six items fill three rows. Each button draws 290 wide (305 minus
			// 15) inside a 305-unit cell.
			int columnSize=2;
			int columnWidth=305;
			int columnHSpace=320;
			int columnVSpace=160;
			int buttonHeight=150;
			int startXSpace=35;
			int startYSpace=0;
	
			for(int i=0; i<freeNum; i++)
			{
				if(contentsValue[i]==ID_BUTTON_CONTENTS_HARMONY_CONSTELLATION ||
				   contentsValue[i]==ID_BUTTON_CONTENTS_HARMONY_ZODIACAL ||
				   contentsValue[i]==ID_BUTTON_CONTENTS_HARMONY_BLOOD)
				{
					ContentsButton btContents=new ContentsButton(this, contentsImage[i], null, LuckItem.getPrice(0), ContentsButton.LABEL_TYPE_NOT_PURCHSED, 183, buttonHeight);
				
					ViewInitializer.initButton(btContents, contentsValue[i], this);
					layout.addView(btContents,VirtualLayoutParam.newInstance(startXSpace+(i-6)*213, 480, 198 , buttonHeight));
					
					continue;
				}
				
				ContentsButton btContents=new ContentsButton(this, contentsImage[i], null, LuckItem.getPrice(0), ContentsButton.LABEL_TYPE_NOT_PURCHSED, columnWidth-15,
						buttonHeight);
				
				ViewInitializer.initButton(btContents, contentsValue[i], this);
				layout.addView(btContents,VirtualLayoutParam.newInstance(startXSpace+(i%columnSize)*columnHSpace,startYSpace+i/columnSize*columnVSpace, columnWidth , buttonHeight));
			}
		}
/*
 *	일일운세
 */
		addLabel("매일정통운세",contentsLayout);
		addExplain("매일매일 확인하는 고품격 프리미엄 정통운세",contentsLayout);
		
		layout=getContentsLayout(contentsLayout);
		
		// One label state per daily-section button, in the order today, tomorrow, this week, next
		// week, this month, next month. Each state prefers premium, then purchased, then not
		// purchased.
		int[] value=new int[6];

		{
//오늘
			int[] date=LuckUtility.getDate(0,0,0);
			value[0]=PurchaseStatus.getObject().isPremiumPurchase(LuckItem.LUCK_DAILY, PurchaseStatus.getDateParam(date[0], date[1], date[2]))
							   ? ContentsButton.LABEL_TYPE_PREMIUM
							   : PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_DAILY,PurchaseStatus.getDateParam(date[0], date[1], date[2])) ?
							   	 ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;

//내일
			date=LuckUtility.getDate(0,0,1);
			value[1]=PurchaseStatus.getObject().isPremiumPurchase(LuckItem.LUCK_DAILY, PurchaseStatus.getDateParam(date[0], date[1], date[2]))
							   ? ContentsButton.LABEL_TYPE_PREMIUM
							   : PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_DAILY,PurchaseStatus.getDateParam(date[0], date[1], date[2])) ?
							   	 ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;

//이번주
			date=LuckUtility.getDate(0,0,0);
			value[2]=PurchaseStatus.getObject().isPremiumPurchase(LuckItem.LUCK_WEEK, PurchaseStatus.getDateParam(date[0], date[1], date[2]))
							   ? ContentsButton.LABEL_TYPE_PREMIUM
							   : PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_WEEK,PurchaseStatus.getDateParam(date[0], date[1], date[2])) ?
							   	 ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;

//다음주
			date=LuckUtility.getDate(0,0,7);
			value[3]=PurchaseStatus.getObject().isPremiumPurchase(LuckItem.LUCK_WEEK, PurchaseStatus.getDateParam(date[0], date[1], date[2]))
							   ? ContentsButton.LABEL_TYPE_PREMIUM
							   : PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_WEEK,PurchaseStatus.getDateParam(date[0], date[1], date[2])) ?
							   	 ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;

//이번달
			date=LuckUtility.getDate(0,0,0);
			value[4]=PurchaseStatus.getObject().isPremiumPurchase(LuckItem.LUCK_MONTH, PurchaseStatus.getDateParam(date[0], date[1], -1))
							   ? ContentsButton.LABEL_TYPE_PREMIUM
							   : PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_MONTH,PurchaseStatus.getDateParam(date[0], date[1], -1)) ?
							   	 ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;

//다음달
			date=LuckUtility.getDate(0,1,0);
			value[5]=PurchaseStatus.getObject().isPremiumPurchase(LuckItem.LUCK_MONTH, PurchaseStatus.getDateParam(date[0], date[1], -1))
							   ? ContentsButton.LABEL_TYPE_PREMIUM
							   : PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_MONTH,PurchaseStatus.getDateParam(date[0], date[1], -1)) ?
							   	 ContentsButton.LABEL_TYPE_PURCHSED : ContentsButton.LABEL_TYPE_NOT_PURCHSED;
		}

		int arrow=R.drawable.main_contents_link;

//오늘
		tv=new TextView(this);
		tv.setBackgroundResource(arrow);
		layout.addView(tv, VirtualLayoutParam.newInstance(416, 10, 130, 140));
		
		btHarmony=new ContentsButton(this, R.drawable.main_contents_primium_today, null, 0, value[0], 450, 140);
		ViewInitializer.initButton(btHarmony, ID_BUTTON_CONTENTS_TODAY, this);
		layout.addView(btHarmony,VirtualLayoutParam.newInstance(35, 0 , 465 , 150));
		
//내일
		btHarmony=new ContentsButton(this, R.drawable.main_contents_primium_nextday, null,
				LuckItem.getPrice(1), value[1], 130, 140);
		ViewInitializer.initButton(btHarmony, ID_BUTTON_CONTENTS_NEXTDAY, this);
		layout.addView(btHarmony,VirtualLayoutParam.newInstance(515, 0 , 145 , 150));
		
//스토어
		ScaleButton btStore=new ScaleButton(this);
		ViewInitializer.initButton(btStore, ID_BUTTON_STORE_PREMIUM, this);
		// The store tile's image shows whether a period purchase is active. It spans two rows (300
		// high) at x 35 under today's button, which is why the week and month buttons start at x
		// 195.
		btStore.setBackgroundResource(PurchaseStatus.getObject().isPeriodPurchase() ? R.drawable.main_contents_primium_store_purchased : R.drawable.main_contents_primium_store_normal);
		
		layout.addView(btStore,VirtualLayoutParam.newInstance(35, 172 , 130 , 300));
		
//이번주
		tv=new TextView(this);
		tv.setBackgroundResource(arrow);
		layout.addView(tv, VirtualLayoutParam.newInstance(416, 170, 130, 140));
		
		btHarmony=new ContentsButton(this, R.drawable.main_contents_primium_toweek, null,
				LuckItem.getPrice(3), value[2], 290, 140);
		ViewInitializer.initButton(btHarmony, ID_BUTTON_CONTENTS_TOWEEK, this);
		layout.addView(btHarmony,VirtualLayoutParam.newInstance(195, 160 , 305 , 150));

//다음주
		btHarmony=new ContentsButton(this, R.drawable.main_contents_primium_nextweek, null,
				LuckItem.getPrice(3), value[3], 130, 140);
		ViewInitializer.initButton(btHarmony, ID_BUTTON_CONTENTS_NEXTWEEK, this);
		layout.addView(btHarmony,VirtualLayoutParam.newInstance(515, 160, 145, 150));

//이번달
		tv=new TextView(this);
		tv.setBackgroundResource(arrow);
		layout.addView(tv, VirtualLayoutParam.newInstance(416, 330, 130, 140));
		
		btHarmony=new ContentsButton(this, R.drawable.main_contents_primium_tomonth, null,
				LuckItem.getPrice(4), value[4], 290, 140);
		ViewInitializer.initButton(btHarmony, ID_BUTTON_CONTENTS_TOMONTH, this);
		layout.addView(btHarmony,VirtualLayoutParam.newInstance(195, 320, 305, 150));

//다음달
		btHarmony=new ContentsButton(this, R.drawable.main_contents_primium_nextmonth, null,
				LuckItem.getPrice(4), value[5], 130, 140);
		ViewInitializer.initButton(btHarmony, ID_BUTTON_CONTENTS_NEXTMONTH, this);
		layout.addView(btHarmony,VirtualLayoutParam.newInstance(515, 320, 145, 150));

/*
 *	미니운세 
 */
		{
			addLabel("미니운세",contentsLayout);
			addExplain("복잡한 운세는 어려워, 원하는 내용만 쏙쏙 뽑아보는 미니운세",contentsLayout);
			
			layout=getContentsLayout(contentsLayout);
			
			// The four ids and the costFactor entries share indexes. contentsImage has a fourth
			// entry only when the adult item is enabled.
			int[] contentsValue=new int[]{ID_BUTTON_CONTENTS_DAY_LOVE,ID_BUTTON_CONTENTS_DAY_MONEY,ID_BUTTON_CONTENTS_DAY_HEALTH,ID_BUTTON_CONTENTS_DAY_SEX};

			int[] contentsImage;
			
			if(VersionControl.SERVICE.isOnlyAdult(Env.SET_DAILY_SEX))
				contentsImage=new int[]{R.drawable.main_contents_mini_love,R.drawable.main_contents_mini_money,R.drawable.main_contents_mini_health,R.drawable.main_contents_mini_sex};
			else
				contentsImage=new int[]{R.drawable.main_contents_mini_love2,R.drawable.main_contents_mini_money2,R.drawable.main_contents_mini_health2};

			int columnSize=4;
			int columnWidth=145;
			int columnHSpace=160;
			int columnVSpace=160;
			int buttonHeight=150;
			int startXSpace=35;
			int startYSpace=0;
			
			int[] date=LuckUtility.getDate(0,0,0);
			String param=PurchaseStatus.getDateParam(date[0], date[1], date[2]);

			int[] costFactor=new int[]{LuckItem.LUCK_DAILY_LOVE, LuckItem.LUCK_DAILY_MONEY, LuckItem.LUCK_DAILY_HEALTH, LuckItem.LUCK_DAILY_SEX};
			
			for(int i=0; i<contentsValue.length; i++)
			{
				// Same order as the daily buttons (premium, then purchased, then not purchased),
				// checked against today's date parameter.
				int purchaseState=PurchaseStatus.getObject().isPremiumPurchase(costFactor[i], param)
						 ? ContentsButton.LABEL_TYPE_PREMIUM :
						 PurchaseStatus.getObject().isPurchaseContents(costFactor[i], param) ? 
								ContentsButton.LABEL_TYPE_PURCHSED : 
								 ContentsButton.LABEL_TYPE_NOT_PURCHSED;

				// When the adult item is enabled, there are four columns at x 35, 195, 355 and
				// 515, each 145 wide. Otherwise the adult item is skipped, which keeps the
				// three-entry contentsImage from being read at index 3, and the other three sit
				// 213 units apart at x 35, 248 and 461 with width 198.
				if(VersionControl.SERVICE.isOnlyAdult(Env.SET_DAILY_SEX))
				{
					ContentsButton btContents=new ContentsButton(this, contentsImage[i], null, 
							LuckItem.getPrice(2), purchaseState,
							columnWidth-15, buttonHeight);
					
					ViewInitializer.initButton(btContents, contentsValue[i], this);
					
					layout.addView(btContents,VirtualLayoutParam.newInstance(startXSpace+(i%columnSize)*columnHSpace,startYSpace+i/columnSize*columnVSpace, columnWidth , buttonHeight));
				}
				else if(costFactor[i]!=LuckItem.LUCK_DAILY_SEX)
				{
					ContentsButton btContents=new ContentsButton(this, contentsImage[i], null, 
							LuckItem.getPrice(2), purchaseState,
							183, buttonHeight);
					
					ViewInitializer.initButton(btContents, contentsValue[i], this);
					
					layout.addView(btContents,VirtualLayoutParam.newInstance(213*(i%columnSize)+35,startYSpace+i/columnSize*columnVSpace, 198 , buttonHeight));
				}
			}
		}
/*
 *	날짜지정운세 
 */
		addLabel("쪽집게운세",contentsLayout);
		addExplain("면접? 이사? 그날이 궁금할땐 콕 찝어보는 지정일운세",contentsLayout);
		
		layout=getContentsLayout(contentsLayout);
			
		int[] contentsValue=new int[]{ID_BUTTON_CONTENTS_CHOICEDAY, ID_BUTTON_CONTENTS_CHOICEWEEK, ID_BUTTON_CONTENTS_CHOICEMONTH};

		int[] contentsImage=new int[]{R.drawable.main_contents_choice_oneday, R.drawable.main_contents_choice_oneweek, R.drawable.main_contents_choice_onemonth};
		
		int columnSize=3;
		int columnWidth=183;
		int buttonWidth=198;
		
		int columnHSpace=213;
		int columnVSpace=160;
		int buttonHeight=150;
		
		int startXSpace=35;
		int startYSpace=0;

		// Prices line up with the buttons: day uses index 1, week index 3 and month index 4, the
		// same indexes onClick sends.
		int[] contentsPrice=new int[]{LuckItem.getPrice(1), LuckItem.getPrice(3), LuckItem.getPrice(4)};
		
		for(int i=0; i<contentsValue.length; i++)
		{
			ContentsButton btContents=new ContentsButton(this, contentsImage[i], null, contentsPrice[i],
					ContentsButton.LABEL_TYPE_NOT_PURCHSED,
					columnWidth, buttonHeight);
			
			ViewInitializer.initButton(btContents, contentsValue[i], this);
			
			// One row of three: x = 35 + i * 213 gives 35, 248 and 461. The buttons draw 183 wide
			// inside 198-unit cells.
			layout.addView(btContents,VirtualLayoutParam.newInstance(startXSpace+(i%columnSize)*columnHSpace,startYSpace+i/columnSize*columnVSpace, buttonWidth , buttonHeight));
		}
/*
 *	토정비결
 */
		addLabel("토정비결",contentsLayout);
		addExplain("올 한해의 길흉화복 예측과, 월별로 알아보는 상세운세",contentsLayout);
		
		layout=getContentsLayout(contentsLayout);
				
		contentsValue=new int[]{ID_BUTTON_CONTENTS_TOJUNG,ID_BUTTON_CONTENTS_NEXTTOJUNG,ID_BUTTON_CONTENTS_CHOICETOJUNG};
		int[][] tjImage=new int[][]{
				{R.drawable.main_contents_tojung_2014_toyear,R.drawable.main_contents_tojung_2014_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2015_toyear,R.drawable.main_contents_tojung_2015_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2016_toyear,R.drawable.main_contents_tojung_2016_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2017_toyear,R.drawable.main_contents_tojung_2017_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2018_toyear,R.drawable.main_contents_tojung_2018_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2019_toyear,R.drawable.main_contents_tojung_2019_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2020_toyear,R.drawable.main_contents_tojung_2020_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2021_toyear,R.drawable.main_contents_tojung_2021_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2022_toyear,R.drawable.main_contents_tojung_2022_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2023_toyear,R.drawable.main_contents_tojung_2023_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2024_toyear,R.drawable.main_contents_tojung_2024_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2025_toyear,R.drawable.main_contents_tojung_2025_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2026_toyear,R.drawable.main_contents_tojung_2026_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2027_toyear,R.drawable.main_contents_tojung_2027_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2028_toyear,R.drawable.main_contents_tojung_2028_nextyear,R.drawable.main_contents_tojung_oneyear},
				{R.drawable.main_contents_tojung_2029_toyear,R.drawable.main_contents_tojung_2029_nextyear,R.drawable.main_contents_tojung_oneyear}};
		
		// tjImage has rows for 2014 through 2029, so a later start year is clamped to 2029, and
		// the row is TOJUNG_START_YEAR minus 2014; for 2020 that is row 6. The clamp is written
		// back to Env, so onClick also uses the clamped year.
		if(Env.TOJUNG_START_YEAR>2029) Env.TOJUNG_START_YEAR=2029;

		int year=Env.TOJUNG_START_YEAR-2014;
		
		// Only this year's and next year's items are checked against purchases, by their year
		// parameter. The choose-year button always shows not purchased.
		int[] tjStatus=new int[]
		{
			PurchaseStatus.getObject().isPurchaseContents(LuckItem.TOJUNG, PurchaseStatus.getDateParam(Env.TOJUNG_START_YEAR, -1, -1)) ?
					 ContentsButton.LABEL_TYPE_PURCHSED :
					 ContentsButton.LABEL_TYPE_NOT_PURCHSED,
			PurchaseStatus.getObject().isPurchaseContents(LuckItem.TOJUNG, PurchaseStatus.getDateParam(Env.TOJUNG_START_YEAR+1, -1, -1)) ?
					 ContentsButton.LABEL_TYPE_PURCHSED :
					 ContentsButton.LABEL_TYPE_NOT_PURCHSED,
			ContentsButton.LABEL_TYPE_NOT_PURCHSED					 
			 
		};

		buttonHeight=150;
		startYSpace=0;

		// A 305-wide current-year button first, then two 145-wide buttons; after the 35-unit
		// margin they sit at x 35, 355 and 515.
		int[] widths=new int[]{305,145,145};
		int[] xSpaces=new int[]{0,320,480};
		
		for(int i=0; i<contentsValue.length; i++)
		{
			ContentsButton btContents=new ContentsButton(this, tjImage[year][i], null,LuckItem.getPrice(5), tjStatus[i],
					widths[i]-15, buttonHeight);			
			ViewInitializer.initButton(btContents, contentsValue[i], this);
		
			layout.addView(btContents,VirtualLayoutParam.newInstance(xSpaces[i]+35, startYSpace, widths[i], buttonHeight));
		}
		

/*
 *	평생사주
 */
		{
			addLabel("평생사주",contentsLayout);
			addExplain("지피지기면 백전백승, 나를알고 인생을 설계하자",contentsLayout);
			
			layout=getContentsLayout(contentsLayout);
					
			int[] clickValue=new int[]{ID_BUTTON_CONTENTS_SAJU};
			
			int[] imgID=new int[]
			{
					R.drawable.main_contents_saju_full_2
			};
			
			contentsPrice=new int[]
			{
					LuckItem.getPrice(6),
			};
			
			buttonHeight=150;
			startXSpace=35;
			startYSpace=0;
			
			int sajuStatus;
			
			// Saju, sinsal, samjae and dream purchases are looked up with the null parameter
			// instead of a date parameter.
			sajuStatus=PurchaseStatus.getObject().isPurchaseContents(LuckItem.SAJU, PurchaseStatus.getNullParam()) ?
								ContentsButton.LABEL_TYPE_PURCHSED :
								ContentsButton.LABEL_TYPE_NOT_PURCHSED;			
	
			ContentsButton btContents=new ContentsButton(this, imgID[0], null, contentsPrice[0], sajuStatus, 610, buttonHeight);
			ViewInitializer.initButton(btContents, clickValue[0], this);
			layout.addView(btContents,VirtualLayoutParam.newInstance(startXSpace, startYSpace, 625, buttonHeight));
		}
/*
 * 신살
 */				
		{
						
			addLabel("살풀이 / 삼재",contentsLayout);
			addExplain("사주에 끼어있는 살들과, 삼재에 대처하는 효과적인방법",contentsLayout);
			
			layout=getContentsLayout(contentsLayout);
					
			int[] clickValue=new int[]{ID_BUTTON_CONTENTS_SINSAL, ID_BUTTON_CONTENTS_SAMJAE};
			
			int[] imgID=new int[]
			{
					R.drawable.main_contents_sinsal,
					R.drawable.main_contents_samjae
			};
			
			contentsPrice=new int[]
			{
					LuckItem.getPrice(8),
					LuckItem.getPrice(9)
			};
			
			// Two columns 320 apart at x 35 and 355, each drawn 290 wide inside a 305-unit cell.
			columnSize=2;
			columnHSpace=320;
			
			buttonWidth=305;
			buttonHeight=150;
			
			startXSpace=35;
			startYSpace=0;

			int[] statusValue=new int[]
			{
				PurchaseStatus.getObject().isPurchaseContents(LuckItem.SINSAL, PurchaseStatus.getNullParam()) ?
						ContentsButton.LABEL_TYPE_PURCHSED :
						ContentsButton.LABEL_TYPE_NOT_PURCHSED,			
				PurchaseStatus.getObject().isPurchaseContents(LuckItem.SAMJAE, PurchaseStatus.getNullParam()) ?
						ContentsButton.LABEL_TYPE_PURCHSED :
						ContentsButton.LABEL_TYPE_NOT_PURCHSED					
			};
			
			for(int i=0; i<clickValue.length; i++)
			{
				ContentsButton btContents=new ContentsButton(this, imgID[i], null, contentsPrice[i], statusValue[i], buttonWidth-15, buttonHeight);
				ViewInitializer.initButton(btContents, clickValue[i], this);
				layout.addView(btContents,VirtualLayoutParam.newInstance(startXSpace+(i%columnSize)*columnHSpace, startYSpace, buttonWidth, buttonHeight));
			}
		}
/*
 * 타로
 */				
		{
						
			addLabel("타로운세",contentsLayout);
			addExplain("고대 서양철학과 심리학의 결정체 신비한 타로",contentsLayout);
			
			layout=getContentsLayout(contentsLayout);
					
			int[] clickValue=new int[]{ID_BUTTON_CONTENTS_DAILY_TAROT, ID_BUTTON_CONTENTS_LOVE_TAROT};
			
			int[] imgID=new int[]
			{
					R.drawable.main_contents_tarot_daily,
					R.drawable.main_contents_tarot_love
			};
			
			contentsPrice=new int[]
			{
					LuckItem.getPrice(19),
					LuckItem.getPrice(20)
			};
			
			columnSize=2;
			columnHSpace=320;
			
			buttonWidth=305;
			buttonHeight=150;
			
			startXSpace=35;
			startYSpace=0;

			// The tarot buttons always show not purchased. The daily one shows price index 19 and
			// the love one index 20.
			for(int i=0; i<clickValue.length; i++)
			{
				ContentsButton btContents=new ContentsButton(this, imgID[i], null, contentsPrice[i], ContentsButton.LABEL_TYPE_NOT_PURCHSED, buttonWidth-15, buttonHeight);
				ViewInitializer.initButton(btContents, clickValue[i], this);
				layout.addView(btContents,VirtualLayoutParam.newInstance(startXSpace+(i%columnSize)*columnHSpace, startYSpace, buttonWidth, buttonHeight));
			}
		}

/*
 * 꿈
 */				
		{
			
			addLabel("정통꿈해몽",contentsLayout);
			addExplain("15년 전통의 빠르고 정확한 꿈분석",contentsLayout);
			
			layout=getContentsLayout(contentsLayout);
					
			int[] clickValue=new int[]{ID_BUTTON_CONTENTS_DREAM_SEARCH,ID_BUTTON_CONTENTS_DREAM_DICTIONARY,ID_BUTTON_CONTENTS_DREAM_ANALYZED};
			
			int[] imgID=new int[]
			{
					R.drawable.main_contents_dream_search,
					R.drawable.main_contents_dream_dictionary,
					R.drawable.main_contents_dream_analyzed
			};
			
			columnSize=3;
			columnWidth=183;
			columnHSpace=213;
			
			buttonWidth=198;
			buttonHeight=150;
			
			startXSpace=35;
			startYSpace=0;

			// One dream purchase state is shared by all three dream buttons, and all three show
			// price index 15.
			int dreamStatus=	 
					PurchaseStatus.getObject().isPurchaseContents(LuckItem.DREAM, PurchaseStatus.getNullParam()) ?
					 ContentsButton.LABEL_TYPE_PURCHSED :
					 ContentsButton.LABEL_TYPE_NOT_PURCHSED;

			for(int i=0; i<clickValue.length; i++)
			{
				ContentsButton btContents=new ContentsButton(this, imgID[i], null,
						LuckItem.getPrice(15), dreamStatus, columnWidth, buttonHeight);
				
				ViewInitializer.initButton(btContents, clickValue[i], this);
				
				layout.addView(btContents,VirtualLayoutParam.newInstance(startXSpace+(i%columnSize)*columnHSpace, startYSpace, buttonWidth, buttonHeight));
			}
		}
		
/*
 * guide Layer
 */
		ViewInitializer.initButton(centerLayerDisabler=new ImageView(this), ID_BUTTON_LEFT_LAYER, this);
		centerLayerDisabler.setBackgroundColor(Color.TRANSPARENT);
		centerLayerDisabler.setClickable(false);
		
		mainLayout.addView(centerLayerDisabler, VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));
		
		userLayer=new UserLayer(this);
		userLayer.add(baseLayout, 150);

		// A saved offset is applied to the new scroll view; -1 leaves it at the top.
		if(scrollY!=-1)
		{
			scrollView.setInitPosition(0, scrollY);
		}
		
		// The guide overlay appears while the run-time flag for PARAM_NAME_GUIDE_VIEW is still
		// pending, covering the whole base layout in translucent black. The overlay itself is the
		// tap target, and closing it by tap or back key marks the flag complete.
		if(Utility.isRunTime(this, "PARAM_NAME_GUIDE_VIEW"))
		{
			guideLayout=new VirtualLayout(this);
			guideLayout.setBackgroundColor(0xC0000000);
			ViewInitializer.initButton(guideLayout, ID_BUTTON_GUIDE_VIEW, this);
			baseLayout.addView(guideLayout, VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));
			
			tv=new TextView(this);
			tv.setBackgroundResource(R.drawable.main_guide_upper);
			guideLayout.addView(tv, VirtualLayoutParam.newInstance(0, 0, 720, 280));			
			
			tv=new TextView(this);
			tv.setBackgroundResource(R.drawable.main_guide_center);
			// The centre image is 440 units square and sits 60 units below the vertical centre.
			// With FULL_HEIGHT 1280, its top is (1280 - 440 + 120) / 2 = 480.
			guideLayout.addView(tv, VirtualLayoutParam.newInstance(140, (Env.FULL_HEIGHT-440+120)/2,440,440));
		}
		
		// Empties the shared notice list from the end, building one dialog per notice, so later
		// rebuilds show no notice again. Each dialog has a transparent 600 by 100 tap area at the
		// bottom of its 600 by 480 background that dismisses it.
		while(!Env.NOTICE.isEmpty())
		{
			String notice=Env.NOTICE.remove(Env.NOTICE.size()-1);
			
			final ExtDialog dialog=Utility.createDialog(this, true);
			
			OnClickListener listener=new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();						
				}
			};
			
			VirtualLayout layoutView=new VirtualLayout(this);
			
			TextView tvView=new TextView(this);
			tvView.setBackgroundResource(R.drawable.main_notice_background);
			
			layoutView.addView(tvView, VirtualLayoutParam.newInstance(0, 0, 600, 480));
			
			tvView=new TextView(this);
			ViewInitializer.initText(tvView, notice, 0xFFB7852C, TYPE_FACE.NORMAL, GRAVITY.CENTER, 30, new Rect(0,0,0,0));
			ViewInitializer.setLineSpacing(tvView, 45);
			
			layoutView.addView(tvView, VirtualLayoutParam.newInstance(20, 40, 560, 290));
			
			tvView=new TextView(this);
			// The tap area uses BUTTON_POSITIVE as its id and has its own listener, so its clicks
			// never reach this activity's onClick.
			ViewInitializer.initButton(tvView, DialogInterface.BUTTON_POSITIVE, listener);
			tvView.setBackgroundColor(Color.TRANSPARENT);

			layoutView.addView(tvView, VirtualLayoutParam.newInstance(0, 380, 600, 100));
			
			Utility.showDialog(dialog, layoutView);			
		}


		// The intro image is laid over the new menu and faded from 1 to 0 over 500. Touches are
		// disabled at once and re-enabled after the same 500, so the first menu appears through a
		// fade instead of a cut.
		if(isShowIntro)
		{
			isShowIntro=false;
			
			VirtualLayout introLayout=new VirtualLayout(this);
			
			introLayout.setFixedBackgroundResource(R.drawable.intro);
			
			baseLayout.addView(introLayout,VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));
			introLayout.setVisibility(View.INVISIBLE);
			
			AnimateTool.alphaAnimate(1, 0, 500, true, introLayout, null);
			setTouchEnable(false);
			setTouchEnable(true,500);
		}
		
		// Replaces whatever content view was shown before, including the intro set by showIntro.
		setContentView(baseLayout);
	}

	/**
	 * Decides whether to show the review popup after a resume. Review users and vendor 0 never get
	 * it. On a resume that is not backward, Env.isReviewDialog is called with true and nothing is
	 * scheduled. Otherwise, if the one-time check for PARAM_NAME_REVIEW_POPUP fails,
	 * isReviewDialog must return true before LeftLayer.processReview runs on the UI thread after a
	 * 500 delay.
	 */
	public void showReviewPopup()
	{
		if(Env.IS_REVIEW_USER) return;		
		if(VersionControl.SERVICE.getVendor()==0) return;
		
		if(!isBackwardResume())
		{
			Env.isReviewDialog(this, true);
			
			return;
		}
		
		if(!Utility.isOneTime(this, "PARAM_NAME_REVIEW_POPUP"))
		{
			// needShare is the inverse of IS_GOOD_LUCK. The flag is cleared right after being
			// read, so it affects only this one check.
			boolean needShare=!Env.IS_GOOD_LUCK;
			
			Env.IS_GOOD_LUCK=false;
			
			if(!Env.isReviewDialog(this, needShare)) return;
		}

		Utility.timerTask(new TimerTask()
		{
			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						LeftLayer.processReview(MainActivity.this);
					}
		    	});
	    	}
		}, 500);
	}

	/**
	 * Slides the center layer 600 units right to reveal the left layer, or back left to cover it.
	 * It returns at once when the state already matches, so repeated calls do not restart the
	 * animation. Touch input is off for the 300 of the slide.
	 */
	public void setLeftLayerVisible(boolean isVisible)
	{
		if(isLeftLayerVisible==isVisible) return;
		
		isLeftLayerVisible=isVisible;

		if(isLeftLayerVisible && leftLayer!=null)
		{
			// The left layer's button labels are refreshed just before it is revealed.
			leftLayer.resetButtonLabel();
		}
		
		setTouchEnable(false);

		centerLayerDisabler.setClickable(isVisible);
		
		if(isLeftLayerVisible)
		{
			// Opening hides the user layer first, so it does not stay shown over the shifted menu.
			userLayer.setVisible(false, false);
			
			// The final position 580 is set first, and the translation starts at -600 real units,
			// so the layer appears to move from its old place at -20 to the new one. Closing
			// mirrors this, starting at +600 and ending at -20.
			centerLayout.setLayoutParams(VirtualLayoutParam.newInstance(580, 0, 740, Env.FULL_HEIGHT));				
			AnimateTool.translateAnimate(-VirtualLayoutParam.toReal(600), 0, 0, 0, 300, true, centerLayout,interpolator);
		}
		else
		{
			centerLayout.setLayoutParams(VirtualLayoutParam.newInstance(-20, 0, 740, Env.FULL_HEIGHT));				
			AnimateTool.translateAnimate(VirtualLayoutParam.toReal(600), 0, 0, 0, 300, true, centerLayout,interpolator);
		}
		
		setTouchEnable(true,300);
	}

	/**
	 * Returns true only on the first call after the guide was shown. The field is set to null
	 * before the 200 fade, so later calls return false, and the view is made unclickable so it no
	 * longer takes taps while it fades.
	 */
	public boolean hideGuideView()
	{
		if(guideLayout==null) return false;
		
		View tmp=guideLayout;
		guideLayout=null;
		
		tmp.setClickable(false);
		AnimateTool.alphaAnimate(1, 0, 200, true, tmp, null);
		
		return true;
	}
	
	/**
	 * Dispatch order: the layer toggle, user layer, guide and store ids are checked first, then
	 * the banner range, then the content switch. A click whose id matches none of them does
	 * nothing.
	 */
	@Override
	public void onClick(View v)
	{
		int index;
		int cost;
		int year;
		int[] date;
		int view=v.getId();
		
		if(view==ID_BUTTON_LEFT_LAYER)
		{
			setLeftLayerVisible(!isLeftLayerVisible);
			
			return;
		}
		
		if(view==ID_BUTTON_USER)
		{
			// Toggles the user layer, passing true as the second argument, unlike
			// setLeftLayerVisible, which passes false when it hides the layer.
			userLayer.setVisible(!userLayer.getVisible(), true);
			
			return;
		}

		if(view==ID_BUTTON_GUIDE_VIEW)
		{
			if(hideGuideView())
			{
				Utility.isRunTimeComplete(this, "PARAM_NAME_GUIDE_VIEW");
			}
			
			return;
		}

		if(view==ID_BUTTON_STORE || view==ID_BUTTON_STORE_PREMIUM)
		{
			Intent intent=new Intent(this,StoreActivity.class);
			// The store button opens tab 0 and the premium tile tab 1; the free-charge banner
			// below uses tab 2.
			intent.putExtra("PARAM_NAME_PAGE_TAB", view==ID_BUTTON_STORE ? 0:1);
			
			forwardStartActivity(intent);
			return;
		}
		
		if(view>=ID_BUTTON_BANNER_START && view<=ID_BUTTON_BANNER_END)
		{
			// The id is turned back into its BannerItem code before the comparisons.
			view-=ID_BUTTON_BANNER_START;
			
			if(view==BannerItem.BANNER_EVENT_BITHUMB)
			{
				forwardStartActivity(new Intent(this, EventBithumbActivity.class));
			}
			else if(view==BannerItem.BANNER_LOVE_TAROT)
			{
				forwardStartActivity(new Intent(this, LoveTarotIntroActivity.class));
			}
			else if(view==BannerItem.BANNER_FREE_CHARGE)
			{
				Intent intent=new Intent(this,StoreActivity.class);
				intent.putExtra("PARAM_NAME_PAGE_TAB", 2);
				
				forwardStartActivity(intent);
			}
			else if(view==BannerItem.BANNER_RECOMMEND)
			{
				Intent intent=new Intent(this,RecommendStatusActivity.class);
				intent.putExtra("PARAM_NAME_PAGE_TAB", 0);
				
				forwardStartActivity(intent);
			}
			else if(view==BannerItem.BANNER_REVIEW)
			{
			}
			else if(view==BannerItem.BANNER_DREAM_FREE)
			{
				Intent intent=new Intent(this,DreamMainActivity.class);
				intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
				
				forwardStartActivity(intent);
			}
			
			return;
		}
		
		switch(view)
		{
//오늘의 운세
			case ID_BUTTON_CONTENTS_TODAY:
			case ID_BUTTON_CONTENTS_NEXTDAY:
			case ID_BUTTON_CONTENTS_CHOICEDAY:
			
			case ID_BUTTON_CONTENTS_DAY_LOVE:
			case ID_BUTTON_CONTENTS_DAY_MONEY:
			case ID_BUTTON_CONTENTS_DAY_HEALTH:
			case ID_BUTTON_CONTENTS_DAY_SEX:
				// The mini items map to their own LuckItem types; today, tomorrow and choose-day
				// all use LUCK_DAILY.
				index=(
						view==ID_BUTTON_CONTENTS_DAY_LOVE ? LuckItem.LUCK_DAILY_LOVE : 
						view==ID_BUTTON_CONTENTS_DAY_MONEY ? LuckItem.LUCK_DAILY_MONEY :
						view==ID_BUTTON_CONTENTS_DAY_HEALTH ? LuckItem.LUCK_DAILY_HEALTH :
						view==ID_BUTTON_CONTENTS_DAY_SEX ? LuckItem.LUCK_DAILY_SEX :
							LuckItem.LUCK_DAILY
				);
				
				// Price index 0 for today, 1 for tomorrow or a chosen day, and 2 for the four mini
				// items, the same indexes the buttons show.
				cost=(
						view==ID_BUTTON_CONTENTS_TODAY ? LuckItem.getPrice(0) :
						view==ID_BUTTON_CONTENTS_NEXTDAY ||
						view==ID_BUTTON_CONTENTS_CHOICEDAY ?
								LuckItem.getPrice(1) : 
									LuckItem.getPrice(2)
				);
				
				// Only the next-day button shifts the date, by one day. The choose-day button
				// passes today and is the only one flagged DATE_SELECTABLE.
				date=LuckUtility.getDate(0,0,view==ID_BUTTON_CONTENTS_NEXTDAY ? 1 : 0);
	    		Intent i=new Intent(this,PreviewActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", index);
	    		i.putExtra("PARAM_NAME_CONTENTS_PARAM", date[0]+"|"+date[1]+"|"+date[2]);
	    		i.putExtra("PARAM_NAME_CONTENTS_POINT", cost);
	    		i.putExtra("PARAM_NAME_DATE_SELECTABLE", view==ID_BUTTON_CONTENTS_CHOICEDAY);
	    		
	    		forwardStartActivity(i);

				return;
//주별운세
			case ID_BUTTON_CONTENTS_TOWEEK:
			case ID_BUTTON_CONTENTS_NEXTWEEK:
			case ID_BUTTON_CONTENTS_CHOICEWEEK:
				index=LuckItem.LUCK_WEEK;
				
				cost=LuckItem.getPrice(3);
				
				// Next week is today plus seven days, so the parameter is a date inside that week,
				// not a computed week start.
				date=LuckUtility.getDate(0,0,view==ID_BUTTON_CONTENTS_NEXTWEEK ? 7 : 0);
	    		i=new Intent(this,PreviewActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", index);
	    		i.putExtra("PARAM_NAME_CONTENTS_PARAM", date[0]+"|"+date[1]+"|"+date[2]);
	    		i.putExtra("PARAM_NAME_CONTENTS_POINT", cost);
	    		i.putExtra("PARAM_NAME_DATE_SELECTABLE", view==ID_BUTTON_CONTENTS_CHOICEWEEK);
	    		
	    		forwardStartActivity(i);

				return;
//월별운세
			case ID_BUTTON_CONTENTS_TOMONTH:
			case ID_BUTTON_CONTENTS_NEXTMONTH:
			case ID_BUTTON_CONTENTS_CHOICEMONTH:
				index=LuckItem.LUCK_MONTH;
				
				cost=LuckItem.getPrice(4);
				date=LuckUtility.getDate(0,view==ID_BUTTON_CONTENTS_NEXTMONTH ? 1 : 0,0);
	    		i=new Intent(this,PreviewActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", index);
	    		// The monthly parameter carries only year|month, unlike the three-part daily and
	    		// weekly strings.
	    		i.putExtra("PARAM_NAME_CONTENTS_PARAM", date[0]+"|"+date[1]);
	    		i.putExtra("PARAM_NAME_CONTENTS_POINT", cost);
	    		i.putExtra("PARAM_NAME_DATE_SELECTABLE", view==ID_BUTTON_CONTENTS_CHOICEMONTH);
	    		
	    		forwardStartActivity(i);

				return;
//토정비결
			case ID_BUTTON_CONTENTS_TOJUNG:
			case ID_BUTTON_CONTENTS_NEXTTOJUNG:
			case ID_BUTTON_CONTENTS_CHOICETOJUNG:
			case ID_BUTTON_CONTENTS_TOJUNG_TOTAL:
			case ID_BUTTON_CONTENTS_TOJUNG_TOTAL2:
			case ID_BUTTON_CONTENTS_TOJUNG_LOVE:
			case ID_BUTTON_CONTENTS_TOJUNG_MONEY:
			case ID_BUTTON_CONTENTS_TOJUNG_HEALTH:
			case ID_BUTTON_CONTENTS_TOJUNG_JOB:
			case ID_BUTTON_CONTENTS_TOJUNG_MONTH:
			case ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL:
			case ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL2:
			case ID_BUTTON_CONTENTS_NEXTTOJUNG_LOVE:
			case ID_BUTTON_CONTENTS_NEXTTOJUNG_MONEY:
			case ID_BUTTON_CONTENTS_NEXTTOJUNG_HEALTH:
			case ID_BUTTON_CONTENTS_NEXTTOJUNG_JOB:
			case ID_BUTTON_CONTENTS_NEXTTOJUNG_MONTH:
				
				// The current-year and next-year variants map to the same LuckItem type; only the
				// year differs. The choose-year button falls through to the TOJUNG default.
				index=(
					view==ID_BUTTON_CONTENTS_TOJUNG ? LuckItem.TOJUNG :
					view==ID_BUTTON_CONTENTS_TOJUNG_TOTAL || view==ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL ? LuckItem.TOJUNG_TOTAL :
					view==ID_BUTTON_CONTENTS_TOJUNG_TOTAL2 || view==ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL2 ? LuckItem.TOJUNG_TOTAL2 :
					view==ID_BUTTON_CONTENTS_TOJUNG_LOVE || view==ID_BUTTON_CONTENTS_NEXTTOJUNG_LOVE ? LuckItem.TOJUNG_LOVE :
					view==ID_BUTTON_CONTENTS_TOJUNG_MONEY || view==ID_BUTTON_CONTENTS_NEXTTOJUNG_MONEY ? LuckItem.TOJUNG_MONEY :
					view==ID_BUTTON_CONTENTS_TOJUNG_HEALTH || view==ID_BUTTON_CONTENTS_NEXTTOJUNG_HEALTH ? LuckItem.TOJUNG_HEALTH :
					view==ID_BUTTON_CONTENTS_TOJUNG_JOB || view==ID_BUTTON_CONTENTS_NEXTTOJUNG_JOB ? LuckItem.TOJUNG_JOB :
					view==ID_BUTTON_CONTENTS_TOJUNG_MONTH || view==ID_BUTTON_CONTENTS_NEXTTOJUNG_MONTH ? LuckItem.TOJUNG_MONTH :
					LuckItem.TOJUNG
				);
				
				// Every NEXTTOJUNG variant uses TOJUNG_START_YEAR + 1. All the others, including
				// choose-year, use the start year as init may have clamped it.
				year=
						view==ID_BUTTON_CONTENTS_NEXTTOJUNG ||
						view==ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL ||
						view==ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL2 ||
						view==ID_BUTTON_CONTENTS_NEXTTOJUNG_LOVE ||
						view==ID_BUTTON_CONTENTS_NEXTTOJUNG_MONEY ||
						view==ID_BUTTON_CONTENTS_NEXTTOJUNG_HEALTH ||
						view==ID_BUTTON_CONTENTS_NEXTTOJUNG_JOB ||
						view==ID_BUTTON_CONTENTS_NEXTTOJUNG_MONTH ? Env.TOJUNG_START_YEAR+1 : Env.TOJUNG_START_YEAR;
				
				// Price indexes: 5 for the three base buttons, 16 for total, 22 for total2, 18 for
				// the monthly breakdown and 17 for love, money, health and job. Example:
				// NEXTTOJUNG_LOVE with start year 2020 sends TOJUNG_LOVE, "2021" and price index
				// 17.
				cost=
					view==ID_BUTTON_CONTENTS_TOJUNG ||
					view==ID_BUTTON_CONTENTS_NEXTTOJUNG ||
					view==ID_BUTTON_CONTENTS_CHOICETOJUNG ? 
						LuckItem.getPrice(5) : 
							view==ID_BUTTON_CONTENTS_TOJUNG_TOTAL ||
							view==ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL ? 
									LuckItem.getPrice(16) :
										view==ID_BUTTON_CONTENTS_TOJUNG_TOTAL2 ||
										view==ID_BUTTON_CONTENTS_NEXTTOJUNG_TOTAL2 ? 
												LuckItem.getPrice(22) :
													view==ID_BUTTON_CONTENTS_TOJUNG_MONTH ||
													view==ID_BUTTON_CONTENTS_NEXTTOJUNG_MONTH ?
															LuckItem.getPrice(18) :
															LuckItem.getPrice(17);
				i=new Intent(this,PreviewActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", index);
	    		i.putExtra("PARAM_NAME_CONTENTS_PARAM", String.valueOf(year));
	    		i.putExtra("PARAM_NAME_CONTENTS_POINT", cost);
	    		i.putExtra("PARAM_NAME_DATE_SELECTABLE", view==ID_BUTTON_CONTENTS_CHOICETOJUNG);
	    		
	    		forwardStartActivity(i);
				
				return;
//	사주
			case ID_BUTTON_CONTENTS_SAJU:
			case ID_BUTTON_CONTENTS_SAJU_TOTAL:
			case ID_BUTTON_CONTENTS_SAJU_EARLY:
			case ID_BUTTON_CONTENTS_SAJU_MIDDLE:
			case ID_BUTTON_CONTENTS_SAJU_LATER:
			case ID_BUTTON_CONTENTS_SAJU_LIFE:
			case ID_BUTTON_CONTENTS_SAJU_HAPPY:
			case ID_BUTTON_CONTENTS_SAJU_JOB:
			case ID_BUTTON_CONTENTS_SAJU_HARMONY:
			case ID_BUTTON_CONTENTS_SAJU_CHILDREN:
			case ID_BUTTON_CONTENTS_SAJU_CHARACTER:
			case ID_BUTTON_CONTENTS_SAJU_BODY:
				index=(
					view==ID_BUTTON_CONTENTS_SAJU ? LuckItem.SAJU :
					view==ID_BUTTON_CONTENTS_SAJU_TOTAL ? LuckItem.SAJU_TOTAL :
					view==ID_BUTTON_CONTENTS_SAJU_EARLY ? LuckItem.SAJU_EARLY :
					view==ID_BUTTON_CONTENTS_SAJU_MIDDLE ? LuckItem.SAJU_MIDDLE :
					view==ID_BUTTON_CONTENTS_SAJU_LATER ? LuckItem.SAJU_LATER :
					view==ID_BUTTON_CONTENTS_SAJU_LIFE ? LuckItem.SAJU_LIFE :
					view==ID_BUTTON_CONTENTS_SAJU_HAPPY ? LuckItem.SAJU_HAPPY :
					view==ID_BUTTON_CONTENTS_SAJU_JOB ? LuckItem.SAJU_JOB :
					view==ID_BUTTON_CONTENTS_SAJU_HARMONY ? LuckItem.SAJU_HARMONY :
					view==ID_BUTTON_CONTENTS_SAJU_CHILDREN ? LuckItem.SAJU_CHILDREN :
					view==ID_BUTTON_CONTENTS_SAJU_CHARACTER ? LuckItem.SAJU_CHARACTER :
					view==ID_BUTTON_CONTENTS_SAJU_BODY ? LuckItem.SAJU_BODY :
					LuckItem.SAJU
				);
				
				// Price index 6 for the main saju, 21 for the total and 11 for every other saju
				// section. No parameter extra is sent for saju.
				cost=
					view==ID_BUTTON_CONTENTS_SAJU ? LuckItem.getPrice(6) : 
					view==ID_BUTTON_CONTENTS_SAJU_TOTAL ? LuckItem.getPrice(21) : LuckItem.getPrice(11);
				
				i=new Intent(this,PreviewActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", index);
	    		i.putExtra("PARAM_NAME_CONTENTS_POINT", cost);
	    		
	    		forwardStartActivity(i);
				
				return;
//신살
			case ID_BUTTON_CONTENTS_SINSAL:
				index=LuckItem.SINSAL;
				
				i=new Intent(this,PreviewActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", index);
	    		i.putExtra("PARAM_NAME_CONTENTS_POINT", LuckItem.getPrice(8));
	    		
	    		forwardStartActivity(i);

				return;
//삼재
			case ID_BUTTON_CONTENTS_SAMJAE:
				index=LuckItem.SAMJAE;
				
				i=new Intent(this,PreviewActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", index);
	    		i.putExtra("PARAM_NAME_CONTENTS_POINT", LuckItem.getPrice(9));
	    		
	    		forwardStartActivity(i);

				return;
//	궁합
	    	case ID_BUTTON_CONTENTS_HARMONY:
	    	case ID_BUTTON_CONTENTS_HARMONY_TOTAL:
			case ID_BUTTON_CONTENTS_HARMONY_SEX:
			case ID_BUTTON_CONTENTS_HARMONY_GUIDE:
			case ID_BUTTON_CONTENTS_HARMONY_MARRY_AFTER:
			case ID_BUTTON_CONTENTS_HARMONY_MARRY_GUIDE:
	    	case ID_BUTTON_CONTENTS_HARMONY_ANALYZE:
	    	
	    		// Every id not listed here, including the main harmony button, resolves to
	    		// HARMONY.
	    		index=
	    			view==ID_BUTTON_CONTENTS_HARMONY_TOTAL ? LuckItem.HARMONY_TOTAL :
	    			view==ID_BUTTON_CONTENTS_HARMONY_SEX ? LuckItem.HARMONY_SEX :
	    			view==ID_BUTTON_CONTENTS_HARMONY_GUIDE ? LuckItem.HARMONY_GUIDE :
	    			view==ID_BUTTON_CONTENTS_HARMONY_MARRY_AFTER ? LuckItem.HARMONY_MARRY_AFTER :
	    			view==ID_BUTTON_CONTENTS_HARMONY_MARRY_GUIDE ? LuckItem.HARMONY_MARRY_GUIDE :
	    			view==ID_BUTTON_CONTENTS_HARMONY_ANALYZE ? LuckItem.HARMONY_ANALYZE :
					LuckItem.HARMONY;
	    		
	    		// Price index 7 for the main item, 12 for total, 14 for analyze and 13 for sex,
	    		// guide, marry-after and marry-guide.
	    		cost=
	    			view==ID_BUTTON_CONTENTS_HARMONY ?  LuckItem.getPrice(7) :
	    			view==ID_BUTTON_CONTENTS_HARMONY_TOTAL ?  LuckItem.getPrice(12) :
	    			view==ID_BUTTON_CONTENTS_HARMONY_ANALYZE ?  LuckItem.getPrice(14) :
					LuckItem.getPrice(13);
	    		
	    		i=new Intent(this,PreviewActivity.class);

	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", index);
	    		i.putExtra("PARAM_NAME_CONTENTS_POINT", cost);
	    		
	    		forwardStartActivity(i);
				
				return;

//	타로
	    	case ID_BUTTON_CONTENTS_DAILY_TAROT:				

				i=new Intent(this,TarotChoiceActivity.class);
				
				// The daily tarot screen gets its title from LuckItem with -1 for every date part,
				// plus its type and price index 19.
				i.putExtra("PARAM_NAME_TITLE_TEXT", LuckItem.getTitle(LuckItem.DAILY_TAROT, -1, -1, -1));
				i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.DAILY_TAROT);
				i.putExtra("PARAM_NAME_CONTENTS_POINT",  LuckItem.getPrice(19));
				
				forwardStartActivity(i);
				
				return;
	    		
	    	case ID_BUTTON_CONTENTS_LOVE_TAROT:				
  		
				i=new Intent(this,LoveTarotIntroActivity.class);
				
				forwardStartActivity(i);
				
				return;
	    		
//	꿈
	    	case ID_BUTTON_CONTENTS_DREAM_SEARCH:
	    		
	    		// Dream screen tabs are 1 for search, 2 for dictionary and 3 for analysis; the
	    		// free dream banner also opens tab 1.
	    		i=new Intent(this,DreamMainActivity.class);
	    		i.putExtra("PARAM_NAME_PAGE_TAB", 1);
	    		
	    		forwardStartActivity(i);
	    		
	    		return;
	    		
	    	case ID_BUTTON_CONTENTS_DREAM_DICTIONARY:
	    		
	    		i=new Intent(this,DreamMainActivity.class);
	    		i.putExtra("PARAM_NAME_PAGE_TAB", 2);
	    		
	    		forwardStartActivity(i);
	    		
	    		return;
	    		
	    	case ID_BUTTON_CONTENTS_DREAM_ANALYZED:
	    		
	    		i=new Intent(this,DreamMainActivity.class);
	    		i.putExtra("PARAM_NAME_PAGE_TAB", 3);
	    		
	    		forwardStartActivity(i);
	    		
	    		return;

//	무료
	    	case ID_BUTTON_CONTENTS_FACE:
	    		
	    		// All free items open the same picker screen and differ only in the LuckItem type
	    		// passed.
	    		i=new Intent(this,FreeLuckPickActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.FACE);
	    		
	    		forwardStartActivity(i);
				
				return;
				
	    	case ID_BUTTON_CONTENTS_HAND:
	    		
	    		i=new Intent(this,FreeLuckPickActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.HAND);
	    		
	    		forwardStartActivity(i);
				
				return;
				
	    	case ID_BUTTON_CONTENTS_DAILY_ZODIACAL:
	    		
	    		i=new Intent(this,FreeLuckPickActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_DAILY_ZODIACAL);
	    		
	    		forwardStartActivity(i);
				
				return;
	    		
	    	case ID_BUTTON_CONTENTS_MONTYLY_CONSTELLATION:
	    		
	    		i=new Intent(this,FreeLuckPickActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_MONTYLY_CONSTELLATION);
	    		
	    		forwardStartActivity(i);
				
				return;
	    		
	    	case ID_BUTTON_CONTENTS_HARMONY_CONSTELLATION:
	    		
	    		i=new Intent(this,FreeLuckPickActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.HARMONY_CONSTELLATION);
	    		
	    		forwardStartActivity(i);
				
				return;
	    		
	    	case ID_BUTTON_CONTENTS_HARMONY_ZODIACAL:
	    		
	    		i=new Intent(this,FreeLuckPickActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.HARMONY_ZODIACAL);
	    		
	    		forwardStartActivity(i);
				
				return;
	    		
	    	case ID_BUTTON_CONTENTS_HARMONY_BLOOD:
	    		
	    		i=new Intent(this,FreeLuckPickActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.HARMONY_BLOOD);
	    		
	    		forwardStartActivity(i);
				
				return;

	    	case ID_BUTTON_CONTENTS_LOVE_PSYCHOTEST:
	    		
	    		i=new Intent(this,FreeLuckPickActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LOVE_PSYCHOTEST);
	    		
	    		forwardStartActivity(i);
				
				return;
			
	    	case ID_BUTTON_CONTENTS_FUN_PSYCHOTEST:
	    		
	    		i=new Intent(this,FreeLuckPickActivity.class);
	    		i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.FUN_PSYCHOTEST);
	    		
	    		forwardStartActivity(i);
				
				return;
			
		}
	}

	@Override
	public void referrer(String referrer)
	{
		// Reports the install referrer with the same service id, device id and user key used for
		// the purchase request.
		RequestClient.sendReferrer(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), referrer);
	}

	@Override
	public void licenseCheckSuccess()
	{
		// Sends the encoded license result (true for success) to another app's message service,
		// identified by package and class name.
		Utility.messageToService(
				"com.trustmea.cashrun",
				"com.trustmea.cashrun.MessageReceiveService",
				"YAN_INSTALL_MESSAGE",
				Utility.getEncodedLicenseMessage(this, true),
				this);
	}
	@Override
	public void licenseCheckFail()
	{
		Utility.messageToService(
				"com.trustmea.cashrun",
				"com.trustmea.cashrun.MessageReceiveService",
				"YAN_INSTALL_MESSAGE",
				Utility.getEncodedLicenseMessage(this, false),
				this);
	}
	@Override
	public void licenseCheckError()
	{
		// An error in the license check is reported the same way as a failure.
		licenseCheckFail();
	}
	/**
	 * The back key closes overlays one at a time, in the order guide, left layer, user layer. Only
	 * when none is open does the default main-screen back handling run.
	 */
	@Override
	public void onBackPressed()
	{
		if(hideGuideView())
		{
			// Marks the guide flag complete, so later init calls do not build the overlay again.
			Utility.isRunTimeComplete(this, "PARAM_NAME_GUIDE_VIEW");
			return;
		}
		
		if(isLeftLayerVisible)
		{
			setLeftLayerVisible(false);
			
			return;
		}
		
		if(userLayer!=null && userLayer.getVisible())
		{
			userLayer.setVisible(false, true);
			
			return;
		}
		
		processMainBackPressed();
	}
}
