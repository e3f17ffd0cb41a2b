/*
 * Wraps Android view animations and activity transition overrides in static helpers. The
 * translate, alpha and scale helpers each build one animation, set its duration, fill-after flag
 * and optional interpolator, then start it on the given view. All the scale overloads lead into
 * the fullest one, which also takes an optional listener. The activity helpers choose a pair of
 * enter and exit animation resources and pass them to overridePendingTransition.
 */
package com.dratetia.tools.common;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.dratetia.R;

public class AnimateTool {
	// //////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////Widget Animation
	// //////////////////////////////////////////////////////////////
	public static void translateAnimate(int x1, int x2, int y1, int y2,
			int duration, boolean isFillAfter, View widget,
			Interpolator interpolater) {

		TranslateAnimation anim;
		// With a duration of zero or less, the animation starts and ends at the target offsets, so
		// the view jumps straight to its end position. For example, translateAnimate(0, 100, 0, 0,
		// 0, true, v, null) builds (100, 100, 0, 0) and keeps v shifted 100 pixels to the right.
		if (duration > 0)
			anim = new TranslateAnimation(x1, // FromX
					x2, // ToX
					y1, // FromY
					y2);
		else
			anim = new TranslateAnimation(x2, x2, y2, y2);

		anim.setDuration(duration);
		anim.setFillAfter(isFillAfter);
		if (interpolater != null)
			anim.setInterpolator(interpolater);
		widget.startAnimation(anim);
	}

	public static void alphaAnimate(float start, float end, int duration,
			boolean isFillAfter, View widget, Interpolator interpolater) {

		AlphaAnimation anim;
		// The same rule as translate applies: a duration of zero or less gives an animation fixed
		// at end, so the view takes its final alpha at once.
		if (duration > 0)
			anim = new AlphaAnimation(start, end);
		else
			anim = new AlphaAnimation(end, end);
		anim.setDuration(duration);
		anim.setFillAfter(isFillAfter);
		if (interpolater != null)
			anim.setInterpolator(interpolater);
		widget.startAnimation(anim);
	}

	public static void scaleAnimate(float fromX, float toX, float fromY,
			float toY, int pivotXType, float pivotXValue, int pivotYType,
			float pivotYValue, int duration, boolean isFillAfter, View widget,
			Interpolator interpolater) {

		// Delegates with a null listener, so no animation callbacks are delivered.
		scaleAnimate(fromX, toX, fromY, toY, pivotXType, pivotXValue,
				pivotYType, pivotYValue, duration, isFillAfter, widget,
				interpolater, null);
	}

	public static void scaleAnimate(float fromX, float toX, float fromY,
			float toY, int duration, boolean isFillAfter, View widget,
			Interpolator interpolater) {

		// Both pivots are RELATIVE_TO_SELF at 0, which puts the pivot at the view's top-left
		// corner, so the view grows or shrinks toward its right and bottom edges.
		scaleAnimate(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, duration, isFillAfter, widget,
				interpolater);
	}

	public static void scaleAnimate(float fromX, float toX, float fromY,
			float toY, int pivotXType, float pivotXValue, int pivotYType,
			float pivotYValue, int duration, boolean isFillAfter, View widget,
			Interpolator interpolater, Animation.AnimationListener listener) {

		// Unlike the translate and alpha helpers, this passes a duration of zero or less through
		// unchanged instead of collapsing the animation to its end values.
		ScaleAnimation anim = new ScaleAnimation(fromX, toX, fromY, toY,
				pivotXType, pivotXValue, pivotYType, pivotYValue);

		anim.setDuration(duration);
		anim.setFillAfter(isFillAfter);
		if (interpolater != null)
			anim.setInterpolator(interpolater);
		if (listener != null)
			anim.setAnimationListener(listener);
		widget.startAnimation(anim);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////Activity Animation
	// //////////////////////////////////////////////////////////
	// Animate
	public static void forwardActivityAnimate(Activity activity) {
		activityAnimate(activity, R.anim.forward_enter, R.anim.forward_exit);
	}

	public static void backwardActivityAnimate(Activity activity) {
		activityAnimate(activity, R.anim.backward_enter, R.anim.backward_exit);
	}

	public static void fadeinActivityAnimate(Activity activity) {
		activityAnimate(activity, R.anim.fadein_enter, R.anim.fadein_exit);
	}

	public static void fadeoutActivityAnimate(Activity activity) {
		activityAnimate(activity, R.anim.fadeout_enter, R.anim.fadeout_exit);
	}

	public static void activityAnimate(Activity activity, int inAnimation,
			int outAnimation) {

		// overridePendingTransition applies to the startActivity or finish call just made, so
		// callers invoke these helpers right after that call.
		activity.overridePendingTransition(inAnimation, outAnimation);
	}
}
