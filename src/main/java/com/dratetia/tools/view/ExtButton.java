/*
 * A TextView used as a button, with text colours and backgrounds that switch on the pressed state.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

public class ExtButton extends TextView {

	public ExtButton(Context context) {
		super(context);
	}
	
	public void setButtonColor(int normal, int pressed){
		// The pressed entry comes first because ColorStateList uses the first state set that
		// matches, so colors must follow the same order.
		int[][] states = new int[][] {
			 new int[] { android.R.attr.state_pressed },
     	     new int[] { -android.R.attr.state_pressed }
    	};
	    int[] colors = new int[] {
	        pressed,
	        normal,
	    };
    	ColorStateList colorList = new ColorStateList(states, colors);
    	setTextColor(colorList);
	}
	
	public void setButtonResource(int normalId, int pressedId){
	    Resources resources = getResources();
		Drawable normal = resources.getDrawable(normalId);
	    Drawable pressed = resources.getDrawable(pressedId);
	    setButtonDrawable(normal, pressed);
	}
	
	public void setButtonDrawable(Drawable normal, Drawable pressed){
	    StateListDrawable bg = new StateListDrawable();
	    // The pressed state is added before not-pressed so the pressed drawable wins the
	    // first-match lookup.
	    bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
	    bg.addState(new int[] { -android.R.attr.state_pressed }, normal);
	    setBackgroundDrawable(bg);
	}
}
