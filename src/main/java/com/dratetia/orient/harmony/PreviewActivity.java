/*
 * Shows a preview screen before a fortune content is opened, and lets the user confirm, purchase
 * and open it. onCreate reads the content type, a pipe-separated target parameter, a point price
 * and two flags from the launching intent. init then rebuilds the whole layout on every onResume
 * and after every date change, branching on content type: tarot types show a card back, harmony
 * types show user and partner links, and other types show a title, explanation and date summary.
 * Every button goes through onClick(View, int), and the confirm button runs done, which validates,
 * purchases, then opens the result screen and finishes this one.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Debug;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.CalendarConverter;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUser.BIRTH_TYPE;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.WrapTextView;
import com.dratetia.tools.view.selector.DateInputDialog;
import com.dratetia.tools.view.selector.DateInputListener;

import java.util.TimerTask;

/**
 * Acts as its own click listener for every button it builds and as the listener that receives the
 * result of the date dialog.
 */
public class PreviewActivity extends ExtActivity implements View.OnClickListener, DateInputListener {
	
	/**
	 * View IDs given to ViewInitializer.initButton and dispatched in onClick(View, int); the 1xx
	 * values are screen buttons and the 2xx values are date, user and partner selection.
	 */
	public final static int ID_BUTTON_BACK = 101;
	public final static int ID_BUTTON_USER = 102;
	public final static int ID_BUTTON_DONE = 103;
	public final static int ID_BUTTON_SAMPLE = 104;
	public final static int ID_BUTTON_GUIDE_VIEW = 105;
	public final static int ID_BUTTON_DATE = 201;
	public final static int ID_BUTTON_SELECT_USER = 202;
	public final static int ID_BUTTON_SELECT_PARTNER = 203;
	
	/**
	 * Drives every layout branch, the purchase key, the validation rules and the activity opened
	 * on confirm; it is -1 when the intent has no such extra.
	 */
	private int contentsType;
	private String contentsParam;
	/**
	 * Point price; a value above 0 adds the sample button, shows the price on the confirm button
	 * and can show the notice bar, while 0 or the missing-extra default -1 shows "(free)".
	 */
	private int contentsPoint;
	
	/**
	 * Parsed from contentsParam and left at -1 for missing parts; dateInputComplete replaces year,
	 * month and day but never targetEtc.
	 */
	private int targetYear = -1;
	private int targetMonth = -1;
	private int targetDay = -1;
	private int targetEtc = -1;

	/**
	 * isDateSelectable opens the date dialog at creation and adds the date button for non-harmony
	 * types; isCallback makes the first init show Env.doublePointDialog once.
	 */
	private boolean isDateSelectable = false;
	private boolean isCallback = false;
	
	/**
	 * guideLayout is non-null only while the guide overlay is showing, and tarotView is set only
	 * for the two tarot types.
	 */
	private VirtualLayout guideLayout;
	private UserLayer userLayer;
	private TextView tarotView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(!isAppAlive()){
			finish();
			return;
		}
		
