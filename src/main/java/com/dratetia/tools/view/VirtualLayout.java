/*
 * An AbsoluteLayout that can rebuild a fixed background image to fit its size on each size change.
 * It also tells a size listener, once, about its first non-empty size.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.dratetia.tools.common.Utility;

@SuppressWarnings("deprecation")
public class VirtualLayout extends AbsoluteLayout {

	private int resID = -1;
	private Context context;
	private OnSizeChangeListener sizeChangeListener = null;

	public VirtualLayout(Context context) {
		super(context);
		this.context = context;
	}

	public void setOnSizeChangeListener(OnSizeChangeListener changeListener) {
		sizeChangeListener = changeListener;
	}

	public void setFixedBackgroundResource(int resID) {
		this.resID = resID;
	}

	/**
	 * A normal background clears resID, so later size changes no longer replace it.
	 */
	public void setBackgroundResource(int resID) {
		this.resID = -1;
		super.setBackgroundResource(resID);
	}

	public void setTileBackgroundResource(int drawableResId, int mode) {
		setBackgroundDrawable(Utility.getTileBitmapDrawable(this.getContext(), drawableResId, mode));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (resID != -1) {
			setBackgroundDrawable(Utility.cutImageForBackground(context, resID, w, h));
		}
		super.onSizeChanged(w, h, oldw, oldh);

		// The listener is cleared after its first call, so a new one must be set to hear later
		// changes.
		if (sizeChangeListener != null && w > 0 && h > 0) {
			sizeChangeListener.onSizeChanged(this, w, h);
			sizeChangeListener = null;
		}
	}
}
