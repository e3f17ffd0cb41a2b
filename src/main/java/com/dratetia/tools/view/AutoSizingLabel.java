/*
 * Single-line TextView that shrinks its font to fit its width. On a size change, a new String text
 * or a new range, it tries pixel sizes from maxSize down to minSize and keeps the first whose
 * measured width fits inside the padding.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoSizingLabel extends TextView{
	
	private int minSize = 20; // pixel 단위
	private int maxSize = 30; // pixel 단위
	
	private int labelWidth = 0;
	private int labelHeight = 0;
	
	public AutoSizingLabel(Context context) {
		super(context);
		setEllipsize(TextUtils.TruncateAt.END);
		setSingleLine(true);
	}
	
	protected void calcFontSize(){
		// Does nothing until onSizeChanged has recorded a non-zero size, so text set before layout
		// is sized later.
		if(labelWidth <= 0 || labelHeight <= 0)
			return;
		
		int widthLimit = labelWidth-(getPaddingLeft()+getPaddingRight());
		if(widthLimit <= 0) return;
		
		String content = getText().toString();
		if(content ==null || content.length() ==0)
			return;
		
		Paint paint = getPaint();
		for(int fontSize = maxSize; fontSize >= minSize; --fontSize){
			paint.setTextSize(fontSize);
			
			//가로로 너비에 맞추어야 한다.
			float size = paint.measureText(content);
			if(size <= widthLimit){
				setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				return;
			}
		}
		super.setText(content);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(this.labelWidth != w || this.labelHeight != h){
			this.labelWidth = w;
			this.labelHeight = h;
			//resize
			calcFontSize();
		}
	}
	
	public void setTextSizeRange(int nMin, int nMax){
		// Accepts the bounds in either order, so (30, 20) becomes min 20 and max 30.
		minSize = Math.min(nMin, nMax);
		maxSize = Math.max(nMin, nMax);
		calcFontSize();
	}
	
	public void setText(String text) {
		super.setText(text);
		calcFontSize();
	}
}
