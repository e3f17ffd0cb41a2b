/*
 * A ListView that animates rows into their new places after removals, inserts and swaps, and
 * supports drag-to-reorder. Each animated change first records the top of every visible row by
 * item id in elementLocationHash. It then registers a one-shot pre-draw listener and notifies the
 * adapter, and onPreDraw compares the new tops with the record to animate each moved row. Dragging
 * starts with itemSortStart, which sets isInterceptMotionEvent so dispatchTouchEvent sends every
 * event to sortTouchEvent; a bitmap copy of the row floats in animateLayout inside sortLayout.
 * Rows swap when the copy's center crosses a neighbour, a timer scrolls the list near its edges,
 * and on release endingSort reports the final position to the listener.
 */
package com.dratetia.tools.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Utility;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ExtListView extends ListView implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Auto-scroll direction while dragging; NONE stops the scroll timer.
     */
    private static final int SCROLL_STATUS_NONE = 0;
    private static final int SCROLL_STATUS_UPPER = 1;
    private static final int SCROLL_STATUS_LOWER = 2;

    /**
     * Keys stored in elementLocationHash next to item ids: MOVING_HEIGHT_KEY holds an offset for
     * rows with no recorded top, and MOVING_DURATION_KEY overrides the animation time read in
     * onPreDraw.
     */
    protected long MOVING_HEIGHT_KEY = Long.MIN_VALUE;
    protected long MOVING_DURATION_KEY = Long.MIN_VALUE + 1;

    protected ExtListAdapter adapter = null;
    /**
     * Item id to row top in pixels, recorded before a change and read by the next onPreDraw.
     */
    protected Hashtable<Long, Integer> elementLocationHash =  new Hashtable<Long, Integer>();
    /**
     * Set by setScrollbarDisableFirst; the first scroll change turns scrollbars back on and clears
     * it.
     */
    protected boolean isScrollbarDisableFirst = false;
    /**
     * Default animation time in ms for onPreDraw; setDuration clamps negative values to 0.
     */
    protected int duration = 300;

    //---------- 动画时间 ----------
    private int endingDuration = 100;
    //---------- 初始化时设定的值 ----------
    protected int labelType;
    /**
     * The constructor casts its context, so it must be an Activity; it builds the floating views
     * and posts work with runOnUiThread.
     */
    protected Activity activity;

    //---------- 回调 ----------
    private ExtListViewSortListener listener; //回调

    //---------- itemSortStart() 时设定的值 ----------
    private int movingItemHeight; //移动element的高度(virtual)
    /**
     * Rows are found again by this id in getChildIndexFromId, so it stays valid across swaps.
     */
    private long movingItemID; //被选中的ID
    /**
     * While true, dispatchTouchEvent skips the ListView's own touch handling.
     */
    private boolean isInterceptMotionEvent; //++++++ 物件 =写= 是否截获 MotionEvent
    /**
     * Screen-y distance in pixels from sortLayout's top to this list's top; adding it turns list y
     * into sortLayout y.
     */
    private int screenGap;

    //++++++ 物件 =写= 动画view的所在 layout ++++++
    private VirtualLayout sortLayout;

    //++++++ 物件 =写= 动画view的layout ++++++
    private VirtualLayout animateLayout;

    //++++++ 物件 =写= 已经加入到 layout 变数 ++++++
    private VirtualLayout addedLayout;

    //++++++ 物件 =写= 隐藏在动画view里的真正的view ++++++
    private TextView animateView;

    //++++++ 物件 =写= 阴影 view ++++++
    private TextView bottomShadowView;

    //---------- sortTouchEvent() 时设定的值 ----------
    private float oldY; //上次的y座标。靠这个判断是上/下移
    /**
     * Center y of the floating copy in list pixels, set on each ACTION_MOVE and tested in
     * swapItem.
     */
    private int animateViewCenter; //动画中心高度

    //---------- scroll() 时设定的值 ----------
    private int scrollStatus = SCROLL_STATUS_NONE;
    /**
     * Ticks every 10 ms while auto-scrolling; null when stopped.
     */
    protected Timer scrollTimer; //走轴的timer
    protected TimerTask scrollTimerTask; //实际清单移动task

    //---------- moveCacheListItem() ----------
    private int oldCacheListLocation = -1; //ACTION_MOVE时,上次更新垂直位置

    //---------- onLayout() ----------
    private int[] offsetY; //初始位置(起始item postio , y轴offset)

    /**
     * Label types given to the constructor and passed on to the adapter by setAdapter.
     */
    public class TYPE{
        public static final int LABEL_NONE = 0; //label取消
        public static final int LABEL_DYNAMIC = 1; //label
        public static final int LABEL_STATIC = 2; //label
    }

    /**
     * init runs here, so the floating layout exists before any sort can start.
     */
    public ExtListView(Context context, int labelType){
        super(context);
        this.labelType = labelType;
        this.activity = (Activity)context;
        this.init();

        this.setVerticalFadingEdgeEnabled(false);
        this.setHorizontalFadingEdgeEnabled(false);
        this.setCacheColorHint(Color.TRANSPARENT);
        this.setScrollingCacheEnabled(true);

        // Fully transparent selector, so pressed rows show no highlight.
        this.setSelector(new ColorDrawable(0x00000000)); //透明
    }

    /**
     * Overload taking ExtListAdapter; only this one sets this.adapter, and the mutators below do
     * nothing while it is null.
     */
    public void setAdapter(ExtListAdapter adapter){
        this.adapter = adapter;
        this.adapter.setLabelType(this.labelType);
        super.setAdapter(this.adapter);
    }

    public void setDuration(int duration){
        // A value of 0 makes animations end at once.
        this.duration = Math.max(duration, 0);
    }

    public int getDuration(){
        return this.duration;
    }

    /**
     * Replaces every item without animation.
     */
    public synchronized void reset(Vector<ExtListItem> itemList) {
        if(this.adapter == null)
            return;

        this.adapter.reset(itemList);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Null items and positions outside 0..getCount()-1 are ignored.
     */
    public synchronized void change(int which, ExtListItem item) {
        if(this.adapter == null)
            return;

        if(item == null)
            return;

        if(which < 0 || which >= this.getCount())
            return;

        this.adapter.change(which, item);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Animates only when the removed row is on screen; e.g. first visible 10 with 6 children
     * covers positions 10 to 15, so which = 12 animates.
     */
    public synchronized void remove(int which) {
        if(this.adapter == null)
            return;

        if(which < 0 || which >= this.getCount())
            return;

        int firstPosition = this.getFirstVisiblePosition();
        int childLength = this.getChildCount();
        boolean isMiddleVisible = which >= firstPosition && which < firstPosition + childLength;
        if(isMiddleVisible == true){
            // Tops must be recorded before the adapter changes, and the listener added before
            // notify, so the next pre-draw after relayout sees old and new tops.
            this.saveViewLocation();
            this.getViewTreeObserver().addOnPreDrawListener(this);
            this.adapter.remove(which);
            this.adapter.notifyDataSetChanged();
        }else{
            // Off-screen removal just rebinds without animation.
            this.adapter.remove(which);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing first drops any MOVING_HEIGHT_KEY or MOVING_DURATION_KEY from an earlier call, then
     * each visible child's id maps to its current top.
     */
    private void saveViewLocation(){
        int firstPosition = this.getFirstVisiblePosition();
        int childLength = this.getChildCount();

        this.elementLocationHash.clear();
        for(int i=0; i<childLength; i++){
            this.elementLocationHash.put(this.getItemId(firstPosition + i), this.getChildAt(i).getTop());
        }
    }

    public synchronized void add(ExtListItem item) {
        if(this.adapter == null)
            return;

        if(item == null)
            return;

        // Checked before the add, because afterwards the count has grown and the last item is no
        // longer on screen.
        boolean prevIsLast = this.isViewLastChild();
        this.adapter.add(item);
        this.adapter.notifyDataSetChanged();

        //在原本 item 在最末面的情况下，新增一个 item 画面也要自动继续捲到最底部
        if(prevIsLast)
            this.smoothScrollToPosition(this.getCount() - 1);
    }

    /**
     * -1 means no offset is stored for new rows.
     */
    public synchronized void insert(ExtListItem item) {
        this.insert(item, -1);
    }

    /**
     * When top is not -1, rows with no recorded top start top pixels above their new place: a new
     * row laid out at 200 with top 80 has lastY 120 and offset -80.
     */
    public synchronized void insert(ExtListItem item, int top) {
        if(this.adapter == null)
            return;

        if(item == null)
            return;

        this.saveViewLocation();
        if(top != -1)
            this.elementLocationHash.put(this.MOVING_HEIGHT_KEY, top);

        this.getViewTreeObserver().addOnPreDrawListener(this);
        this.adapter.insert(item);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Swaps the items at two adapter positions with a 200 ms animation; used by swapItem while
     * dragging.
     */
    public synchronized void orderChange(int from, int to) {
        if(this.adapter == null)
            return;

        ExtListItem fromItem = this.adapter.getItem(from);
        ExtListItem toItem = this.adapter.getItem(to);

        //第一项若是类型 2 则不交换
        if((from == 0 && fromItem.getType() == 2)
                || (to == 0 && toItem.getType() == 2))
            return;

        // Records tops, then sets a fixed 200 ms in place of duration for this one animation.
        this.saveViewLocation();
        this.elementLocationHash.put(this.MOVING_DURATION_KEY, 200);

        this.getViewTreeObserver().addOnPreDrawListener(this);

        // Both changes come before one notify, so only one relayout and one pre-draw pass follow.
        this.adapter.change(from, toItem);
        this.adapter.change(to, fromItem);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * True when the last item is at least partly on screen; e.g. first 5, 10 children, count 15
     * gives 15 >= 15.
     */
    public boolean isViewLastChild() {
        return this.getFirstVisiblePosition() + this.getChildCount() >= this.getCount();
    }

    public boolean isViewFirstChild() {
        return this.getFirstVisiblePosition() == 0;
    }

    /**
     * Runs once per registration: removes itself, then for each visible row compares the recorded
     * top with the new one. Rows with no record use MOVING_HEIGHT_KEY when set; otherwise they
     * reuse the last offset seen, and rows before any offset are deferred to hiddenList. Example:
     * a row recorded at 100 now at 0 gets offset 100.
     */
    @Override
    public boolean onPreDraw() {
        // Removing first keeps ordinary redraws from animating again.
        this.getViewTreeObserver().removeOnPreDrawListener(this);

        if(this.adapter == null)
            return true;

        int firstPosition = this.getFirstVisiblePosition();
        int childLength = this.getChildCount();
        Integer movingHeight = this.elementLocationHash.get(this.MOVING_HEIGHT_KEY);

        Integer customDura = this.elementLocationHash.get(this.MOVING_DURATION_KEY);
        // customDura is only present after orderChange.
        int duration = customDura != null ? customDura : this.duration;

        Vector<View> hiddenList = new Vector<View>();
        int childOffsetY = 0;
        int firstOffsetY = 0;
        for(int i=0; i<childLength; i++){
            View childView = this.getChildAt(i);
            int currentY = childView.getTop();
            long id = this.adapter.getItemId(firstPosition + i);
            Integer lastY = this.elementLocationHash.get(id);

            // No record means the row was not on screen when tops were recorded, e.g. it scrolled
            // in after a removal.
            if(lastY == null){
                if(movingHeight != null){ //使用 movingHeight 作为真
                    lastY = currentY - movingHeight;
                }else{
                    // No offset seen yet, so the row waits until a later row yields one.
                    if(childOffsetY == 0){ //先记着等下面item offset产生后複制
                        hiddenList.add(childView);
                        continue;
                    }
                    lastY = currentY + childOffsetY;
                }
            }

            // Unmoved rows are skipped and leave childOffsetY at its previous value for later rows
            // without records.
            if(lastY == currentY)
                continue;

            // Distance from the new top back to the old one; positive when the row moved up.
            childOffsetY = lastY - currentY;
            if(firstOffsetY == 0)
                firstOffsetY = childOffsetY;

            AnimateTool.translateAnimate(0, 0, childOffsetY, 0, duration, true, childView, null);
        }

        // Deferred rows take the first offset found; if no row moved they are not animated.
        if(firstOffsetY != 0){
            for(int i=0; i<hiddenList.size(); i++){
                AnimateTool.translateAnimate(0, 0, firstOffsetY, 0, duration, true, hiddenList.get(i), null);
            }
        }
        return true;
    }

    /**
     * Hides scrollbars until the first scroll.
     */
    public void setScrollbarDisableFirst(){
        this.isScrollbarDisableFirst = true;
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(this.isScrollbarDisableFirst){
            this.isScrollbarDisableFirst = false;
            this.setVerticalScrollBarEnabled(true);
            this.setHorizontalScrollBarEnabled(true);
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 取得最上面 element 位置
     */
    public int[] getScrollPositionY(){
        // Returns {first visible position, pixels that row is scrolled above the top}; e.g. row 4
        // with top -30 gives {4, 30}. An empty list or any exception gives {0, 0}. The result
        // suits setInitPosition.
        try{
            if(this.getCount() > 0){
                int firstPosition = this.getFirstVisiblePosition(); //最上面项目
                int topOffset = -this.getChildAt(0).getTop(); //offset, 最上面会是负的
                return new int[]{firstPosition, topOffset};
            }
        }catch (Exception ex){}

        return new int[]{0, 0};
    }

    /**
     * 设定 ExtListView 初始位置
     */
    public void setInitPosition(int[] offsetY){
        // Null or negative entries are ignored.
        if(offsetY == null)
            return;

        if(offsetY[0] < 0 || offsetY[1] < 0)
            return;

        // Kept for onLayout, which applies the pixel part once rows are laid out.
        this.offsetY = offsetY;

        //先到达至指定 item top(会在最上面); 之后再 smoothScrollBy(offsetY)使成为指定的 top
        this.setSelection(offsetY[0]);
    }

    /**
     * offsetY is cleared after its first use, so the pixel offset is scrolled only once.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super runs first so setSelection has placed the row before the pixel scroll.
        super.onLayout(changed, l, t, r, b);

        //设定特定高度
        if(this.offsetY != null){
            this.smoothScrollBy(this.offsetY[1], 0);
            this.offsetY = null;
        }
    }

    /**
     * Called from scroll timer ticks as well as touch handling, both on the UI thread.
     */
    public synchronized boolean isPossibleUpperScroll() {
        // Upward scrolling is possible unless position 0 is first and its top is at or below 0;
        // having no child counts as possible.
        if (this.getCount() <= 0)
            return false;

        View itemView = this.getChildAt(0);

        if(itemView == null)
            return true;

        if(this.getFirstVisiblePosition() == 0 && itemView.getTop() >= 0)
            return false;

        return true;
    }

    /**
     * True when items lie below the last child or the last child's bottom is past the list height.
     */
    public synchronized boolean isPossibleLowerScroll() {
        if (this.getCount() <= 0)
            return false;

        if(this.getCount() > this.getFirstVisiblePosition() + this.getChildCount())
            return true;

        View itemView = this.getChildAt(this.getChildCount() - 1);

        if(itemView == null)
            return true;

        if(itemView.getBottom() > this.getHeight())
            return true;

        return false;
    }

    /**
     * Delegates to the adapter, which must already be set.
     */
    public synchronized long getItemId(int position){
        return this.adapter.getItemId(position);
    }

    public synchronized ExtListItem getItem(int position){
        return this.adapter.getItem(position);
    }

    /**
     * The adapter records the id, and visible rows get alpha 0 if they match and 1 otherwise;
     * endingSort passes -1 to show all.
     */
    public synchronized void setInvisibleItem(long id){
        this.adapter.setInvisibleItem(id);

        int firstPosition = this.getFirstVisiblePosition();
        int childLength = this.getChildCount();

        for(int i=0; i<childLength; i++){
            long cid = this.adapter.getItemId(firstPosition + i);
            float alpha = id != cid ? 1 : 0;
            ApiLevelControl.setAlpha(this.getChildAt(i), alpha);
        }
    }

    public void setExtListViewSortListener(ExtListViewSortListener listener){
        this.listener = listener;
    }

    /**
     * If the floating layout sits in an earlier layout it is detached; showSortItem attaches it to
     * the new one on the next drag.
     */
    public void setSortLayout(VirtualLayout layout){
        this.sortLayout = layout;

        if(this.addedLayout != null){
            this.addedLayout.removeView(this.animateLayout);
            this.addedLayout = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While sorting, the ListView itself gets no events, so it neither scrolls nor clicks.
        if(this.isInterceptMotionEvent)
            return this.sortTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    /**
     * topRelativeY is the finger's y relative to startView's top; nothing happens unless
     * sortLayout and a listener are set.
     */
    public void itemSortStart(final View startView, float leftRelativeX, float topRelativeY){
        if(this.sortLayout == null || this.listener == null)
            return;

        this.isInterceptMotionEvent = true;
        this.listener.sortStart();
        this.showSortItem(startView, leftRelativeX, topRelativeY);
    }

    private void showSortItem(final View startView, float leftRelativeX, float topRelativeY){
        // Keeps the copy at the same place under the finger while dragging.
        this.movingItemTouchGap = (int)topRelativeY;
        // Finger y in list coordinates; sortTouchEvent compares later y values with it.
        this.oldY = topRelativeY + startView.getTop();
        this.movingItemID = this.getItemId(this.getPositionForView(startView));
        // Stored in virtual units because layout params are built with VirtualLayoutParam.
        this.movingItemHeight = VirtualLayoutParam.toVirtual(startView.getHeight());
        // Screen y of this list minus that of sortLayout.
        this.screenGap = Utility.getScreenLocation(this)[1] - Utility.getScreenLocation(this.sortLayout)[1];

        final int top = (int)this.oldY;
        // Order: place the copy, paint the row bitmap into it, hide the real row, then attach the
        // layout if not already attached.
        this.activity.runOnUiThread(new Runnable(){
            public void run(){
                ExtListView.this.moveCacheListItem(top);
                ExtListView.this.showCacheListItem(startView);
                ExtListView.this.setInvisibleItem(ExtListView.this.movingItemID);

                if(ExtListView.this.addedLayout == null){
                    ExtListView.this.sortLayout.addView(ExtListView.this.animateLayout);
                    ExtListView.this.addedLayout = ExtListView.this.sortLayout;
                }
            }
        });
    }

    /**
     * Builds animateLayout holding the top shadow, the bottom shadow and animateView, sized in
     * virtual units; moveCacheListItem resizes them to the dragged row.
     */
    public void init(){
        //layout
        this.animateLayout = new VirtualLayout(this.activity);
        // The starting height assumes a 100-unit row between the two shadows.
        this.animateLayout.setLayoutParams(VirtualLayoutParam.newInstance(0, 0, 720, TOP_SHADOW_HEIGHT + 100 + BOTTOM_SHADOW_HEIGHT));

        //上阴影
        TextView topShadowView = new TextView(this.activity);
        // Black at alpha 64 of 255 for both shadows.
        int shadowColor = Color.argb(64, 0, 0, 0);
        topShadowView.setBackgroundDrawable(Utility.getShadowImage(this.activity, 720, VirtualLayoutParam.toReal(TOP_SHADOW_HEIGHT), Utility.SHADOW_DIRECTION.TOP, shadowColor));
        topShadowView.setLayoutParams(VirtualLayoutParam.newInstance(0, 0, 720, TOP_SHADOW_HEIGHT));
        this.animateLayout.addView(topShadowView);

        //下阴影
        this.bottomShadowView = new TextView(this.activity);
        shadowColor = Color.argb(64, 0, 0, 0);
        this.bottomShadowView.setBackgroundDrawable(Utility.getShadowImage(this.activity, 720, VirtualLayoutParam.toReal(BOTTOM_SHADOW_HEIGHT), Utility.SHADOW_DIRECTION.BOTTOM, shadowColor));
        // Placed under the 100-unit row.
        this.bottomShadowView.setLayoutParams(VirtualLayoutParam.newInstance(0, TOP_SHADOW_HEIGHT + 100, 720, BOTTOM_SHADOW_HEIGHT));
        this.animateLayout.addView(this.bottomShadowView);

        //动画view
        this.animateView = new TextView(this.activity);
        this.animateView.setLayoutParams(VirtualLayoutParam.newInstance(0, TOP_SHADOW_HEIGHT, 720, 100)); //最后item高度(会改变)
        this.animateView.setBackgroundColor(0); //透明
        this.animateLayout.addView(this.animateView);
    }

    /**
     * Copies the row's drawing cache into a new bitmap over a translucent white fill and shows it
     * in animateView. The copy is made before disabling the cache, because disabling it discards
     * the cached bitmap.
     */
    public void showCacheListItem(View listItem){
        listItem.setDrawingCacheEnabled(true);
        listItem.setDrawingCacheBackgroundColor(0x00000000);

        Bitmap bitmap = listItem.getDrawingCache();
        Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas temp = new Canvas(tempBitmap);
        Paint paint = new Paint();
        paint.setColor(0x40ffffff);
        // The white fill shows through transparent parts of the row.
        temp.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        temp.drawBitmap(bitmap, 0, 0, null);
        listItem.setDrawingCacheEnabled(false);

        this.animateView.setBackgroundDrawable(new BitmapDrawable(this.animateView.getResources(), tempBitmap));
        // Alpha is reset because endingSort leaves the layout at 0.
        ApiLevelControl.setAlpha(this.animateLayout, 1);
    }

    /**
     * Shadow heights are in virtual units.
     */
    private static int TOP_SHADOW_HEIGHT = 20; //上阴影高度
    private static int BOTTOM_SHADOW_HEIGHT = 20; //下阴影高度
    /**
     * In real pixels, taken from topRelativeY.
     */
    private int movingItemTouchGap; //拖曳时，显示图层与手指上的的相对距离
    /**
     * Turns finger y in list pixels into the layout's top in sortLayout: topY 500, screenGap 100,
     * gap 30 and a 20-pixel real shadow give 550.
     */
    public void moveCacheListItem(int topY){
        //只有top才需要转远游顯示的layout单位, 其他单位都是在原顯示layout的单位(即原虚拟解析度)
        int top = topY
                + this.screenGap
                - this.movingItemTouchGap
                - VirtualLayoutParam.toReal(TOP_SHADOW_HEIGHT);

        // Skips relayout when the position has not changed.
        if(this.oldCacheListLocation == top)
            return;

        this.oldCacheListLocation = top;
        // Sizes follow movingItemHeight so the bottom shadow sits under the real row.
        this.animateLayout.setLayoutParams(VirtualLayoutParam.newInstance(0, VirtualLayoutParam.toVirtual(top), 720, this.movingItemHeight + TOP_SHADOW_HEIGHT + BOTTOM_SHADOW_HEIGHT));
        this.bottomShadowView.setLayoutParams(VirtualLayoutParam.newInstance(0, this.movingItemHeight + TOP_SHADOW_HEIGHT, 720, BOTTOM_SHADOW_HEIGHT));
        this.animateView.setLayoutParams(VirtualLayoutParam.newInstance(0, TOP_SHADOW_HEIGHT, 720, this.movingItemHeight));
    }

    //---------- 自动滚动画面 ----------
    public void scroll(int status){
        // Repeating the same status leaves a running timer alone.
        if(this.scrollStatus == status)
            return;

        this.scrollStatus = status;
        // Both directions start the same timer; the step sign is chosen inside it.
        if(this.scrollStatus == SCROLL_STATUS_UPPER) //向上回滚
            this.startScrollTimer();
        else if(this.scrollStatus == SCROLL_STATUS_LOWER) //向下滚动
            this.startScrollTimer();
        else
            this.cancelScrollTimer();
    }

    /**
     * Safe to call when no timer runs; each tick checks scrollStatus again anyway.
     */
    public void cancelScrollTimer(){
        if(this.scrollTimer != null){
            this.scrollTimer.cancel();
            this.scrollTimer = null;
        }
    }

    private void startScrollTimer(){
        this.cancelScrollTimer();

        // Plus or minus 20 virtual units per tick, turned into pixels on each tick.
        final int step = this.scrollStatus == SCROLL_STATUS_UPPER ? -20 : 20; //往上滚动 : 往下滚动
        // Timer tasks run off the UI thread, so each tick posts its view work to it.
        this.scrollTimerTask = new TimerTask(){
            public void run(){
                ExtListView.this.activity.runOnUiThread(new Runnable(){
                    public void run(){
                        try{
                            // Stops when the drag has left the edge or the list cannot scroll
                            // further that way.
                            if(ExtListView.this.scrollStatus == SCROLL_STATUS_NONE
                                    || (ExtListView.this.scrollStatus == SCROLL_STATUS_UPPER && ExtListView.this.isPossibleUpperScroll() == false) //向上抓, 但 listView 已经回 top
                                    || (ExtListView.this.scrollStatus == SCROLL_STATUS_LOWER && ExtListView.this.isPossibleLowerScroll() == false)){ //向下抓,  但 listView 已经到底端
                                ExtListView.this.cancelScrollTimer();
                                return;
                            }

                            // The rows move under a still finger, so swapping follows the scroll
                            // direction.
                            ExtListView.this.smoothScrollBy(VirtualLayoutParam.toReal(step), 0);
                            //馀动并不是顺着拉动的方向, 所以要实际判断
                            ExtListView.this.swapItem(ExtListView.this.scrollStatus == SCROLL_STATUS_LOWER);
                        }catch (Exception ex){}
                    }
                });
            }
        };

        // A new Timer on each start with no delay and a 10 ms period.
        this.scrollTimer = new Timer();
        this.scrollTimer.schedule(this.scrollTimerTask, 0, 10);
    }

    //---------- 监听移动距离改变顺序 ----------
    private void swapItem(boolean isDownSwap){
        int movingPos = this.getChildIndexFromId(this.movingItemID);
        // Nothing to do when the dragged row is off screen.
        if(movingPos == -1)
            return;

        boolean isSwapItem = false; //是否移动资料
        if(isDownSwap){
            int toPos = movingPos + 1;
            if(toPos < this.getChildCount()){
                View nextItem = this.getChildAt(toPos);
                if(this.animateViewCenter > (nextItem.getTop() + VirtualLayoutParam.toReal(10))){ //下移:中心 > 下一项top
                    isSwapItem = true;
                }
            }
        }else{
            int toPos = movingPos - 1;
            if(toPos >= 0){
                View nextItem = this.getChildAt(toPos);
                if(this.animateViewCenter < (nextItem.getTop() + nextItem.getHeight() - VirtualLayoutParam.toReal(10))){ //上移:中心 < 上一项bottom
                    isSwapItem = true;
                }
            }
        }

        if(isSwapItem){
            // Turns the child index into an adapter position for orderChange.
            int movingPosTemp = this.getFirstVisiblePosition() + movingPos;
            this.orderChange(movingPosTemp, isDownSwap ? movingPosTemp + 1 : movingPosTemp - 1);
        }
    }

    //---------- 监听移动距离 ----------
    public boolean sortTouchEvent(MotionEvent event){
        // Move events slide the copy, may swap rows and start or stop auto-scroll; any other
        // action ends the sort.
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            int top = (int)event.getY();
            this.moveCacheListItem(top); //虚拟layout移动

            // Copy's top and bottom in list pixels.
            int view_top = top - this.movingItemTouchGap;
            int view_bottom = view_top + VirtualLayoutParam.toReal(this.movingItemHeight);
            this.animateViewCenter = (view_top + view_bottom) / 2;

            //判断是上移/下移
            boolean isDownSwap = true;
            // While auto-scrolling, direction follows the scroll; otherwise it follows finger
            // motion since the last event.
            if(this.scrollStatus == SCROLL_STATUS_UPPER) //上移
                isDownSwap = false;
            else if(this.scrollStatus == SCROLL_STATUS_LOWER) //下移
                isDownSwap = true;
            else{ //判断是上移/下移
                // No motion counts as upward.
                isDownSwap = event.getY() > this.oldY; //往下移动
            }

            this.oldY = event.getY(); //记下旧座标
            this.swapItem(isDownSwap);

            //scroll
            if(view_top < -VirtualLayoutParam.toReal(10)) //向上滚动
                this.scroll(SCROLL_STATUS_UPPER);
            else if(view_bottom > this.getHeight() + VirtualLayoutParam.toReal(10)) //向下滚动
                this.scroll(SCROLL_STATUS_LOWER);
            else if(view_top > 0 && view_bottom < this.getHeight()) //不上不下
                this.scroll(SCROLL_STATUS_NONE);

            // Consumes the move event.
            return true;
        }

        // Ends interception and auto-scroll first, so later events reach the ListView again.
        this.isInterceptMotionEvent = false; //不截获动作
        this.scroll(SCROLL_STATUS_NONE);
        boolean isSorted = false; //没有变化, 也视为撤销排序
        int movingPos = this.getChildIndexFromId(this.movingItemID);
        if(movingPos != -1){ //有变化
            View finishView = this.getChildAt(movingPos);
            // ax is the copy's current top in sortLayout coordinates; ax2 is where the row now
            // sits.
            int ax = (int)event.getY();
            ax = ax + this.screenGap - this.movingItemTouchGap;
            int ax2 = Utility.getScreenLocation(finishView)[1] - Utility.getScreenLocation(this.sortLayout)[1]; //目标位置
            // The layout moves to the row's place and is animated from the offset ax - ax2,
            // gliding from the finger into the slot over endingDuration.
            this.animateLayout.setLayoutParams(VirtualLayoutParam.newInstance(0, VirtualLayoutParam.toVirtual(ax2 - VirtualLayoutParam.toReal(TOP_SHADOW_HEIGHT)), 720, this.movingItemHeight + TOP_SHADOW_HEIGHT + BOTTOM_SHADOW_HEIGHT));
            AnimateTool.translateAnimate(0, 0, ax - ax2, 0, this.endingDuration, true, this.animateLayout, null);
            isSorted = true;

            // Reports the adapter position, not the child index.
            this.endingSort(this.getFirstVisiblePosition() + movingPos);
        }

        // The row is off screen, so -1 is reported.
        if(isSorted == false) //尚未排序成功
            this.endingSort(-1);

        // Returns false for the ending event.
        return false;
    }

    /**
     * Searches only visible children; -1 when the id is not among them.
     */
    private int getChildIndexFromId(long id){
        int firstPosition = this.getFirstVisiblePosition();
        int childLength = this.getChildCount();

        for(int i=0; i<childLength; i++){
            if(this.getItemId(firstPosition + i) == id)
                return i;
        }

        return -1;
    }

    /**
     * Waits endingDuration ms, the length of the glide, then on the UI thread hides the copy,
     * shows all rows and calls sortComplete with the position or -1.
     */
    private void endingSort(final int sortPosition){
        TimerTask tt = new TimerTask(){
            public void run(){
                ExtListView.this.activity.runOnUiThread(new Runnable(){
                    public void run(){
                        ApiLevelControl.setAlpha(ExtListView.this.animateLayout, 0); //暂时全透明
                        ExtListView.this.setInvisibleItem(-1); //-1: 所有item可见

                        ExtListView.this.listener.sortComplete(ExtListView.this, sortPosition); //回调, 传入的是位置, 并不是ID
                    }
                });
            }
        };
        // Each call makes its own one-shot Timer.
        new Timer().schedule(tt, this.endingDuration);
    }
}
