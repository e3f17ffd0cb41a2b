/*
 * Callback that VirtualLayout calls once, with its first positive size.
 */
package com.dratetia.tools.view;

import android.view.View;

public interface OnSizeChangeListener {
	public void onSizeChanged(View view, int w, int h);
}
