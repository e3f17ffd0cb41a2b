/*
 * An EditText that registers itself as its own click handler and forwards clicks to a listener
 * stored separately. It can stay unfocusable until the first click, which then enables focus and
 * opens the keyboard.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dratetia.tools.common.Utility;

public class ExtEditText extends EditText implements View.OnClickListener{
	
	private Context context;
	
	private OnClickListener listener;
	private boolean isFirstClick = false;
	
	public ExtEditText(Context context) {
		super(context);
		this.context = context;
		super.setOnClickListener(this);
		setSoundEffectsEnabled(false);
	}
	
	public void invisibleKeyboardFirst(){
		isFirstClick = true;
		setFocusable(false);
    	setFocusableInTouchMode(false);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.listener = l;
	}

	@Override
	public void onClick(View v) {
		// The first click after invisibleKeyboardFirst restores focusability, takes focus and
		// shows the keyboard; the flag is cleared so this runs once.
		if(isFirstClick){
			isFirstClick = false;
			setFocusable(true);
			setFocusableInTouchMode(true);
    		requestFocus();
    		setCursorVisible(true);
    		Utility.showKeyboard(context, this);
		}
		if(listener != null) listener.onClick(this);		
	}
	
	
}
