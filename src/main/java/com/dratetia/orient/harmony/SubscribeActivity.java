/*
 * Lets the user turn a daily notification on or off and pick its time, keeping the three settings
 * in Config under PARAM_NAME_SUBSCRIBE_STATE, PARAM_NAME_SUBSCRIBE_HOUR and
 * PARAM_NAME_SUBSCRIBE_MINUTE. The buttons call setSubscribe directly, or setTime through
 * TimeInputDialog and timeInputComplete. Both methods update the views at once but write to Config
 * only when the value differs from the stored one. Every write goes through setSubscribeUtil,
 * which stores all three values and then either schedules the repeating alarm in SubscribeReceiver
 * or cancels it. The static helpers take a Context, so SubscribeReceiver can use them while no
 * activity exists.
 */
package com.dratetia.orient.harmony;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratetia.tools.common.Config;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.selector.TimeInputDialog;
import com.dratetia.tools.view.selector.TimeInputListener;

public class SubscribeActivity extends ExtActivity implements View.OnClickListener, TimeInputListener
{ 
	public static final int ID_BUTTON_BACK   = 101;
	public static final int ID_BUTTON_USER   = 102;
	
	private TextView button_subscribe_on;
	/**
	 * These ids differ from the 101 and 102 title-bar ids, so the one onClick can tell every
	 * button apart.
	 */
	private static int ID_BUTTON_SUBSCRIBE_ON		= 21;
	private TextView button_subscribe_off;
	private static int ID_BUTTON_SUBSCRIBE_OFF    	= 22;
	private TextView button_time;
	private static int ID_BUTTON_TIME    			= 31;
	private UserLayer userLayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// On early exit init never runs, so the button fields and userLayer stay null.
		if (!isAppAlive()) {
			finish();
			return;
		}
		
