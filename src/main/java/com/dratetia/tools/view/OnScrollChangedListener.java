/*
 * Callback that takes the new and old left and top scroll offsets.
 */
package com.dratetia.tools.view;

public interface OnScrollChangedListener {
	public void onScrollChanged(int l, int t, int oldl, int oldt);
}
