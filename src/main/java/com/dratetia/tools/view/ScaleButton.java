/*
 * A text view that shrinks while pressed, springs back on release, and delivers its click only
 * after the release animation. performClick only marks a click as pending. showPressed, reached
 * from drawableStateChanged on each change of pressed state, starts the scale animation and on
 * release calls timerClick, which runs the real click on the UI thread animateTime + 20 ms later.
 * lastClickTime, shared with ScaleFrameLayout, blocks presses for 300 ms after any such click.
 */
package com.dratetia.tools.view;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.StateChecker;
import com.dratetia.tools.common.Utility;

import java.util.TimerTask;

public class ScaleButton extends TextView {

	private static float CHANGE_SIZE = 36;
	private static float MIN_SCALE = 0.85f;
	
	private static OvershootInterpolator interpolator;
	protected static long lastClickTime;
	
	private Activity activty;
	private int animateTime = 50;
	private int xGap = 0, yGap = 0;
	private int apiLevel = 0;
	private StateChecker pressedChecker = new StateChecker(false);
	private boolean isPerformClicked = false;

	public ScaleButton(Activity activty) {
		super(activty);
		
		this.activty = activty;
		apiLevel = Utility.getApiLevel();

		if (apiLevel < 14) {
			animateTime = 0;
			interpolator = null;
		}
	}

	public static void setOverShoot(float tension) {
		interpolator = tension != 0 ? new OvershootInterpolator(tension)
				: null;
	}

	public void setCenterGap(int x, int y) {
		xGap = x;
		yGap = y;
	}
	
	public void showPressed(boolean isPressed) {
		if (apiLevel < 14 && !isPressed) {
			clearAnimation();
			invalidate();
		} 
		else {
			int width = Math.max(VirtualLayoutParam.toVirtual(getWidth()), 1);
			int height = Math.max(VirtualLayoutParam.toVirtual(getHeight()), 1);

			float x = xGap != 0 ? xGap * 1.0f / width : 0.0f;
			float y = yGap != 0 ? yGap * 1.0f / height : 0.0f;
			
			// The larger side decides, and the scale never drops below 0.85. A 720 by 100 virtual
			// view gives max(0.95, 0.85) = 0.95; a 240 by 80 view gives 0.85.
			float ratio = Math.max(
							Math.max(1 - CHANGE_SIZE / width, MIN_SCALE), 
							Math.max(1 - CHANGE_SIZE / height, MIN_SCALE));
			float start = isPressed ? 1.0f : ratio;
			float end = isPressed ? ratio : 1.0f;
			
			AnimateTool.scaleAnimate(
					start, end, 
					start, end, 
					Animation.RELATIVE_TO_SELF, x + 0.5f,
					Animation.RELATIVE_TO_SELF, y + 0.5f,
					animateTime, true, 
					this,
					interpolator);
		}
		
		if (!isPressed && isPerformClicked) {
			isPerformClicked = false;
			timerClick();
		}
	}

	protected void drawableStateChanged() {
		long currentTime = System.currentTimeMillis();
		// A press within 300 ms after a delayed click is ignored and also skips the super call.
		// The >= 0 test drops this rule if the clock went backwards.
		if (currentTime - lastClickTime < 300 && currentTime - lastClickTime >= 0 && isPressed()) {
			return;
		}

		if (pressedChecker.isChanged(isPressed())) {
			showPressed(pressedChecker.getState());
		}

		super.drawableStateChanged();
	}

	public boolean performClick() {
		isPerformClicked = true;
		return false;
	}
	
	public void timerClick() {
		lastClickTime = System.currentTimeMillis();
		TimerTask clickTask = new TimerTask() {
			@Override
			public void run() {
				activty.runOnUiThread(new Runnable() {
					public void run() {
						ScaleButton.super.performClick();
					}
				});
			}
		};
		// On pre-14 devices animateTime is 0, so the delay is just 20 ms.
		Utility.timerTask(clickTask, animateTime + 20);
	}

}
