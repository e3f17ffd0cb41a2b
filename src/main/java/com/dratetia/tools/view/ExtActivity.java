/*
 * A base Activity that records the resumed instance in static fields and gates touch input, finish
 * and activity starts behind one isTouchEnable flag. Its navigation helpers call AnimateTool after
 * finishing or starting an activity. It also times how long it has been paused, handles
 * press-back-twice-to-exit, and debounces repeated actions. Full-screen mode and the status bar
 * colour live in static fields, so once set they are applied again in each later onCreate.
 */
package com.dratetia.tools.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class ExtActivity extends Activity {
	
	/**
	 * Set in onResume and cleared in onPause only if it still points to this instance, so it is
	 * null while no ExtActivity is resumed.
	 */
	private static ExtActivity currentActivity;
	/**
	 * The first ExtActivity ever resumed; nothing here resets it afterwards.
	 */
	private static ExtActivity baseActivity;
	private static boolean isAppAlive;
	private static boolean isFullScreenMode;
	/**
	 * Opaque black in ARGB; being static, a colour passed to setFullScreenMode carries over to
	 * every activity created later.
	 */
	private static int statusBarColor = 0xFF000000;
	
	private long executeTime;
	private boolean isMultiTouchEnable = false;
	private boolean isTouchEnable = true;
	private boolean isTouchEnableOnResume = true;
	protected boolean isPaused = true;
	/**
	 * Long.MAX_VALUE while resumed (and before the first pause), which makes getPauseTime's
	 * difference negative.
	 */
	private long pauseTime = Long.MAX_VALUE;
	private boolean isBackwardResume = false;
	private long lastBackButtonTime = 0;
	
	public static ExtActivity getCurrentActivity(){
		return currentActivity;
	}
	public static ExtActivity getBaseActivity(){
		return baseActivity;
	}
	public static boolean isAppAlive(){
		return isAppAlive;
	}
	
	public static void setAppAlive(){
		isAppAlive = true;
	}
	
	public void setTouchEnable(boolean isTouchEnable){
		this.isTouchEnable = isTouchEnable;
	}
	
	public boolean isTouchEnable(){
		return isTouchEnable;
	}
	
	/**
	 * Each call creates its own Timer, and the flag is written from that Timer's thread after
	 * delayms milliseconds.
	 */
	public void setTouchEnable(final boolean isTouchEnable, int delayms){
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				setTouchEnable(isTouchEnable);
			}
		};
		Timer t = new Timer();
		t.schedule(task, delayms);
	}
	
	public void setTouchEnableOnResume(boolean isTouchEnableOnResume){
		this.isTouchEnableOnResume = isTouchEnableOnResume;
	}
	
	public void setMultiTouchEnable(boolean isMultiTouchEnable){
		this.isMultiTouchEnable = isMultiTouchEnable;
	}
	
	public boolean isMultiTouchEnable(){
		return isMultiTouchEnable;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){			
		super.onCreate(savedInstanceState);
		applyFullScreenMode();
	}
	
	@Override
	protected void onResume(){
		isPaused = false;
		// Re-enabling touch on every resume means a lock set before leaving is lifted on return,
		// unless setTouchEnableOnResume(false) was called.
		if(isTouchEnableOnResume) setTouchEnable(true);
		currentActivity = this;
		if(baseActivity == null) baseActivity = currentActivity;
		pauseTime = Long.MAX_VALUE;
		super.onResume();
	}
	
	@Override
	protected void onPause(){
		isPaused = true;
		if(currentActivity == this) currentActivity = null;
		pauseTime = System.currentTimeMillis();
		super.onPause();
	}
	
	public boolean isPaused(){
		return isPaused;
	}
	
	/**
	 * Milliseconds since the last pause, e.g. paused at 1000 and now 4500 gives 3500; while
	 * resumed the difference with Long.MAX_VALUE is negative, so -1 is returned.
	 */
	public long getPauseTime(){
		long time = System.currentTimeMillis() - pauseTime;
		if(time < 0) return -1;
		return time;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		// Returning false without calling super drops the event entirely, so no child view sees
		// it.
		if(!isTouchEnable) return false;
		// With multi-touch off, only events whose action index is above 0 (secondary pointers
		// going down or up) are dropped; the first pointer's events still pass.
		if(!isMultiTouchEnable && ev.getPointerCount() > 1 && ev.getActionIndex() > 0) return false;
		try{
			return super.dispatchTouchEvent(ev);
		}catch(Exception e){
			return true;
		}
	}
	
	public void forwardFinish(){
		finish();
		AnimateTool.forwardActivityAnimate(this);
	}
	
	public void backwardFinish(){
		finish();
		AnimateTool.backwardActivityAnimate(this);
	}
	
	public void forwardStartActivity(Intent intent){
		startActivity(intent);
		AnimateTool.forwardActivityAnimate(this);
	}
	
	public void backwardStartActivity(Intent intent){
		startActivity(intent);
		AnimateTool.backwardActivityAnimate(this);
	}
	
	public void forwardStartActivityForResult(Intent intent, int requestCode){
		startActivityForResult(intent, requestCode);
		AnimateTool.forwardActivityAnimate(this);
	}
	
	public void backwardStartActivityForResult(Intent intent, int requestCode){
		startActivityForResult(intent, requestCode);
		AnimateTool.backwardActivityAnimate(this);
	}

	@Override
	public void finish(){
		// While touch is disabled finish is ignored, yet forwardFinish and backwardFinish still
		// call AnimateTool.
		if(isTouchEnable) super.finish();
	}
	
	@Override
	public void startActivity(Intent intent) {
		// Starts are skipped while touch is disabled; isBackwardResume is set only after a start
		// that did not throw, and failures are swallowed.
		if(isTouchEnable) {
			try{
				super.startActivity(intent);
				isBackwardResume = true;
			}catch(Exception e){}
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode){
		if(isTouchEnable){
			try{
				super.startActivityForResult(intent, requestCode);
				isBackwardResume = true;
			}catch(Exception e){}
		}
	}
	
	/**
	 * A read-once flag: it returns true once after a successful start, then false until the next
	 * start.
	 */
	public boolean isBackwardResume(){
		if(isBackwardResume){
			isBackwardResume = false;
			return true;
		}
		return false;
	}
	
	/**
	 * A press more than 2000 ms after the previous one only shows a toast; a press within 2000 ms
	 * runs the default back handling and schedules an exit 500 ms later. For example, presses at
	 * 10000 and 11500 give diffs of 10000 (toast) and 1500 (exit), because the time is recorded on
	 * every press.
	 */
	public void processMainBackPressed(){
		try{
			long current = System.currentTimeMillis();
			long diff = current - lastBackButtonTime;
			lastBackButtonTime = current;
			if(diff > 2000) Utility.toast("한번 더 누르시면 앱이 종료됩니다.", this);
			else {
				super.onBackPressed();
				timerExit();
			}
		}catch(Exception e){}
	}
	
	public void timerExit(){
		TimerTask timerTask = new TimerTask(){
			@Override
			public void run() {
				Utility.exit();
			}
		};
		Utility.timerTask(timerTask, 500);
	}
	
	/**
	 * The flag and colour are static, so each ExtActivity created afterwards applies them in
	 * onCreate.
	 */
	public boolean setFullScreenMode(int color){
		isFullScreenMode = true;
		statusBarColor = color;
		return applyFullScreenMode();
	}
	
	private boolean applyFullScreenMode(){
		if(isFullScreenMode){
			// The flag is overwritten with ApiLevelControl's result, so a false return turns
			// full-screen off for later activities too; the status bar colour is applied either
			// way.
			isFullScreenMode = ApiLevelControl.setFullScreenMode(getWindow());
			ApiLevelControl.setStatusBarColor(getWindow(), statusBarColor);
		}
		return isFullScreenMode;
	}
	
	/**
	 * Empty by default; subclasses can override it.
	 */
	public void repaint(){
		
	}
	
	/**
	 * Returns false and records the time only when more than 500 ms have passed since the last
	 * accepted call; rejected calls do not move the window. Example: accepted at 1000, a call at
	 * 1300 returns true, a call at 1600 returns false. The first call always passes because
	 * executeTime starts at 0.
	 */
	public synchronized boolean isDoubleExecute() {
		long currentTime = System.currentTimeMillis();
		long diff = currentTime - executeTime;
		if(diff > 500) {
			executeTime = currentTime;
			return false;
		}else return true;
	}
}
