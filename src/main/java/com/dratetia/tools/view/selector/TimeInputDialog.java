/*
 * Shows a modal time-of-day dialog with a scroll picker of two columns, hours and minutes, a label
 * that echoes the current time, and complete and cancel buttons. show fills both columns and the
 * shared hour and minute fields, and scrollComplete rewrites those fields as the user scrolls.
 * onClick dismisses the dialog, then passes the final pair or a cancel to the TimeInputListener.
 * munutePeriod sets the minute step and is stored before the constructor calls init, which builds
 * the minute column from it.
 */
package com.dratetia.tools.view.selector;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.scrollpicker.ScrollCompleteListener;
import com.dratetia.tools.view.scrollpicker.ScrollPickerView;
import com.dratetia.tools.view.scrollpicker.ScrollPickerView.ScrollType;

public class TimeInputDialog extends ExtDialog implements OnClickListener, ScrollCompleteListener {

	private static int ID_BUTTON_COMPLETE = 1;
	private static int ID_BUTTON_CANCEL = 2;
	
	private ExtActivity activity;
	/**
	 * Hour and minute in plain units, not picker rows; shown by setTimeLabel and reported on
	 * completion.
	 */
	private int hour, minute;
	private TimeInputListener listener;
	private ScrollPickerView timePicker;
	private TextView timeLabel;
	/**
	 * Step between entries of the minute column; the public MINUTE_PERIOD constants give 1, 5 or
	 * 10.
	 */
	private int munutePeriod;
	
	public final static int MINUTE_PERIOD_1 = 1;
	public final static int MINUTE_PERIOD_5 = 5;
	public final static int MINUTE_PERIOD_10 = 10;
	
	public TimeInputDialog(ExtActivity activity, TimeInputListener listener, int munutePeriod) {
		super(activity);
		
		this.activity = activity;
		this.listener = listener;
		this.munutePeriod = munutePeriod;
		
		activity.setTouchEnable(false);
		setCancelable(false);
		// Android requires window features to be requested before setContentView, which init
		// calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		init();
		
		activity.setTouchEnable(true, 500);
	}
	
	
	
	public void init() {
		VirtualLayout vl = new VirtualLayout(activity);
		
		TextView bg = new TextView(activity);
		bg.setBackgroundColor(0xffe8e2d7);
		vl.addView(bg);
		
		TextView title = new TextView(activity);
		ViewInitializer.initText(title, "시간 선택", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 40, new Rect(0, 30, 0, 0));
		title.setBackgroundColor(Color.argb(76, 0, 0, 0));
		vl.addView(title, VirtualLayoutParam.newInstance(0, 0, 640, 100));
		
		timeLabel = new TextView(activity);
		ViewInitializer.initText(timeLabel, "", Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 40, new Rect(0, 35, 0, 0));
		vl.addView(timeLabel, VirtualLayoutParam.newInstance(0, 100, 640, 110));
		
		timePicker = new ScrollPickerView(activity);
		timePicker.setTextSize(VirtualLayoutParam.toReal(30));
		timePicker.setScrollCompleteListener(this);
		timePicker.setPadding(VirtualLayoutParam.toReal(100), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(100), VirtualLayoutParam.toReal(20));
		vl.addView(timePicker, VirtualLayoutParam.newInstance(10, 210, 620, 350));

		// Hour column of 24 rows where row i holds hour i, so the row and the hour value coincide.
		String[] hours = new String[24];
		for(int i = 0; i < 24; i++) {
			hours[i] =Utility.fillString(i, 2) + "시";
		}
		timePicker.addSlot(hours, 3, ScrollType.Ranged);
		
		// The minute column has 60/munutePeriod rows, and row i holds i*munutePeriod; a period of
		// 5 gives 12 rows for 0, 5, ..., 55.
		int minuteLength = 60 / munutePeriod;
		String[] minutes = new String[minuteLength];
		for(int i = 0; i < minuteLength; i++) {
			minutes[i] = Utility.fillString(i * munutePeriod, 2) + "분";
		}
		timePicker.addSlot(minutes, 3, ScrollType.Ranged);
		
		ScaleButton btnComplete = new ScaleButton(activity);
		ViewInitializer.initText(btnComplete, "확인", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 26, new Rect(0, 27, 0, 0));
		ViewInitializer.initButton(btnComplete, ID_BUTTON_COMPLETE, this);
		btnComplete.setBackgroundColor(Color.argb(255, 237, 50, 50));
		vl.addView(btnComplete, VirtualLayoutParam.newInstance(0, 570, 320, 80));
		
		ScaleButton btnCancel = new ScaleButton(activity);
		ViewInitializer.initText(btnCancel, "취소", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 26, new Rect(0, 27, 0, 0));
		ViewInitializer.initButton(btnCancel, ID_BUTTON_CANCEL, this);
		btnCancel.setBackgroundColor(Color.argb(255, 145, 145, 145));
		vl.addView(btnCancel, VirtualLayoutParam.newInstance(320, 570, 320, 80));
		
		TextView line = new TextView(activity);
		vl.addView(line, VirtualLayoutParam.newInstance(0, 650, 640, 10));
		
		bg.setLayoutParams(VirtualLayoutParam.newInstance(0, 0, 640, 660));
		
		setContentView(vl);
	}
	
	public void show(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
		
		timePicker.setSlotIndex(0, hour);
		// Minute rows are indexed by step, so 37 with a period of 5 selects row 7, which reads 35,
		// while the fields and label keep 37 until the minute column is scrolled.
		timePicker.setSlotIndex(1, minute / munutePeriod);
		setTimeLabel();
		
		try {
			super.show();
		} catch (Exception e) {
		}
	}
	
	public void setTimeLabel() {
		timeLabel.setText(Utility.fillString(hour, 2) + "시 " + Utility.fillString(minute, 2) + "분");
	}
	
	@Override
	public void onClick(View v) {
		onClick(v.getId());
	}
	
	public void onClick(int btId) {
		if(btId == ID_BUTTON_COMPLETE) {
			// The dialog is dismissed before the listener runs; a null listener is skipped, and
			// any other id does nothing.
			dismiss();
			if(listener != null) {
				listener.timeInputComplete(hour, minute);
			}
		} else if(btId == ID_BUTTON_CANCEL) {
			dismiss();
			if(listener != null) {
				listener.timeInputCancel();
			}
		}
	}

	@Override
	public void scrollComplete(View picker, int column, int row) {
		if(column == 0) {
			this.hour = row;
		} else if(column == 1) {
			// Turns a row back into minutes, e.g. row 7 with a period of 5 gives 35.
			this.minute = row * munutePeriod;
		}
		
		setTimeLabel();
	}
	
	@Override
	public void onBackPressed() {
		// Because the dialog is not cancelable, back goes through the cancel path so
		// timeInputCancel still fires.
		onClick(ID_BUTTON_CANCEL);
	}
}
