/*
 * Shows a dropdown panel of three buttons (user, points/store, premium) at the right edge of a
 * 720-unit-wide virtual layout. add() first places it above the parent, out of view and invisible.
 * setVisible moves it under the given y, refreshes the labels, slides and fades it, and arms a
 * three-second timer that hides it again on the UI thread. isVisible keeps the logical state, so
 * repeated calls with the same value do nothing. The timer is cancelled on hide and on detach, and
 * clicks are routed by view ID to the user-list or store activities.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Timer;
import java.util.TimerTask;

public class UserLayer extends VirtualLayout implements View.OnClickListener
{

    private ExtActivity activity;

    private static int THIS_WIDTH = 290;
    /**
     * 80*3+20 = 260: three 80-unit rows, laid out from y 10 in init, plus a margin.
     */
    private static int THIS_HEIGHT= 80*3+20;

    /**
     * Both gaps shift the shown and hidden positions by -10 units, up and toward the left.
     */
    private static int xGap = -10;
    private static int yGap = -10;

    private static int ANIMATION_DURATION = 200;
    /**
     * Given in virtual units; it is converted with toReal before it is used as a pixel offset.
     */
    private static int ANIMATION_HEIGHT   = 50;

    private boolean isVisible = false;//진짜 보이는 상황, 즉 애니메이션끝나고도 보이는상황

    /**
     * Virtual y passed to add(); the top of the panel when shown is visiblePosition + yGap.
     */
    private int visiblePosition;

    private TextView userView;
    private TextView pointView;
    private TextView premiumView;

    private Timer hideTimer = null;

    /**
     * Assigned to the rows through ViewInitializer.initButton in init and matched in onClick.
     */
    private static int ID_BUTTON_USER_CHANGE = 1;
    private static int ID_BUTTON_STORE       = 2;
    private static int ID_BUTTON_PREMIUM     = 3;

    public UserLayer(ExtActivity activity)
    {
        super(activity);
        this.activity = activity;
        init();
    }

    public void add(VirtualLayout parent, int y)
    {
        visiblePosition = y;
        // x = 720-290 = 430 puts the right edge at 720; y = -260 puts the whole panel above the
        // parent's top.
        parent.addView(this, VirtualLayoutParam.newInstance(720-THIS_WIDTH, -THIS_HEIGHT, THIS_WIDTH, THIS_HEIGHT));
        // Starts hidden, which matches isVisible == false, so the first setVisible(true) is not
        // skipped.
        setVisibility(INVISIBLE);
    }

    /**
     * Disables clicks on the panel and its direct children (the three row frames) when hidden, so
     * taps are not caught by a faded-out panel.
     */
    private void setClickableChild(boolean clickable)
    {
        setClickable(clickable);
        for ( int n = 0 ; n < getChildCount() ; n ++ ) {
            View child = getChildAt(n);
            child.setClickable(clickable);
        }
    }

    private void startHideTimer()
    {
        // Only one pending hide may exist; showing again restarts the 3000 ms countdown.
        cancelHideTimer();
        TimerTask tsk1 =
            new TimerTask()
            {
                @Override
                public void run()
                {
                    // TimerTask runs on the Timer's own thread, so the view change must go through
                    // the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setVisible(false, true);
                        }
                    });
                }
            };
        hideTimer = new Timer();
        hideTimer.schedule(tsk1, 3*1000);
    }

    public void cancelHideTimer()
    {
        if ( hideTimer != null ) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending task from calling setVisible after the view has left the window.
        cancelHideTimer();
        super.onDetachedFromWindow();
    }

    public void setVisible(boolean visible, boolean animating) {
        // Skips the relabel, timer restart and animation when the state would not change.
        if ( visible == isVisible ) return;

        isVisible = visible;
        if ( visible ) {
            resetButtonLabel();
            startHideTimer();
        }
        else {
            cancelHideTimer();
        }
        setClickableChild(visible);
        // Touch is switched off while the panel animates; the call at the end passes
        // ANIMATION_DURATION.
        activity.setTouchEnable(false);
        if ( visible ){
            // Shown place: x = 430-10 = 420, y = visiblePosition-10; for example a y of 100 gives
            // a top of 90.
            setLayoutParams(VirtualLayoutParam.newInstance(720-THIS_WIDTH+xGap, visiblePosition+yGap, THIS_WIDTH, THIS_HEIGHT));
            setVisibility(VISIBLE);
            if ( animating ) {
                AnimationSet set = new AnimationSet(true);
                set.setDuration(ANIMATION_DURATION);
                set.setFillAfter(true);
                set.addAnimation(new AlphaAnimation(0.0f, 1.0f));
                // Starts toReal(50) pixels higher and slides down into place while fading in;
                // fillAfter keeps the final alpha.
                set.addAnimation(new TranslateAnimation(0,0,-VirtualLayoutParam.toReal(ANIMATION_HEIGHT),0));
                startAnimation(set);
            }
            else {
                // Without animation it still calls AnimateTool, with both alpha arguments 1 and
                // zero duration.
                AnimateTool.alphaAnimate(1, 1, 0, true, this, null);
            }
        }
        else {
            // The hidden place is 50 units above the shown one. The translate starts +50 lower, so
            // the panel seems to leave from its shown spot while fading to 0. Visibility stays
            // VISIBLE; only alpha and the disabled clicks hide it.
            setLayoutParams(VirtualLayoutParam.newInstance(720-THIS_WIDTH+xGap, visiblePosition-ANIMATION_HEIGHT+yGap, THIS_WIDTH, THIS_HEIGHT));
            if ( animating ) {
                AnimationSet set = new AnimationSet(true);
                set.setDuration(ANIMATION_DURATION);
                set.setFillAfter(true);
                set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
                set.addAnimation(new TranslateAnimation(0,0,+VirtualLayoutParam.toReal(ANIMATION_HEIGHT),0));
                startAnimation(set);
            }
            else {
                AnimateTool.alphaAnimate(0, 0, 0, true, this, null);
            }
        }
        activity.setTouchEnable(true, ANIMATION_DURATION);
    }

    public boolean getVisible()
    {
        return isVisible;
    }

    /**
     * Runs on every show, so the name, points and premium period reflect the state at that moment.
     */
    private void resetButtonLabel()
    {
        if ( userView != null ) {
            LuckUser user = Env.getCurrentUser(activity);
            String userName;
            if ( user != null ) {
                userName = user.getName();
                // Names longer than 4 characters keep 3 plus "..": "abcdef" becomes "abc.. 님"; a
                // 4-character name stays whole.
                if (userName.length() > 4) {
                    userName = userName.substring(0, 3) + "..";
                }
                userName = userName+" 님";
            } else {
                userName = "사용자등록";
            }
            userView.setText(userName);
        }

        if ( pointView != null ) {
            pointView.setText(String.valueOf(PurchaseStatus.getObject().getPoint())+" p");
        }

        if ( premiumView != null ) {
            // With a period purchase it shows the end of the period plus a suffix; otherwise it
            // shows a fixed premium caption.
            String text = PurchaseStatus.getObject().isPeriodPurchase() ?
                    PurchaseStatus.getObject().getEndingPeriod()+" 까지" :
                    "프리미엄이용권";
            premiumView.setText(text);
        }
    }

    private void init()
    {
        setBackgroundResource(R.drawable.user_layer_background);

        // Parallel arrays indexed by n; row n sits at y = n*80+10 (10, 90, 170).
        int buttonIDs[] = new int[] {ID_BUTTON_USER_CHANGE, ID_BUTTON_STORE, ID_BUTTON_PREMIUM};
        int bgResources[] = new int[]{
            R.drawable.leftlayer_button_user,
            R.drawable.leftlayer_button_store,
            R.drawable.leftlayer_button_premium,
        };
        for ( int n = 0 ; n < buttonIDs.length ; n ++ ) {
            ScaleFrameLayout layer = new ScaleFrameLayout(activity);
            layer.setPadding(VirtualLayoutParam.toReal(15),VirtualLayoutParam.toReal(0),VirtualLayoutParam.toReal(12),VirtualLayoutParam.toReal(0));
            ViewInitializer.initButton(layer, buttonIDs[n], this);
            addView(layer, VirtualLayoutParam.newInstance(0, n*80+10, THIS_WIDTH, 80));

            TextView icon = new TextView(activity);
            icon.setBackgroundResource(bgResources[n]);
            layer.addView(icon, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(35),VirtualLayoutParam.toReal(35), Gravity.LEFT | Gravity.CENTER_VERTICAL));

            TextView arrow = new TextView(activity);
            arrow.setBackgroundResource(R.drawable.leftlayer_button_right);
            layer.addView(arrow, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(20),VirtualLayoutParam.toReal(35), Gravity.RIGHT | Gravity.CENTER_VERTICAL));

            TextView label = new TextView(activity);
            // The premium label uses 24-size text and a top value of 28 in its Rect, against 30
            // and 25 for the other two.
            if ( buttonIDs[n] != ID_BUTTON_PREMIUM ) {
                ViewInitializer.initText(label, "", 0xffC1AA8F, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(35,25,17,0));
            }
            else {
                ViewInitializer.initText(label, "", 0xffC1AA8F, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(35,28,17,0));
            }
            layer.addView(label, new FrameLayout.LayoutParams(-1,-1, Gravity.LEFT));

            // Keeps the label references so resetButtonLabel can rewrite them each time the panel
            // is shown.
            if ( buttonIDs[n] == ID_BUTTON_USER_CHANGE ) {
                userView = label;
            }
            else if ( buttonIDs[n] == ID_BUTTON_STORE ) {
                pointView = label;
            }
            else if ( buttonIDs[n] == ID_BUTTON_PREMIUM ) {
                premiumView = label;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        if ( id == ID_BUTTON_USER_CHANGE ) {
            Intent intent = new Intent(activity, UserListActivity.class);
            activity.forwardStartActivity(intent);

        } else if ( id == ID_BUTTON_STORE ) {
            Intent intent = new Intent(activity, StoreActivity.class);
            activity.forwardStartActivity(intent);

        } else if ( id == ID_BUTTON_PREMIUM ) {
            Intent intent = new Intent(activity, StoreActivity.class);
            // Premium opens the same store activity as the store row, with the tab extra set to 1.
            intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
            activity.forwardStartActivity(intent);
        }
    }

}
