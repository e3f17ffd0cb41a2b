/*
 * Shows one fortune page and rebuilds its whole view tree on every resume, purchase or tab change.
 * onCreate reads the content type, a pipe-separated parameter and the mode flags from the intent.
 * onResume calls init, which picks the user and partner for the mode (sample, history, tarot or
 * normal) and hands the body to ContentsViewPage.addContentsPage. init then appends purchase
 * links, a share row and a footer, and restores the scroll offset. onClick dispatches on view id;
 * purchases either call init again in place or finish and start a fresh instance for another date.
 * The target-date fields, tab, oldUserString and scrollView carry state between rebuilds.
 */
package com.dratetia.orient.harmony;

import static com.dratetia.orient.harmony.Env.FULL_HEIGHT;
import static com.dratetia.tools.view.VirtualLayoutParam.newInstance;
import static com.dratetia.tools.view.VirtualLayoutParam.toReal;
import static com.dratetia.tools.view.VirtualLayoutParam.toVirtual;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.orient.harmony.RequestClient.PURCHASE_RESULT;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUser.BIRTH_TYPE;
import com.dratetia.tools.luck.LuckUser.BLOOD;
import com.dratetia.tools.luck.LuckUser.SEX;
import com.dratetia.tools.luck.LuckUser.USER_TYPE;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtButton;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;

/**
 * Registers itself as the listener on every button it builds, so each click reaches onClick and is
 * told apart only by view id.
 */
public class ContentsViewActivity extends ExtActivity implements OnClickListener
{	
	/**
	 * Of this group, only the back, user, user-change, next, week and month buttons are created in
	 * init; onClick also handles the other ids here.
	 */
	public final static int ID_BUTTON_BACK = 101;
	public final static int ID_BUTTON_USER = 102;
	public final static int ID_BUTTON_USER_CHANGE = 103;
	public final static int ID_BUTTON_EXPLAIN_ZODIACAL = 111;
	public final static int ID_BUTTON_PURCHASE_DAILY = 112;
	public final static int ID_BUTTON_PURCHASE_PERIOD = 113;
	public final static int ID_BUTTON_SAMPLE = 114;
	public final static int ID_BUTTON_NEXT = 115;
	public final static int ID_BUTTON_PARTNER = 116;
	public final static int ID_BUTTON_WEEK = 117;
	public final static int ID_BUTTON_MONTH = 118;
	
	/**
	 * init creates four of these share buttons (202 to 205) when share data exists; onClick also
	 * handles 201, which opens a share preview.
	 */
	public final static int ID_BUTTON_SHARE = 201;
	public final static int ID_BUTTON_KAKAOTALK = 202;
	public final static int ID_BUTTON_KAKAOSTORY = 203;
	public final static int ID_BUTTON_EMAIL = 204;
	public final static int ID_BUTTON_MMS = 205;
	
	/**
	 * Any id from 1001 to 1100 inclusive is a tab button: tab index = id - 1001, so 1001 is tab 0
	 * and 1004 is tab 3.
	 */
	public final static int ID_BUTTON_TAB_START = 1001;
	public final static int ID_BUTTON_TAB_END = 1100;
	
	/**
	 * A value of -1 means the field was absent from the intent parameter; sample and history modes
	 * overwrite these in init.
	 */
	private int targetYear = -1;
	private int targetMonth = -1;
	private int targetDay = -1;
	private int targetEtc = -1;
	private boolean isSample = false;
	private boolean isHistory = false;
	/**
	 * Cleared the first time init uses it, so the callback popups appear once even though init
	 * runs again on every resume and rebuild.
	 */
	private boolean isCallback = false;
	/**
	 * Passed to addContentsPage; fields are not reset between rebuilds, so the chosen tab survives
	 * a purchase refresh or a resume.
	 */
	private int tab = 0;

	private VirtualLayout mainLayout;
	private UserLayer userLayer;
	private LuckUser currentUser;
	private LuckUser currentPartner;
	/**
	 * Holds the user string of the last normal render; init compares against it to spot a switch
	 * of profile between resumes.
	 */
	private String oldUserString = "";
	private int contentsType;
	private String contentsParam;
	/**
	 * Returned by addContentsPage; when null, init builds no share row and the share clicks return
	 * without doing anything.
	 */
	private SNSShareData shareData;
	
	/**
	 * Replaced by a new view on each init; onResume reads its scroll offset before that happens so
	 * the position can be restored.
	 */
	private ExtScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Stops before reading the intent when isAppAlive reports false.
		if(!isAppAlive())
		{
			finish();
			return;
		}
		
