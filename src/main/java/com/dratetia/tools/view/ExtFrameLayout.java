/*
 * A FrameLayout that can tile its background and reports size changes, deriving keyboard
 * visibility from how much shorter it is than the root view.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.dratetia.tools.common.Utility;

public class ExtFrameLayout extends FrameLayout{
	
	private OnKeyboardVisibleChangeListener keyboardVisibleChangeListener;
	private OnSizeChangeListener sizeChangeListener;

	public ExtFrameLayout(Context context) {
		super(context);
	}
	
	public void setTileBackgroundResource(int defaultDrawableId, int tileBackgroupResourceId){
    	setBackgroundDrawable(Utility.getTileBitmapDrawable(getContext(), defaultDrawableId, tileBackgroupResourceId));
    }
	
	public void setOnKeyboardVisibleChangeListener(OnKeyboardVisibleChangeListener listener){
		keyboardVisibleChangeListener = listener;
	}
	
	public void setOnSizeChangeListener(OnSizeChangeListener listener){
		sizeChangeListener = listener;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(keyboardVisibleChangeListener != null){
			// The keyboard counts as visible when this layout is shorter than the root by more
			// than a third of the root's height, e.g. root 1800 and h 1000 give 800 > 600, so
			// true.
			int heightDiff = getRootView().getHeight() - h;
			keyboardVisibleChangeListener.onKeyboardVisibleChange(heightDiff > getRootView().getHeight() / 3);
		}
		if(sizeChangeListener != null) sizeChangeListener.onSizeChanged(this, w, h);		
	}
}
