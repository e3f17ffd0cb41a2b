/*
 * Wraps Android calls whose availability depends on the API level. Each helper reads
 * Utility.getApiLevel() and takes the newest path the device allows, falling back to an older call
 * or doing nothing. Most helpers catch every Throwable and ignore it, so a failure shows only as a
 * false or null return, or not at all.
 */
package com.dratetia.tools.view;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Utility;

public class ApiLevelControl {
	
	/**
	 * API 버전에 맞춰서 안전하게 alpha 모드로 설정한다.
	 * 
	 * @param view 설정할 뷰
	 * @param alpha 값(0~1)
	 */
	@SuppressLint("NewApi")
	public static void setAlpha(View view, float alpha){
		try{
			if(Utility.getApiLevel() >= 11){
				view.setAlpha(alpha);
			}else{
				// Below API 11 the alpha is applied through a zero-length animation whose start
				// and end are both alpha.
				AnimateTool.alphaAnimate(alpha, alpha, 0, true, view, null);
			}	
		}catch(Throwable ex){
			
		}
	}
	
	/**
	 * status bar의 색을 설정한다.
	 * @param window activity.getWindow()
	 * @param color 색상
	 */
	@SuppressLint("NewApi")
	public static void setStatusBarColor(Window window, int color){
		try{
			if(Utility.getApiLevel() >= 21){
				// The system-bar background flag must be set and the translucent flag cleared for
				// setStatusBarColor to take effect; below API 21 nothing changes.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(color);
			}
		}catch(Throwable ex){
			
		}
	}
	
	@SuppressLint("NewApi")
	public static boolean setFullScreenMode(Window window){
		try{
			if(Utility.getApiLevel() >= 16){
				// 상태바 영역까지 레이아웃을 확장
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE										
						);
				// True only when the flags were applied; false below API 16 or on an error.
				return true;
			}
		}catch(Throwable ex){

		}
		
		return false;
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void setClipboard(String str, Context context){
		try{
			if(Utility.getApiLevel() >= 11){
				ClipboardManager clipboard;
				clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("text", str));
			}else{
				// Before API 11 the older text ClipboardManager takes the plain text directly.
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
				clipboard.setText(str);
			}
		}catch(Throwable ex){

		}
	}
	
	@SuppressLint("NewApi")
	public static Intent getChooseAccountIntent(String desc){
		try{
			if(Utility.getApiLevel() >= 14){
			    // Limits the chooser to accounts of type com.google; callers get null below API 14
			    // or on an error and must check for it.
			    return AccountManager.newChooseAccountIntent(null, null,	 
		                new String[]{"com.google"}, false, desc,
		                null, null, null);
			}
		}catch(Throwable ex){
			
		}
		
		return null;
	}
	
	@SuppressLint("NewApi")
	public static void setAlarm(AlarmManager manager, long when, PendingIntent operation) {
		try{
			// RTC_WAKEUP makes when a wall-clock time in milliseconds. API 23 and up fire exactly
			// even in idle mode, API 19-22 fire exactly, and older levels use set.
			if(Utility.getApiLevel() >= 23){
				manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, operation);
			}else if(Utility.getApiLevel() >= 19){
				manager.setExact(AlarmManager.RTC_WAKEUP, when, operation);
			}else{
				manager.set(AlarmManager.RTC_WAKEUP, when, operation);
			}
		}catch(Throwable ex){
			
		}
	}
	
	@SuppressLint("NewApi")
	public static boolean notify(String id, String androidNoti_channelName, String noticNoti_channelName,
		String title, String content, String ticker, int smallIcon, int icon, PendingIntent pendingIntent,
		NotificationManager manager, Context context) {

		try {
			Notification.Builder builder;
			Notification notif;
			// From API 26 the channel is registered under id on every call before the builder uses
			// it, since notifications at that level need a channel.
			if (Utility.getApiLevel() >= 26) {
				NotificationChannel notificationChannel =
						new NotificationChannel(id, androidNoti_channelName, NotificationManager.IMPORTANCE_DEFAULT);

				notificationChannel.enableLights(true);
				notificationChannel.setLightColor(Color.BLUE);
				notificationChannel.enableVibration(true);
				notificationChannel.setShowBadge(false);

				manager.createNotificationChannel(notificationChannel);

				builder = new Notification.Builder(context, id);
				builder.setWhen(System.currentTimeMillis());
				builder.setContentTitle(title);
				builder.setContentText(content);
				builder.setTicker(ticker);
				builder.setContentIntent(pendingIntent);
				builder.setAutoCancel(true);
				builder.setSmallIcon(smallIcon);
				builder.setLargeIcon(Utility.loadImage(context, icon));

				notif = builder.build();
			} else {
				NotificationCompat.Builder builder2 = new NotificationCompat.Builder(context);
				builder2.setWhen(System.currentTimeMillis());
				// Below API 26 the noticNoti_channelName argument, not title, becomes the content
				// title.
				builder2.setContentTitle(noticNoti_channelName);
				builder2.setContentText(content);
				builder2.setTicker(ticker);
				builder2.setContentIntent(pendingIntent);
				builder2.setAutoCancel(true);
				builder2.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
				builder2.setLights(Color.BLUE, 500, 500);

				// Above API 19 the small icon is smallIcon and a large bitmap is loaded from icon;
				// otherwise icon itself serves as the small icon.
				if (Utility.getApiLevel() > 19/*Build.VERSION_CODES.KITKAT*/) {
					builder2.setSmallIcon(smallIcon);
					builder2.setLargeIcon(Utility.loadImage(context, icon));
				} else {
					builder2.setSmallIcon(icon);
				}

				notif = builder2.build();
			}

			// With the fixed notification id 1, each call replaces the notification posted earlier
			// under that id.
			manager.notify(1, notif);

			return true;
		} catch (Throwable ex) {

		}
		
		return false;
    }
	
	@SuppressLint("NewApi")
	public static boolean isPossibleReadPhoneNumber() {
		// True up to API 29 and false above it; isPossibleReadIMEI uses 28 as its limit.
		return Utility.getApiLevel() <= 29;
	}
	
	@SuppressLint("NewApi")
	public static boolean isPossibleReadIMEI() {
		return Utility.getApiLevel() <= 28;
	}

}