		Intent appIntent = getIntent();
		contentsType = appIntent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);
		contentsParam = appIntent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");
		isSample = appIntent.getBooleanExtra("PARAM_NAME_CONTENTS_IS_SAMPLE", false);
		isHistory = appIntent.getBooleanExtra("PARAM_NAME_IS_HISTORY", false);
		isCallback = appIntent.getBooleanExtra("PARAM_NAME_IS_CALLBACK", false);
		
		// Splits the parameter on "|" into up to four integers: a three-field value sets year,
		// month and day and leaves targetEtc at -1. In history mode the same string holds a
		// profile, which init parses separately and which then overrides these targets.
		if(contentsParam!=null)
		{
			String[] params = Utility.strSplit(contentsParam, "|");
			targetYear = params==null||params.length<1?-1:Utility.parseInt(params[0]);
			targetMonth = params==null||params.length<2?-1:Utility.parseInt(params[1]);
			targetDay = params==null||params.length<3?-1:Utility.parseInt(params[2]);
			targetEtc = params==null||params.length<4?-1:Utility.parseInt(params[3]);
		}
		
		// Only normal pages are counted; sample views and history re-opens leave the counter
		// alone.
		if(!isSample && !isHistory)
		{
			Env.addContentsViewCount(this);
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// scrollView is null on the first resume, so -1 is passed and init does not restore any
		// position.
		int currentScollPosition = scrollView!=null?scrollView.getScrollY():-1;
		init(currentScollPosition);
		
		Env.processReviewRewardForGoogle(this);
	}

	private void init(int currentScollPosition)
	{
		// The root layout is created once and reused; later passes clear it with removeAllViews so
		// no old views stack up.
		if(mainLayout==null)
		{
			mainLayout = new VirtualLayout(this);		
			// Coordinates are virtual units on a 720-wide canvas that toReal converts to pixels,
			// so 720 spans the full width.
			mainLayout.setTileBackgroundResource(R.drawable.contents_background, toReal(720));
		}
		else
		{
			mainLayout.removeAllViews();
		}
		
		// The title is built with the intent's target date and set again after the mode branches
		// below, because sample and history modes change the date.
		TextView titleLabel = new TextView(this);
		ViewInitializer.initText(titleLabel, LuckItem.getTitle(contentsType, targetYear, targetMonth, targetDay), Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		titleLabel.setTypeface(Env.FONT_YETCHE);
		titleLabel.setTextScaleX(0.95f);
		titleLabel.setBackgroundResource(R.drawable.contents_title_background);
		// The title fills the top 120 virtual units; the scroll view and the user layer are placed
		// starting at y = 120 to sit below it.
		mainLayout.addView(titleLabel, newInstance(0, 0, 720, 120));
		
		ScaleButton btnBack = new ScaleButton(this);
		ViewInitializer.initButton(btnBack, ID_BUTTON_BACK, this);
		btnBack.setBackgroundResource(R.drawable.common_title_button_back);
		mainLayout.addView(btnBack, newInstance(5, 10, 100, 100));
		
		// The user button is left out in sample mode, in history mode and for the seven harmony
		// types.
		if(!isSample && !isHistory && (contentsType!=LuckItem.HARMONY && contentsType!=LuckItem.HARMONY_TOTAL 
				&& contentsType!=LuckItem.HARMONY_SEX && contentsType!=LuckItem.HARMONY_GUIDE 
				&& contentsType!=LuckItem.HARMONY_MARRY_AFTER && contentsType!=LuckItem.HARMONY_MARRY_GUIDE && contentsType!=LuckItem.HARMONY_ANALYZE))
		{
			ScaleButton btnUser = new ScaleButton(this);
			ViewInitializer.initButton(btnUser, ID_BUTTON_USER, this);
			btnUser.setBackgroundResource(R.drawable.common_title_button_user);
			mainLayout.addView(btnUser, newInstance(615, 10, 100, 100));
		}
		
		// Sample mode ignores the stored profile except for its sex: with no user, or a female
		// user, the sample female is the user and the sample male the partner; otherwise the roles
		// swap. The target date is then fixed, with a separate value for LOVE_TAROT.
		if(isSample)
		{
			currentUser = Env.getCurrentUser(this);
			if(currentUser==null || currentUser.getSex()==SEX.FEMALE)
			{
				currentUser = Env.sampleFemaleUser;
				currentPartner = Env.sampleMaleUser;
			}
			else
			{
				currentUser = Env.sampleMaleUser;
				currentPartner = Env.sampleFemaleUser;
			}
			
			if(contentsType==LuckItem.LOVE_TAROT)
			{
				targetYear = 0;
				targetMonth = 1;
				targetDay = 1;
				targetEtc = 0;
			}
			else
			{
				targetYear = 1970;
				targetMonth = 5;
				targetDay = 1;
				targetEtc = 0;
			}			
		}
		else if(isHistory)
		{
			// History mode reads the profile from the parameter: fields 0 to 6 build the user
			// (always blood type A and USER_TYPE.NORMAL). Harmony types read the partner from
			// fields 7 to 13; other types read the target date from fields 7 to 10.
			try
			{
				String[] values = Utility.strSplit(contentsParam, "|");
				
				currentUser = new LuckUser(-1, values[0], Utility.parseInt(values[1], SEX.MALE), Utility.parseInt(values[2], 1980),
						Utility.parseInt(values[3], 1), Utility.parseInt(values[4], 1), Utility.parseInt(values[5], 0), Utility.parseInt(values[6], BIRTH_TYPE.SOLAR), BLOOD.A, USER_TYPE.NORMAL);
				
				if(contentsType==LuckItem.HARMONY || contentsType==LuckItem.HARMONY_TOTAL 
						|| contentsType==LuckItem.HARMONY_SEX || contentsType==LuckItem.HARMONY_GUIDE 
						|| contentsType==LuckItem.HARMONY_MARRY_AFTER || contentsType==LuckItem.HARMONY_MARRY_GUIDE || contentsType==LuckItem.HARMONY_ANALYZE)
				{
					currentPartner = new LuckUser(-1, values[7], Utility.parseInt(values[8], SEX.FEMALE), Utility.parseInt(values[9], 1980),
							Utility.parseInt(values[10], 1), Utility.parseInt(values[11], 1), Utility.parseInt(values[12], 0), Utility.parseInt(values[13], BIRTH_TYPE.SOLAR), BLOOD.A, USER_TYPE.NORMAL);
				}
				else
				{
					// Fields 7 to 10 are optional: with exactly 8 fields, the year comes from
					// values[7] and month, day and targetEtc fall back to 1.
					targetYear = values.length>=8?Utility.parseInt(values[7], 2000):2000;
					targetMonth = values.length>=9?Utility.parseInt(values[8], 1):1;
					targetDay = values.length>=10?Utility.parseInt(values[9], 1):1;
					targetEtc = values.length>=11?Utility.parseInt(values[10], 1):1;
				}
			}
			catch(Exception e)
			{
				Utility.showAlert(this, "안  내", "해당 보관함 정보에 오류가 발생했습니다.", "확인", null, new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						backwardFinish();					
					}
				});
				return;
			}
		}		
		else if(contentsType==LuckItem.DAILY_TAROT || contentsType==LuckItem.LOVE_TAROT)
		{
			currentUser = Env.sampleMaleUser;
			currentPartner = Env.sampleFemaleUser;
		}
		else
		{
			// Normal mode reads the stored user and partner; only the user is checked here, and
			// the partner may be null.
			currentUser = Env.getCurrentUser(this);
			currentPartner = Env.getCurrentPartner(this);
			
			// With no user, the bare root (title and back button only) is shown so the alert has a
			// screen behind it; confirming goes back.
			if(currentUser==null)
			{
				OnClickListener listener = new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						backwardFinish();					
					}
				};
				
				setContentView(mainLayout);
				Utility.showAlert(this, "안  내", "현재 등록된 사용자가 없습니다.\n이전 화면으로 이동됩니다.", "확인", null, listener);
				return;
			}
			else if(!currentUser.isAfterBirth(targetYear, targetMonth, targetDay))
			{
				OnClickListener listener = new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						backwardFinish();					
					}
				};
				
				setContentView(mainLayout);
				Utility.showAlert(this, "안  내", "태어나기 전 날짜의 운세는 볼 수 없습니다. 이전 화면으로 이동됩니다.", "확인", null, listener);
				return;
			}
		}
		
		titleLabel.setText(LuckItem.getTitle(contentsType, targetYear, targetMonth, targetDay));
		
		// Applies only outside sample and history modes. When the current user's string differs
		// from the last render, it is recorded and the scroll restore is dropped, so a new profile
		// starts at the top. The flag is also passed to addContentsPage.
		boolean isChangeUser = !isSample && !isHistory && !currentUser.getUserString().equals(oldUserString);
		if(isChangeUser)
		{
			oldUserString = currentUser.getUserString();
			currentScollPosition = -1;
		}
		
		scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(true);
		scrollView.setFadingEdgeLength(toReal(5));
		// Fills the screen below the 120-unit title: height FULL_HEIGHT - 120.
		mainLayout.addView(scrollView, newInstance(0, 120, 720, FULL_HEIGHT-120));

		LinearLayout scrollContentLayout = new LinearLayout(this);
		scrollContentLayout.setOrientation(LinearLayout.VERTICAL);
		scrollContentLayout.setPadding(toReal(20), toReal(20), toReal(20), toReal(20));
		scrollView.addView(scrollContentLayout);
	
		// Builds the page body first. Everything added to scrollContentLayout afterwards (purchase
		// links, share row, footer) therefore appears below the body in the vertical LinearLayout.
		shareData = ContentsViewPage.addContentsPage(contentsType, 
				targetYear, targetMonth, targetDay, targetEtc, 
				isSample, isHistory, currentUser, currentPartner, 
				tab, isChangeUser, scrollContentLayout, mainLayout, 
				this, this);
		
		//샘플로 보기 혹은 보관함으로 들어온 경우 기타설정 표시하지 않음
		if(!isSample && !isHistory)
		{
			// isAddedButton records whether any link row was added, so the spacer below is
			// inserted only after at least one link.
			boolean isAddedButton = false;
			int[] nextDate = getNextDate();
			
			// getNextDate returns null for types without a following period, and no "next" link is
			// offered past the year 2050. isPurchase only selects the badge background; it does
			// not hide the link.
			if(nextDate!=null && (nextDate[0]<=2050))
			{
				isAddedButton = true;
				int price = getNextPrice();
				
				String nextTitle = getNextTitle(contentsType, nextDate, true);				
				boolean isPurchase = PurchaseStatus.getObject().isPurchaseContents(contentsType, PurchaseStatus.getDateParam(nextDate[0], nextDate[1], nextDate[2]));
				addNextLuckButton(scrollContentLayout, price, nextTitle, isPurchase, ID_BUTTON_NEXT);
			}		
			
			// Daily types also get this-week and this-month links, dated from today rather than
			// from the page's target date.
			if(contentsType==LuckItem.LUCK_DAILY || contentsType==LuckItem.LUCK_DAILY_TOTAL 
					|| contentsType==LuckItem.LUCK_DAILY_LOVE || contentsType==LuckItem.LUCK_DAILY_MONEY || contentsType==LuckItem.LUCK_DAILY_HEALTH || contentsType==LuckItem.LUCK_DAILY_SEX)
			{
				//오늘기준 닐짜로 요청
				int[] todayDate = LuckUtility.getDate(0, 0, 0);
				
				//이번주운세
				{
					String nextTitle = getNextTitle(LuckItem.LUCK_WEEK, todayDate, false);
					int price = LuckItem.getPrice(3);
					// The week purchase key uses today's full date, while the month key below
					// passes -1 as the day, so it is keyed by year and month only.
					boolean isPurchase = PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_WEEK, 
							PurchaseStatus.getDateParam(todayDate[0], todayDate[1], todayDate[2]));
					addNextLuckButton(scrollContentLayout, price, nextTitle, isPurchase, ID_BUTTON_WEEK);
				}
				
				//이번달운세
				{
					String nextTitle = getNextTitle(LuckItem.LUCK_MONTH, todayDate, false);
					int price = LuckItem.getPrice(4);
					boolean isPurchase = PurchaseStatus.getObject().isPurchaseContents(LuckItem.LUCK_MONTH, 
							PurchaseStatus.getDateParam(todayDate[0], todayDate[1], -1));
					addNextLuckButton(scrollContentLayout, price, nextTitle, isPurchase, ID_BUTTON_MONTH);
				}
				
				isAddedButton = true;
			}
			
			// The free link to another profile appears for every type except the seven harmony
			// types and the two tarot types; it opens the user list.
			if(contentsType!=LuckItem.HARMONY && contentsType!=LuckItem.HARMONY_TOTAL 
					&& contentsType!=LuckItem.HARMONY_SEX && contentsType!=LuckItem.HARMONY_GUIDE 
					&& contentsType!=LuckItem.HARMONY_MARRY_AFTER && contentsType!=LuckItem.HARMONY_MARRY_GUIDE && contentsType!=LuckItem.HARMONY_ANALYZE 
					&& contentsType!=LuckItem.DAILY_TAROT && contentsType!=LuckItem.LOVE_TAROT)
			{
				isAddedButton = true;
				
				ExtButton btnPartner = new ExtButton(this);
				ViewInitializer.initText(btnPartner, "▶ 친구의 운세를 무료로 봐주세요", Color.BLUE, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(20, 20, 0, 0));
				ViewInitializer.addTextStyle(btnPartner, Paint.UNDERLINE_TEXT_FLAG);
				btnPartner.setButtonColor(Color.BLUE, Color.rgb(0, 128, 0));
				ViewInitializer.initButton(btnPartner, ID_BUTTON_USER_CHANGE, this);
				scrollContentLayout.addView(btnPartner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, toReal(70)));
			}			
			
			//구분선추가
			if(isAddedButton)
			{
				// An empty 60-unit-high TextView works as a gap before the share row or footer.
				TextView separateLine = new TextView(this);
				scrollContentLayout.addView(separateLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toReal(60)));
			}
			
			// Runs at most one callback popup in sequence: the double-point dialog first; if that
			// shows nothing, the event popup; if neither shows, the survey dialog when
			// SET_RATING_POPUP_TIMING is 0 or 2.
			if(isCallback)
			{
				isCallback = false;
				boolean showCallbackUI = Env.doublePointDialog(this, false);
				if(!showCallbackUI)
				{
					showCallbackUI = Env.processBithumbEventPopup(this);
				}				

				if(!showCallbackUI)
				{
					if(Env.SET_RATING_POPUP_TIMING==0 ||  Env.SET_RATING_POPUP_TIMING==2)
					{
						Env.showSurveyDialog(this);
					}
				}
			}
		}
		
		if(shareData!=null)
		{
			// Four 100x100 share buttons separated by 35-wide blank TextViews make a row 4*100 +
			// 3*35 = 505 units wide. Gravity value 1 is Gravity.CENTER_HORIZONTAL, which centres
			// the row.
			LinearLayout btnLayout = new LinearLayout(this);		
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lytp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lytp.gravity = 1;
			scrollContentLayout.addView(btnLayout, lytp);
			
			ScaleButton btnKakaotalk = new ScaleButton(this);
			ViewInitializer.initButton(btnKakaotalk, ID_BUTTON_KAKAOTALK, this);
			btnKakaotalk.setBackgroundResource(R.drawable.share_button_kakaotalk);
			btnLayout.addView(btnKakaotalk, new LinearLayout.LayoutParams(toReal(100), toReal(100)));
			
			btnLayout.addView(new TextView(this), new LinearLayout.LayoutParams(toReal(35), toReal(100)));
			
			ScaleButton btnKakaostory = new ScaleButton(this);
			ViewInitializer.initButton(btnKakaostory, ID_BUTTON_KAKAOSTORY, this);
			btnKakaostory.setBackgroundResource(R.drawable.share_button_kakaostory);
			btnLayout.addView(btnKakaostory, new LinearLayout.LayoutParams(toReal(100), toReal(100)));
			
			btnLayout.addView(new TextView(this), new LinearLayout.LayoutParams(toReal(35), toReal(100)));
			
			ScaleButton btnMMS = new ScaleButton(this);
			ViewInitializer.initButton(btnMMS, ID_BUTTON_MMS, this);
			btnMMS.setBackgroundResource(R.drawable.share_button_mms);
			btnLayout.addView(btnMMS, new LinearLayout.LayoutParams(toReal(100), toReal(100)));
			
			btnLayout.addView(new TextView(this), new LinearLayout.LayoutParams(toReal(35), toReal(100)));
			
			ScaleButton btnEmail = new ScaleButton(this);
			ViewInitializer.initButton(btnEmail, ID_BUTTON_EMAIL, this);
			btnEmail.setBackgroundResource(R.drawable.share_button_mail);
			btnLayout.addView(btnEmail, new LinearLayout.LayoutParams(toReal(100), toReal(100)));
			
			scrollContentLayout.addView(new TextView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toReal(20)));
		}
		
		TextView endLabel = new TextView(this);
		endLabel.setBackgroundResource(R.drawable.contents_end_background);
		scrollContentLayout.addView(endLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toReal(26)));
		
		// The sample banner is 300 high at y = FULL_HEIGHT/2 - 150, so its middle lands on the
		// vertical centre of the screen.
		if(isSample)
		{
			TextView sampleLabel = new TextView(this);
			sampleLabel.setBackgroundResource(R.drawable.contents_sample_background);
			mainLayout.addView(sampleLabel, newInstance(0, FULL_HEIGHT/2-150, 720, 300));
		}
		
		// A new layer is built on every pass because the previous tree was cleared; the user
		// button and onBackPressed toggle its visibility.
		userLayer = new UserLayer(this);	
		userLayer.add(mainLayout, 120);
		
		// The saved offset is applied to the new scroll view; -1 (first show or a user change)
		// leaves it at the top.
		if(currentScollPosition!=-1)
		{
			scrollView.setInitPosition(0, currentScollPosition);
		}
		
		// The content view is set only after the tree is complete, and set again on each rebuild
		// of the same root.
		setContentView(mainLayout);
	}
	
	/**
	 * Adds one horizontal row holding an underlined blue text button with the given id and a 66x40
	 * price badge vertically centred beside it. A price of 30 shows as "30p", and isPurchase
	 * chooses the purchased or normal badge background.
	 */
	public void addNextLuckButton(LinearLayout parent, int price, String title, boolean isPurchase, int id)
	{
		LinearLayout nextPurchaseButtonLayout = new LinearLayout(this);		
		nextPurchaseButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		parent.addView(nextPurchaseButtonLayout, 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		ExtButton btnNextPurchase = new ExtButton(this);
		
		ViewInitializer.initText(btnNextPurchase, title, Color.BLUE, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(20, 20, 10, 0));
		ViewInitializer.addTextStyle(btnNextPurchase, Paint.UNDERLINE_TEXT_FLAG);
		btnNextPurchase.setButtonColor(Color.BLUE, Color.rgb(0, 128, 0));
		
		ViewInitializer.initButton(btnNextPurchase, id, this);
		nextPurchaseButtonLayout.addView(btnNextPurchase, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, toReal(70)));
		
		TextView txtPoint = new TextView(this);
		ViewInitializer.initText(txtPoint, price+"p", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(1, 7, 0, 0));
		txtPoint.setBackgroundResource(isPurchase?R.drawable.point_background_purchased:R.drawable.point_background_normal);
		
		LinearLayout.LayoutParams layoutPoint = new LinearLayout.LayoutParams(toReal(66), toReal(40));
		layoutPoint.gravity = Gravity.CENTER_VERTICAL;
		nextPurchaseButtonLayout.addView(txtPoint, layoutPoint);
	}
	
	/**
	 * Derives the date of the following period from the target date: daily types add 1 day,
	 * LUCK_WEEK adds 7, LUCK_MONTH moves one month keeping the day, and the TOJUNG types add one
	 * year. For month 12, {y, 12, d} becomes {y+1, 1, d}. Every other type gets null, which hides
	 * the next link and blocks ID_BUTTON_NEXT.
	 */
	public int[] getNextDate()
	{
		int[] retData = null;
		
		if(contentsType==LuckItem.LUCK_DAILY || contentsType==LuckItem.LUCK_DAILY_TOTAL 
				|| contentsType==LuckItem.LUCK_DAILY_LOVE || contentsType==LuckItem.LUCK_DAILY_MONEY || contentsType==LuckItem.LUCK_DAILY_HEALTH || contentsType==LuckItem.LUCK_DAILY_SEX)
		{
			retData = LuckUtility.dateAdd(targetYear, targetMonth, targetDay, 1);
		}
		else if(contentsType==LuckItem.LUCK_WEEK)
		{
			retData = LuckUtility.dateAdd(targetYear, targetMonth, targetDay, 7);
		}
		else if(contentsType==LuckItem.LUCK_MONTH)
		{
			if(targetMonth>=12)
			{
				retData = new int[] {targetYear+1, 1, targetDay};
			}
			else
			{
				retData =new int[] {targetYear, targetMonth+1, targetDay};
			}
		}
		else if(contentsType==LuckItem.TOJUNG
				|| contentsType==LuckItem.TOJUNG_TOTAL || contentsType==LuckItem.TOJUNG_TOTAL2
				|| contentsType==LuckItem.TOJUNG_LOVE || contentsType==LuckItem.TOJUNG_MONEY || contentsType==LuckItem.TOJUNG_HEALTH || contentsType==LuckItem.TOJUNG_JOB
				|| contentsType==LuckItem.TOJUNG_MONTH)
		{
			retData = new int[] {targetYear+1, targetMonth, targetDay};
		}
		
		return retData;
	}
	
	/**
	 * Maps the current type to a LuckItem price index; it covers the same types as getNextDate and
	 * returns 0 for any other type.
	 */
	public int getNextPrice()
	{
		int price = 0;
		
		if(contentsType==LuckItem.LUCK_DAILY)
		{
			price = LuckItem.getPrice(1);
		}
		else if(contentsType==LuckItem.LUCK_DAILY_TOTAL || contentsType==LuckItem.LUCK_DAILY_LOVE 
				|| contentsType==LuckItem.LUCK_DAILY_MONEY || contentsType==LuckItem.LUCK_DAILY_HEALTH || contentsType==LuckItem.LUCK_DAILY_SEX)
		{
			price = LuckItem.getPrice(2);
		}
		else if(contentsType==LuckItem.LUCK_WEEK)
		{
			price = LuckItem.getPrice(3);
		}
		else if(contentsType==LuckItem.LUCK_MONTH)
		{
			price = LuckItem.getPrice(4);
		}
		else if(contentsType==LuckItem.TOJUNG)
		{
			price = LuckItem.getPrice(5);
		}
		else if(contentsType==LuckItem.TOJUNG_TOTAL)
		{
			price = LuckItem.getPrice(16);
		}
		else if(contentsType==LuckItem.TOJUNG_TOTAL2)
		{
			price = LuckItem.getPrice(22);
		}
		else if(contentsType==LuckItem.TOJUNG_LOVE || contentsType==LuckItem.TOJUNG_MONEY || contentsType==LuckItem.TOJUNG_HEALTH || contentsType==LuckItem.TOJUNG_JOB)
		{
			price = LuckItem.getPrice(17);
		}

		else if(contentsType==LuckItem.TOJUNG_MONTH)
		{
			price = LuckItem.getPrice(18);
		}
		
		return price;
		
	}
	/**
	 * The contentsType parameter hides the field, so init can ask for week and month titles while
	 * showing a daily page. Only the week and month labels use isNext, to choose between "next"
	 * and "this" wording. Any other type yields an empty string.
	 */
	public String getNextTitle(int contentsType, int[] dateParam, boolean isNext)
	{
		String strTitle = "";
		
		if(contentsType==LuckItem.LUCK_DAILY)
		{
			strTitle = "▶ 다음날 ("+dateParam[1]+"월 "+dateParam[2]+"일) 운세보기";
		}
		else if(contentsType==LuckItem.LUCK_DAILY_TOTAL)
		{
			strTitle = "▶ 다음날 ("+dateParam[1]+"월 "+dateParam[2]+"일) 총운보기";
		}
		else if(contentsType==LuckItem.LUCK_DAILY_LOVE)
		{
			strTitle = "▶ 다음날 ("+dateParam[1]+"월 "+dateParam[2]+"일) 애정운보기";
		}
		else if(contentsType==LuckItem.LUCK_DAILY_MONEY)
		{
			strTitle = "▶ 다음날 ("+dateParam[1]+"월 "+dateParam[2]+"일) 재물운보기";
		}
		else if(contentsType==LuckItem.LUCK_DAILY_HEALTH)
		{
			strTitle = "▶ 다음날 ("+dateParam[1]+"월 "+dateParam[2]+"일) 건강운보기";
		}
		else if(contentsType==LuckItem.LUCK_DAILY_SEX)
		{
			strTitle = "▶ 다음날 ("+dateParam[1]+"월 "+dateParam[2]+"일) 황홀경보기";
		}
		else if(contentsType==LuckItem.LUCK_WEEK)
		{
			// The week label shows the range from the start and end rows of getWeekDate, indexed
			// by the week of month that contains dateParam.
			int weekOfMonth = LuckUtility.getWeekOfMonth(dateParam[0], dateParam[1], dateParam[2]);
			int[][] weekDate = LuckUtility.getWeekDate(dateParam[0], dateParam[1], weekOfMonth);
			if(isNext)
			{
				strTitle = "▶ 다음주 ("+weekDate[0][1]+"월 "+weekDate[0][2]+"일~"+weekDate[1][1]+"월 "+weekDate[1][2]+"일) 운세보기";
			}
			else
			{
				strTitle = "▶ 이번주 ("+weekDate[0][1]+"월 "+weekDate[0][2]+"일~"+weekDate[1][1]+"월 "+weekDate[1][2]+"일) 운세보기";
			}
		}
		else if(contentsType==LuckItem.LUCK_MONTH)
		{
			if(isNext)
			{
				strTitle = "▶ 다음달 ("+dateParam[0]+"년 "+dateParam[1]+"월) 운세보기";
			}
			else
			{
				strTitle = "▶ 이번달 ("+dateParam[0]+"년 "+dateParam[1]+"월) 운세보기";
			}
		}
		else if(contentsType==LuckItem.TOJUNG)
		{
			strTitle = "▶ 다음해 ("+dateParam[0]+"년) 운세보기";
		}
		else if(contentsType==LuckItem.TOJUNG_TOTAL
				|| contentsType==LuckItem.TOJUNG_TOTAL2)
		{
			strTitle = "▶ 다음해 ("+dateParam[0]+"년) 총운보기";
		}
		else if(contentsType==LuckItem.TOJUNG_LOVE)
		{
			strTitle = "▶ 다음해 ("+dateParam[0]+"년) 애정운보기";
		}
		else if(contentsType==LuckItem.TOJUNG_MONEY)
		{
			strTitle = "▶ 다음해 ("+dateParam[0]+"년) 재물운보기";
		}
		else if(contentsType==LuckItem.TOJUNG_HEALTH)
		{
			strTitle = "▶ 다음해 ("+dateParam[0]+"년) 건강운보기";
		}
		else if(contentsType==LuckItem.TOJUNG_JOB)
		{
			strTitle = "▶ 다음해 ("+dateParam[0]+"년) 직업운보기";
		}
		else if(contentsType==LuckItem.TOJUNG_MONTH)
		{
			strTitle = "▶ 다음해 ("+dateParam[0]+"년) 월별운보기";
		}
		
		return strTitle;		
		
	}
	@Override
	public void onClick(View view)
	{
		int viewId = view.getId();
		
		if(viewId==ID_BUTTON_BACK)
		{
			backwardFinish();
		}
		else if(viewId==ID_BUTTON_USER)
		{
			// Toggles the user layer with the same call that onBackPressed uses to close it.
			userLayer.setVisible(!userLayer.getVisible(), true);			
		}
		else if(viewId==ID_BUTTON_USER_CHANGE)
		{
			Intent nextIntent = new Intent(this, UserListActivity.class);
			forwardStartActivity(nextIntent);
		}
		else if(viewId==ID_BUTTON_EXPLAIN_ZODIACAL)
		{
			Utility.showAlert(this, "안  내", "명리학상의 사주는 음력이 아닌 절기의 변화를 기준으로 합니다. 띠가 바뀌는 시점은 음력 1월 1일이 아닌 입춘이 기준이 되며, 그 외에 년주와 월주의 값 또한 절기의 변화를 기준으로 하기 때문에 단순히 음력을 변환한 값들과는 차이가 있을 수 있습니다.", 
					GRAVITY.TOP_LEFT, "확인", null, null);			
		}
		else if(viewId==ID_BUTTON_PURCHASE_DAILY)
		{
			// On a successful purchase, rebuilds in place at the current scroll offset; on failure
			// nothing is redrawn.
			int price = LuckItem.getPrice(1);
			if(PurchaseStatus.purchaseContents(LuckItem.LUCK_DAILY, PurchaseStatus.getDateParam(targetYear, targetMonth, targetDay), price, this))
			{				
				init(scrollView.getScrollY());
			}
		}
		else if(viewId==ID_BUTTON_PURCHASE_PERIOD)
		{
			// Buys the first period item. It starts the day after the current ending period if a
			// period is active, otherwise today, and ends day - 1 days after the start. A 30-day
			// item starting on day D therefore ends on D+29. If the ending period cannot be
			// parsed, the click returns silently.
			PeriodItem periodItem = LuckItem.periodItemVector.get(0);
		
			int[] startDate = null;
			int[] endDate = null;
			
			if(PurchaseStatus.getObject().isPeriodPurchase())
			{
				String endingPeriod = PurchaseStatus.getObject().getEndingPeriod();
				
				startDate = LuckUtility.getDateFromString(endingPeriod);
				if(startDate==null)
				{
					return;
				}
				
				startDate = LuckUtility.dateAdd(startDate[0], startDate[1], startDate[2], 1);
			}
			else
			{
				startDate = LuckUtility.getDate(0, 0, 0);
			}

			endDate = LuckUtility.dateAdd(startDate[0], startDate[1], startDate[2], periodItem.day-1);				
			String period = PurchaseStatus.getPeriodParam(startDate, endDate);
			int purchaseResult = RequestClient.purchaseContents(VersionControl.SERVICE.getServiceID(), 
					Utility.getDeviceID(this), Env.getUserKey(this), 
					LuckItem.LUCK_PERIOD, period, periodItem.point);
			// SUCCESS deducts points and redraws; FAIL offers the store, opening it only when the
			// clicked dialog view's id is -1; any other result is treated as a connection error.
			if(purchaseResult==PURCHASE_RESULT.SUCCESS)
			{
				Utility.toast(periodItem.point+"포인트가 차감되었습니다.", this);
				init(scrollView.getScrollY());
			}
			else if(purchaseResult==PURCHASE_RESULT.FAIL)
			{
				OnClickListener clickListener = new OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						if(v.getId()==-1)
						{
							Intent nextIntent = new Intent(ContentsViewActivity.this, StoreActivity.class);
							forwardStartActivity(nextIntent);
						}						
					}
				};
				
				Utility.showAlert(this, "안  내", "포인트가 부족합니다.\n스토어로 이동하시겠습니까?\n\n현재보유포인트 : "+PurchaseStatus.getObject().getPoint(), 
						"예", "아니오", clickListener);
			}
			else
			{
				Utility.showAlert(this, "안  내", "서버에 연결할 수 없습니다. 네트웍 상태를 확인해주세요.", "확인", null, null);
			}
		}
		else if(viewId==ID_BUTTON_SAMPLE)
		{
			// Opens a sample instance of the same type with no parameter; its dates come from the
			// fixed sample values in init.
			Intent nextIntent = new Intent(this, ContentsViewActivity.class);
			nextIntent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
			nextIntent.putExtra("PARAM_NAME_CONTENTS_IS_SAMPLE", true);
			forwardStartActivity(nextIntent);
		}
		else if(viewId==ID_BUTTON_NEXT)
		{
			// After a successful purchase, this screen is finished and a fresh instance is started
			// with "year|month|day" of the next period. That instance goes through onCreate and
			// counts as a new view.
			int[] nextDate = getNextDate();
			int nextPrice = getNextPrice();
			if(nextDate!=null && PurchaseStatus.purchaseContents(contentsType, PurchaseStatus.getDateParam(nextDate[0], nextDate[1], nextDate[2]), nextPrice, this))
			{
				finish();				
				Intent nextIntent = new Intent(this, ContentsViewActivity.class);
				nextIntent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
				nextIntent.putExtra("PARAM_NAME_CONTENTS_PARAM", nextDate[0]+"|"+nextDate[1]+"|"+nextDate[2]);
				forwardStartActivity(nextIntent);
			}
		}
		else if(viewId==ID_BUTTON_WEEK)
		{
			int[] nextDate = LuckUtility.getDate(0, 0, 0);
			int nextPrice = LuckItem.getPrice(3);
			if(nextDate!=null && PurchaseStatus.purchaseContents(LuckItem.LUCK_WEEK, 
					PurchaseStatus.getDateParam(nextDate[0], nextDate[1], nextDate[2]), nextPrice, this))
			{
				finish();			
				Intent nextIntent = new Intent(this, ContentsViewActivity.class);
				nextIntent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_WEEK);
				nextIntent.putExtra("PARAM_NAME_CONTENTS_PARAM", nextDate[0]+"|"+nextDate[1]+"|"+nextDate[2]);
				forwardStartActivity(nextIntent);
			}
		}
		else if(viewId==ID_BUTTON_MONTH)
		{
			// The month parameter carries only "year|month", so the new instance's targetDay stays
			// -1, matching the -1 day in the purchase key.
			int[] nextDate = LuckUtility.getDate(0, 0, 0);
			int nextPrice = LuckItem.getPrice(4);
			if(nextDate!=null && PurchaseStatus.purchaseContents(LuckItem.LUCK_MONTH, 
					PurchaseStatus.getDateParam(nextDate[0], nextDate[1], -1), nextPrice, this))
			{
				finish();			
				Intent nextIntent = new Intent(this, ContentsViewActivity.class);
				nextIntent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_MONTH);
				nextIntent.putExtra("PARAM_NAME_CONTENTS_PARAM", nextDate[0]+"|"+nextDate[1]);
				forwardStartActivity(nextIntent);
			}
		}
		else if(viewId==ID_BUTTON_PARTNER)
		{
			// Finishes and goes back to the preview with the price for the current harmony type.
			// Four types share price index 13, and any non-harmony type sends -1.
			finish();
			int point = -1;
			if(contentsType==LuckItem.HARMONY)
			{
				point = LuckItem.getPrice(7);
			}
			else if(contentsType==LuckItem.HARMONY_TOTAL)
			{
				point = LuckItem.getPrice(12);
			}
			else if(contentsType==LuckItem.HARMONY_SEX)
			{
				point = LuckItem.getPrice(13);
			}
			else if(contentsType==LuckItem.HARMONY_GUIDE)
			{
				point = LuckItem.getPrice(13);
			}
			else if(contentsType==LuckItem.HARMONY_MARRY_AFTER)
			{
				point = LuckItem.getPrice(13);
			}
			else if(contentsType==LuckItem.HARMONY_MARRY_GUIDE)
			{
				point = LuckItem.getPrice(13);
			}
			else if(contentsType==LuckItem.HARMONY_ANALYZE)
			{
				point = LuckItem.getPrice(14);
			}
			
			Intent nextIntent = new Intent(this, PreviewActivity.class);
			nextIntent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
			nextIntent.putExtra("PARAM_NAME_CONTENTS_POINT", point);
			backwardStartActivity(nextIntent);
			
		}
		else if(viewId==ID_BUTTON_SHARE)
		{
			// Sample pages never share. The preview receives both message variants:
			// getMessage(true) for the 202 service and getMessage(false) for the rest.
			if(isSample)
			{
				Utility.showAlert(this, "안  내", "샘플보기 이용중에는 공유 기능을 이용하실 수 없습니다.", "확인", null, null);
				return;
			}
			
			if(shareData==null)
			{
				return;
			}
			
			Intent nextIntent = new Intent(this, SharePreviewActivity.class);
			nextIntent.putExtra("PARAM_NAME_SHARE_DATA_KAKAOTALK", shareData.getMessage(true));
			nextIntent.putExtra("PARAM_NAME_SHARE_DATA_OTHER", shareData.getMessage(false));
			forwardStartActivity(nextIntent);
		}
		else if(viewId==ID_BUTTON_KAKAOTALK || viewId==ID_BUTTON_KAKAOSTORY || viewId==ID_BUTTON_EMAIL || viewId==ID_BUTTON_MMS)
		{
			if(isSample)
			{
				Utility.showAlert(this, "안  내", "샘플보기 이용중에는 공유 기능을 이용하실 수 없습니다.", "확인", null, null);
				return;
			}
			
			if(shareData==null)
			{
				return;
			}
			
			// Only the 202 button receives the getMessage(true) variant; the other three get the
			// false variant.
			String strMessage = shareData.getMessage(viewId==ID_BUTTON_KAKAOTALK);
			if(viewId==ID_BUTTON_KAKAOTALK)
			{
				OrientSNSShare.kakaoTalkShare(strMessage, this);
			}
			else if(viewId==ID_BUTTON_KAKAOSTORY)
			{
				OrientSNSShare.kakaoStoryShare(strMessage, this);
			}
			else if(viewId==ID_BUTTON_EMAIL)
			{
				OrientSNSShare.emailShare(strMessage, this);
			}
			else if(viewId==ID_BUTTON_MMS)
			{
				OrientSNSShare.mmsShare(strMessage, this);
			}
		}
		else if(viewId>=ID_BUTTON_TAB_START && viewId<=ID_BUTTON_TAB_END)
		{
			// Re-renders only when a different tab is chosen. The scroll offset is clamped in
			// virtual units to getMaxTabLocation and converted back: a virtual offset of 900 with
			// a maximum of 400 restores at 400.
			if(tab!=(viewId-ID_BUTTON_TAB_START))
			{
				tab = (viewId-ID_BUTTON_TAB_START);
				
				int maxTabLocation = ContentsViewPage.getMaxTabLocation();
				int currentScrollPosition = Math.min(toVirtual(scrollView.getScrollY()), maxTabLocation);
				init(toReal(currentScrollPosition));
			}
		}
	}
	
	@Override	
	public void onBackPressed() 
	{
		// Back first closes an open user layer and leaves the screen only when the layer is
		// already hidden; userLayer is null when init returned before the page was built.
		if(userLayer!=null && userLayer.getVisible())
		{
			userLayer.setVisible(false, true);
		}
		else
		{
			backwardFinish();
		}		
	}
}
