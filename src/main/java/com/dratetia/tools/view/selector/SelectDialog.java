/*
 * Shows a modal dialog whose scroll picker offers one column built from a string array, with a
 * title, a label that echoes the current choice, and complete and cancel buttons. show(int) sets
 * the picker and the shared index, and scrollComplete updates index and the label as the user
 * scrolls. onClick dismisses the dialog, then passes the final index or a cancel to the
 * SelectListener. show relies on picker and label, which init builds from the constructor.
 */
package com.dratetia.tools.view.selector;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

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

public class SelectDialog extends ExtDialog implements OnClickListener, ScrollCompleteListener {

	/**
	 * Ids that init gives the two buttons and that onClick(int) matches against.
	 */
	private static int ID_BUTTON_COMPLETE = 1;
	private static int ID_BUTTON_CANCEL = 2;
	
	private ExtActivity activity;
	/**
	 * Position in items of the current choice, set by show and scrollComplete, and read by
	 * setLabel and on completion.
	 */
	private int index;
	private String title;
	private String[] items;
	private SelectListener listener;
	private ScrollPickerView picker;
	private TextView label;
	private int padding;
	
	public SelectDialog(ExtActivity activity, SelectListener listener, String title, String[] items, int padding) {
		super(activity);
		
		this.activity = activity;
		this.listener = listener;
		this.title = title;
		this.items = items;
		this.padding = padding;
		
		// Touch on the activity is switched off while the dialog is built and switched back on by
		// the two-argument call after init.
		activity.setTouchEnable(false);
		setCancelable(false);
		// Android requires window features to be requested before setContentView, which init
		// calls, so this must precede init().
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		init();
		
		activity.setTouchEnable(true, 500);
	}
	
	public void init() {
		VirtualLayout vl = new VirtualLayout(activity);
		
		// Added first so it lies beneath every other child; its size is set only at the end, 640
		// by 660, to cover the title, label, picker and button rows.
		TextView bg = new TextView(activity);
		bg.setBackgroundColor(0xffe8e2d7);
		vl.addView(bg);
		
		TextView txtTitle = new TextView(activity);
		ViewInitializer.initText(txtTitle, title, Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 40, new Rect(0, 30, 0, 0));
		txtTitle.setBackgroundColor(Color.argb(76, 0, 0, 0));
		vl.addView(txtTitle, VirtualLayoutParam.newInstance(0, 0, 640, 100));
		
		label = new TextView(activity);
		ViewInitializer.initText(label, "", Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 40, new Rect(0, 35, 0, 0));
		vl.addView(label, VirtualLayoutParam.newInstance(0, 100, 640, 110));
		
		picker = new ScrollPickerView(activity);
		picker.setTextSize(VirtualLayoutParam.toReal(30));
		picker.setScrollCompleteListener(this);
		// The only slot, addressed as slot 0 by show and handled as column 0 in scrollComplete.
		picker.addSlot(items, 3, ScrollType.Ranged);
		picker.setPadding(VirtualLayoutParam.toReal(padding), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(padding), VirtualLayoutParam.toReal(20));
		vl.addView(picker, VirtualLayoutParam.newInstance(10, 210, 620, 350));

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
	
	public void show(int index) {
		// An out-of-range start falls back to the first item, e.g. show(5) with three items
		// selects items[0].
		if(index < 0 || index >= items.length) index = 0;
		
		this.index = index;
		picker.setSlotIndex(0, index);
		setLabel();
		
		try {
			super.show();
		} catch (Exception e) {
		}
	}
	
	public void setLabel() {
		label.setText(items[index]);
	}
	
	@Override
	public void onClick(View v) {
		// The view id was set to one of the ID constants by ViewInitializer.initButton in init.
		onClick(v.getId());
	}
	
	public void onClick(int btId) {
		// The dialog is dismissed before the listener runs; a null listener is skipped, and any
		// other id does nothing.
		if(btId == ID_BUTTON_COMPLETE) {
			dismiss();
			if(listener != null) {
				listener.selectComplete(index);
			}
		} else if(btId == ID_BUTTON_CANCEL) {
			dismiss();
			if(listener != null) {
				listener.selectCancel();
			}
		}
	}

	@Override
	public void scrollComplete(View picker, int column, int row) {
		// Other columns leave index alone, but the label is refreshed after every scroll.
		if(column == 0) {
			this.index = row;
		}
		
		setLabel();
	}
	
	@Override
	public void onBackPressed() {
		onClick(ID_BUTTON_CANCEL);
	}
}
