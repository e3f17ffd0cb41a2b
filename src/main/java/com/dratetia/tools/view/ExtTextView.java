/*
 * TextView subclass that adds a no-argument setEllipsize, which forces single-line display and
 * cuts overflowing text with a trailing ellipsis.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExtTextView extends TextView {

	public ExtTextView(Context context) {
		super(context);
	}

	public ExtTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEllipsize()
	{
		setEllipsize(TextUtils.TruncateAt.END);
		setSingleLine(true);
	}
	
	
}
