package com.dratetia.tools.view.scrollpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.dratetia.tools.view.ViewInitializer;

/**
 * One column of the picker: five labels on a drum, scrolled by touch. Every scroll ends on a
 * label and then reports it to the listener; setLabelIndex jumps without a report.
 */
abstract class AbstractSlotView extends View {

    /**
     * About 60 animation steps a second.
     */
    private static final int FRAME_DELAY = 16;
    /**
     * Fling velocity (pixels per second) times this gives the extra distance before settling.
     */
    private static final float FLING_TIME = 0.15f;

    /**
     * Modes for setInitializeIndex: a plain jump, or a scroll that reports its end.
     */
    protected static final int INIT_MOVE = 1;
    protected static final int INIT_SCROLL = 2;

    /**
     * Set directly by ScrollPickerView.addSlot, not through a setter.
     */
    protected String[] labels;
    protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int textSize;
    protected int labelHeight;
    protected int centerWidth;
    protected int centerOffset;
    /**
     * Tied to the looper of the thread that builds the view, so every scroll step runs on that
     * thread.
     */
    protected Handler handler = new Handler();
    protected Scroller scroller = new Scroller();

    private Paint linePaint = new Paint();
    private ScrollCompleteListener listener;
    private VelocityTracker tracker;
    private float lastY;
    /**
     * -1 means no index is waiting for the first layout or show.
     */
    private int initIndex = -1;
    /**
     * INIT_MOVE or INIT_SCROLL; read only while initIndex is 0 or more.
     */
    private int initMode;

    /**
     * One animation step; while the scroller moves it posts itself again, and the end is
     * reported from here, never from onDraw, so a listener may rebuild the slots.
     */
    protected Runnable scrollHandler = new Runnable() {
        @Override
        public void run() {
            // A step still queued after stop(), setIndex or a drag finds the scroller still and
            // neither redraws nor reports.
            if (!scroller.isMoving())
                return;

            scroller.update();
            invalidate();
            if (scroller.isMoving()) {
                handler.postDelayed(this, FRAME_DELAY);
            } else if (listener != null) {
                // The last update() has already set the offset to the target, so getLabelIndex
                // sees the settled label.
                listener.scrollComplete(AbstractSlotView.this, getId(), getLabelIndex());
            }
        }
    };

    public AbstractSlotView(Context context, ScrollCompleteListener listener) {
        super(context);
        this.listener = listener;
    }

    public abstract int getLabelIndex();

    /**
     * Jumps to the label without a report; before layout the index is kept for initialMove().
     */
    public void setLabelIndex(int labelIndex) {
        // Drops a queued step so an earlier scroll cannot keep running after the jump.
        handler.removeCallbacks(scrollHandler);
        // labelHeight stays 0 until the first onSizeChanged; until then the index waits.
        if (labelHeight > 0) {
            scroller.setIndex(labelIndex);
            invalidate();
        } else {
            setInitializeIndex(labelIndex, INIT_MOVE);
        }
    }

    /**
     * Scrolls to the label and reports it at the end.
     */
    public void scrollToLabelIndex(int labelIndex) {
        handler.removeCallbacks(scrollHandler);
        if (labelHeight > 0) {
            // moveToIndex only sets start, target and duration; the posted steps move the drum.
            scroller.moveToIndex(labelIndex);
            handler.post(scrollHandler);
        } else {
            setInitializeIndex(labelIndex, INIT_SCROLL);
        }
    }

    /**
     * A later call replaces an earlier waiting index and its mode.
     */
    protected void setInitializeIndex(int labelIndex, int mode) {
        initIndex = labelIndex;
        initMode = mode;
    }

    /**
     * Applies a waiting index once the scroller has its range.
     */
    protected void initialMove() {
        if (initIndex < 0 || labelHeight <= 0)
            return;

        int index = initIndex;
        // Cleared before it is applied, so an index runs once even though initDraw calls this on
        // every draw.
        initIndex = -1;
        if (initMode == INIT_SCROLL) {
            scroller.moveToIndex(index);
            handler.post(scrollHandler);
        } else {
            scroller.setIndex(index);
            invalidate();
        }
    }

