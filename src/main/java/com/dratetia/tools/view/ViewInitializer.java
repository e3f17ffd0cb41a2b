/*
 * Static helpers that set up text views, edit texts and buttons in one call, converting sizes and
 * padding from virtual units with VirtualLayoutParam.toReal. Typefaces and a horizontal text scale
 * set here are applied by every later initText call, so setTypeFace and setTextScale must run
 * before the views they should affect. The nested classes hold integer codes for edit type,
 * gravity and typeface.
 */
package com.dratetia.tools.view;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;

public class ViewInitializer {

	public static class EDIT_TYPE {
		public static int SINGLE = 0;
		public static int MULTI = 1;
	}

	public static class GRAVITY {
		public static int CENTER = Gravity.CENTER;
		public static int CENTER_LEFT = Gravity.CENTER | Gravity.LEFT;
		public static int CENTER_RIGHT = Gravity.CENTER | Gravity.RIGHT;
		public static int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
		public static int TOP_CENTER = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		public static int TOP_RIGHT = Gravity.TOP | Gravity.RIGHT;
		public static int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		public static int BOTTOM_LEFT = Gravity.BOTTOM | Gravity.LEFT;
		public static int BOTTOM_RIGHT = Gravity.BOTTOM | Gravity.RIGHT;
	}

	public static class TYPE_FACE {
		public static int NORMAL = 0;
		public static int BOLD = 1;
	}

	private static Typeface normalFace, boldFace;
	/**
	 * initText leaves the view's text scale untouched while this equals 1.0.
	 */
	private static float textScale = 1.0f;

	public static void setTypeFace(Typeface normalFace, Typeface boldFace) {
		// Below API 10 the call is ignored, so the getters keep returning the platform default
		// faces.
		if (Utility.getApiLevel() < 10)
			return;
		ViewInitializer.normalFace = normalFace;
		ViewInitializer.boldFace = boldFace;
	}
	
	/**
	 * Falls back to the platform default style when no face was set; getBoldFace does the same for
	 * bold.
	 */
	public static Typeface getNormalFace(){
		if(normalFace==null)
			return Typeface.defaultFromStyle(Typeface.NORMAL);
		else
			return normalFace;
	}
	
	public static Typeface getBoldFace(){
		if(boldFace==null)
			return Typeface.defaultFromStyle(Typeface.BOLD);
		else
			return boldFace;
	}

	public static void setTextScale(float scale) {
		textScale = scale;
	}

	public static float getTextScale() {
		return textScale;
	}

	/**
	 * textSize and pad are in virtual units. A null label still goes to TextView.setText, while a
	 * WrapTextView gets a non-null label as a String.
	 */
	public static void initText(TextView text, CharSequence label, int color, int typeFace, int gravity, int textSize,
			Rect pad) {
		if (label != null && text instanceof WrapTextView)
			((WrapTextView) text).setText(label.toString());
		else
			text.setText(label);
		text.setTextColor(color);

		if (textScale != 1.0f)
			text.setTextScaleX(textScale);

		// Codes other than NORMAL and BOLD leave the current typeface unchanged.
		if (typeFace == TYPE_FACE.NORMAL)
			text.setTypeface(getNormalFace());
		else if (typeFace == TYPE_FACE.BOLD)
			text.setTypeface(getBoldFace());
		text.setGravity(gravity);
		// The size is set in real pixels, so it scales with screen width: 30 virtual, with 720
		// virtual mapped to 1080 real, becomes 45 px.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, VirtualLayoutParam.toReal(textSize));

		if (pad != null)
			text.setPadding(VirtualLayoutParam.toReal(pad.left), VirtualLayoutParam.toReal(pad.top),
					VirtualLayoutParam.toReal(pad.right), VirtualLayoutParam.toReal(pad.bottom));
	}

	public static void setLineSpacing(TextView tv, int space) {
		tv.setLineSpacing(VirtualLayoutParam.toReal(space), 0.0f);
	}

	/*
	 * 屬性數值參考TextView flags
	 * <ol>
	 * <li>UNDERLINE_TEXT_FLAG 底線</li>
	 * <li>STRIKE_THRU_TEXT_FLAG 刪除線</li>
	 * <li>SUBPIXEL_ANTIALIAS_TEXT_FLAG 柔邊</li>
	 * <li>FILTER_BITMAP_FLAG</li>
	 * <li>DITHER_FLAG 濾色</li>
	 * <li>FAKE_BOLD_TEXT_FLAG 粗體</li>
	 * <li>LINEAR_TEXT_FLAG</li>
	 * <li>EMBEDDED_BITMAP_TEXT_FLAG</li>
	 * </ol>
	 */
	public static void addTextStyle(TextView tv, int flag) {
		// OR-ing keeps the existing paint flags; removeTextStyle clears only the given bits with
		// AND NOT.
		int flags = tv.getPaintFlags() | flag;
		tv.setPaintFlags(flags);
	}

	public static void removeTextStyle(TextView tv, int flag) {
		int flags = tv.getPaintFlags() & (~flag);
		tv.setPaintFlags(flags);
	}

	public static void initEdit(EditText edit, int editType, String hint, int hintTextColor) {
		// Any code other than MULTI, including unknown ones, gives a single-line plain text field.
		if (editType == EDIT_TYPE.MULTI) {
			edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
					| InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		} else {
			edit.setInputType(InputType.TYPE_CLASS_TEXT);
			edit.setSingleLine(true);
		}
		edit.setHint(hint);
		edit.setHintTextColor(hintTextColor);
	}

	/**
	 * Both the id and the listener are set directly, replacing any listener already there.
	 */
	public static void initButton(View btn, int id, View.OnClickListener listener) {
		btn.setId(id);
		btn.setOnClickListener(listener);
	}
}
