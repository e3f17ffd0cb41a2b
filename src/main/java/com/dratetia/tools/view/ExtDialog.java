/*
 * A Dialog with the same touch gating as ExtActivity: it can drop all touches or secondary
 * pointers, and re-enable touch after a delay on a Timer thread. Back presses can be routed to a
 * click listener through a synthetic View.
 */
package com.dratetia.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class ExtDialog extends Dialog {
    
	/**
	 * Static and not final, so a change here affects every ExtDialog.
	 */
	public static int ID_BUTTON_BACK = 1000000;
	
	private boolean isMultiTouchEnable = false;
	private boolean isTouchEnable = true;
	
	private Context context;
	private View.OnClickListener listener;
	
	public ExtDialog(Context context) {
		super(context);
		this.context = context;
	}
    
	public void setTouchEnable(boolean isTouchEnable){
		this.isTouchEnable = isTouchEnable;
	}
	
	public boolean isTouchEnable(){
		return isTouchEnable;
	}
	
	public void setTouchEnable(final boolean isTouchEnable, int delayms){
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				setTouchEnable(isTouchEnable);
			}
		};
		Timer t = new Timer();
		t.schedule(task, delayms);
	}
	
	public void setMultiTouchEnable(boolean isMultiTouchEnable){
		this.isMultiTouchEnable = isMultiTouchEnable;
	}
	
	public boolean isMultiTouchEnable(){
		return isMultiTouchEnable;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		if(!isTouchEnable) return false;
		// Only events with an action index above 0 are dropped, so the first pointer keeps working
		// while multi-touch is off.
		if(!isMultiTouchEnable && ev.getPointerCount() > 1 && ev.getActionIndex() > 0) return false;
		return super.dispatchTouchEvent(ev);
	}
	
	public void setBackPressedListener(View.OnClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onBackPressed() {
		if(listener != null){
			View view = new View(context);
			view.setId(ID_BUTTON_BACK);
			listener.onClick(view);
		}
		super.onBackPressed();
	}
	
}
