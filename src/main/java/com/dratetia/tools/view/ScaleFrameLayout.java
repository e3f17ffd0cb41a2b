/*
 * A frame layout with the same press-to-shrink animation and delayed click as ScaleButton. It
 * reads and writes ScaleButton.lastClickTime, so both classes share one 300 ms lock after a click.
 * drawableStateChanged passes each change of pressed state to showPressed, whose release path
 * calls timerClick when performClick has flagged a click. Its static interpolator is separate from
 * ScaleButton's.
 */
package com.dratetia.tools.view;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.StateChecker;
import com.dratetia.tools.common.Utility;

import java.util.TimerTask;

public class ScaleFrameLayout extends FrameLayout {

	private static float CHANGE_SIZE = 36;
	private static float MIN_SCALE = 0.85f;
	
	private static OvershootInterpolator interpolator;
	
	private Activity activty;
	private int animateTime = 50;
	private int xGap = 0, yGap = 0;
	private int apiLevel = 0;
	private StateChecker pressedChecker = new StateChecker(false);
	private boolean isPerformClicked = false;

	public ScaleFrameLayout(Activity activty) {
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
		// Before API 14, a release only clears the animation and returns, skipping the click
		// check; performClick below does not flag clicks on those devices.
		if (apiLevel < 14 && !isPressed) {
			clearAnimation();
			invalidate();
			return;
		}
		
		// Clamped to 1 so the divisions below stay finite before the layout is measured.
		int width = Math.max(VirtualLayoutParam.toVirtual(getWidth()), 1);
		int height = Math.max(VirtualLayoutParam.toVirtual(getHeight()), 1);

		// The pivot offset is a fraction of the size, added to the 0.5 centre: an xGap of 20 on a
		// width of 200 gives 0.6.
		float x = xGap != 0 ? xGap * 1.0f / width : 0.0f;
		float y = yGap != 0 ? yGap * 1.0f / height : 0.0f;
		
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
		
		if (!isPressed && isPerformClicked) {
			isPerformClicked = false;
			timerClick();
		}
	}

	protected void drawableStateChanged() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - ScaleButton.lastClickTime < 300 && currentTime - ScaleButton.lastClickTime >= 0 && isPressed()) {
			return;
		}
		if (pressedChecker.isChanged(isPressed())) {
			showPressed(pressedChecker.getState());
		}

		super.drawableStateChanged();
	}

	public boolean performClick() {
		// Pre-14 devices click at once. Otherwise the click is only flagged and false is returned,
		// and the click waits for the release.
		if (apiLevel < 14) {
			return super.performClick();
		}
		else
			isPerformClicked = true;
		return false;
	}
	
	public void timerClick() {
		ScaleButton.lastClickTime = System.currentTimeMillis();
		TimerTask clickTask = new TimerTask() {
			@Override
			public void run() {
				activty.runOnUiThread(new Runnable() {
					public void run() {
						ScaleFrameLayout.super.performClick();
					}
				});
			}
		};
		Utility.timerTask(clickTask, animateTime + 20);
	}

}
