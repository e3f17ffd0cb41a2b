/*
 * A layout that stays invisible until a watched view's screen y, in virtual units, reaches a lower
 * or upper bound, and toggles visibility when that reached state flips. setVisibleFromViewPosition
 * becomes the scroll view's listener, replacing any earlier one, and each scroll checks the
 * watched view again. The first layout forces one check so a view already past a bound shows at
 * once. Subclasses can override reachLimitChanged to react differently.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.view.View;

import com.dratetia.tools.common.StateChecker;
import com.dratetia.tools.common.Utility;

public class ExtScrollViewLabel extends VirtualLayout implements OnScrollChangedListener {
    //----- 外部传入 -----
    private View view;
    /**
     * The defaults count as reached only at the extreme int values.
     */
    private int minVerticalLimit = Integer.MIN_VALUE, maxVerticalLimit = Integer.MAX_VALUE;

    private StateChecker limitChecker = new StateChecker(false);
    private boolean isFirst = true; //该值只是为了让画面若刚好已经到达 limit, 需要立即show前看到, 不然会要等到scroll之后才会触发

    public ExtScrollViewLabel(Context context) {
        super(context);
        this.setVisibility(VirtualLayout.INVISIBLE);
        this.setClickable(true);
    }

    public void setVisibleFromViewPosition(View view, ExtScrollView scroll, int minVerticalLimit, int maxVerticalLimit){
        this.view = view;
        this.minVerticalLimit = minVerticalLimit;
        this.maxVerticalLimit = maxVerticalLimit;
        // ExtScrollView holds one listener, so this replaces any set before.
        scroll.setOnScrollChangeListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if(this.isFirst){ //让原已经达到limit的画面立即show
            this.isFirst = false;
            // onScrollChanged ignores its arguments, so -1 values are fine.
            this.onScrollChanged(-1, -1, -1, -1);
        }
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt){
        // Needs setVisibleFromViewPosition first so view is set.
        int vy = VirtualLayoutParam.toVirtual(Utility.getScreenLocation(this.view)[1]);
        // With min 100, vy 90 makes the test true; reachLimitChanged runs only when isChanged
        // returns true.
        if(this.limitChecker.isChanged(vy <= this.minVerticalLimit || vy >= this.maxVerticalLimit))
            this.reachLimitChanged(this.limitChecker.getState());
    }

    //override me
    public void reachLimitChanged(boolean isOpen){
        this.setVisibility(isOpen ? VirtualLayout.VISIBLE : VirtualLayout.INVISIBLE);
    }
}
