/*
 * Runs the store screen, where the user buys points through in-app billing or spends points on
 * premium period passes. init() rebuilds the whole layout for the current tab: 0 lists point
 * items, 1 lists period items, and 2 shows only the status box and a check button. It is called
 * again after a tab switch and after purchases. Button ids carry both the action and the list
 * index, and onClick(int) decodes them. The Purchaser reports back through the PurchaseListener
 * methods here. restoreType records why a restore was requested, so purchaseRestore knows whether
 * to show a dialog, close the screen or do nothing more.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.service.BillItem;
import com.dratetia.tools.billing.PurchaseListener;
import com.dratetia.tools.billing.Purchaser;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.common.VirtualIAPHostChecker;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtButton;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class StoreActivity extends ExtActivity implements OnClickListener, PurchaseListener
{	
	/**
	 * Ids for buttons that each do one fixed action. All id ranges below are disjoint, so
	 * onClick(int) can test them one after another without overlap.
	 */
	public static final int ID_BUTTON_BACK                         = 101;
	public static final int ID_BUTTON_CHECK_CHARGE                 = 102;
	public static final int ID_BUTTON_REFRESH                      = 103;
	public static final int ID_BUTTON_PURCHASE_PROTECTION          = 104;
	/**
	 * A tab button id is 1001 plus the tab index, so the third tab gets 1003 and onClick(int) maps
	 * it back to tab 2.
	 */
	public static final int ID_BUTTON_TAB_START                    = 1001;
	public static final int ID_BUTTON_TAB_END                      = 1100;
	/**
	 * A point button id is 201 plus the item's position in LuckItem.pointItemVector, so position 3
	 * gives 204; only ids up to 220 are decoded.
	 */
	public static final int ID_BUTTON_PURCHASE_POINT_START         = 201;
	public static final int ID_BUTTON_PURCHASE_POINT_END           = 220;
	/**
	 * A period button id is 301 plus the item's position in LuckItem.periodItemVector, so position
	 * 2 gives 303; only ids up to 320 are decoded.
	 */
	public static final int ID_BUTTON_PURCHASE_PERIOD_START        = 301;
	public static final int ID_BUTTON_PURCHASE_PERIOD_END          = 320;
	
	/**
	 * First argument of purchasePoint. A PURCHASE credit rebuilds the screen and may resume a
	 * period purchase; a FREECHARGE credit only refreshes the status text.
	 */
	public static final int PURCHASE_TYPE_PURCHASE  = 0;
	public static final int PURCHASE_TYPE_FREECHARGE= 1;
	/**
	 * Tells purchaseRestore what to do when there is nothing to restore. USER shows an explanatory
	 * dialog, FINISH closes the screen, and CHECK adds nothing.
	 */
	public static final int RESTORE_TYPE_USER       = 0;
	public static final int RESTORE_TYPE_CHECK      = 1;
	public static final int RESTORE_TYPE_FINISH     = 2;
	
	/**
	 * Point button backgrounds, picked by position in the point list; positions past the end reuse
	 * the last entry.
	 */
	public static final int[] POINT_BACKGROUND_ARRAY = {
		R.drawable.store_button_point_10, R.drawable.store_button_point_20, R.drawable.store_button_point_30,
		R.drawable.store_button_point_50, R.drawable.store_button_point_100
	};
	
	/**
	 * Period button backgrounds, picked by position in the period list; the same clamp to the last
	 * entry applies.
	 */
	public static final int[] PREMIUM_BACKGROUND_ARRAY = {
		R.drawable.store_button_period_30, R.drawable.store_button_period_60, R.drawable.store_button_period_90,
		R.drawable.store_button_period_180, R.drawable.store_button_period_365
	};
	
	/**
	 * Created in onCreate and replaced by the instance handed to purchaseSetupComplete; released
	 * in onDestroy.
	 */
	private Purchaser purchaser;
	/**
	 * Set by restoreStart just before a restore request, then read and reset to CHECK by
	 * purchaseRestore. A restore that arrives without restoreStart is therefore treated as CHECK.
	 */
	private int restoreType = RESTORE_TYPE_CHECK;
	/**
	 * Recreated by every init(); resetStatusView writes the current point balance and pass period
	 * into it.
	 */
	private TextView statusView;
	
	/**
	 * Selected tab, first read from the intent extra. It also decides whether a credited purchase
	 * shows an alert or a toast.
	 */
	private int tab = 0;
	
	/**
	 * Position of the last period item the user tried to buy, or -1 if none. purchasePoint uses it
	 * to reopen that item's confirmation after points are bought.
	 */
	private int periodItemIndex = -1;
	
	
	@Override
	public void purchase(BillItem billItem)
	{
		// Entry for a normal billing result, as opposed to a restored one.
		purchase(billItem, false);
	}
	
	/**
	 * Time of the last reported setup error. With lastRestoreErrorSendTime it throttles error
	 * reports to at most one per second.
	 */
	private long lastSetupErrorSendTime = 0;
	public void purchase(BillItem billItem, boolean restore)
	{
		// The work is posted to the UI thread because purchaseInner shows dialogs and rebuilds
		// views.
		runOnUiThread(new Runnable() {
			public void run() {
				StoreActivity.this.purchaseInner(billItem, restore);
			}
		});
	}
	
	/**
	 * Converts a billed item into a point credit. The item is first mapped to its price, then to
	 * the first point item with that price, and that item is credited through purchasePoint. Every
	 * failure path reports to the server through sendError instead of showing anything to the
	 * user.
	 */
	private void purchaseInner(BillItem billItem, boolean restore)
	{
		try
		{
			if(billItem == null)
			{
				RequestClient.sendError(
						VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), 
						Env.getUserKey(this), "포인트 구매했으나 충전 실패. billItem=null");	
				return;
			}
			
			// If the item matches none of the six bill items, price stays 0. The lookup then fails
			// unless some point item has price 0, and the error report carries price=0.
			int price = 0;
			if     (billItem.compare(VersionControl.BILL_ITEM_1000 )) price =  1000;
			else if(billItem.compare(VersionControl.BILL_ITEM_2000 )) price =  2000;
			else if(billItem.compare(VersionControl.BILL_ITEM_3000 )) price =  3000;
			else if(billItem.compare(VersionControl.BILL_ITEM_5000 )) price =  5000;
			else if(billItem.compare(VersionControl.BILL_ITEM_10000)) price = 10000;
			else if(billItem.compare(VersionControl.BILL_ITEM_20000)) price = 20000;
			
			// Only the first point item with a matching price is credited, because the loop
			// returns after it.
			for(PointItem pointItem : LuckItem.pointItemVector)
			{
				if(price == pointItem.price)
				{
                    int point = pointItem.point;
					// Event overrides apply only while the all-double flag is off: a 10000 item
					// gives 300 points and a 20000 item gives 600 when their flags are set.
					// onClick(int) applies the same rule, so the server check and the credit use
					// the same count.
					if(!Env.SET_STORE_DOUBLE_POINT_ALL) {
						if( Env.SET_STORE_DOUBLE_POINT && price == 10000 ) point = 300;

						if( Env.SET_STORE_DOUBLE_POINT_NEW && price == 20000 ) point = 600;
					}
					
					// A fresh TID is taken per credit. A retry from purchasePoint's failure dialog
					// reuses this same tid.
					purchasePoint(PURCHASE_TYPE_PURCHASE, pointItem.price, point, RequestClient.getTID(), restore);
					return;
				}
			}
			
			RequestClient.sendError(
					VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), 
					Env.getUserKey(this), "포인트 구매했으나 충전 실패. 가격에 맞는 아이템 없음. 가격="+price);	
		}
		catch(Exception e)
		{
			RequestClient.sendError(
					VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), 
					Env.getUserKey(this), "포인트 구매했으나 충전 실패. 익셉션="+e.toString());	
		}
	}
	
	@Override
	public void restoreFail()
	{
		// Recovery restarts the store by launching a new instance of this activity and finishing
		// the current one.
		Utility.showAlert(this, "안  내", "구매내역 복구 오류\n\n스토어를 재시작합니다.", "확인", null, new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(StoreActivity.this, StoreActivity.class);
				StoreActivity.this.startActivity(intent);
				StoreActivity.this.finish();
			}
		});
	}
	
	/**
	 * Asks the server to credit the points and reacts to the boolean result. On failure, the
	 * dialog's confirm button calls this method again with identical arguments, including the tid,
	 * and each further failure shows the dialog again.
	 */
	public void purchasePoint(final int purchaseType, final int price, final int point, final String tid, final boolean restore)
	{
		boolean bResult = RequestClient.purchasePoint(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), price, point, tid);
		
		if(bResult)
		{
			if(purchaseType == PURCHASE_TYPE_PURCHASE)
			{
				// A restored credit always gets both a server report and an alert, whatever the
				// tab.
				if(restore) 
				{
					RequestClient.sendError(
							VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), 
							Env.getUserKey(this), "포인트 복구. price="+price+" point="+point);					
					Utility.showAlert(this, "안  내", point+" 포인트가 충전되었습니다.", "확인",  null, null);
				}
				else
				{
					// On the points tab the user gets an alert. On other tabs a toast is used, so
					// the period purchase resumed below is not stacked behind an alert.
					if(tab == 0) Utility.showAlert(this, "안  내", point+" 포인트가 충전되었습니다.", "확인",  null, null);
					else         Utility.toast(point+"포인트가 충전되었습니다.", true, this);
				}
				// Rebuilds the screen so the status box and lists show the new balance.
				init();
				
				// Points were bought from the "not enough points" prompt on the period tab, so the
				// period button is clicked again to reopen its confirmation. With periodItemIndex
				// 2 this clicks id 303.
				if(tab == 1 && periodItemIndex >= 0)
				{
					int id = ID_BUTTON_PURCHASE_PERIOD_START + periodItemIndex;
					onClick(id);
				}
			}
			else if(purchaseType == PURCHASE_TYPE_FREECHARGE)
			{
				// A free charge only refreshes the status text and does not rebuild the layout.
				Utility.showAlert(this, "안  내", "무료충전소에서\n"+point+" 포인트가 충전되었습니다.", "확인", null, null);
				resetStatusView();
			}
		}
		else
		{
			Utility.showAlert(this, "안  내", "포인트 충전중 네트웍 오류가 발생했습니다.\n"+"확인을 누르면 포인트 충전을 재시도합니다.\n지속적으로 포인트가 충전되지 않을 경우 문의를 통해 포인트 충전을 요청해주세요", "확인", null, new OnClickListener() {
				public void onClick(View v) {
					purchasePoint(purchaseType, price, point, tid, restore);
				}
			});
		}
	}
	
	public void purchaseCancel()
	{
	}
	
	/**
	 * Keeps the purchaser from the callback. When setup succeeds, it may send an entry report and
	 * start a CHECK restore, depending on the Env flags.
	 */
	public void purchaseSetupComplete(Purchaser purchaser, boolean bResult, String message)
	{
		this.purchaser = purchaser;
		
		if(bResult)
		{
			if(Env.SET_STORE_ENTER_MESSAGE) RequestClient.sendError(
					VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), 
					Env.getUserKey(this), "중요. purchaseSetupComplete 성공");
			
			if(Env.SET_STORE_ENTER_RECOVERY) restoreStart(RESTORE_TYPE_CHECK);
		}
		else
		{
			OnClickListener listener = new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			};
			
			// lastSetupErrorSendTime starts at 0, so the first failure is always reported; later
			// ones are sent only if more than 1000 ms have passed since the last report.
			long now = System.currentTimeMillis();
			long diff = now - lastSetupErrorSendTime;
			if(diff > 1000) // 1초마다 1번 에러 전송
			{
				lastSetupErrorSendTime = now;
				RequestClient.sendError(
						VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), 
						Env.getUserKey(this), "중요. purchaseSetupComplete 오류. message="+message);	
			}
		}
	}
	
	private long lastRestoreErrorSendTime = 0;
	/**
	 * A non-null item is credited as a restore through purchase(billItem, true) and reported. A
	 * null item means nothing was found, and restoreType decides the follow-up.
	 */
	public void purchaseRestore(BillItem billItem)
	{
		boolean purchased = false;
		if(billItem == null)
		{
		}
		else 
		{
			purchase(billItem, true);
			purchased = true;
			RequestClient.sendError(
					VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), 
					Env.getUserKey(this), "포인트 복구 시도 성공.");	
		}
		
		if(!purchased)
		{
			long now = System.currentTimeMillis();
			long diff = now - lastRestoreErrorSendTime;
			if(diff > 1000) // 1초마다 1번 에러 전송
			{
				lastRestoreErrorSendTime = now;
				RequestClient.sendError(
						VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), 
						Env.getUserKey(this), "포인트 복구 시도 실패.");	
			}
			
			// USER means the user pressed the purchase check button, so they are told no charging
			// error was found and can open an inquiry.
			if(restoreType == RESTORE_TYPE_USER)
			{
				runOnUiThread(new Runnable() {
					public void run() {
						OnClickListener listener = new OnClickListener() {
							public void onClick(View v) {
								// Only a click on the view with id -1 opens the inquiry screen;
								// the period purchase confirmation uses the same -1 check for its
								// positive button.
								if(v.getId() == -1) {
									LeftLayer.processInquery(StoreActivity.this);
								}
							}
						};
						Utility.showAlert(StoreActivity.this, "안  내",
								"충전오류가 발견되지 않았습니다.\n" +
								"문제가있다면 문의주세요\n" +
								"\n" +
								"※구글에서 신용카드 확인을 위해 1달러를\n" +
								"결제하는 경우가 있으며, 이 결제는 잠시 후\n" +
								"취소되오니 오해 없으시길 부탁드립니다.",
		                		"문의하기", "닫기", listener);							
					}
				});
			}
			else if(restoreType == RESTORE_TYPE_FINISH)
				backwardFinish();			
		}
		
		// Reset after every callback, so the next restore defaults to CHECK unless restoreStart
		// sets another type.
		restoreType = RESTORE_TYPE_CHECK;
	}
	
	// 이미 충전이 완료된 경우 알려준다
	public void alreadyPurchased()
	{
		// Acts only for vendor 0 with the restore flag set, the same guard as restoreStart.
		// Confirming the dialog starts a CHECK restore, whose result arrives in purchaseRestore.
		if(VersionControl.SERVICE.getVendor() != 0) return;		
		if(!Env.GOOGLE_IAP_RESTORE_STATUS) return;
				
		runOnUiThread(new Runnable() {
			public void run() {
				OnClickListener listener = new OnClickListener() {
					public void onClick(View v) {
						restoreStart(RESTORE_TYPE_CHECK);
					}
				};
				Utility.showAlert(StoreActivity.this, "안  내", "기존에 충전되지 않았던 포인트가\n"+"확인되어 포인트를 복구합니다.", "확인", null, listener);
			}
		});
	}
		
	public void requestTNKPoint(boolean showError)
	{
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the billing helper with the activity; it is null if onCreate finished early.
		if(purchaser!=null) purchaser.dispose();
	}
	
	protected void onActivityResult(int req, int res, Intent data)
	{
		super.onActivityResult(req, res, data);
		
		if(purchaser != null)
		{
			// Passes activity results on, so the purchaser can complete billing flows that return
			// through this activity.
			purchaser.onActivityResult(req, res, data);
		}
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// When isAppAlive() is false the activity closes before building anything, so purchaser
		// and statusView stay null.
		if(!isAppAlive())
		{
			finish();
			return;
		}
		
		// Tab index from the caller; it defaults to 0, the points tab.
		tab = getIntent().getIntExtra("PARAM_NAME_PAGE_TAB", 0);
		
		// The activity is both context and listener, so billing results return to the
		// PurchaseListener methods in this class.
		purchaser = Purchaser.getPurchaser(VersionControl.SERVICE, VersionControl.BILL_ITEM_FOR_RESTORE, this, this);
		
		init();
		if(Env.SET_STORE_ENTER_MESSAGE) RequestClient.sendError(
				VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), 
				Env.getUserKey(this), "중요. 스토어 진입 시도");
	}
	
	/**
	 * Builds the full screen from scratch and installs it with setContentView, replacing the
	 * previous layout. Positions are in a 720-unit-wide virtual space converted by VirtualLayout
	 * and VirtualLayoutParam. It runs on create, on tab switches, and after purchases.
	 */
	private void init()
	{
		VirtualLayout layout = new VirtualLayout(this);
		layout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		String[] tabArray;

		// Shared by the tab loop and the item loops below.
		int index;
		{
			TextView titleView = new TextView(this);
			ViewInitializer.initText(titleView, "스토어", 
					Color.BLACK, 
					ViewInitializer.TYPE_FACE.NORMAL, 
					ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
			titleView.setTypeface(Env.FONT_YETCHE);
			titleView.setTextScaleX(0.95f);
			titleView.setBackgroundResource(R.drawable.contents_title_background);
			layout.addView(titleView, VirtualLayoutParam.newInstance(0, 0, 720, 120));
			
			ScaleButton  backView = new ScaleButton(this);
			ViewInitializer.initButton(backView, ID_BUTTON_BACK, this);
			backView.setBackgroundResource(R.drawable.common_title_button_back);
			layout.addView(backView, VirtualLayoutParam.newInstance(5, 10, 100, 100));
		}

		int tabWidth = 0;
		int tabPadding = 20;

		// Both branches give the same 680-unit tab row; only the number of tabs, 3 or 2, differs.
		if(Env.SET_SHOW_OFFER_WALL){
			tabArray = new String[] {"포인트", "프리미엄이용권", "무료충전소"};
			tabWidth = 720 - (tabPadding*2);
		} else {
			tabArray = new String[] {"포인트", "프리미엄이용권"};
			tabWidth = 720 - (tabPadding*2);
		}
		
		for( index = 0 ; index < tabArray.length ; index++ )
		{
			TextView  tabView = new TextView(this);
			ViewInitializer.initText(tabView, tabArray[index], 
					index == tab ? Color.argb(255, 73, 8, 19) : Color.WHITE, 
					ViewInitializer.TYPE_FACE.NORMAL, 
					ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
			ViewInitializer.initButton(tabView, ID_BUTTON_TAB_START + index, this);
			// Three tabs use the store tab images and two tabs use the recommend tab images.
			if(tabArray.length == 3)
				tabView.setBackgroundResource(index == tab ? R.drawable.store_tab_pressed : R.drawable.store_tab_normal);
			else
				tabView.setBackgroundResource(index == tab? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal);
			
			tabView.setSingleLine();
			// Each tab gets an equal share of 680 units, offset by the padding. With 3 tabs, tab 1
			// sits at 680*1/3+20 = 246 with width 226; with 2 tabs, tab 1 sits at 360 with width
			// 340.
			layout.addView(tabView, VirtualLayoutParam.newInstance(tabWidth * index / tabArray.length + tabPadding, 140, tabWidth / tabArray.length, 70));
		}

		statusView = new TextView(this);
		ViewInitializer.initText(statusView, "", 0xFF33281C, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(85, 18, 0, 0));
		ViewInitializer.setLineSpacing(statusView, 54);
		statusView.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000, VirtualLayoutParam.toReal(10)));
		layout.addView(statusView, VirtualLayoutParam.newInstance(60, 230, 600, 120));
		// Filled right away so the new box shows the current balance.
		resetStatusView();
		
		// Only the free charge tab gets the check button, which calls requestTNKPoint.
		if(tab == 2)
		{
			ScaleButton view = new ScaleButton(this);
			ViewInitializer.initText(view, "적립확인", 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 18, 0, 0));
			ViewInitializer.initButton(view, ID_BUTTON_CHECK_CHARGE, this);
			view.setBackgroundResource(R.drawable.recommend_button_refresh);
			layout.addView(view, VirtualLayoutParam.newInstance(480, 235, 110, 60));
		}
		
		// Y position where the scroll list starts, pushed down by each notice row. On tab 0 with
		// both notices: 410, +50 = 460, +10 = 470. On tab 1 with the protection row: 360+90 = 450,
		// +50 = 500, +10 = 510.
		int scrollTop = 360;
		if(tab == 0)
		{
			// 결제 후 포인트가 적립되지 않았을 경우 구매확인(복구)을 할 수 있도록 안내
			if(VersionControl.SERVICE.getVendor() == 0 && Env.GOOGLE_IAP_RESTORE_STATUS)
			{
				scrollTop = 410;
				{
					TextView view = new TextView(this);
					ViewInitializer.initText(view, "※ 결제후 충전이 안됐다면", Color.argb(255, 73, 8, 19), 
							ViewInitializer.TYPE_FACE.NORMAL, 
							ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(60, 10, 0, 0));
					layout.addView(view, VirtualLayoutParam.newInstance(0, 360, 520, 50));
				}
				{
					ExtButton view = new ExtButton(this);
					ViewInitializer.initText(view, "구매확인", 0xFF0000FF,
							ViewInitializer.TYPE_FACE.NORMAL, 
							ViewInitializer.GRAVITY.TOP_RIGHT, 30, new Rect(0, 10, 0, 0));
					ViewInitializer.addTextStyle(view, Paint.UNDERLINE_TEXT_FLAG);
					view.setButtonColor(0xFF0000FF, 0xFF008000);
					ViewInitializer.initButton(view, ID_BUTTON_REFRESH, this);
					layout.addView(view, VirtualLayoutParam.newInstance(520, 360, 140, 50));
				}
			}
			
			// The purchase protection row is shown only when Utility.isRuntimePermission returns
			// true; it then takes 50 units of height.
			if(Utility.isRuntimePermission(this))
			{
				{
					TextView view = new TextView(this);
					ViewInitializer.initText(view, "※ 구매내역을 보호하려면", Color.argb(255, 73, 8, 19), 
							ViewInitializer.TYPE_FACE.NORMAL, 
							ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(60, 10, 0, 0));
					layout.addView(view, VirtualLayoutParam.newInstance(0, scrollTop, 520, 50));
				}
				{
					ExtButton view = new ExtButton(this);
					ViewInitializer.initText(view, "구매보호", 0xFF0000FF,
							ViewInitializer.TYPE_FACE.NORMAL, 
							ViewInitializer.GRAVITY.TOP_RIGHT, 30, new Rect(0, 10, 0, 0));
					ViewInitializer.addTextStyle(view, Paint.UNDERLINE_TEXT_FLAG);
					view.setButtonColor(0xFF0000FF, 0xFF008000);
					ViewInitializer.initButton(view, ID_BUTTON_PURCHASE_PROTECTION, this);
					layout.addView(view, VirtualLayoutParam.newInstance(520, scrollTop, 140, 50));
				}
				
				scrollTop += 50;
			}
			scrollTop += 10;
		}
		else if(tab == 1)
		{
			{
				TextView view = new TextView(this);
				ViewInitializer.initText(view, Html.fromHtml("※ 파격적으로 할인된 가격으로 해당 기간동안<br>&nbsp;&nbsp;&nbsp;&nbsp;<font color=#FF0000>매일운세, 주간운세, 월간운세</font>를 이용하세요."), 
						Color.argb(255, 73, 8, 19), ViewInitializer.TYPE_FACE.NORMAL, 
						ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(60, 10, 0, 0));
				ViewInitializer.setLineSpacing(view, 40);
				layout.addView(view, VirtualLayoutParam.newInstance(0, 360, 720, 90));
			}
			scrollTop += 90;
			
			if(Utility.isRuntimePermission(this))
			{
				{
					TextView view = new TextView(this);
					ViewInitializer.initText(view, "※ 구매내역을 보호하려면", Color.argb(255, 73, 8, 19), 
							ViewInitializer.TYPE_FACE.NORMAL, 
							ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(60, 10, 0, 0));
					layout.addView(view, VirtualLayoutParam.newInstance(0, scrollTop, 520, 50));
				}
				{
					ExtButton view = new ExtButton(this);
					ViewInitializer.initText(view, "구매보호", 0xFF0000FF,
							ViewInitializer.TYPE_FACE.NORMAL, 
							ViewInitializer.GRAVITY.TOP_RIGHT, 30, new Rect(0, 10, 0, 0));
					ViewInitializer.addTextStyle(view, Paint.UNDERLINE_TEXT_FLAG);
					view.setButtonColor(0xFF0000FF, 0xFF008000);
					ViewInitializer.initButton(view, ID_BUTTON_PURCHASE_PROTECTION, this);
					layout.addView(view, VirtualLayoutParam.newInstance(520, scrollTop, 140, 50));
				}
				
				scrollTop += 50;
			}
			scrollTop += 10;
		}
		
		// Tab 2 gets no item list.
		if(tab == 0 || tab == 1)
		{
			ExtScrollView scrollView = new ExtScrollView(this);
			// The list fills from scrollTop to the bottom of the virtual screen.
			layout.addView(scrollView, VirtualLayoutParam.newInstance(0, scrollTop, 720,  Env.FULL_HEIGHT - scrollTop));
			
				LinearLayout  mainLayout = new LinearLayout(this);
				mainLayout.setOrientation(LinearLayout.VERTICAL);
				mainLayout.setPadding(VirtualLayoutParam.toReal(60), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(60), VirtualLayoutParam.toReal(20));
				scrollView.addView(mainLayout);
			
		switch(tab)
		{
			case 0:
				for( index = 0 ; index < LuckItem.pointItemVector.size() ; index++ )
				{
					PointItem pointItem = LuckItem.pointItemVector.get(index);

					// The all-double branches are tested first, so they take priority over the
					// single event flags. Event buttons show only the tax-included price over a
					// special image and are taller than the 110-unit regular rows: 160 or 194
					// units.
					if( Env.SET_STORE_DOUBLE_POINT_ALL && pointItem.price == 10000) {
						ScaleButton button = new ScaleButton(this);
						ViewInitializer.initButton(button, ID_BUTTON_PURCHASE_POINT_START + index, this);
						ViewInitializer.initText(button, pointItem.getPriceIncludeTax()+"원", 0xFFFFFFFF, 
								ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_RIGHT, 24, new Rect(0, 0, 25, 42));
						button.setBackgroundResource(R.drawable.store_button_point_100_event_new);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(160));
						mainLayout.addView(button, params);
						mainLayout.addView(new TextView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
					}

					else if( Env.SET_STORE_DOUBLE_POINT_ALL && pointItem.price == 20000) {
						ScaleButton button = new ScaleButton(this);
						ViewInitializer.initButton(button, ID_BUTTON_PURCHASE_POINT_START + index, this);
						ViewInitializer.initText(button, pointItem.getPriceIncludeTax()+"원", 0xFFFFFFFF,
								ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_RIGHT, 24, new Rect(0, 0, 25, 42));
						button.setBackgroundResource(R.drawable.store_button_point_200_event_new);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(160));
						mainLayout.addView(button, params);
						mainLayout.addView(new TextView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
					}

					else if( Env.SET_STORE_DOUBLE_POINT && pointItem.price == 10000) {
						ScaleButton button = new ScaleButton(this);
						ViewInitializer.initButton(button, ID_BUTTON_PURCHASE_POINT_START + index, this);
						ViewInitializer.initText(button, pointItem.getPriceIncludeTax()+"원", 0xFFFFFFFF, 
								ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_RIGHT, 24, new Rect(0, 0, 35, 45));
						button.setBackgroundResource(R.drawable.store_button_point_100_event);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(194));
						mainLayout.addView(button, params);
						mainLayout.addView(new TextView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
					}

					else if( Env.SET_STORE_DOUBLE_POINT_NEW && pointItem.price == 20000) {
						ScaleButton button = new ScaleButton(this);
						ViewInitializer.initButton(button, ID_BUTTON_PURCHASE_POINT_START + index, this);
						ViewInitializer.initText(button, pointItem.getPriceIncludeTax()+"원", 0xFFFFFFFF, 
								ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_RIGHT, 24, new Rect(0, 0, 35, 45));
						button.setBackgroundResource(R.drawable.store_button_point_200_event);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(194));
						mainLayout.addView(button, params);
						mainLayout.addView(new TextView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
					}

					else {
						// With six point items and five backgrounds, index 5 reuses index 4's
						// image.
						int resId = index < POINT_BACKGROUND_ARRAY.length ? POINT_BACKGROUND_ARRAY[index] : POINT_BACKGROUND_ARRAY[POINT_BACKGROUND_ARRAY.length - 1];
						addButton(pointItem.getTitle(), pointItem.getSubtitle(), ID_BUTTON_PURCHASE_POINT_START+index, resId, mainLayout);
					}
				}
				break;
				
			case 1:
				for( index = 0 ; index < LuckItem.periodItemVector.size() ; index++ )
				{
					PeriodItem periodItem = LuckItem.periodItemVector.get(index);
					int resId = index < PREMIUM_BACKGROUND_ARRAY.length ? PREMIUM_BACKGROUND_ARRAY[index] : PREMIUM_BACKGROUND_ARRAY[PREMIUM_BACKGROUND_ARRAY.length-1];
					addButton(periodItem.getTitle(), periodItem.getSubtitle(), ID_BUTTON_PURCHASE_PERIOD_START + index, resId, mainLayout);
				}
				break;
				
			default:
				break;
			}
		}
		
		if(tab == 0) {
			// Runs on every rebuild of tab 0, including rebuilds after purchases.
			Env.doublePointDialog(this, true);
		}

		setContentView(layout);		
	}
	
	/**
	 * Adds one clickable row of 110 units: the HTML title is centred over the background, and the
	 * HTML subtitle sits in a 160-unit strip on the right. The whole frame carries the given id
	 * and is followed by a 20-unit spacer.
	 */
	public void addButton(String title, String subtitle, int id, int res, LinearLayout mainLayout)
	{
		ScaleFrameLayout layout = new ScaleFrameLayout(this);
			TextView mainView = new TextView(this);
			ViewInitializer.initText(mainView, Html.fromHtml(title), Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER, 36, new Rect(0, 0, 0, 0));
			ViewInitializer.setLineSpacing(mainView, 50);
			mainView.setBackgroundResource(res);
			layout.addView(mainView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

			TextView subView = new TextView(this);
			ViewInitializer.setLineSpacing(subView, 40);
			ViewInitializer.initText(subView, Html.fromHtml(subtitle), Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 23, 0, 0));
			layout.addView(subView, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(160), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
			
			ViewInitializer.initButton(layout, id, this);
		mainLayout.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(110)));
		mainLayout.addView(new TextView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
	}

	public void onClick(View v)
	{
		// Delegates to the id version, which code also calls directly to simulate button clicks.
		onClick(v.getId());
	}
	
	/**
	 * Decodes a button id into an action. The id ranges are checked in order, and ids outside
	 * every range do nothing.
	 */
	public void onClick(int id)
	{	
		if(id == ID_BUTTON_BACK)
		{
			onBackPressed();
		}
		else if(id == ID_BUTTON_CHECK_CHARGE)
		{
			requestTNKPoint(true);
		}
		else if(id == ID_BUTTON_REFRESH)
		{
			restoreStart(RESTORE_TYPE_USER);
		}
		else if(id == ID_BUTTON_PURCHASE_PROTECTION)
		{
			forwardStartActivity(new Intent(this, PurchaseProtectionActivity.class));
		}
		else if(id >= ID_BUTTON_TAB_START && id <= ID_BUTTON_TAB_END)
		{
			// Re-selecting the current tab skips the rebuild.
			if(tab != id - ID_BUTTON_TAB_START)
			{
				tab = id - ID_BUTTON_TAB_START;
				init();
			}
		}
		else if(id >= ID_BUTTON_PURCHASE_POINT_START && id <= ID_BUTTON_PURCHASE_POINT_END)
		{
			// Stops here when isVirtualIHost reports a detection; that method has already shown
			// the alert.
			if(isVirtualIHost()) return;
			
			// For example, id 203 selects point item 2.
			final PointItem pointItem = LuckItem.pointItemVector.get(id - ID_BUTTON_PURCHASE_POINT_START);
			
            // Same event override as purchaseInner, so the server check sees the count that will
            // later be credited.
            int point = pointItem.point;
			if(!Env.SET_STORE_DOUBLE_POINT_ALL) {
				if( Env.SET_STORE_DOUBLE_POINT && pointItem.price == 10000 ) point = 300;

				if( Env.SET_STORE_DOUBLE_POINT_NEW && pointItem.price == 20000 ) point = 600;
			}
			
			// The server is checked before billing starts; if the check fails, the user gets an
			// alert and nothing is billed.
			boolean checkServer = RequestClient.checkServer(
					VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), 
					Env.getUserKey(this), pointItem.price, point);
			if(!checkServer)
			{
				Utility.showAlert(this, "안  내", Env.APP_NAME+" 서버가 동작하지 않습니다.\n"+"잠시 후 다시 구매를 시도해주세요.", "확인", null, null);
				return;
			}
			
			// The flag passed to requestPurchase is true only when the restore status flag is off.
			boolean request = (Env.GOOGLE_IAP_RESTORE_STATUS == false);
			// Only the six known prices start billing; any other price does nothing.
			if(pointItem.price == 1000)
			{
				purchaser.requestPurchase(VersionControl.BILL_ITEM_1000, request);
			}
			else if(pointItem.price == 2000)
			{
				purchaser.requestPurchase(VersionControl.BILL_ITEM_2000, request);
			}
			else if(pointItem.price == 3000)
			{
				purchaser.requestPurchase(VersionControl.BILL_ITEM_3000, request);
			}
			else if(pointItem.price == 5000)
			{
				purchaser.requestPurchase(VersionControl.BILL_ITEM_5000, request);
			}
			else if(pointItem.price == 10000)
			{
				purchaser.requestPurchase(VersionControl.BILL_ITEM_10000, request);
			}
			else if(pointItem.price == 20000)
			{
				purchaser.requestPurchase(VersionControl.BILL_ITEM_20000, request);
			}
		}
		else if(id >= ID_BUTTON_PURCHASE_PERIOD_START && id <= ID_BUTTON_PURCHASE_PERIOD_END)
		{
			// Remembered so purchasePoint can reopen this confirmation after the user buys missing
			// points.
			periodItemIndex = id - ID_BUTTON_PURCHASE_PERIOD_START;
			final PeriodItem periodItem = LuckItem.periodItemVector.get(periodItemIndex);
			
			OnClickListener listener = new View.OnClickListener() {
				public void onClick(View v) {
					// Only a click on the view with id -1 buys the pass.
					if(v.getId() == -1) purchasePeriodContents(periodItem);
				}
			};
			Utility.showAlert(this, "안  내", 
					periodItem.day+
					"일 프리미엄 이용권을 구매하시겠습니까?", 
					"예", "아니오", listener);
		}
	}

	/**
	 * Does nothing unless the vendor is 0 and the restore flag is set. The type is stored before
	 * the request, so purchaseRestore reads the type of this request.
	 */
	public void restoreStart(int type)
	{
		if(VersionControl.SERVICE.getVendor() != 0) return;		
		if(!Env.GOOGLE_IAP_RESTORE_STATUS) return;
		
		this.restoreType = type;
		purchaser.requestRestore(VersionControl.BILL_ITEM_FOR_RESTORE);
	}

	/**
	 * Spends points on a premium pass. If a pass is active, the new period starts the day after it
	 * ends; otherwise it starts today. It covers day days inclusive, so a 30-day pass starting
	 * today ends 29 days later. If the stored end date cannot be parsed, the method returns
	 * silently.
	 */
	public void purchasePeriodContents(PeriodItem periodItem)
	{
		int [] startDate;
		if(PurchaseStatus.getObject().isPeriodPurchase())
		{
			int[] today = LuckUtility.getDateFromString(PurchaseStatus.getObject().getEndingPeriod());
			if(today == null) return;
			startDate = LuckUtility.dateAdd(today[0], today[1], today[2], 1);
		}
		else 
		{
			startDate = LuckUtility.getDate(0, 0, 0);
		}
		int [] endDate = LuckUtility.dateAdd(startDate[0], startDate[1], startDate[2], periodItem.day-1);
		String info = PurchaseStatus.getPeriodParam(startDate, endDate);
		
		// The server deducts the points and returns SUCCESS, FAIL, or another result that is
		// treated as a connection error.
		int purchase = RequestClient.purchaseContents(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this), Env.getUserKey(this), LuckItem.LUCK_PERIOD, info, periodItem.point);
		
		if(purchase == RequestClient.PURCHASE_RESULT.SUCCESS)
		{
			Utility.showAlert(this, "안  내", "프리미엄이용권 구매완료!\n\n" + periodItem.point + "포인트가 차감되었습니다.\n(잔여포인트 : "+PurchaseStatus.getObject().getPoint()+"p)", "확인", null, null);
			init();
		}
		else if(purchase == RequestClient.PURCHASE_RESULT.FAIL)
		{
			// Offers the first point item, in list order, whose point count covers the shortfall.
			// Needing 120 points with items of 100 and 200 offers the 200 item; the comparison
			// uses the list's point values.
			int needPoint = periodItem.point - PurchaseStatus.getObject().getPoint();
			int i, length = LuckItem.pointItemVector.size(), index = -1;
			for(i = 0 ; i < length ; i++)
			{
				if(LuckItem.pointItemVector.get(i).point >= needPoint)
				{
					index = i; break;
				}
			}
			
			if(index >= 0)
			{
				// Confirming clicks that point button through onClick(int), so the normal billing
				// path runs while periodItemIndex still points at this pass.
				final int id = ID_BUTTON_PURCHASE_POINT_START + index;
				OnClickListener listener = new View.OnClickListener() {
					public void onClick(View v) {
						if(v.getId() == -1) StoreActivity.this.onClick(id);
					}
				};
				Utility.showAlert(this, "안  내", 
						"포인트가 부족합니다.\n" + LuckItem.pointItemVector.get(index).point + "포인트 (" + LuckItem.pointItemVector.get(index).getPriceIncludeTax()+ "원)\n구매하시겠습니까?\n\n"+ 
						"현재보유포인트 : " + PurchaseStatus.getObject().getPoint(), "확인", "취소", listener);
			}
			else
			{
				Utility.showAlert(this, "안  내", "포인트가 부족합니다.\n" + 
						"\n현재보유포인트 : " + PurchaseStatus.getObject().getPoint(), "확인", null, null);
			}
		}
		else
		{
			Utility.showAlert(this, "안  내", "서버에 연결할 수 없습니다. 네트웍 상태를 확인해주세요.", "확인", null, null);
		}
	}
	
	protected void onResume(){
		
		super.onResume();
		
		try{
			// Any exception from resume is ignored, including the case where purchaser is still
			// null.
			purchaser.resume();
		}catch(Exception e){}
	}
	
	/**
	 * Shows the balance and the pass end date as HTML. It does nothing before init() has created
	 * statusView.
	 */
	public void resetStatusView()
	{
		if(statusView != null)
		{
			String status = "현재보유포인트 : " + PurchaseStatus.getObject().getPoint()+"p";
			status += "<br>프리미엄이용권 : ";
			if(PurchaseStatus.getObject().isPeriodPurchase())
			{
				status += "<font color=#FF0000>"+PurchaseStatus.getObject().getEndingPeriod()+"</font> 까지";
			}
			else status += "이용권 사용안함";
			statusView.setText(Html.fromHtml(status));
		}
	}

	public void onBackPressed()
	{
		// With vendor 0 and the restore flag set, leaving first runs a FINISH restore, and
		// purchaseRestore closes the screen when nothing is found; otherwise the screen closes at
		// once.
		if(VersionControl.SERVICE.getVendor() == 0 && Env.GOOGLE_IAP_RESTORE_STATUS)
		{
			restoreStart(RESTORE_TYPE_FINISH);
		}
		else
		{
			backwardFinish();
		}
	}

	/**
	 * Runs two checks, only for vendor 0: the purchaser's own check, then VirtualIAPHostChecker.
	 * Either detection sends a report, shows the same alert and returns true. Other vendors always
	 * return false.
	 */
	public boolean isVirtualIHost()
	{
		if(VersionControl.SERVICE.getVendor() == 0)
		{
			if(purchaser.isVirtualStore(VersionControl.SERVICE))
			{
				RequestClient.sendError(
						VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this),
						Env.getUserKey(this), "InAppPurchase Use LuckyPatcher");
				
				Utility.showAlert(this, "안  내",
						"가상구매모듈을 감지하여 포인트 구매가 진행되지 않습니다. 만약 가상구매모듈을 사용하지 않으셨다면 문의를 통하여 수정을 요청해주세요.",
						"확인",  null, null);
				return true;
			}
			else
			{
				String name = VirtualIAPHostChecker.check();
				if(name != null)
				{
					RequestClient.sendError(
							VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(this),
							Env.getUserKey(this), "InAppPurchase Use Freedom "+name);
					
					Utility.showAlert(this, "안  내",
							"가상구매모듈을 감지하여 포인트 구매가 진행되지 않습니다. 만약 가상구매모듈을 사용하지 않으셨다면 문의를 통하여 수정을 요청해주세요.",
							"확인",  null, null);
					return true;
				}
			}
		}
		
		return false;
	}

	public void showGooglePurchaseGuideDialog()
	{
		if(VersionControl.SERVICE.getVendor() != 0) return;
		// Returns early unless Utility.isAfterPeriod reports that 86,400,000 ms (one day) have
		// passed under this key.
		if(Utility.isAfterPeriod(this, "PARAM_NAME_GOOGLE_PURCHASE_GUIDE", 86400000L) == false) return;
		
		final ExtDialog  dialog = Utility.createDialog(this, true);
		OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		VirtualLayout contentLayout = new VirtualLayout(this);
			TextView mainView = new TextView(this);
			mainView.setBackgroundResource(R.drawable.store_playstore_guide_background);
			contentLayout.addView(mainView, VirtualLayoutParam.newInstance(0, 0, 600, 1000));
			
			TextView closeView = new TextView(this);
			// A transparent strip over the bottom 100 units of the 1000-unit image closes the
			// dialog.
			ViewInitializer.initButton(closeView, -1, listener);
			closeView.setBackgroundColor(Color.TRANSPARENT);
			contentLayout.addView(closeView, VirtualLayoutParam.newInstance(0, 900, 600, 100));
		Utility.showDialog(dialog, contentLayout);
	}
}
