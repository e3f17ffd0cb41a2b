/*
 * Static helpers for an Android app: dp and pixel conversion, drawables built in code (rounded
 * rectangles, alpha-gradient shadows, cropped, tiled, resized and rotated bitmaps), flags kept
 * through Config to limit how often something runs, dialogs and toasts, restart and exit, file and
 * zip output, parsing with fallback values, network and device identity queries, permission
 * wrappers, hex and URL codecs, and sound playback. Most methods are independent and keep no
 * state; the only mutable field they share is oldSound, used by singlePlaySound. Many methods
 * catch exceptions and return a fallback (null, -1, false, "", "0" or the string "null") instead
 * of throwing, so callers must check what comes back. The dialog builders depend on ExtActivity
 * touch gating and on VirtualLayoutParam's ratio, which showAlert switches to a 720-unit width and
 * then restores.
 */
package com.dratetia.tools.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dratetia.tools.encrypt.Encryption;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.RestartActivity;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.WrapTextView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utility {
	
	/**
	 * Direction codes for getShadowImage, which rejects any value outside TOP..RIGHT, so the four
	 * codes must stay contiguous from 0 to 3.
	 */
	public static class SHADOW_DIRECTION {
		public static int TOP = 0;
		public static int BOTTOM = 1;
		public static int LEFT = 2;
		public static int RIGHT = 3;
	}
	
	/**
	 * Network types that isNetworkEnabled checks in this order; it returns true at the first one
	 * reported as connected or available.
	 */
	private static int[] CONNECTION_TYPE_LIST = {
		ConnectivityManager.TYPE_WIFI, // WiFi
		ConnectivityManager.TYPE_MOBILE, // 3G
		ConnectivityManager.TYPE_ETHERNET, // Ethernet
		ConnectivityManager.TYPE_WIMAX, // WiMax
	};

	/**
	 * Player most recently started by singlePlaySound; it is paused when singlePlaySound starts a
	 * different sound while this one is still playing.
	 */
	private static MediaPlayer oldSound = null;
	
	public static int dpFromPixel(int pixel, Context context)
	{
		// Divides by display density and rounds, e.g. 300 px at density 2.0 gives 150 dp.
		return Math.round(pixel / context.getResources().getDisplayMetrics().density);
	}

	public static int pixelFromDP(int dp, Context context)
	{
		// Multiplies by display density and rounds, e.g. 10 dp at density 1.5 gives 15 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static String getAppForder(Context context)
	{
		String folder = context.getFilesDir().getPath();
		// Guarantees a trailing slash so callers can append a file name directly.
		if(folder.charAt(folder.length() - 1) != '/')
			folder += "/";
		return folder;
	}
	
	public static ShapeDrawable getRoundRectDrawable(int backgroundColor, int radius)
	{
		// Uses the same radius for all four corners.
		return getRoundRectDrawable(backgroundColor, new int[] {radius, radius, radius, radius});
	}
	
	public static ShapeDrawable getRoundRectDrawable(int backgroundColor, int[] radiusList)
	{
		RoundRectShape roundRectShape = null;
		// Each of the first four entries is one corner radius, used for both x and y in
		// RoundRectShape's outer-radii order (top-left, top-right, bottom-right, bottom-left);
		// entries past the fourth are ignored.
		if(radiusList != null && radiusList.length >= 4)
		{
			roundRectShape = new RoundRectShape(new float[] {
					radiusList[0], radiusList[0], 
					radiusList[1], radiusList[1],
					radiusList[2], radiusList[2],
					radiusList[3], radiusList[3]
				}, null, null);				
		}
		else
		{
			// A null list or one with fewer than four entries gives square corners instead of
			// failing.
			roundRectShape = new RoundRectShape(new float[] {
					0, 0, 
					0, 0,
					0, 0,
					0, 0
				}, null, null);
		}
		
		// No inset or inner radii are given, so the whole rounded shape is filled with the paint
		// color.
		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		shapeDrawable.getPaint().setColor(backgroundColor);
		return shapeDrawable;
	}
	
	public static boolean isOneTime(Context context, String key)
	{
		// Returns true only on the first call for a key; writing true means every later call with
		// that key returns false.
		boolean value = Config.getBooleanValue(context, key, false);
		if(value)
			return false;
		else
		{
			Config.setBooleanValue(context, key, true);
			return true;
		}
	}	

	public static boolean isRunTime(Context context, String key)
	{
		// Together with isRunTimeComplete this splits the same flag into check and mark, so the
		// caller decides when the one-time action counts as done; until it is marked, this keeps
		// returning true.
		return !Config.getBooleanValue(context, key, false);
	}
	
	public static void isRunTimeComplete(Context context, String key)
	{
		Config.setBooleanValue(context, key, true);
	}

	/**
	 * The stored value is the time of the last true result in milliseconds, as a string; a missing
	 * or unparsable value parses to 0, so the first call returns true. Example: last 1000000, time
	 * 3600000 returns true once now reaches 4600000, then stores that now.
	 */
	public static boolean isAfterPeriod(Context context, String key, long time)
	{
		String status = Config.getStrValue(context, key, null);
		long before = parseLong(status, 0);
		long now = System.currentTimeMillis();
		if(now >= before + time)
		{
			Config.setStrValue(context, key, String.valueOf(now));
			return true;
		}
		else
			return false;
	}
	
	public static boolean isSeveralTimeOfDay(Context context, String key, int limitTime)
	{
		// Values below 1 are raised to 1, so at least one call per day can return true.
		if(limitTime < 1) 
			limitTime = 1;
		
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		// The first ten characters of Timestamp.toString are the local date in yyyy-mm-dd form;
		// the stored status is that date, an underscore and the count.
		String today = timestamp.toString().substring(0, 10);
		int count = 0;
		
		String status = Config.getStrValue(context, key, null);
		// Length of at least 12 guarantees one character after the ten-character date and the
		// underscore; a status from another day leaves count at 0, which resets the daily limit.
		if(status != null && status.length() >= 12 && status.startsWith(today))
		{
			count = parseInt(status.substring(11));
			// With limitTime 2 and a stored count of 2 for today, this returns false without
			// writing; a count of 1 would be raised to 2 and stored.
			if(count >= limitTime)
				return false;
		}
		count++;
		Config.setStrValue(context, key, today + "_" + count);
		return true;
	}

	public static BitmapDrawable cutImageForBackground(Context context, int drawableId, int defaultWidth, int defaultHeight)
	{
		// The resource must decode to a BitmapDrawable; any other drawable type makes the cast
		// throw ClassCastException.
		return cutImageForBackground(context, 
				((BitmapDrawable)context.getResources().getDrawable(drawableId)).getBitmap(), 
				defaultWidth, defaultHeight);
	}
	
	public static BitmapDrawable cutImageForBackground(Context context, Bitmap originalImage, int defaultWidth, int defaultHeight)
	{
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		// Height that a full-width band needs to match the defaultWidth:defaultHeight ratio.
		// Example: a 1000x800 image with 16:9 gives round(562.5) = 563, topY = (800 - 563) / 2 =
		// 118.
		int newHeight = (int)Math.round((width * 1.0 * defaultHeight) / defaultWidth);
		
		// When the image is not tall enough it is returned uncropped; width is never cropped.
		if(newHeight >= height)
			return new BitmapDrawable(context.getResources(), originalImage);
		
		int topY = (height - newHeight) / 2;
		
		Bitmap overlay = Bitmap.createBitmap(originalImage, 0, topY, width, newHeight);
		return new BitmapDrawable(context.getResources(), overlay);
	}
	
	public static Drawable getShadowImage(Context context, int width, int height, int direction, int startColor)
	{
		// Null is returned for a non-positive size or an unknown direction instead of creating a
		// bitmap.
		if(width <= 0 || height <= 0 || direction < SHADOW_DIRECTION.TOP || direction > SHADOW_DIRECTION.RIGHT)
			return null;
		
		Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		
		// Splits startColor into its alpha byte and its RGB part; every line reuses the RGB with
		// its own computed alpha.
		int start = (startColor >> 24) & 0xFF;
		int color = startColor & 0x00FFFFFF;
		
		Paint p = new Paint();			
		if(direction == SHADOW_DIRECTION.TOP || direction == SHADOW_DIRECTION.BOTTOM)
		{
			// Dividing by height + 1 keeps each alpha above 0 and below start. Example: height 4
			// and start alpha 255 give step 51 and line alphas 51, 102, 153, 204.
			float step = start / (float)(height + 1);
			for(int i=0; i < height; i++)
			{
				p.setColor(((int)((i + 1) * step) << 24) | color);
				int y = i;
				// For TOP the faintest line is row 0 and the alpha rises downward; BOTTOM mirrors
				// the rows, so the faintest line is the last row.
				if(direction != SHADOW_DIRECTION.TOP)
					y = height - y - 1;
				canvas.drawLine(0, y, width, y, p);
			}			
		}
		else
		{
			float step = start / (float)(width + 1);
			for(int i=0; i < width; i++)
			{
				p.setColor(((int)((i + 1) * step) << 24) | color);
				int x = i;
				// For LEFT the faintest line is column 0; RIGHT mirrors the columns so the
				// faintest line is the rightmost.
				if(direction != SHADOW_DIRECTION.LEFT)
					x = width - x - 1;
				canvas.drawLine(x, 0, x, height, p);
			}			
		}
		
		return new BitmapDrawable(context.getResources(), overlay);
	}
	
	public static String getVersionName(Context context)
	{
		String name = "";
		try
		{
			// A failed lookup leaves the empty string as the result.
			name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch(Exception e) 
		{
		}			
		return name;
	}
	
	public static String getPackageName(Context context)
	{
		return context.getPackageName();
	}
	
	public static void sleep(long time)
	{
		// An interruption ends the sleep early and is swallowed; the thread's interrupt status is
		// not restored.
		try { Thread.sleep(time); } catch(Exception e) {}
	}
	
	public static byte[] getNinePatchChunk(int left, int right, int top, int bottom)
	{
		// Buffer size is exact: 4 single bytes + 7 zero ints (28) + the four arguments (16) + 9
		// ints (36) = 84 bytes, in native byte order. Keep this layout and order unchanged.
		ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
		buffer.put((byte)0x01);
		buffer.put((byte)0x02);
		buffer.put((byte)0x02);
		buffer.put((byte)0x09);

		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(0);

		// The four arguments are written in the order left, right, top, bottom.
		buffer.putInt(left);
		buffer.putInt(right);
		buffer.putInt(top);
		buffer.putInt(bottom);

		for (int i = 0; i < 9 ; i++) 
		    buffer.putInt(0x00000001);
		
		return buffer.array();
	}
	
	public static int[] getScreenLocation(View view)
	{		
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		
		// The y coordinate is reduced by 25 dp, converted through VirtualLayoutParam rather than
		// the local pixelFromDP.
		location[1] -= VirtualLayoutParam.pixelFromDP(25);
		
		return location;
	}
	
	public static String getStringRes(Context context, int resId)
	{
		return context.getResources().getString(resId);
	}
	
	public static Drawable getDrawableRes(Context context, int resId)
	{
		return context.getResources().getDrawable(resId);
	}
	
	public static void toast(String msg, Context activity)
	{
		toast(msg, false, activity);
	}
	
	public static void toast(String msg, boolean longLength, Context context)
	{
		int length = Toast.LENGTH_SHORT;
		if(longLength)
			length = Toast.LENGTH_LONG;
		
		// Any exception from creating or showing the toast is swallowed, so failure is silent.
		try { Toast.makeText(context, msg, length).show(); } catch(Exception e) {}
	}

	public static ExtDialog createDialog(ExtActivity activity, final boolean cancelAble) {
		// Touch input on the activity is turned off and then re-enabled through ExtActivity's
		// delayed overload with 500.
		activity.setTouchEnable(false);
		activity.setTouchEnable(true, 500);

		final ExtDialog dialog = new ExtDialog(activity);
		dialog.setCancelable(cancelAble);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent window background means only the content view set later is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		return dialog;
	}

	public static void showDialog(final ExtDialog dialog, ViewGroup 	mainView) {
		// The boolean from showDialog(Dialog) is discarded here, so a failure to show is silent.
		dialog.setContentView(mainView);
		showDialog(dialog);
	}
	
	// 경고창을 클래스용 V1
	public static void showAlert(final ExtActivity activity, String title, String content, 
			String yesText, String noText, final View.OnClickListener listener) {
		// Delegates with plain text, top-center content gravity and a dialog that cannot be
		// cancelled.
		showAlert(activity, title, content, false, ViewInitializer.GRAVITY.TOP_CENTER, false, yesText, noText, listener);
	}	
	
	// 경고창을 클래스용 V2
	public static void showAlert(final ExtActivity activity, String title, String content, 
			int gravity, String yesText, String noText, final View.OnClickListener listener)
	{
		// Same as V1 but with caller-chosen content gravity.
		showAlert(activity, title, content, false, gravity, false, yesText, noText, listener);
	}	
	
	// 경고창을 클래스용 V3
	public static void showAlert(final ExtActivity activity, String title, String content, 
			boolean isHTML, int gravity, final boolean cancelAble, String yesText, String noText, final View.OnClickListener listener
		)
	{
		// Same touch gating as createDialog.
		activity.setTouchEnable(false);
		activity.setTouchEnable(true, 500);
		
		// Saves the current virtual width and switches to a 720-unit width so every toReal size
		// below (600 wide, 100 high buttons and so on) scales from 720; the saved width is
		// restored before the dialog is shown, so all toReal calls must stay between the two
		// setRatio calls.
		int virtualWidth = VirtualLayoutParam.getVirtualWidth();
		VirtualLayoutParam.setRatio(720, activity);
		final Dialog dialog = new ExtDialog(activity);
		dialog.setCancelable(cancelAble);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		// Both buttons share this wrapper: it dismisses the dialog first, then forwards the click,
		// so the caller tells the buttons apart by the View passed in.
		View.OnClickListener listener1 = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
				if(listener != null)
					listener.onClick(arg0);
			}
		};
		
		LinearLayout mainView = new LinearLayout(activity);
		mainView.setOrientation(LinearLayout.VERTICAL);
		mainView.setBackgroundColor(Color.argb(255, 255, 255, 255));
		LinearLayout.LayoutParams tempParam = null;
		
		// The title and its colored divider are added only for a non-empty title.
		if(title != null && title.length() > 0)
		{
			TextView titleView = new TextView(activity);
			ViewInitializer.initText(titleView, title, Color.argb(255, 81, 77, 20), ViewInitializer.TYPE_FACE.NORMAL, 
					ViewInitializer.GRAVITY.TOP_CENTER, 
					36, new Rect(20, 30, 20, 0));
			mainView.addView(titleView, tempParam = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(91)));

			TextView line = new TextView(activity);
			line.setBackgroundColor(Color.argb(255, 60, 182, 255));
			mainView.addView(line, tempParam = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(560), VirtualLayoutParam.toReal(2)));
			tempParam.gravity = Gravity.CENTER_HORIZONTAL;
		}
		
		if(content != null && content.length() > 0)
		{
			TextView contentView = null;
			// Masking with 0x0F keeps the horizontal gravity bits, so LEFT, START and LEFT
			// combined with vertical flags all choose WrapTextView.
			if((gravity & 0x0F) == Gravity.LEFT)
				contentView = new WrapTextView(activity);
			else
				contentView = new TextView(activity);
			ViewInitializer.initText(contentView, isHTML ? Html.fromHtml(content) : content, Color.argb(255, 81, 77, 20), ViewInitializer.TYPE_FACE.NORMAL, 
					gravity, 30, new Rect(20, 40, 20, 25));
			ViewInitializer.setLineSpacing(contentView, 45);
			mainView.addView(contentView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(600), 
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// The gray divider above the button row is added whether or not title and content are
		// present.
		TextView line = new TextView(activity);
		line.setBackgroundColor(Color.argb(255, 186, 186, 186));
		mainView.addView(line, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(600), VirtualLayoutParam.toReal(2)));
		
		LinearLayout tempLayout = new LinearLayout(activity);
		tempLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView yesView = new TextView(activity);
		ViewInitializer.initText(yesView, yesText, Color.argb(255, 0, 122, 255), ViewInitializer.TYPE_FACE.BOLD, 
				ViewInitializer.GRAVITY.CENTER, 
				30, new Rect(0, 0, 0, 0));
		ViewInitializer.initButton(yesView, Color.argb(255, 255, 255, 255), listener1);
		
		int buttonSize = 600;
		// With a second button the widths are 299 + 2 divider + 299 = 600, matching the
		// single-button width.
		if(noText != null && noText.length() > 0)
			buttonSize = 299;
		
		tempLayout.addView(yesView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(buttonSize), VirtualLayoutParam.toReal(100)));
		
		if(noText != null && noText.length() > 0)
		{				
			TextView tempView = new TextView(activity);
			tempView.setBackgroundColor(Color.argb(255, 186, 186, 186));
			tempLayout.addView(tempView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(2), LinearLayout.LayoutParams.MATCH_PARENT));
			
			TextView noView = new TextView(activity);
			ViewInitializer.initText(noView, noText, Color.argb(255, 0, 122, 255), ViewInitializer.TYPE_FACE.BOLD, 
					ViewInitializer.GRAVITY.CENTER, 
					30, new Rect(0, 0, 0, 0));
			ViewInitializer.initButton(noView, -2, listener1);
			tempLayout.addView(noView, new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(299), LinearLayout.LayoutParams.MATCH_PARENT));
		}
		
		mainView.addView(tempLayout);

		VirtualLayoutParam.setRatio(virtualWidth, activity);
		
		dialog.setContentView(mainView);
		showDialog(dialog);
	}
	
	public static void exit()
	{		
		// The base activity is finished if one exists, then the whole process is terminated.
		ExtActivity activity = ExtActivity.getBaseActivity();
		if(activity != null)
			activity.finish();
		System.exit(0);
	}

	public static void restart(Activity activity)
	{
		// Starts RestartActivity without a transition animation.
		Intent intent = new Intent(activity.getApplicationContext(), RestartActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
	}
	
	public static void restart(Activity context, Class<?> newActivity)
	{
		Intent mStartActivity = new Intent(context, newActivity);
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// PendingIntent request code; FLAG_CANCEL_CURRENT replaces any earlier pending intent with
		// the same code, and FLAG_IMMUTABLE is required on newer API levels.
		int mPendingIntentId = 386574; //constant
		PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId,    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// The alarm fires 100 ms later, after exit has killed this process, and launches
		// newActivity in a fresh one; without the alarm nothing would start again.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		Utility.exit();
	}
	
	public static FileOutputStream getFileOutputStream(String fileName, boolean append) throws FileNotFoundException
	{
		if(fileName == null)
			throw new FileNotFoundException("파일이름 : " + fileName);
		// Backslashes are turned into slashes so both separator styles are handled.
		fileName = fileName.replace('\\', '/');

		// Starting at index 1 skips a leading slash, so an absolute path does not produce an empty
		// folder name. Example: /data/x/y/f.txt checks or creates /data, /data/x and /data/x/y in
		// order.
		int startIndex = 1;
		int endIndex = -1;
		while(true)
		{
			endIndex = fileName.indexOf('/', startIndex);
			if(endIndex == -1)
				break;
			else
			{
				File folder = new File(fileName.substring(0, endIndex));
				if(folder.exists())
				{
					// A file that has a folder's name makes the call fail with
					// FileNotFoundException rather than overwrite it.
					if(!folder.isDirectory())
						throw new FileNotFoundException("폴더 이름과 같은 파일 이름이 이미 존재하여 파일 만들기 실패");
				}
				else
				{
					if(!folder.mkdir())
						throw new FileNotFoundException("폴더 만들기 실패");
				}
			}
			startIndex = endIndex + 1;
		}		
		
		FileOutputStream fileOutputStream = new FileOutputStream(fileName, append);
		return fileOutputStream;
	}	

	public static String[] strSplit(String source, String token)
	{
		// Null or empty source returns null rather than an empty array.
		if(source == null || source.length() <= 0)
			return null;
		
		// A null or empty token defaults to a single space.
		if(token == null || token.length() <= 0)
			token = " ";
		
		Vector<String> v = new Vector<String>();
		while(true)
		{
			// The token is matched literally, not as a regular expression.
			int index = source.indexOf(token);
			if(index < 0) 
				break;
			
			v.add(source.substring(0, index));
			source = source.substring(index + token.length());
		}
		// Empty pieces between or before tokens are kept, but a trailing empty piece is dropped,
		// e.g. "a,,b," with "," gives a, empty, b.
		if(source.length() > 0)
			v.add(source);
		String[] result = new String[v.size()];
		v.toArray(result);
		return result;
	}
	
	public static byte[] getBytesFromObj(Object obj)
	{
		// Uses Java serialization; a non-Serializable object or any write failure gives null.
		if(obj == null)
			return null;
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try
		{
			ObjectOutput objectOutput = null;
			objectOutput = new ObjectOutputStream(byteArrayOutputStream);
			objectOutput.writeObject(obj);
			return byteArrayOutputStream.toByteArray();
		}catch(Exception e) {}
		return null;
	}
	
	public static Object getObjFromBytes(byte[] objBytes)
	{
		// Null, corrupt data or an unknown class all give null.
		if(objBytes == null)
			return null;
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(objBytes);
		try
		{
			ObjectInput objectInput = null;
			objectInput = new ObjectInputStream(byteArrayInputStream);
			return objectInput.readObject();
		}catch(Exception e) {}
		return null;
	}

	public static Timestamp getTimestamp(int year, int month, int day, int hour, int min, int sec, int d)
	{
		// Builds yyyy-mm-dd hh:mm:ss.d with zero padding; d is appended unpadded as the fractional
		// seconds, so d = 5 means half a second.
		String str = "";
		str += fillString(year, 4, '0') + "-";
		str += fillString(month, 2, '0') + "-";			
		str += fillString(day, 2, '0') + " ";
		str += fillString(hour, 2, '0') + ":";			
		str += fillString(min, 2, '0') + ":";
		str += fillString(sec, 2, '0') + ".";
		str += d;
		return getTimestamp(str);
	}
	
	public static Timestamp getTimestamp(String timestampString)
	{
		// An unparsable string yields the current time rather than null.
		return parseTimestamp(timestampString, System.currentTimeMillis());
	}
	
	// 숫자가 가리키는 문자열의 길이를 지정하는 함수 ( Parameter : 생성할 문자열의 숫자, 길이)
	public static String fillString(int num, int size) {
		return fillString(num, size, '0');
	}
	
	public static String fillString(int num, int size, char add) {
		// Pads on the left until size is reached; longer numbers stay as they are, e.g. (7, 2,
		// '0') gives 07 and 12345 with size 4 stays 12345.
		String result = String.valueOf(num);

		while(result.length() < size)
			result = add + result;
		
		return result;
	}	
	
	public static void showKeyboard(Context context, View view)
	{
		InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(view, 0);
	}
	
	public static void hideKeyboard(Context context, View view)
	{
		InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}	
	
	public static void unzip(InputStream zipStream, String unzipTargetFolder) throws Exception
	{
		ZipInputStream zipInputStream = null;
		OutputStream outputStream = null;
		try
		{
			// A trailing slash is ensured so entry names can be appended.
			if(unzipTargetFolder.charAt(unzipTargetFolder.length() - 1) != '/')
				unzipTargetFolder += "/";
			
			zipInputStream = new ZipInputStream(zipStream);
			ZipEntry zipEntry = null;
			// The separator is appended so a sibling folder sharing the name as a prefix (out
			// versus outside) does not pass the startsWith check.
			String targetPath = new File(unzipTargetFolder).getCanonicalPath() + File.separator;
			
			while((zipEntry = zipInputStream.getNextEntry()) != null)
            {	
				File targetFile = new File(unzipTargetFolder + zipEntry.getName());
				// 대상 폴더 밖으로 나가는 항목은 건너뜀
				if(!targetFile.getCanonicalPath().startsWith(targetPath))
					continue;
				if(zipEntry.isDirectory())
				{
					targetFile.mkdirs();
					continue;
				}
				// Parent folders are created for file entries, since an archive may list a file
				// without its directory entry.
				targetFile.getParentFile().mkdirs();
				// The stream is declared outside the try so the finally block can close whichever
				// one is open if writing an entry fails.
				outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
                int size;
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the current entry, so this loop stops per entry,
                // not at the end of the archive.
                while((size = zipInputStream.read(buffer)) > 0)
                	outputStream.write(buffer, 0, size);
                outputStream.close();
            }
		}
		catch(Exception e)
		{
			Debug.print(e);
			// The exception is logged and rethrown; both streams are still passed to Closer in
			// finally.
			throw e;
		}
		finally
		{
			Closer.close(zipInputStream);
			Closer.close(outputStream);
		}
	}
	
	public static int getApiLevel()
	{
		// Build.VERSION.SDK is a string; parse failure gives -1.
		return parseInt(Build.VERSION.SDK);
	}
	
	public static String getDeviceModel()
	{
		// Returns the string "null", not a null reference, when the model is absent.
		return Build.MODEL == null ? "null" : Build.MODEL.trim();
	}
	
	public static int parseInt(String str)
	{
		return parseInt(str, -1);
	}
	
	public static int parseInt(String str, int errRetValue)
	{
		try {
			// Null, non-numeric or overflowing input all fall to errRetValue; with the default of
			// -1, a real -1 can't be told apart from a failure.
			return Integer.valueOf(str);
		} catch(Exception e) {			
		}
		return errRetValue;		
	}
	
	public static long parseLong(String str)
	{
		return parseLong(str, -1);
	}
	
	public static long parseLong(String str, long errRetValue)
	{
		try {
			// Same fallback rule as parseInt, with long range.
			return Long.valueOf(str);
		} catch(Exception e) {			
		}
		return errRetValue;		
	}
	
	public static Timestamp parseTimestamp(String str, long defaultValue)
	{
		try {
			// Timestamp.valueOf needs yyyy-[m]m-[d]d hh:mm:ss[.f...]; anything else gives a
			// Timestamp at defaultValue milliseconds.
			return Timestamp.valueOf(str);
		} catch(Exception e) {			
		}
		return new Timestamp(defaultValue);
	}

	/** NETWORK **/
	
	public static boolean isNetworkEnabled(Context context)
	{
		// An interface that is only available counts as well, so true does not by itself mean a
		// connection is up.
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo;
		for(int i=0; i < CONNECTION_TYPE_LIST.length; i++)
		{
			networkInfo = connManager.getNetworkInfo(CONNECTION_TYPE_LIST[i]);
			if(networkInfo != null && (networkInfo.isConnected() || networkInfo.isAvailable()))
				return true;
		}
		return false;
	}
	
	public static boolean isNetworkAlive()
	{
		try
		{
			// Alive means the fixed URL answered within the 3000 timeout with at least 100 bytes;
			// any exception gives false.
			byte[] bytes = getURLData("http://m.naver.com", 3000);
			if(bytes != null && bytes.length >= 100)
				return true;
		}
		catch (Exception e) {}
		return false;
	}
	
	public static int[] getImageResourceSize(Resources resources, int resId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // true일 경우 Bitmap 객체는 null로 반환된다. 이를 통해 OutOfMemory가 되지 않는다. 대신 option 안에는 출력할 이미지의 정보를 담고 있는다.
		BitmapFactory.decodeResource(resources, resId, options);
		// With bounds-only decoding no pixel memory is allocated; if decoding fails the platform
		// reports -1 for these sizes.
		return new int[] {options.outWidth, options.outHeight}; // option.outWidth(height)를 통해 이미지의 Width, Height 정보를 가져올 수 있다.
	}	
	
	public static Bitmap loadImage(Context context, int resId)
	{
		// The resource must be a BitmapDrawable, otherwise the cast throws.
		return ((BitmapDrawable)context.getResources().getDrawable(resId)).getBitmap();
	}
	
	public static BitmapDrawable getTileBitmapDrawable(Context context, int resId, int scaleTo)
	{
		Bitmap bitmap = loadImage(context, resId);
		// Width is scaled to scaleTo with the aspect ratio kept, and the result repeats in both
		// directions.
		bitmap = resizeBitmap(bitmap, scaleTo);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		return bitmapDrawable;
	}
	
	public static Bitmap resizeBitmap(Bitmap bitmap, int maxPixel)
	{
		int nCurrentWidth;
		int nCurrentHeight;
		int nResizeWidth;
		int nResizeHeight;		

		nCurrentWidth = bitmap.getWidth();
		nCurrentHeight = bitmap.getHeight();
		
		// An image already at the target width is returned as the same instance; otherwise a new
		// bitmap is made.
		if(nCurrentWidth == maxPixel)
			return bitmap;
		
		nResizeWidth = maxPixel;
		// Height follows the aspect ratio and is not limited by maxPixel, e.g. 200x100 to 50 gives
		// 50x25 and 100x400 to 200 gives 200x800.
		nResizeHeight = Math.round((nResizeWidth * 1.0f) * nCurrentHeight / nCurrentWidth);
		
		return Bitmap.createScaledBitmap(bitmap, nResizeWidth, nResizeHeight, true);
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int rotation)
	{
		int nCurrentWidth = bitmap.getWidth();
		int nCurrentHeight = bitmap.getHeight();		

		Matrix matrix = new Matrix();        
        matrix.postRotate(rotation);               

        // createBitmap sizes the result to the rotated bounds, so 90 or 270 degrees swaps width
        // and height; filtering smooths other angles.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 
        		0, 0, nCurrentWidth, nCurrentHeight, matrix, true);

        return rotatedBitmap;
	}
	
	public static int getRandomInt(int maxValue)
	{
		return getRandomInt(0, maxValue);
	}

	public static int getRandomInt(int minValue, int maxValue)
	{
		// Result is from minValue inclusive to maxValue exclusive, e.g. (5, 10) gives 5 to 9;
		// equal bounds always return minValue.
		return minValue + (int)(Math.random() * (maxValue - minValue));
	}
	
	// 메시지 보내는 루틴
	public static boolean messageToService(String packageName, String className, String extraName, String extraValue, Context context)
	{
		try 
		{
			// Only a bind request is made; true means the package exists and bindService did not
			// throw, and its own return value is not checked.
			if(!isPackageInstalled(packageName, context))
				return false;
			
			Intent intent = new Intent();
	        intent.setClassName(packageName, className);
	        intent.putExtra(extraName, extraValue);
	        context.bindService(intent, new AutoDisconnectServiceConnection(context), Context.BIND_AUTO_CREATE);
			return true;
		} 
		catch (Exception e) 
		{
			return false;
		}
	}
	
	public static boolean isPackageInstalled(String packageName, Context context)
	{
		try
		{		
			// An uninstalled package throws NameNotFoundException, which becomes false.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return packageInfo != null;
		}
		catch(Exception e) {}
		return false;
	}
	
	public static String getEncodedLicenseMessage(Context context, boolean licensed)
	{
		try
		{
			// Message is current millis, underscore, package name, the <ELEMENT> separator and 1
			// or 0; getDecodedLicenseMessage splits on that separator, so it must not change in
			// one without the other.
			String message = System.currentTimeMillis() + "_" + context.getPackageName() + "<ELEMENT>" + (licensed ? 1 : 0);
			return Encryption.encryptHex(Encryption.DRATETIA_KEY, message, "UTF8");
		}
		catch(Exception e) {}
		// The string "0" marks a failed encryption.
		return "0";
	}
	
	public static String[] getDecodedLicenseMessage(String encodedMessage)
	{
		try
		{
			String message = Encryption.decryptHex(Encryption.DRATETIA_KEY, encodedMessage, "UTF8");
			if(message == null)
				return null;
			
			// Element 0 holds the time and package, element 1 the license flag; an empty decrypted
			// message makes strSplit return null, and the exception from using it is caught and
			// gives null.
			String[] elements = strSplit(message, "<ELEMENT>");
			if(elements.length < 2)
				return null;
			
			// More than two elements are accepted and returned as they are, as long as the first
			// two are non-empty.
			if(elements[0] != null && elements[0].length() > 0 && elements[1] != null && elements[1].length() > 0)
				return elements;
		}
		catch(Exception e) {}
		return null;
	}
	
	public static boolean checkPermission(Context context, String permission) 
	{
		try
		{
			// Any exception counts as not granted.
			if(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
				return true;
		}
		catch(Exception e) {}
		return false;
	}

	public static boolean isRetryRequestPermission(Activity activity, String permission) 
	{
		try
		{
			return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
		}
		catch(Exception e) {}
		// An exception defaults to true, so callers treat the state as one where asking again is
		// allowed.
		return true;
	}
	
	public static void requestPermission(Activity activity, String permission, int requestCode) 
	{		
		try
		{
			// The result arrives in the activity's permission callback with requestCode; only one
			// permission per request.
			ActivityCompat.requestPermissions(activity,
					new String[] { permission },
		            requestCode);
		}
		catch(Exception e) {}
	}

	public static boolean isGetPermission(int[] grantResults)
	{
		try
		{
			// Only the first result is read, matching the single-permission array sent by
			// requestPermission.
			if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				return true;
		}
		catch(Exception e) {}
		
		return false;
	}

	
	public static String getGoogleAccount(Context context)
	{
		// Prefixes the account name with Account_; null when no Google account is found.
		String account = getAccount(context);
		if(account != null)
			return "Account_" + account;
		return null;
	}
	
	public static int getTargetSDKVersion(Context context)
	{
		try
		{
			// 22 is returned when the lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
		}
		catch(Exception e) {}
		return 22;
	}

	public static boolean isRuntimePermission(Context context)
	{
		// Both the app's target SDK and the device API must be at least M; a failed API parse (-1)
		// makes this false.
		return getTargetSDKVersion(context) >= Build.VERSION_CODES.M && getApiLevel() >= Build.VERSION_CODES.M;
	}
	
	public static String getAccount(Context context)
	{
		try
		{
			AccountManager manager = AccountManager.get(context);
			Account[] accounts = manager.getAccounts();
			
			for(int i=0; i < accounts.length; i++)
			{
				// Returns the first account of type com.google whose name is not blank, trimmed.
				if(accounts[i].type != null && accounts[i].type.equals("com.google")
						&& accounts[i].name != null && accounts[i].name.trim().length() > 0)
					return accounts[i].name.trim();
			}
		}
		catch(Exception e) {}
		return null;
	}
	
	public static String getDeviceID(Context context)
	{
		String ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing or short ANDROID_ID falls back to an ID stored in Config; if none is stored,
		// the current millis is saved once so later calls return the same value.
		if(ID == null || ID.length() < 4)
		{
			ID = Config.getStrValue(context, "YAN_TIME_ANDROID_ID", null);
			if(ID == null || ID.length() < 4)
			{
				ID = String.valueOf(System.currentTimeMillis());
				Config.setStrValue(context, "YAN_TIME_ANDROID_ID", ID);
			}
		}

		return "AndroidID_" + ID;
	}
	
	public static String getTelephonyDeviceID(Context context)
	{
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonyManager != null)
			{
				// A SecurityException without the phone permission is swallowed and gives null, as
				// does an ID shorter than four characters.
				String DeviceID = telephonyManager.getDeviceId();
				if(DeviceID != null && DeviceID.length() >= 4)
					return "DeviceID_" + DeviceID;
			}
		} catch(Exception e) {}
        return null;
	}
	 
	public static String getTelephonyPhoneNumber(Context context)
	{
		try
		{
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonyManager != null)
			{
				// Numbers shorter than four characters are treated as absent.
				String PhoneNumber = telephonyManager.getLine1Number();
				if(PhoneNumber != null && PhoneNumber.length() >= 4)
					return PhoneNumber;
			}
		} catch(Exception e) {}
		return null;
	}
	
	// 타임아웃 있는 URL 접속
	public static void callURL(String url, int timeout)
	{
		TimeoutURLConnection.callURL(url, timeout);
	}
	
	public static byte[] getURLDataWithoutException(String url, int timeout)
	{
		try
		{
			// Any failure, including a timeout, gives null.
			return getURLData(url, timeout);
		}
		catch(Exception e) {}
		return null;		
	}
	
	// 타임아웃 있는 URL 접속
	public static byte[] getURLData(String url, int timeout) throws Exception
	{
		return TimeoutURLConnection.getURLData(url, timeout);
	}	
	
	// Timer에 함수를 대기 시켜 놓기 위한 함수
	public static void timerTask(TimerTask timerTask, int time)
	{
		// A null task is ignored; a negative delay is raised to 0 because Timer.schedule rejects
		// negative delays with IllegalArgumentException.
		if(timerTask == null) return;
		int t = time;
		if(t < 0) t = 0;
		// A new Timer and its thread are created on every call.
		Timer timer = new Timer();
		timer.schedule(timerTask, t);
	}
	
	// 메모리 사용량 확인 - Kbyte 단위
	public static void showMemory()
	{
		try
		{
			// Garbage collection is requested first so memory that can be freed is not counted;
			// the value is divided by 1024 once, so it is in kilobytes.
			System.gc();
			Runtime runtime = Runtime.getRuntime();
			long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory()) / 1024L;
			Debug.print("사용 메모리 = " + usedMemInMB + " KB");
		} catch(Exception e) { }
	}	
	
	// 현재 IP 가져오기
	public static final int IP_TYPE_IPV4 = 1;
	/**
	 * Values accepted by getLocalIpAddress; any other value makes it return null.
	 */
	public static final int IP_TYPE_IPV6 = 2;
	
	public static String getLocalIpAddress(int type)
	{
		try{
			// Interfaces and addresses are scanned in enumeration order and the first non-loopback
			// address of the requested family wins; no match or an exception gives null.
			Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces();
			while(niEnum.hasMoreElements())
			{
				Enumeration<InetAddress> enumIpAddr = niEnum.nextElement().getInetAddresses();
		        while (enumIpAddr.hasMoreElements())	
		        {
		        	InetAddress inetAddress = enumIpAddr.nextElement();
		            if (!inetAddress.isLoopbackAddress())
		            {
		            	if(type == IP_TYPE_IPV4 && inetAddress instanceof Inet4Address) 
		            		return inetAddress.getHostAddress().toString();
		            	
		            	if(type == IP_TYPE_IPV6 && inetAddress instanceof Inet6Address) 
		            		return inetAddress.getHostAddress().toString();
		            }
		        }
			}
	    } catch(Exception e) { }
		return null;		
	}

	// 쉼표가 붙은 3자리수 형태의 숫자로 취득
	public static String getCommaNumber(int num)
	{
		// Groups digits by three from the right, e.g. 1234567 gives 1,234,567 and 999 stays
		// unchanged.
		String src = String.valueOf(num);
		String end = "";
		
		while(src.length() > 3)
		{
			end = "," + src.substring(src.length() - 3) + end;
			src = src.substring(0, src.length() - 3);
		}
		return src + end;
	}	
	
	// byte 배열을  16진수의 스트링으로 변환
	public static String toHexString(byte[] arr)
	{
		// Each byte becomes two lowercase hex digits, e.g. {0x0A, 0xFF} gives 0aff; null or empty
		// input gives null.
		if(arr == null || arr.length <= 0)
			return null;
		
		StringBuffer sb = new StringBuffer();
		String temp;
		for(int i=0; i < arr.length; i++)
		{
			temp = Integer.toHexString(arr[i] & 0xFF);
			if(temp.length() < 2) sb.append('0');
			sb.append(temp);
		}
		return sb.toString();
	}
	
	// 16진수의 스트링을 byte 배열로 변환
	public static byte[] toByteArray(String str)
	{
		try
		{
			if(str == null || str.length() <= 0)
				return null;
			
			int i=0;
			char[] chars = str.toCharArray();
			char[] temp = new char[2];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	
			// An optional 0x or 0X prefix is skipped.
			if(chars[0] == '0' && (chars[1] == 'x' || chars[1] == 'X'))
				i = 2;
			
			// An odd count gets an implied leading zero, e.g. abc becomes bytes 0x0A, 0xBC; a
			// non-hex digit throws, is logged, and gives null.
			if(chars.length % 2 == 1)
			{
				temp[0] = '0';
				temp[1] = chars[i++];
				baos.write(Integer.parseInt(new String(temp), 16));
			}
			
			while(i < chars.length)
			{
				temp[0] = chars[i++];
				temp[1] = chars[i++];
				baos.write(Integer.parseInt(new String(temp), 16));
			}
			return baos.toByteArray();
		}
		catch(Exception e)
		{
			Debug.print(e);
		}
		return null;
	}
	
	public static Bitmap getBitmap(byte[] bytes)
	{
		// Null or empty input gives null, as does data BitmapFactory can't decode.
		if(bytes != null && bytes.length > 0)
		{
			try
			{
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			catch(Exception e) { }
		}
		return null;
	}
		
	public static BitmapDrawable getBitmapDrawable(Context context, byte[] bytes)
	{
		try
		{
			Bitmap bitmap = getBitmap(bytes);
			if(bitmap != null)
			{
				BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap); 
				// Bounds are set to the bitmap's pixel size so the drawable can be drawn without
				// further layout.
				bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				return bitmapDrawable;	
			}
		}
		catch(Exception e) { }
		return null;
	}
		
	public static Vector<String[]> decodeParams(String url, String encoding)
	{
		Vector<String[]> v = new Vector<String[]>();
		try
		{
			// Everything after the first question mark is parsed, or the whole string if there is
			// none.
			int i = url.indexOf("?");
			if(i >= 0) url = url.substring(i + 1);
			
			// An empty query makes strSplit return null, the loop throws, and an empty vector is
			// returned.
			String[] l = strSplit(url, "&");
			for(i=0; i < l.length; i++)
			{
				// Each pair splits at its first '=' and both halves are URL-decoded; a pair with
				// no '=' throws and stops parsing, keeping the pairs already added.
				v.add(new String[]{ 
						decodeURL(l[i].substring(0, l[i].indexOf("=")), encoding), 
						decodeURL(l[i].substring(l[i].indexOf("=") + 1), encoding)
				});
			}			
		}
		catch(Exception e) { }
		return v;		
	}
	
	public static String encodeURL(String original, String encoding)
	{
		try
		{
			// Failure returns the string "null", not a null reference; decodeURL follows the same
			// rule.
			return URLEncoder.encode(original, encoding);
		}
		catch(Exception e) { }
		return "null";
	}
	
	public static String decodeURL(String original, String encoding)
	{
		try
		{
			return URLDecoder.decode(original, encoding);
		}
		catch(Exception e) { }
		return "null";
	}

	/**
	 * Both launch attempts swallow their exceptions, so a URL that nothing can open does nothing.
	 */
	public static void browsing(String url, ExtActivity basicActivity)
	{
		// Chrome으로 호출
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setPackage("com.android.chrome");
			basicActivity.startActivity(intent);
		}
		catch(Exception e)
		{
			// Chrome을 실행시키기 실패하면 기본 웹킷을 호출
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				basicActivity.startActivity(intent);
			}
			catch(Exception e1) {}
		}		
	}
	
	public static void multiPlaySound(MediaPlayer sound)
	{
		if(sound != null)
		{
			// Rewinds before starting, and other players are left alone, so several sounds can
			// play together.
			sound.seekTo(0);
			sound.start();
		}
	}
	
	synchronized public static void singlePlaySound(MediaPlayer sound)
	{
		if(sound != null)
		{		
			// Pauses the previous sound only while it is still playing; synchronized on the class
			// so two callers can't both swap oldSound.
			if(oldSound != null && oldSound.isPlaying())
			{
				oldSound.pause();
			}
			
			oldSound = sound;			
			multiPlaySound(sound);
		}		
	}	
	
	public static void stopSound(MediaPlayer sound)
	{
		if(sound != null && sound.isPlaying())
		{
			// Pause keeps the position, but multiPlaySound rewinds to the start the next time the
			// sound plays.
			sound.pause();
		}
	}
	
	public static boolean isEmailAddress(String email)
	{
		if(email == null || email.length() < 5)
			return false;
		
		email = email.trim();
		
		if(email.charAt(email.length() - 1) == '@' || email.charAt(email.length() - 1) == '.')
			return false;
		
		String[] part = strSplit(email, "@");
		if(part.length != 2 || part[0].length() <= 0 || part[1].length() <= 0)
			return false;
		
		part = strSplit(part[1], ".");
		if(part.length < 2)
			return false;
		
		for(int i=0; i < part.length; i++)
		{
			if(part[i].length() <= 0)
				return false;
		}
		
		return true;
	}
	
	public static boolean isPhoneNumber(String phone)
	{
		// The length limit of 10 to 20 characters is checked before trimming.
		if(phone == null || phone.length() < 10 || phone.length() > 20)
			return false;
		
		phone = phone.trim();
		
		// One leading plus is allowed; the rest must parse as a non-negative long, so spaces,
		// dashes or more than 19 digits make it fail.
		if(phone.charAt(0) == '+')
			phone = phone.substring(1);
		if(Utility.parseLong(phone) < 0)
			return false;
		
		return true;
	}
	
	public static boolean getTrue()
	{
		return true;
	}
	
	public static boolean getFalse()
	{
		return false;
	}
	
	public static String replaceAll(String source, String pattern, String replace)
	{
		// Pattern matching is literal, not regular expression; the buffer starts at twice the
		// source length. Example: ("a.b.c", ".", "-") gives a-b-c.
		final int len = source.length();
		final int patternLen = pattern.length();
		
		final int bufferLen = len * 2;
		StringBuffer result = new StringBuffer(bufferLen);
		
		int startIndex = 0;
		while(true)
		{
			int i = source.indexOf(pattern, startIndex);
			if(i == -1) break;
			result.append(source.substring(startIndex, i)).append(replace);
			startIndex = i + patternLen;
		}
		return result.append(source.substring(startIndex)).toString();
	}	
	
	// 루팅된 기기인지 검사
	public static boolean isRootedPhone()
	{
		// The non-short-circuit | runs all three checks every time, including the process launch
		// in isRooted3.
		return isRooted1() | isRooted2() | isRooted3();
	}
	
	public static boolean isRooted1()
	{
		String buildTags = android.os.Build.TAGS;
		// True when the build tags contain test-keys.
		return buildTags != null && buildTags.contains("test-keys");
	}
	
	public static boolean isRooted2()
	{
		String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
				"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
				"/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
		
		for(String path : paths)
		{
			// True if any of the listed su or Superuser paths exists.
			if((new File(path)).exists()) return true;
		}
		return false;
	}
	
	public static boolean isRooted3()
	{
		Process process =  null;  
		try 
		{  
			// Runs which su; any output line means su was found, and any failure, such as a
			// missing which binary, gives false.
			process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });  
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));  
			if(in.readLine() != null) return true;
			return false;  
		} 
		catch(Throwable t) 
		{  
			return false;  
		} 
		finally 
		{  
			// The child process is destroyed on every exit path.
			if(process != null) process.destroy();  
		}		
	}
	
	public static int getAccountCount(Context context)
	{
		try
		{
	        AccountManager accountManager = AccountManager.get(context);
	        Account[] accounts = accountManager.getAccounts();
	        return accounts.length;
		}
		catch(Throwable t) {}
		
		// -1 reports a failure so it differs from a real count of zero accounts.
		return -1;
	}
	
	/*
	 * 다이얼로그 show - 예외 발생 여부를  반환하며 발생하였을 때 처리가 필요하면 해당 함수 호출 부분에서 처리
	 */
	public static boolean showDialog(Dialog dialog)
	{
		try 
		{
			dialog.show();
			return true;
		} catch (Exception e) { }
		return false;
	}

	/*
	 * 토스트메시지 show - 예외 발생 여부를  반환하며 발생하였을 때 처리가 필요하면 해당 함수 호출 부분에서 처리
	 */
	public static boolean showToast(Toast toast)
	{
		try 
		{
			toast.show(); 
			return true;
		} catch (Exception e) { }
		return false;
	}	
}
