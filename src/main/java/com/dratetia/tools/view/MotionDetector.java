/*
 * Detects a long press from raw touch events. ACTION_DOWN records the position and starts a 500 ms
 * timer, ACTION_MOVE only updates the position, and any other action cancels the timer. When the
 * timer fires, the listener gets the last recorded position.
 */
package com.dratetia.tools.view;

import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

public class MotionDetector {

	private MotionListener listener;
	private float nowX, nowY;
	
	protected Timer longClickTimer;
	protected TimerTask longClickTimerTask;
	
	public void setMotionListener(MotionListener listener) {
		this.listener = listener;
	}

	public void onTouchEvent(MotionEvent event) {
				
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			nowX = event.getX();
			nowY = event.getY();
			startLongClickTimer();
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			nowX = event.getX();
			nowY = event.getY();
		}
		else
			cancelLongClickTimer();
	}
	
	public void cancelLongClickTimer() {
		if (longClickTimer != null) {
			longClickTimer.cancel();
			longClickTimer = null;
		}
	}
	
	private void startLongClickTimer() {
		cancelLongClickTimer();
		
		longClickTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer's own thread, not on the UI thread.
				if (listener != null)
					listener.onLongClick(nowX, nowY);
			}
		};
		
		longClickTimer = new Timer();
		longClickTimer.schedule(longClickTimerTask, 500);
	}
}
