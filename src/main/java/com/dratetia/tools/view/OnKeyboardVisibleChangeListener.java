/*
 * Single-method callback that receives a boolean keyboard-visibility flag.
 */
package com.dratetia.tools.view;

public interface OnKeyboardVisibleChangeListener {
	public void onKeyboardVisibleChange(boolean isVisible);
}
