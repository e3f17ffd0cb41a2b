/*
 * Schedules and handles the daily notification alarm: repeat books two broadcasts to this receiver
 * one day apart, and cancel removes both. When a broadcast arrives, onReceive first calls
 * SubscribeActivity.resetSubscribe, which books the next pair while the subscription is on. It
 * then posts a notification whose tap opens MainActivity.
 */
package com.dratetia.orient.harmony;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ApiLevelControl;

import java.sql.Timestamp;

public class SubscribeReceiver extends BroadcastReceiver
{
	/**
	 * Milliseconds in a day, 24 × 60 × 60 × 1000.
	 */
	public static final long ONE_DAY = 86400000;
	public static final int ORIENT = 235234134; 

	private static PendingIntent getPendingIntent(int id, Context context)
	{
		// Every id gets the same Intent and differs only in request code, so cancel with the same
		// id matches the alarm that repeat set.
		return PendingIntent.getBroadcast(context, id, new Intent(context, SubscribeReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
	
	public static void cancel(int id, Context context)
	{
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(getPendingIntent(id, context));
		// repeat books both id and id+1, so both are cancelled.
		alarmManager.cancel(getPendingIntent(id+1, context));
	}
	
	public static void repeat(int id, int hour, int minute, Context context)
	{
		cancel(id, context);
		
		long currentMilli = System.currentTimeMillis();
		// Timestamp.toString starts with yyyy-mm-dd, so the first ten characters give today's
		// date, and the chosen hour and minute are appended to it.
		String currentString = new Timestamp(currentMilli).toString().substring(0, 10) + " " + Utility.fillString(hour, 2) + ":" + Utility.fillString(minute, 2) + ":00.000";
		// For example, at 09:00 with hour 8 this gives 08:00 today, which is already past; the
		// check below moves it to 08:00 tomorrow, and the second alarm goes to the day after.
		long alarmMilli = Utility.parseTimestamp(currentString, currentMilli).getTime();
		// 이미 지났거나 10초 안쪽이면 다음날로 미룬다
		if (alarmMilli < currentMilli + 10000) alarmMilli += ONE_DAY;
		
		// 첫 알림과 그 다음날 알림을 함께 예약한다
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		ApiLevelControl.setAlarm(alarmManager, alarmMilli, getPendingIntent(id, context));
		ApiLevelControl.setAlarm(alarmManager, alarmMilli+ONE_DAY, getPendingIntent(id+1, context));
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Rebooking happens before any notification work, so the next alarms are scheduled first.
		SubscribeActivity.resetSubscribe(context);
		
		String appName = Utility.getStringRes(context, R.string.app_name);
		String tickerText = new StringBuilder().append("[").append(appName).append("]")
				.append(" ").append("오늘의 운세를 확인하세요")
				.toString();
		
		// Elements 1 and 2 of the returned array go into the content text with unit suffixes, and
		// all three are passed to getWeekName.
		int[] today = LuckUtility.getDate(0, 0, 0);
		String weekText = LuckUtility.getWeekName(today[0], today[1], today[2]);
		
		StringBuilder contentTextBuilder = new StringBuilder();
		contentTextBuilder.append(today[1]).append("월").append(" ")
			.append(today[2]).append("일").append(" ")
			.append("(").append(weekText).append("요일)");
		String contentText = contentTextBuilder.toString();

		// FLAG_CANCEL_CURRENT below replaces any earlier pending intent with request code ORIENT,
		// so a tap carries this intent with PARAM_NAME_SUBSCRIBE_CALLBACK set to 1.
		Intent contentIntent = new Intent(context, MainActivity.class);
		contentIntent.putExtra("PARAM_NAME_SUBSCRIBE_CALLBACK", 1);
        
		ApiLevelControl.notify(
	            "오늘의운세",
	            "오늘의운세",
	            appName,
	            contentText,
	            "오늘의 운세를 확인하세요",
	            tickerText,
	            R.drawable.ic_notification,
	            R.drawable.ic_launcher,
	            PendingIntent.getActivity(context, ORIENT, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE),
	            (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE),
	            context);		
	}
}
