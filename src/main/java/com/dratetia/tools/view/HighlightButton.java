/*
 * Shows a separate highlight view centred on this text view while the view is pressed, inside a
 * VirtualLayout set through setHighlightLayout. drawableStateChanged sends each change of pressed
 * state to showPressed. On press, any pending removal is cancelled, and the highlight is placed
 * from the two views' screen positions and added once. On release it fades over ANIMATE_TIME ms,
 * and a Timer then removes it on the UI thread.
 */
package com.dratetia.tools.view;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.dratetia.R;
import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.StateChecker;
import com.dratetia.tools.common.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class HighlightButton extends TextView {

	public static final int ANIMATE_TIME = 200;
	/**
	 * Shared by all instances; -1 means unset, so only the first init converts 100 dp to virtual
	 * units.
	 */
	private static int HIGHLIGHT_SIZE=-1;
	
	private Activity activity;
	private int xGap=0, yGap=0;
	private TextView highlightView;
	private StateChecker pressedChecker = new StateChecker(false);
	private VirtualLayout highlightLayout, addedLayout;
	private TimerTask timerTask;
	
	public HighlightButton(Context context) {
		super(context);
		activity = (Activity)context;
		init();
	}

	private void init() {
		if(HIGHLIGHT_SIZE==-1)
			HIGHLIGHT_SIZE=VirtualLayoutParam.toVirtual(VirtualLayoutParam.pixelFromDP(100));
		
		highlightView = new TextView(activity);
		highlightView.setBackgroundResource(R.drawable.button_background_highlight);
		highlightView.setLayoutParams(VirtualLayoutParam.newInstance(0, 0, HIGHLIGHT_SIZE, HIGHLIGHT_SIZE));
	}
	
	public void setCenterGap(int x, int y) {
		xGap = x;
		yGap = y;
	}

	public void setHighlightLayout(VirtualLayout layout) {
		highlightLayout = layout;
	}

	public void showPressed(boolean isPressed) {
		if (highlightLayout == null) return;
		
		cancelTimer();
		if (isPressed) {
			int[] location = Utility.getScreenLocation(this);
			int[] locationP = Utility.getScreenLocation(highlightLayout);
			
			int ox = location[0] - locationP[0];
			int oy = location[1] - locationP[1];
			
			// The centre of this view in the layout's virtual units, moved by the gap. For
			// example, an offset of 200 px plus half of a 100 px width, with 1080 px real mapped
			// to 720 virtual, gives 167.
			int x = VirtualLayoutParam.toVirtual(ox + getWidth()/2) + xGap;
			int y = VirtualLayoutParam.toVirtual(oy + getHeight()/2) + yGap;
			highlightView.setLayoutParams(VirtualLayoutParam.newInstance(x - HIGHLIGHT_SIZE/2, y - HIGHLIGHT_SIZE/2, HIGHLIGHT_SIZE, HIGHLIGHT_SIZE));
		
			// addedLayout stays set until the delayed removal runs, so a quick re-press reuses the
			// view that is already attached.
			if (addedLayout == null) {
				highlightLayout.addView(highlightView);
				addedLayout = highlightLayout;
			}
			
			AnimateTool.alphaAnimate(1.0f, 1.0f, 0, true, highlightView, null);
		} else {
			AnimateTool.alphaAnimate(1.0f, 0.0f, ANIMATE_TIME, true, highlightView, null);
			removeHighlightView();
		}
	}

	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if(pressedChecker.isChanged(isPressed()))
			showPressed(pressedChecker.getState());
	}

	protected void removeHighlightView() {
		timerTask=new TimerTask(){
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (addedLayout != null) {
							addedLayout.removeView(highlightView);
							addedLayout = null;
						}
					}
				});
			}
		};
		Timer timer = new Timer();
		timer.schedule(timerTask, ANIMATE_TIME);
	}

	protected void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

}
