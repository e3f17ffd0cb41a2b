/*
 * Rotating banner: a ViewFlipper fills the frame, and a strip of dots along the bottom marks the
 * shown page. A Timer flips to the next page every FLIP_DURATION ms through the UI thread, running
 * while the view is attached and visible and pausing during touches. A swipe flips by hand, a tap
 * forwards the shown child's id through performClick, and the dots refresh once the slide
 * animation has had time to end.
 */
package com.dratetia.tools.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.dratetia.R;

import java.util.Timer;
import java.util.TimerTask;

public class Banner extends FrameLayout {

	/**
	 * Both in milliseconds, read whenever a timer or animation is set up.
	 */
	public static int FLIP_DURATION = 4000;
	public static int ANIMATION_DURATION = 300;
	
	private LinearLayout lowerView;
	private ViewFlipper viewFlipper;
	
	private Activity activity;
	private Timer filpTimer = null;
	
	public Banner(Activity activity) {
		super(activity);
		this.activity = activity;
		init();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE)
			timerStart();
		else
			timerStop();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getVisibility() == VISIBLE)
			timerStart();
	}

	@Override
	protected void onDetachedFromWindow() {
		timerStop();
		super.onDetachedFromWindow();
	}

	private void init(){
		//view flipper
		viewFlipper = new ViewFlipper(activity);
		FrameLayout.LayoutParams parrams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT); 
		addView(viewFlipper, parrams);

		//page view
		lowerView = new LinearLayout(activity);
		lowerView.setOrientation(LinearLayout.HORIZONTAL);
		lowerView.setGravity(Gravity.CENTER_HORIZONTAL);
		lowerView.setBackgroundColor(0x40000000);
		parrams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(26));
		parrams.gravity = Gravity.BOTTOM;
		addView(lowerView, parrams);
		
		timerStart();
	}
	
	public void setLowerBackgroundColor(int color) {
		lowerView.setBackgroundColor(color);
	}
	
	public void addBanner(View view){
		viewFlipper.addView(view);
		resetPageCount();
	}
	
	public int getBannerCount(){
		return viewFlipper.getChildCount();
	}
	
	public void resetPageCount(){
		// The dot count is matched to the page count, and each dot's id marks selection so its
		// background is replaced only when its state changes; e.g. 3 pages showing page 1 give
		// dots 0, 1, 0.
		int seletedPos = viewFlipper.getDisplayedChild();
		int viewPagerChildTotal = viewFlipper.getChildCount();
		
		while(lowerView.getChildCount() > viewPagerChildTotal)
			lowerView.removeViewAt(lowerView.getChildCount()-1);

		//점 뷰의 id: 0 = 선택 안 됨, 1 = 선택됨
		while(lowerView.getChildCount() < viewPagerChildTotal){
			View view = new View(activity);
			view.setId(0);
			view.setBackgroundResource(R.drawable.banner_dot_normal);

			LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(26), VirtualLayoutParam.toReal(26));
			lowerView.addView(view, lParam);
		}
		
		for(int i = 0; i < viewPagerChildTotal; i++){
			View view = lowerView.getChildAt(i);
			if(i == seletedPos && view.getId() == 0){
				view.setId(1);
				view.setBackgroundResource(R.drawable.banner_dot_selected);
			}else if(i != seletedPos && view.getId() == 1){
				view.setId(0);
				view.setBackgroundResource(R.drawable.banner_dot_normal);
			}
		}
	}
	
	public void resetPageCountAfterAnimation(){
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resetPageCount();
					}
				});
			}
		};
		Timer timer = new Timer();
		// Waits ANIMATION_DURATION + 50 = 350 ms with the defaults, then updates the dots on the
		// UI thread.
		timer.schedule(task, ANIMATION_DURATION + 50);
	}
	
	public void timerStart() {
		// Cancelling first keeps at most one flip timer running; the first flip comes
		// FLIP_DURATION ms after the start, then one every FLIP_DURATION ms.
		timerStop();

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setFilp(true);
					}
				});
			}
		};
		filpTimer = new Timer();
		filpTimer.schedule(task, FLIP_DURATION, FLIP_DURATION);
	}

	public void timerStop() {
		if (filpTimer != null) {
			filpTimer.cancel();
			filpTimer = null;
		}
	}
	
	private int downX, downY;
	private boolean isSwipe = false;
	private Rect rect = new Rect();
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			timerStop();
			isSwipe = false;
			downX = (int) event.getX();
			downY = (int) event.getY();
			// Returning true on down claims the gesture, so the following move and up events
			// arrive here, and the timer stays paused until up.
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int dx = VirtualLayoutParam.toVirtual((int) event.getX() - downX);
			int dy = VirtualLayoutParam.toVirtual((int) event.getY() - downY);
			// A swipe needs at least 16 virtual units sideways and twice the vertical move: dx 20
			// with dy 8 qualifies, dy 12 does not. Once it qualifies, the parent stops
			// intercepting.
			if (!isSwipe && Math.abs(dx) >= 16 
				&& Math.abs(dx) >= Math.abs(dy) * 2) {
				isSwipe = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			timerStart();

			if(isSwipe) {
				isSwipe = false;
				int dx = VirtualLayoutParam.toVirtual((int) event.getX() - downX);
				// A move right of more than 10 units shows the previous page, and one below 10
				// shows the next.
				if (dx > 10)
					setFilp(false);
				else if (dx < 10)
					setFilp(true);
			} else {
				int idx = viewFlipper.getDisplayedChild();
				if (idx >= 0 && idx < viewFlipper.getChildCount()) {
					// The banner takes the shown child's id, so a click listener can tell which
					// page was tapped.
					setId(viewFlipper.getChildAt(idx).getId());
					performClick();
				}
			}
			
			return true;
		} else {
			// Other actions restart the timer and fall through to the default handling.
			timerStart();
		}
		
		return super.onTouchEvent(event);
	}
	
	public void setFilp(boolean left) {
		// Skips the flip when no part of the banner is on screen or when there are fewer than two
		// pages.
		if (!getLocalVisibleRect(rect)) return;
		if (viewFlipper.getChildCount() < 2) return;
		
		AnimationSet inSet = new AnimationSet(true);
		inSet.setDuration(ANIMATION_DURATION);
		inSet.setFillAfter(true);
		
		AnimationSet outSet = new AnimationSet(true);
		outSet.setFillAfter(true);
		outSet.setDuration(ANIMATION_DURATION);
		
		// For left, the new page fades in sliding from half the width on the right while the old
		// one fades out moving half the width left; the other direction mirrors this.
		if(left) {
			inSet.addAnimation(new AlphaAnimation(0, 1));
			inSet.addAnimation(new TranslateAnimation(this.getWidth() / 2, 0, 0, 0));
			
			outSet.addAnimation(new AlphaAnimation(1, 0));
			outSet.addAnimation(new TranslateAnimation(0, -this.getWidth() / 2, 0, 0));
		}else{
			inSet.addAnimation(new AlphaAnimation(0, 1));
			inSet.addAnimation(new TranslateAnimation(-this.getWidth() / 2, 0, 0, 0));
			
			outSet.addAnimation(new AlphaAnimation(1, 0));
			outSet.addAnimation(new TranslateAnimation(0, this.getWidth() / 2, 0, 0));
		}
		
		viewFlipper.setInAnimation(inSet);
		viewFlipper.setOutAnimation(outSet);
		
		if(left) {
			viewFlipper.showNext();
		}else{
			viewFlipper.showPrevious();
		}
		
		resetPageCountAfterAnimation();
	}
		
}
