/*
 * Builds a scaled frame layout with a background image, an optional caption along its bottom, and
 * a small label in the top-right corner showing a point price, "free" or "Premium". The
 * constructor stores the activity and the point count before init runs, because init reads both
 * fields. The label text and background are chosen from the point value and the label type.
 */
package com.dratetia.orient.harmony;

import static com.dratetia.tools.view.VirtualLayoutParam.toReal;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;

public class ContentsButton extends ScaleFrameLayout {
	protected Activity activity;
	protected int point;
	
	static public int LABEL_TYPE_NOT_PURCHSED = 0;
	static public int LABEL_TYPE_PURCHSED = 1;
	static public int LABEL_TYPE_PREMIUM = 2;

	public ContentsButton(Activity activity, int backgroundImgResId, String text, int point,
			int pointLabelType, int bgWidth, int bgHeight) {
		super(activity);
		this.activity = activity;
		// This must be set before the init call below, which reads point to choose the label.
		this.point = point;
		
		init(backgroundImgResId, text, pointLabelType, bgWidth, bgHeight);
	}
	
	protected void init(int backgroundImgResId, String text, int pointLabelType, int bgWidth, int bgHeight) {
		TextView bg = new TextView(activity);
		// With null text the background view shows only the image.
		if(text != null) {
			ViewInitializer.initText(bg, text, 
					Color.WHITE,
					TYPE_FACE.NORMAL,
					GRAVITY.BOTTOM_CENTER, 30, new Rect(0, 0, 0, 0));
		}
		bg.setBackgroundResource(backgroundImgResId);
		this.addView(bg, 
				new FrameLayout.LayoutParams(toReal(bgWidth), toReal(bgHeight), Gravity.LEFT | Gravity.BOTTOM));

		String labelText = null;
		boolean isPremiumLabel = false;
		int backgroundImgRes = R.drawable.point_background_normal;
		// Premium takes priority over the point count. Otherwise a point value of zero or less
		// gives "free". With 30 points, NOT_PURCHSED gives "30p" on the normal background, and any
		// other type, such as PURCHSED, gives "30p" on the purchased background.
		if(pointLabelType == LABEL_TYPE_PREMIUM) {
			isPremiumLabel = true;
			backgroundImgRes = R.drawable.point_background_premium;
			labelText = "Premium";
		} else {
			if (point > 0) {
				if(pointLabelType == LABEL_TYPE_NOT_PURCHSED) {
					backgroundImgRes = R.drawable.point_background_normal;
					labelText = String.valueOf(point) + "p";
				} else {
					backgroundImgRes = R.drawable.point_background_purchased;
					labelText = String.valueOf(point) + "p";
				}
			} else {
				backgroundImgRes = R.drawable.point_background_free;
				labelText = "free";
			}
		} 
		
		TextView pointLabel = new TextView(activity);
		float scale = 0;
		if(isPremiumLabel) {
			// the longer "Premium" label is drawn with a temporarily reduced text scale
			scale = ViewInitializer.getTextScale();
			ViewInitializer.setTextScale(0.88f);
			ViewInitializer.initText(pointLabel,  labelText, 
					Color.WHITE,
					TYPE_FACE.NORMAL,
					GRAVITY.TOP_CENTER, 23, new Rect(1, 8, 0, 0));
			// The text scale is shared ViewInitializer state, so the saved value is put back here;
			// otherwise every later text would also be drawn at 0.88.
			ViewInitializer.setTextScale(scale);
		} else {
			ViewInitializer.initText(pointLabel,  labelText, 
					Color.WHITE,
					TYPE_FACE.NORMAL,
					GRAVITY.TOP_CENTER, 24, new Rect(1, 7, 0, 0));
		}
		pointLabel.setBackgroundResource(backgroundImgRes);
		// The premium label is 106 wide and the point labels are 66 wide; both are 40 high and
		// anchored at the top right.
		this.addView(pointLabel, 
			new FrameLayout.LayoutParams(toReal(isPremiumLabel ? 106 : 66), 
					toReal(40), Gravity.RIGHT | Gravity.TOP));
	}
}
