/*
 * A ScrollView with fading edges off, a settable solid color reported by getSolidColor, a one-shot
 * starting scroll position and forwarding of scroll changes to one optional listener.
 * setInitPosition only stores offsets; the next onLayout scrolls to them after children are laid
 * out, then resets both to -1 so later layouts keep the user's scroll.
 */
package com.dratetia.tools.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ScrollView;

/**
 * ExtScrollView
 * 将原而不足处配完成
 */
public class ExtScrollView extends ScrollView {

    private OnScrollChangedListener listener;
    private int fadeEdgeColor = Color.argb(255, 48, 48, 48);
    private int offsetX = -1, offsetY = -1;

    public ExtScrollView(Context context) {
        super(context);

        //关闭 fading edge
        this.setVerticalFadingEdgeEnabled(false);
        this.setHorizontalFadingEdgeEnabled(false);

        this.setSmoothScrollingEnabled(true);
    }

    /**
     * 设定 fading edge 颜色
     */
    public void setFadingEdgeColor(int color) {
        this.fadeEdgeColor = color;
    }

    /**
     * 与 setFadingEdgeColor(int color) 配合运作
     */
    @Override
    public int getSolidColor() {
        // The framework reads this when drawing fading edges, which the constructor turns off, so
        // the color shows only if they are enabled again.
        return this.fadeEdgeColor;
    }

    /**
     * 设定初始位置
     *
     * @param offsetX 不想移动, 设为 -1
     * @param offsetY 不想移动, 设为 -1
     */
    public void setInitPosition(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * 画面调整
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        //移至初始位置, 只做一次
        if(this.offsetX >= 0 || this.offsetY >= 0){
            // A negative axis keeps its current scroll; e.g. (-1, 400) scrolls down to 400 and
            // keeps x.
            this.scrollTo(this.offsetX >= 0 ? this.offsetX : this.getScrollX(),
                    this.offsetY >= 0 ? this.offsetY : this.getScrollY());
            this.offsetX = -1;
            this.offsetY = -1;
        }
    }

    public void setOnScrollChangeListener(OnScrollChangedListener listener){
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Called after super; one listener at most, and null means none.
        if(this.listener != null)
            this.listener.onScrollChanged(l, t, oldl, oldt);
    }
}
