/*
 * Callback that gets the touch position when MotionDetector's 500 ms timer fires.
 */
package com.dratetia.tools.view;

public interface MotionListener {
	public void onLongClick(float x, float y);
}
