/*
 * Exercises ScrollPickerView under Robolectric from touch to report. Four slots are added, one is
 * removed and one re-added, so a Loop slot sits at position 1 with a preset index; after layout
 * that slot is dragged with synthetic MotionEvents. The first drag must give exactly one
 * scrollComplete, naming the picker, slot position 1 and the label settled on, and the second drag
 * is read as the next call.
 */
package com.dratetia.tools.view.scrollpicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScrollPickerViewTest {

    /**
     * Drags a slot through the given y offsets from its middle, holds still, releases and lets the
     * settling run out.
     */
    public static void drag(View slot, float... path) {
        // Every event shares down time t: moves follow 10 ms apart, then the last position repeats
        // at 990 ms so the finger rests before the up at 1000 ms.
        long t = SystemClock.uptimeMillis();
        float y = slot.getHeight() / 2f;
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 0; i < path.length; i++) {
            slot.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * (i + 1), MotionEvent.ACTION_MOVE, 10, y + path[i], 0));
        }
        // The path needs at least one offset; an empty one throws here.
        float end = y + path[path.length - 1];
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t + 990, MotionEvent.ACTION_MOVE, 10, end, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, end, 0));
        // Two seconds of main-looper time run the posted settling work, so the listener has been
        // called before drag returns.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void dragSettlesOnNearestLabelAndReportsAddSlotPosition() {
        // setup() takes the activity through creation and resume so the picker can be laid out as
        // its content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<int[]> calls = new ArrayList<int[]>();
        final ScrollPickerView picker = new ScrollPickerView(activity);
        picker.setScrollCompleteListener(new ScrollCompleteListener() {
            @Override
            public void scrollComplete(View view, int slot, int labelIndex) {
                assertSame(picker, view);
                calls.add(new int[]{slot, labelIndex});
            }
        });
        String[] labels = new String[30];
        for (int i = 0; i < labels.length; i++) labels[i] = "L" + i;
        picker.addSlot(labels, 3, ScrollPickerView.ScrollType.Ranged);
        picker.addSlot(labels, 3, ScrollPickerView.ScrollType.Ranged);
        picker.addSlot(labels, 3, ScrollPickerView.ScrollType.Loop);
        // The loop slot moves to position 1; its index is set before layout, silently.
        picker.removeSlot(1);
        picker.addSlot(labels, 3, ScrollPickerView.ScrollType.Ranged);
        picker.setSlotIndex(1, 5);
        activity.setContentView(picker, new ViewGroup.LayoutParams(600, 500));
        ShadowLooper.idleMainLooper();
        // Adding slots, setSlotIndex and the first layout must not report anything.
        assertEquals(0, calls.size());

        AbstractSlotView slot = (AbstractSlotView) picker.getChildAt(1);
        assertEquals(5, slot.getLabelIndex());
        // 2.6 labels up from 5 settles on 8.
        drag(slot, -2.6f * slot.labelHeight);
        assertEquals(1, calls.size());
        assertArrayEquals(new int[]{1, 8}, calls.get(0));

        // Past the first label the loop slot wraps to the end: 8 - 10 is 28 of 30.
        drag(slot, 9.8f * slot.labelHeight);
        assertArrayEquals(new int[]{1, 28}, calls.get(1));
    }
}