    /**
     * Called on each draw; an index stored while the view was hidden is applied here.
     */
    protected void initDraw() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(ViewInitializer.getNormalFace());
        initialMove();
    }

    /**
     * Two lines above and below the centre label.
     */
    protected void drawLine(Canvas canvas) {
        linePaint.setColor(Color.argb(255, 160, 160, 160));
        // A label height of 90 gives a 3 px line; heights under 60 give 1 px.
        linePaint.setStrokeWidth(Math.max(1, labelHeight / 30));
        // With a label height of 90 the lines sit 60 px above and below the centre.
        int gap = labelHeight * 2 / 3;
        canvas.drawLine(0, centerOffset - gap, getWidth(), centerOffset - gap, linePaint);
        canvas.drawLine(0, centerOffset + gap, getWidth(), centerOffset + gap, linePaint);
    }

    /**
     * Keeps the animation going after a draw while the scroller moves.
     */
    protected void processUpdate() {
        if (scroller.isMoving()) {
            // Removing first keeps only one step queued however often the view redraws.
            handler.removeCallbacks(scrollHandler);
            handler.postDelayed(scrollHandler, FRAME_DELAY);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Five labels fill the height; the centre label sits in the middle.
        labelHeight = Math.max(1, h / 5);
        centerWidth = w / 2;
        centerOffset = h / 2;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A queued step would otherwise run, and could report, after the view has left the window.
        handler.removeCallbacks(scrollHandler);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches before the first size change are not consumed.
        if (labelHeight <= 0)
            return false;

        if (tracker == null)
            tracker = VelocityTracker.obtain();
        tracker.addMovement(event);

        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A running scroll or fling stops without a report; only the end of the new
                // gesture is reported.
                handler.removeCallbacks(scrollHandler);
                scroller.stop();
                // Keeps a scrolling parent from taking over the vertical drag.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up shows the following labels.
                scroller.scrollBy(lastY - y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second. The sign is flipped so that an upward fling moves the offset
                // forward, as scrollBy(lastY - y) does.
                tracker.computeCurrentVelocity(1000);
                float velocity = -tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                // Even a tap with no movement settles on the nearest label and is reported.
                scroller.fling(velocity);
                handler.post(scrollHandler);
                break;
        }
        // Stored for every event, DOWN included, so the first MOVE measures from the touch point.
        lastY = y;
        return true;
    }

    /**
     * Scroll position in pixels; label i sits at i * unit. A ranged scroller stays within 0 and
     * max, a looping one goes round every max + unit.
     */
    class Scroller {

        /**
         * max is the offset of the last label, so a loop of n labels needs max = (n - 1) * unit.
         */
        private int max, unit;
        private boolean loop;
        /**
         * A looping drum may run below 0 or past a turn while dragged; only the end of update()
         * wraps it.
         */
        private float offset;
        private float startOffset, targetOffset;
        private long startTime;
        private int duration;
        private boolean moving;

        public void setRange(int max, int unit, boolean loop) {
            // The current label is kept across a resize.
            int index = getCurrentIndex();
            this.max = max;
            this.unit = unit;
            this.loop = loop;
            setIndex(index);
        }

        public int getCurrentIndex() {
            if (unit <= 0)
                return 0;
            // floor rather than a cast, so a negative offset rounds down: -10 with unit 50 gives
            // -1, not 0.
            return (int) Math.floor(offset / unit);
        }

        /**
         * Pixels the current label has moved up from the centre, 0 to unit - 1.
         */
        public int getCurrentLabelOffset() {
            // Offset 130 with unit 50 gives index 2 and 30 px.
            return Math.round(offset - getCurrentIndex() * unit);
        }

        /**
         * Angle of the label i places from the current one: the drum shows six label steps over
         * half a turn, so label 0 at rest is at 0 and label 3 at the lower edge.
         */
        public double getRadian(int i) {
            if (unit <= 0)
                return 0;
            // Each unit is 30 degrees. Halfway into label 0 (offset 25, unit 50), label 0 is at
            // -15 degrees.
            return (i * unit - (offset - getCurrentIndex() * unit)) * Math.PI / (6.0 * unit);
        }

        public void setIndex(int index) {
            moving = false;
            // A ranged scroller puts an index outside its range on the nearest end label.
            offset = clamp(index * unit);
        }

        public void moveToIndex(int index) {
            float target = index * unit;
            if (loop && unit > 0) {
                // The nearest turn of the drum with this label.
                int cycle = max + unit;
                // With 12 labels of 50 px (a 600 px turn), offset 560 and index 0 give target 600,
                // one label forward instead of eleven back.
                target += Math.round((offset - target) / cycle) * cycle;
            }
            startOffset = offset;
            targetOffset = clamp(target);
            startTime = SystemClock.uptimeMillis();
            // 150 ms plus 40 ms per label: 3 labels take 270 ms, and 22 or more hit the 1000 ms
            // cap. It is never under 150, so update() never divides by 0.
            int labels = unit > 0 ? Math.round(Math.abs(targetOffset - startOffset) / unit) : 0;
            duration = Math.min(1000, 150 + labels * 40);
            moving = true;
        }

        public void scrollBy(float dy) {
            // A drag cancels any animation in flight.
            moving = false;
            offset = clamp(offset + dy);
        }

        /**
         * Settles on the label nearest to where the fling would carry the drum.
         */
        public void fling(float velocity) {
            // Offset 100, unit 50 and 1000 px/s aim at 250, label 5.
            moveToIndex(unit > 0 ? Math.round((offset + velocity * FLING_TIME) / unit) : 0);
        }

        public void stop() {
            moving = false;
        }

        public boolean isMoving() {
            return moving;
        }

        public void update() {
            float t = (float) (SystemClock.uptimeMillis() - startTime) / duration;
            if (t >= 1) {
                moving = false;
                // Lands exactly on the target, a whole number of units.
                offset = targetOffset;
                if (loop && unit > 0) {
                    int cycle = max + unit;
                    // Java's % keeps the dividend's sign; with a 600 px turn, -50 becomes 550.
                    offset = ((offset % cycle) + cycle) % cycle;
                }
                return;
            }
            // Slows down toward the label.
            t = 1 - (1 - t) * (1 - t);
            offset = startOffset + (targetOffset - startOffset) * t;
        }

        private float clamp(float value) {
            if (loop)
                return value;
            return Math.max(0, Math.min(max, value));
        }
    }
}