		init();
	}
	
	public void init()
	{
		VirtualLayout contentsLayout = new VirtualLayout(this);
		contentsLayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		
		TextView txtTitle = new TextView(this);
		ViewInitializer.initText(txtTitle, "알림", Color.rgb(0, 0, 0), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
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
		ViewInitializer.initText(txtRecommendedHeader, "매일 원하는 시간에 오늘운세를 알려드립니다.", Color.rgb(0x33, 0x28, 0x1C), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER, 30, new Rect(0, 3, 0, 0));
		ViewInitializer.setLineSpacing(txtRecommendedHeader, 40);
		txtRecommendedHeader.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000, VirtualLayoutParam.toReal(10)));
		contentsLayout.addView(txtRecommendedHeader, VirtualLayoutParam.newInstance(60, 140, 600, 120));
		
		VirtualLayout subscribeLayout = new VirtualLayout(this);
		subscribeLayout.setBackgroundResource(R.drawable.subscribe_background);
		contentsLayout.addView(subscribeLayout, VirtualLayoutParam.newInstance(20, 280, 680, 260));
			
		// The on, off and time views must exist before setSubscribe and setTime run below, since
		// both methods change these views.
		button_subscribe_on = new TextView(this);
		ViewInitializer.initText(button_subscribe_on, "켜기", Color.argb(0xFF, 0x33, 0x28, 0x1C), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(80, 30, 0, 0));
		ViewInitializer.initButton(button_subscribe_on, ID_BUTTON_SUBSCRIBE_ON, this);
		subscribeLayout.addView(button_subscribe_on, VirtualLayoutParam.newInstance(165, 24, 160, 90));
		
		button_subscribe_off = new TextView(this);
		ViewInitializer.initText(button_subscribe_off, "끄기", Color.argb(0xFF, 0x33, 0x28, 0x1C), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(80, 30, 0, 0));
		ViewInitializer.initButton(button_subscribe_off, ID_BUTTON_SUBSCRIBE_OFF, this);
		subscribeLayout.addView(button_subscribe_off, VirtualLayoutParam.newInstance(345, 24, 160, 90));
		
		button_time = new TextView(this);
		ViewInitializer.initText(button_time, "", Color.argb(0xFF, 0x33, 0x28, 0x1C), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 0));
		ViewInitializer.initButton(button_time, ID_BUTTON_TIME, this);
		subscribeLayout.addView(button_time, VirtualLayoutParam.newInstance(180, 155, 470, 70));

		// Both calls receive the stored values, so the change checks inside them find no
		// difference. Nothing is written or rescheduled when the screen opens; the calls only draw
		// the current state.
		setSubscribe(getSubscribeState(this));
		setTime(getSubscribeHour(this), getSubscribeMinute(this));
				
		userLayer = new UserLayer(this);
		userLayer.add(contentsLayout, 120);
			
		setContentView(contentsLayout);		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (userLayer != null) {
			userLayer.setVisible(false, false);
		}
	}
	
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == ID_BUTTON_BACK) {
			backwardFinish();
		} else if (id == ID_BUTTON_USER) {
			userLayer.setVisible(!userLayer.getVisible(), true);
		} else if (id == ID_BUTTON_SUBSCRIBE_ON || id == ID_BUTTON_SUBSCRIBE_OFF) {
			// ID_BUTTON_SUBSCRIBE_ON maps to state 1 and ID_BUTTON_SUBSCRIBE_OFF to 0, the two
			// states setSubscribeUtil tells apart.
			int on = (id == ID_BUTTON_SUBSCRIBE_ON ? 1 : 0);
			setSubscribe(on);
		} else if (id == ID_BUTTON_TIME) {
			// The dialog opens at the stored time, and a confirmed choice comes back through
			// timeInputComplete to setTime.
			new TimeInputDialog(this, this, 5).show(
				getSubscribeHour(this),
				getSubscribeMinute(this));
		}
	}

	public void setSubscribe(int enabled)
	{
		// With enabled 1 the on button shows the pressed image and the off button the normal one;
		// with 0 it is the other way round.
		button_subscribe_on.setBackgroundResource(enabled==1?R.drawable.user_add_button_pressed:R.drawable.user_add_button_normal);
		button_subscribe_off.setBackgroundResource(enabled!=0?R.drawable.user_add_button_normal:R.drawable.user_add_button_pressed);
		
		// Only a real change is saved. Turning on reschedules with the stored hour and minute;
		// turning off cancels the alarms.
		if (getSubscribeState(this) != enabled) {
			setSubscribeUtil(enabled, getSubscribeHour(this), getSubscribeMinute(this), this);
		}
	}
	
	public void setTime(int hour, int minute)
	{
		// The label is rebuilt from the two numbers on every call, each formatted by
		// Utility.fillString with width 2.
		button_time.setText(Utility.fillString(hour, 2) + "시  " + Utility.fillString(minute, 2) + "분");
		// A change in either hour or minute saves the new time with the current state kept, so
		// alarms are rescheduled only while the subscription is on.
		if (getSubscribeHour(this) != hour || getSubscribeMinute(this) != minute) {
			setSubscribeUtil(getSubscribeState(this), hour, minute, this);
		}
	}
	
	@Override
	public void timeInputComplete(int hour, int minute)
	{
		setTime(hour, minute);
	}

	@Override
	public void timeInputCancel()
	{
	}

	@Override
	public void onBackPressed()
	{
		if (userLayer != null && userLayer.getVisible()) {
			userLayer.setVisible(false, true);
		} else {
			backwardFinish();
		}
	}
	
	/**
	 * 구독상태반환, 초기구독상태는 1
	 */
	public static int getSubscribeState(Context context)
	{
		// A missing key reads as on, so a fresh install counts as subscribed before anything has
		// been saved or any alarm booked.
		return Config.getIntValue(context, "PARAM_NAME_SUBSCRIBE_STATE", 1);
	}
	
	/**
	 * 구독상태설정
	 */
	public static void setSubscribeState(int state, Context context) 
	{ 
		Config.setIntValue(context, "PARAM_NAME_SUBSCRIBE_STATE", state);
	}
	
	/**
	 * 구독시간의 시 반환, 초기시간은 8
	 */
	public static int getSubscribeHour(Context context)
	{
		return Config.getIntValue(context, "PARAM_NAME_SUBSCRIBE_HOUR", 8);
	}
	
	/**
	 * 구독시간의 시 설정
	 */
	public static void setSubscribeHour(int hour, Context context)
	{
		Config.setIntValue(context, "PARAM_NAME_SUBSCRIBE_HOUR", hour);
	}
	
	/**
	 * 구독시간의 분 반환, 초기시간은 0
	 */
	public static int getSubscribeMinute(Context context)
	{
		return Config.getIntValue(context, "PARAM_NAME_SUBSCRIBE_MINUTE", 0);
	}

	/**
	 * 구독시간의 분 설정
	 */
	public static void setSubscribeMinute(int minute, Context context)
	{
		Config.setIntValue(context, "PARAM_NAME_SUBSCRIBE_MINUTE", minute);
	}
	
	/**
	 * 구독상태를 초기화한다
	 */
	public static void resetSubscribe(Context context)
	{
		// Only a state of 1 re-runs setSubscribeUtil with the stored time, which rebooks the
		// alarms from the current moment; with state 0 nothing happens.
		// SubscribeReceiver.onReceive calls this on every alarm, which keeps the following days
		// booked.
		int state = getSubscribeState(context);
		if (state == 1) {
			setSubscribeUtil(
					state,
					getSubscribeHour(context),
					getSubscribeMinute(context), context);
		}
	}
	
	/**
	 * 시간구독을 진행한다. 
	 */
	public static void setSubscribeUtil(int state, int hour, int minute, Context context)
	{
		// All three values are written even when only one has changed, and any state other than 1
		// leads to cancel rather than repeat.
		setSubscribeState(state, context);
		setSubscribeHour(hour, context);
		setSubscribeMinute(minute, context);
		
		if (state == 1) {
			SubscribeReceiver.repeat(SubscribeReceiver.ORIENT, hour, minute, context);
		} else {
			SubscribeReceiver.cancel(SubscribeReceiver.ORIENT, context);
		}
	}
	
}