		Intent intent = getIntent();
		contentsType = intent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1);
		contentsParam = intent.getStringExtra("PARAM_NAME_CONTENTS_PARAM");
		
		contentsPoint = intent.getIntExtra("PARAM_NAME_CONTENTS_POINT", -1);
		isDateSelectable = intent.getBooleanExtra("PARAM_NAME_DATE_SELECTABLE", false);
		isCallback = intent.getBooleanExtra("PARAM_NAME_IS_CALLBACK", false);
		
		// A value with only two parts, such as "a|b", fills targetYear and targetMonth and leaves
		// targetDay and targetEtc at -1.
		if(contentsParam != null){
			String[] tmp = Utility.strSplit(contentsParam, "|");
			targetYear = tmp != null && tmp.length >= 1 ? Utility.parseInt(tmp[0]) : -1;
			targetMonth = tmp != null && tmp.length >= 2 ? Utility.parseInt(tmp[1]) : -1;
			targetDay = tmp != null && tmp.length >= 3 ? Utility.parseInt(tmp[2]) : -1;
			targetEtc = tmp != null && tmp.length >= 4 ? Utility.parseInt(tmp[3]) : -1;
		}
		
		// Passing a null view is allowed because onClick(View, int) branches on the id alone; for
		// types where getTargetDayType returns -1 no dialog opens.
		if(isDateSelectable)
			onClick(null, ID_BUTTON_DATE);
	}
	
	// 1: daily, 2: weekly, 3: monthly, 4: yearly, -1: not selectable
	public int getTargetDayType(){
		// The result becomes the type argument of DateInputDialog in onClick, and -1 makes the
		// date button do nothing; any type not listed falls to -1.
		if(contentsType == LuckItem.LUCK_DAILY || contentsType == LuckItem.LUCK_DAILY_TOTAL || contentsType == LuckItem.LUCK_DAILY_LOVE
				|| contentsType == LuckItem.LUCK_DAILY_MONEY || contentsType == LuckItem.LUCK_DAILY_HEALTH || contentsType == LuckItem.LUCK_DAILY_SEX || contentsType == LuckItem.LUCK_DAILY_ZODIACAL)
			return 1;
		else if(contentsType == LuckItem.LUCK_WEEK)
			return 2;
		else if(contentsType == LuckItem.LUCK_MONTH || contentsType == LuckItem.LUCK_MONTYLY_CONSTELLATION)
			return 3;
		else if(contentsType == LuckItem.TOJUNG || contentsType == LuckItem.TOJUNG_TOTAL || contentsType == LuckItem.TOJUNG_TOTAL2
				|| contentsType == LuckItem.TOJUNG_LOVE || contentsType == LuckItem.TOJUNG_MONEY || contentsType == LuckItem.TOJUNG_HEALTH || contentsType == LuckItem.TOJUNG_JOB || contentsType == LuckItem.TOJUNG_MONTH)
			return 4;
		else
			return -1;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on every resume replaces the content view, so a current user or partner
		// picked in UserListActivity or UserAddActivity shows up when the user returns here.
		init();
	}
	
	private void init(){
		ScaleButton btn;
		TextView txtView;
		FrameLayout layout;
		
		// Positions and sizes are given on a virtual grid whose full width is 720 and are
		// converted by VirtualLayoutParam; bottom items are placed relative to Env.FULL_HEIGHT so
		// they stay anchored to the screen bottom.
		VirtualLayout vLayout = new VirtualLayout(this);
		vLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		if(contentsType != LuckItem.DAILY_TAROT && contentsType != LuckItem.LOVE_TAROT){
			txtView = new TextView(this);
			txtView.setBackgroundResource(R.drawable.preview_upper_background);
			vLayout.addView(txtView, VirtualLayoutParam.newInstance(0, 160, 720, 150));
		}
		
		btn = new ScaleButton(this);
		ViewInitializer.initButton(btn, ID_BUTTON_BACK, this);
		btn.setBackgroundResource(R.drawable.common_title_button_back);
		vLayout.addView(btn, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		
		btn = new ScaleButton(this);
		ViewInitializer.initButton(btn, ID_BUTTON_USER, this);
		btn.setBackgroundResource(R.drawable.common_title_button_user);
		vLayout.addView(btn, VirtualLayoutParam.newInstance(615, 10, 100, 100));
		
		if(contentsType != LuckItem.DAILY_TAROT && contentsType != LuckItem.LOVE_TAROT){
			txtView = new TextView(this);
			ViewInitializer.initText(txtView, LuckItem.getTitle(contentsType, targetYear, targetMonth, targetDay), Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 100, new Rect(0,0,0,0));
			txtView.setTypeface(Env.FONT_YETCHE);
			txtView.setTextScaleX(0.95f);
			vLayout.addView(txtView, VirtualLayoutParam.newInstance(0, 230, 720, 100));
		}else{
			txtView = new TextView(this);
			ViewInitializer.initText(txtView, LuckItem.getTitle(contentsType, targetYear, targetMonth, targetDay), Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 80, new Rect(0,0,0,0));
			txtView.setTypeface(Env.FONT_YETCHE);
			txtView.setTextScaleX(0.95f);
			vLayout.addView(txtView, VirtualLayoutParam.newInstance(120, 80, 480, 80));
		}
		
		if(contentsType != LuckItem.DAILY_TAROT && contentsType != LuckItem.LOVE_TAROT){
			layout = new FrameLayout(this);
			layout.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000, VirtualLayoutParam.toReal(10)));
			vLayout.addView(layout, VirtualLayoutParam.newInstance(40, 364, 640, 240));
			
			WrapTextView txtView1 = new WrapTextView(this);
			ViewInitializer.initText(txtView1, LuckItem.getExplain(contentsType), 0xff33281c, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(30,0,30,0));
			ViewInitializer.setLineSpacing(txtView1, 45);
			layout.addView(txtView1, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
		}else{
			// The card height is the screen height minus 600, capped at 1100, and the width keeps
			// a 360:600 ratio; with FULL_HEIGHT 1280 the height is min(680, 1100) = 680, the width
			// is round(680 * 360 / 600) = 408 and the left edge is (720 - 408) / 2 = 156.
			int height = Math.min(Env.FULL_HEIGHT - 200 - 400, 1100);
			int width = Math.round(1f * height * 360 / 600);
			
			tarotView = new TextView(this);
			tarotView.setBackgroundResource(ContentsViewPage.TAROT_BACK_IMAGE);
			vLayout.addView(tarotView, VirtualLayoutParam.newInstance((720 - width) / 2, 200, width, height));
			
			txtView = new TextView(this);
			ViewInitializer.initText(txtView, "확인하시겠습니까?", Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0,0,0,0));
			// The prompt sits 20 units below the bottom of the card, so it moves with the computed
			// card height.
			vLayout.addView(txtView, VirtualLayoutParam.newInstance(0, 200 + height + 20, 720, 80));
		}
		
		if(contentsType != LuckItem.DAILY_TAROT && contentsType != LuckItem.LOVE_TAROT){
			layout = new FrameLayout(this);
			// The middle area runs from y 604 down to 300 above the screen bottom, so its height
			// is FULL_HEIGHT - 904, for example 376 when FULL_HEIGHT is 1280; its contents are
			// centred vertically inside it.
			vLayout.addView(layout, VirtualLayoutParam.newInstance(0, 604, 720, Env.FULL_HEIGHT - 364 - 240 - 300));
			
			LinearLayout llayout = new LinearLayout(this);
			llayout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(llayout, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
			
			addPreviewContents(llayout);
		}
		
		// Harmony types get the partner button and other types get the date button only when
		// isDateSelectable is set; both use the same bottom-left slot, so at most one of them is
		// shown.
		if(contentsType == LuckItem.HARMONY || contentsType == LuckItem.HARMONY_TOTAL || contentsType == LuckItem.HARMONY_SEX || contentsType == LuckItem.HARMONY_GUIDE || contentsType == LuckItem.HARMONY_MARRY_AFTER || contentsType == LuckItem.HARMONY_MARRY_GUIDE || contentsType == LuckItem.HARMONY_ANALYZE){
			btn = new ScaleButton(this);
			ViewInitializer.initText(btn, "파트너변경", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(56,38,0,0));
			ViewInitializer.initButton(btn, ID_BUTTON_SELECT_PARTNER, this);
			btn.setBackgroundResource(R.drawable.preview_button_partner);
			vLayout.addView(btn, VirtualLayoutParam.newInstance(40, Env.FULL_HEIGHT - 300 + 50, 200, 100));
		}else if(isDateSelectable){
			ScaleButton btn1 = new ScaleButton(this);
			ViewInitializer.initText(btn1, "날짜변경", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(56,38,0,0));
			ViewInitializer.initButton(btn1, ID_BUTTON_DATE, this);
			btn1.setBackgroundResource(R.drawable.preview_button_date_select);
			vLayout.addView(btn1, VirtualLayoutParam.newInstance(40, Env.FULL_HEIGHT - 300 + 50, 200, 100));
		}
		
		// The sample button sits in the bottom-right slot, and for DREAM its label differs.
		if(contentsPoint > 0){
			String name = contentsType == LuckItem.DREAM ? "둘러보기" : "샘플보기";
			btn = new ScaleButton(this);
			ViewInitializer.initText(btn, name, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(56,38,0,0));
			ViewInitializer.initButton(btn, ID_BUTTON_SAMPLE, this);
			btn.setBackgroundResource(R.drawable.preview_button_sample);
			vLayout.addView(btn, VirtualLayoutParam.newInstance(480, Env.FULL_HEIGHT - 300 + 50, 200, 100));
		}
		
		// The purchase lookup is keyed by getPurchaseParam, so the button look and the notice bar
		// change whenever the current user, partner or target date changes and init runs again.
		boolean isPurchased = PurchaseStatus.isPurchasedContents(contentsType, getPurchaseParam());
		
		// With contentsPoint 30 the label is " (30p) "; paid content that is already purchased
		// keeps the price but draws it struck through on the purchased background.
		String point = contentsPoint > 0 ? " (" + contentsPoint + "p) " : "(free)";
		
		btn = new ScaleButton(this);
		ViewInitializer.initText(btn, point, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 105, 0, 0));
		ViewInitializer.initButton(btn, ID_BUTTON_DONE, this);
		btn.setBackgroundResource(contentsPoint > 0 && !isPurchased ? R.drawable.preview_button_ok_unpurchased : R.drawable.preview_button_ok_purchased);
		if(contentsPoint > 0 && isPurchased)
			btn.setPaintFlags(btn.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		vLayout.addView(btn, VirtualLayoutParam.newInstance(260, Env.FULL_HEIGHT - 300, 200, 200));
		
		// The red notice bar appears only for unpurchased paid content other than DREAM, and its
		// wording differs for tarot, harmony and other types; every other case gets the plain
		// lower background in the same strip.
		if(contentsPoint > 0 && !isPurchased && contentsType != LuckItem.DREAM){
			String text = contentsType == LuckItem.DAILY_TAROT || contentsType == LuckItem.LOVE_TAROT ?
					"※ 확인시 7일간 다시보기 무료 (보관함 이용)" : (contentsType == LuckItem.HARMONY || contentsType == LuckItem.HARMONY_TOTAL || contentsType == LuckItem.HARMONY_SEX || contentsType == LuckItem.HARMONY_GUIDE || contentsType == LuckItem.HARMONY_MARRY_AFTER || contentsType == LuckItem.HARMONY_MARRY_GUIDE || contentsType == LuckItem.HARMONY_ANALYZE ?
					"※ 확인시 동일 파트너에 대하여 7일간 다시보기 무료" : "※ 확인시 7일간 다시보기 무료 + 친구운세보기 무료");

			txtView = new TextView(this);
			ViewInitializer.initText(txtView, text, 0xffed3232, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0,20,0,0));
			txtView.setBackgroundColor(0x30000000);
			txtView.setSingleLine(true);
			
			vLayout.addView(txtView, VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT - 70, 720, 70));
		}else{
			txtView = new TextView(this);
			txtView.setBackgroundResource(R.drawable.preview_lower_background);
			vLayout.addView(txtView, VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT - 100, 720, 100));
		}
		
		// The user layer is built fresh on each init; the user button toggles it and the back key
		// hides it.
		userLayer = new UserLayer(this);
		userLayer.add(vLayout, 120);
		
		// The guide overlay appears only for harmony types and only while Utility.isRunTime
		// returns true for this key; both dismiss paths call isRunTimeComplete with the same key.
		// It is added after every other view so it covers them, and because the overlay itself is
		// the button, a tap anywhere dismisses it.
		if((contentsType == LuckItem.HARMONY || contentsType == LuckItem.HARMONY_TOTAL || contentsType == LuckItem.HARMONY_SEX || contentsType == LuckItem.HARMONY_GUIDE || contentsType == LuckItem.HARMONY_MARRY_AFTER || contentsType == LuckItem.HARMONY_MARRY_GUIDE || contentsType == LuckItem.HARMONY_ANALYZE) && Utility.isRunTime(this, "PARAM_NAME_PREVIEW_GUIDE_VIEW")){
			guideLayout = new VirtualLayout(this);
			guideLayout.setBackgroundColor(0xC0000000);
			ViewInitializer.initButton(guideLayout, ID_BUTTON_GUIDE_VIEW, this);
			vLayout.addView(guideLayout, VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));
			
			txtView = new TextView(this);
			txtView.setBackgroundResource(R.drawable.preview_guide);
			guideLayout.addView(txtView, VirtualLayoutParam.newInstance(380, (Env.FULL_HEIGHT - 1134) / 2 + 410, 310, 260));
			
			Debug.print(Env.FULL_HEIGHT);
		}
		
		setContentView(vLayout);
		
		// The flag is cleared before the dialog so that later inits from onResume or from a date
		// change do not show it again.
		if(isCallback){
			isCallback = false;
			Env.doublePointDialog(this, false);
		}
	}
	
	/**
	 * Fills the centred column of the middle area. Harmony types get a row of two 320-wide cells
	 * around a 50-wide heart, with the user name right-aligned and the partner name left-aligned
	 * so both meet at the heart. Other types except DREAM get a single user link, and DREAM gets
	 * none; every type then ends with a message line.
	 */
	private void addPreviewContents(LinearLayout layout){
		TextView txtView;
		
		if(contentsType == LuckItem.HARMONY || contentsType == LuckItem.HARMONY_TOTAL || contentsType == LuckItem.HARMONY_SEX || contentsType == LuckItem.HARMONY_GUIDE || contentsType == LuckItem.HARMONY_MARRY_AFTER || contentsType == LuckItem.HARMONY_MARRY_GUIDE || contentsType == LuckItem.HARMONY_ANALYZE){
			LinearLayout llayout = new LinearLayout(this);
			llayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-2, -2);
			rowParams.gravity = Gravity.CENTER;
			layout.addView(llayout, rowParams);
			
			FrameLayout flayout = new FrameLayout(this);
			llayout.addView(flayout, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(320), -2));
			
			LuckUser user = Env.getCurrentUser(this);
			String text = user != null ? user.getName() + "님" : "사용자없음";
			
			ScaleButton btn = new ScaleButton(this);
			ViewInitializer.initText(btn, text, Color.BLUE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0,15,0,15));
			ViewInitializer.initButton(btn, ID_BUTTON_SELECT_USER, this);
			ViewInitializer.addTextStyle(btn, Paint.UNDERLINE_TEXT_FLAG);
			flayout.addView(btn, new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT));
			
			txtView = new TextView(this);
			ViewInitializer.initText(txtView, "♥", Color.argb(255, 237, 50, 50), TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0,15,0,15));
			llayout.addView(txtView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(50), -2));
			
			flayout = new FrameLayout(this);
			llayout.addView(flayout, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(320), -2));
			
			user = Env.getCurrentPartner(this);
			text = user != null ? user.getName() + "님" : "파트너없음";
			
			btn = new ScaleButton(this);
			ViewInitializer.initText(btn, text, Color.BLUE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0,15,0,15));
			ViewInitializer.initButton(btn, ID_BUTTON_SELECT_PARTNER, this);
			ViewInitializer.addTextStyle(btn, Paint.UNDERLINE_TEXT_FLAG);
			flayout.addView(btn, new FrameLayout.LayoutParams(-2, -2, Gravity.LEFT));
		}else if(contentsType != LuckItem.DREAM){
			LuckUser user = Env.getCurrentUser(this);
			String text = user != null ? user.getName() + "님" : "사용자없음";
			
			ScaleButton btn = new ScaleButton(this);
			ViewInitializer.initText(btn, text, Color.BLUE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0,15,0,15));
			ViewInitializer.initButton(btn, ID_BUTTON_SELECT_USER, this);
			ViewInitializer.addTextStyle(btn, Paint.UNDERLINE_TEXT_FLAG);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(-2, -2);
			llp.gravity = Gravity.CENTER;
			layout.addView(btn, llp);
		}
		
		String text = "";
		if(contentsType == LuckItem.LUCK_DAILY || contentsType == LuckItem.LUCK_DAILY_LOVE || contentsType == LuckItem.LUCK_DAILY_MONEY || contentsType == LuckItem.LUCK_DAILY_HEALTH || contentsType == LuckItem.LUCK_DAILY_SEX){
			// The lunar result is read as index 1 month, index 2 day and index 3 a leap flag,
			// where 1 selects the leap label; LUCK_DAILY_TOTAL and LUCK_DAILY_ZODIACAL are not in
			// this branch and get only the plain prompt.
			int[] lunarDate = CalendarConverter.solarToLunarByLeapMonth(targetYear, targetMonth, targetDay);
			text = targetYear + "년 " + targetMonth + "월 " + targetDay + "일 ";
			text += (lunarDate[3] == 1 ? "(윤달 " : "(음력 ") + Utility.fillString(lunarDate[1], 2) + "." + Utility.fillString(lunarDate[2], 2) + ")\n";
			text += "확인하시겠습니까?";
		}else if(contentsType == LuckItem.LUCK_WEEK){
			// The week containing the target day is found first, then getWeekDate returns the
			// start date in row 0 and the end date in row 1 as year, month and day, so the shown
			// range can span two months.
			int week = LuckUtility.getWeekOfMonth(targetYear, targetMonth, targetDay);
			int[][] date = LuckUtility.getWeekDate(targetYear, targetMonth, week);
			
			text += date[0][0] + "년 " + date[0][1] + "월 " + date[0][2] + "일 ~ ";
			text += date[1][0] + "년 " + date[1][1] + "월 " + date[1][2] + "일\n";
			text += "확인하시겠습니까?";
		}else if(contentsType == LuckItem.LUCK_MONTH){
			text += targetYear + "년 " + targetMonth + "월\n";
			text += "확인하시겠습니까?";
		}else if(contentsType == LuckItem.TOJUNG || contentsType == LuckItem.TOJUNG_TOTAL || contentsType == LuckItem.TOJUNG_TOTAL2
				|| contentsType == LuckItem.TOJUNG_LOVE || contentsType == LuckItem.TOJUNG_MONEY || contentsType == LuckItem.TOJUNG_HEALTH || contentsType == LuckItem.TOJUNG_JOB || contentsType == LuckItem.TOJUNG_MONTH){
			text += targetYear + "년\n";
			text += "확인하시겠습니까?";
		}else if(contentsType == LuckItem.DREAM){
			text += "한번 구매하시면 정통꿈해몽의 모든 메뉴를\n기간 제한없이 계속 이용하실 수 있습니다.\n구매하시겠습니까?";
		}else{
			text += "확인하시겠습니까?";
		}
		
		txtView = new TextView(this);
		ViewInitializer.initText(txtView, text, Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0,0,0,0));
		ViewInitializer.setLineSpacing(txtView, 45);
		layout.addView(txtView, new LinearLayout.LayoutParams(-1, -2));
	}
	
	/**
	 * Harmony content is keyed by the user and partner pair, tarot by PurchaseStatus.getUnicParam,
	 * and every other type by the target date; both the button look in init and the purchase in
	 * done use this key.
	 */
	private String getPurchaseParam(){
		if(contentsType == LuckItem.HARMONY || contentsType == LuckItem.HARMONY_TOTAL || contentsType == LuckItem.HARMONY_SEX || contentsType == LuckItem.HARMONY_GUIDE || contentsType == LuckItem.HARMONY_MARRY_AFTER || contentsType == LuckItem.HARMONY_MARRY_GUIDE || contentsType == LuckItem.HARMONY_ANALYZE)
			return PurchaseStatus.getPartnerParam(Env.getCurrentUser(this), Env.getCurrentPartner(this));
		else if(contentsType == LuckItem.DAILY_TAROT || contentsType == LuckItem.LOVE_TAROT)
			return PurchaseStatus.getUnicParam();
		else
			return PurchaseStatus.getDateParam(targetYear, targetMonth, targetDay);
	}
	
	/**
	 * The checks run in a fixed order and each failure shows its own dialog and returns false:
	 * DREAM and tarot skip all checks, then a current user must exist, the target date must be on
	 * or after their birth, and harmony types also need a partner of a different sex.
	 */
	private boolean checkLuckParameter(){
		if(contentsType == LuckItem.DREAM || contentsType == LuckItem.DAILY_TAROT || contentsType == LuckItem.LOVE_TAROT)
			return true;
		
		LuckUser user = Env.getCurrentUser(this);
		if(user == null){
			Env.noUserDialog(this);
			return false;
		}
		
		if(!user.isAfterBirth(targetYear, targetMonth, targetDay)){
			Utility.showAlert(this, "안  내", "태어나기 전 날짜의 운세는 볼 수 없습니다.", "확인", null, null);
			return false;
		}
		
		if(contentsType == LuckItem.HARMONY || contentsType == LuckItem.HARMONY_TOTAL || contentsType == LuckItem.HARMONY_SEX || contentsType == LuckItem.HARMONY_GUIDE || contentsType == LuckItem.HARMONY_MARRY_AFTER || contentsType == LuckItem.HARMONY_MARRY_GUIDE || contentsType == LuckItem.HARMONY_ANALYZE){
			LuckUser user1 = Env.getCurrentPartner(this);
			if(user1 == null){
				Utility.showAlert(this, "안  내", "궁합 상대가 입력되지 않았습니다.", "확인", null, null);
				return false;
			}
			
			if(user.getSex() == user1.getSex()){
				Utility.showAlert(this, "안  내", "동성간에는 궁합을 보실 수 없습니다..", "확인", null, null);
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Stops without leaving the screen if validation fails or purchaseContents returns false.
	 */
	private void done(){
		if(!checkLuckParameter())
			return;
		
		if(!PurchaseStatus.purchaseContents(contentsType, getPurchaseParam(), contentsPoint, this))
			return;
		
		if((contentsType == LuckItem.DAILY_TAROT || contentsType == LuckItem.LOVE_TAROT) && tarotView != null){ // flip the tarot card before showing the result
			
			// Touch stays disabled until the timer fires, so no second tap can start another
			// purchase or flip. The 500 ms timer runs off the UI thread, so re-enabling touch and
			// launching happen inside runOnUiThread; the two 150 ms flip halves take 300 ms and
			// finish before the launch.
			setTouchEnable(false);
			Utility.timerTask(new TimerTask() {
				
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							setTouchEnable(true);
							
							Intent intent = new Intent(PreviewActivity.this, ContentsViewActivity.class);
							intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
							// The parameter is rebuilt in the same pipe format that onCreate
							// parses, using the current target fields, which may come from the
							// date dialog.
							intent.putExtra("PARAM_NAME_CONTENTS_PARAM", targetYear + "|" + targetMonth + "|" + targetDay + "|" + targetEtc);
							forwardStartActivity(intent);
							finish();
						}
					});
				}
			}, 500);
			
			// The card comes from targetEtc for DAILY_TAROT and targetYear for LOVE_TAROT: the
			// index is the value modulo 100, and the second argument is 0 below 100 and 1
			// otherwise, so 107 gives index 7 with 1, and 7 gives index 7 with 0. The image is
			// loaded before the animation starts so the listener only swaps it in.
			final BitmapDrawable bd = ContentsViewPage.getTarotImage(
					(contentsType == LuckItem.DAILY_TAROT ? targetEtc : targetYear) % 100,
							(contentsType == LuckItem.DAILY_TAROT ? targetEtc < 100 : targetYear < 100) ? 0 : 1, PreviewActivity.this);
			Animation.AnimationListener listener = new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// When the first half has squeezed the card to zero width, the face image
					// replaces the back, then the card widens from 0 to 1 around its centre.
					tarotView.setBackgroundDrawable(bd);
					
					AnimateTool.scaleAnimate(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, 150, true, tarotView, null, null);
				}
			};
			
			// The first half scales the card width from 1 to 0 around its centre over 150 ms, with
			// the listener chaining the second half.
			AnimateTool.scaleAnimate(1, 0, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, 150, true, tarotView, null, listener);
		}else{
			if(contentsType == LuckItem.DREAM){
				// DREAM opens DreamMainActivity on tab 1, while its sample button opens tab 0.
				Intent intent = new Intent(this, DreamMainActivity.class);
				intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
				forwardStartActivity(intent);
				finish();
			}else{
				Intent intent = new Intent(this, ContentsViewActivity.class);
				intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
				intent.putExtra("PARAM_NAME_CONTENTS_PARAM", targetYear + "|" + targetMonth + "|" + targetDay + "|" + targetEtc);
				forwardStartActivity(intent);
				finish();
			}
		}
	}
	
	/**
	 * Returns true only when the overlay was showing. Clearing the field first makes repeated
	 * calls return false, and disabling clicks stops taps during the 200 ms fade.
	 */
	public boolean hideGuideView(){
		if(guideLayout == null)
			return false;
		
		VirtualLayout guideLayout = this.guideLayout;
		this.guideLayout = null;
		guideLayout.setClickable(false);
		AnimateTool.alphaAnimate(1, 0, 200, true, guideLayout, null);
		return true;
	}
	
	@Override
	public void onClick(View view) {
		onClick(view, view.getId());
	}

	/**
	 * The view may be null when called from onCreate, so only the id is used.
	 */
	public void onClick(View view, int id) {
		if(id == ID_BUTTON_BACK){
			backwardFinish();
		}else if(id == ID_BUTTON_USER){
			userLayer.setVisible(!userLayer.getVisible(), true);
		}else if(id == ID_BUTTON_GUIDE_VIEW){
			if(hideGuideView())
				Utility.isRunTimeComplete(this, "PARAM_NAME_PREVIEW_GUIDE_VIEW");
		}else if(id == ID_BUTTON_DATE){
			int type = getTargetDayType();
			if(type == -1)
				return;
			
			// The dialog is seeded with the current target date as solar, and its result arrives
			// in dateInputComplete.
			new DateInputDialog(this, this, type).show(targetYear, targetMonth, targetDay, BIRTH_TYPE.SOLAR);
		}else if(id == ID_BUTTON_SELECT_USER){
			if(Env.getCurrentUser(this) == null){
				forwardStartActivity(new Intent(this, UserAddActivity.class));
			}else{
				Intent intent = new Intent(this, UserListActivity.class);
				forwardStartActivity(intent);
			}
		}else if(id == ID_BUTTON_SELECT_PARTNER){
			// Without a current user, the add-user screen opens with a toast instead. If
			// getUserList(true, ...) is empty, the add screen opens in partner mode; otherwise the
			// user list opens with list type 1.
			if(Env.getCurrentUser(this) == null){
				forwardStartActivity(new Intent(this, UserAddActivity.class));
				Utility.toast("사용자 정보를 먼저 입력하셔야 합니다.\n사용자 정보 입력 화면으로 이동합니다.", this);
			}else{
				if(DynamicDBManager.getObject(this).getUserList(true, this).size() <= 0){
					Intent intent = new Intent(this, UserAddActivity.class);
					intent.putExtra("PARAM_NAME_PARTNER_SELECT", true);
					forwardStartActivity(intent);
				}else{
					Intent intent = new Intent(this, UserListActivity.class);
					intent.putExtra("PARAM_NAME_USERLIST_TYPE", 1);
					forwardStartActivity(intent);
				}
			}
		}else if(id == ID_BUTTON_SAMPLE){
			if(contentsType != LuckItem.DREAM){
				// The sample screen gets only the type and the sample flag, with no target
				// parameter.
				Intent intent = new Intent(this, ContentsViewActivity.class);
				intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
				intent.putExtra("PARAM_NAME_CONTENTS_IS_SAMPLE", true);
				forwardStartActivity(intent);
			}else{
				Intent intent = new Intent(this, DreamMainActivity.class);
				intent.putExtra("PARAM_NAME_PAGE_TAB", 0);
				forwardStartActivity(intent);
			}
		}else if(id == ID_BUTTON_DONE){
			done();
		}
	}

	@Override
	public void dateInputComplete(int year, int month, int day, int day_type) {
		targetYear = year;
		targetMonth = month;
		targetDay = day;
		
		init();
	}

	@Override
	public void dateInputCancel() {
		
	}
	
	@Override
	public void onBackPressed() {
		if(hideGuideView()){
			Utility.isRunTimeComplete(this, "PARAM_NAME_PREVIEW_GUIDE_VIEW");
		}else if(userLayer != null && userLayer.getVisible()){
			userLayer.setVisible(false, true);
		}else{
			backwardFinish();
		}
	}

}
