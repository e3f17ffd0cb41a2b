/*
 * Maps a virtual coordinate system, whose width is fixed by setRatio, onto the real screen width,
 * and builds AbsoluteLayout parameters from virtual boxes. Both axes scale by realWidth /
 * virtualWidth, and virtualHeight is derived from the real height. Until setRatio runs, every
 * conversion returns its input, and the virtual size and inch getters report fixed defaults.
 */
package com.dratetia.tools.view;

import android.util.DisplayMetrics;
import android.widget.AbsoluteLayout;

import com.dratetia.tools.common.Utility;

public class VirtualLayoutParam extends AbsoluteLayout.LayoutParams {

	private static boolean isInitialized = false;

	private static int virtualWidth;
	private static int virtualHeight;
	private static int realWidth;
	private static int realHeight;

	/**
	 * Used only after setRatio, which overwrites it; the conversions ignore it before then.
	 */
	private static float displayDensity = 3.0f;

	public static void setRatio(int virtualWidth, ExtActivity mainActivity) {
		setRatio(virtualWidth, false, 0xFF000000, mainActivity);
	}

	public static void setRatio(int virtualWidth, boolean useFullScreen, int defaultColor, ExtActivity mainActivity) {
		isInitialized = true;

		if (useFullScreen)
			useFullScreen = mainActivity.setFullScreenMode(defaultColor);

		DisplayMetrics dm = mainActivity.getResources().getDisplayMetrics();

		displayDensity = dm.density;
		realWidth = dm.widthPixels;
		realHeight = dm.heightPixels;

		// Without full screen, the status bar height is taken off the usable height;
		// setFullScreenMode may also return false and keep it.
		if (!useFullScreen)
			realHeight -= getStatusBarHeight();

		VirtualLayoutParam.virtualWidth = virtualWidth;
		virtualHeight = toVirtual(realHeight);
	}

	public static int resetHeight(int realHeight) {
		VirtualLayoutParam.realHeight = realHeight;
		virtualHeight = toVirtual(realHeight);

		return virtualHeight;
	}

	public static int getRealWidth() {
		return realWidth;
	}

	/**
	 * Converts the width in dp to inches at 160 dp per inch.
	 */
	public static float getWidthInch() {
		if (!isInitialized)
			return 2.35f;

		return dpFromPixel(realWidth) * 1.0f / 160;
	}

	public static int dpFromPixel(int pixel) {
		if (!isInitialized)
			return pixel;

		return Math.round(pixel / displayDensity);
	}

	public static int getStatusBarHeight() {
		return pixelFromDP(Utility.getApiLevel() >= 23 ? 24 : 25);
	}

	public static int pixelFromDP(int dp) {
		if (!isInitialized)
			return dp;

		return Math.round(dp * displayDensity);
	}

	public static int toReal(int val) {
		if (!isInitialized)
			return val;

		// Negative values are mirrored so rounding is symmetric: with 720 mapped to 1080, -1 gives
		// -2, where Math.round(-1.5) would give -1.
		if (val >= 0)
			val = Math.round(val * 1.0f * realWidth / virtualWidth);
		else {
			val = -val;
			val = Math.round(val * 1.0f * realWidth / virtualWidth);
			val = -val;
		}
		return val;
	}

	public static int toVirtual(int val) {
		if (!isInitialized)
			return val;

		if (val >= 0)
			val = Math.round(val * 1.0f * virtualWidth / realWidth);
		else {
			val = -val;
			val = Math.round(val * 1.0f * virtualWidth / realWidth);
			val = -val;
		}

		return val;
	}

	public static int getVirtualHeight() {
		if (!isInitialized)
			return 1230;

		return virtualHeight;
	}

	public static int getVirtualWidth() {
		if (!isInitialized)
			return 720;

		return virtualWidth;
	}

	public static VirtualLayoutParam newInstance(int x, int y, int width, int height) {
		return newInstance(x, y, width, height, false);
	}

	public static VirtualLayoutParam newInstance(int x, int y, int width, int height, boolean notVirtualLayout) {
		if (notVirtualLayout)
			return new VirtualLayoutParam(x, y, width, height);

		int realX = toReal(x);
		int realY = toReal(y);
		// The size is the rounded far edge minus the rounded near edge, so boxes that share an
		// edge meet exactly; negative sizes such as MATCH_PARENT pass through unchanged. For
		// example, x 1 and width 1 at ratio 1.5 give x 2 and width 1.
		width = width >= 0 ? (toReal(x + width) - realX) : width;
		height = height >= 0 ? toReal(y + height) - realY : height;
		return new VirtualLayoutParam(realX, realY, width, height);
	}

	public static VirtualLayoutParam newInstance(float x, float y, float width, float height) {
		return newInstance(Math.round(x), Math.round(y), Math.round(width), Math.round(height));
	}

	/**
	 * AbsoluteLayout.LayoutParams takes width and height before x and y.
	 */
	private VirtualLayoutParam(int x, int y, int width, int height) {
		super(width, height, x, y);
	}
}
