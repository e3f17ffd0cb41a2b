package com.dratetia.tools.view.scrollpicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A horizontal row of slots, each as wide as its weight; the listener gets the slot's position in
 * addSlot order and the label it stopped on.
 */
public class ScrollPickerView extends LinearLayout implements ScrollCompleteListener {

    public enum ScrollType {
        Ranged, Loop
    }

    private ArrayList<AbstractSlotView> slots = new ArrayList<AbstractSlotView>();
    private ScrollCompleteListener listener;
    private int textSize;

    public ScrollPickerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        for (AbstractSlotView slot : slots) {
            // Slots added later copy textSize in addSlot.
            slot.textSize = textSize;
        }
    }

    public void setScrollCompleteListener(ScrollCompleteListener listener) {
        this.listener = listener;
    }

    public void addSlot(String[] labels, int weight, ScrollType type) {
        // The picker listens to every slot so it can turn a slot into its position.
        AbstractSlotView slot = SlotViewFactory.create(getContext(), type, this);
        slot.labels = labels;
        slot.textSize = textSize;
        slots.add(slot);
        // Width 0 with a weight splits the row width by weight.
        addView(slot, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weight));
    }

    public void removeSlot(int position) {
        // Slots after it move down one position in later reports.
        removeView(slots.remove(position));
    }

    public void invalidateLayout() {
        requestLayout();
        invalidate();
    }

    /**
     * Jumps without a report; works before layout too.
     */
    public void setSlotIndex(int position, int labelIndex) {
        slots.get(position).setLabelIndex(labelIndex);
    }

    @Override
    public void scrollComplete(View slot, int scrollerId, int labelIndex) {
        // A removed slot is no longer in the list and is not reported.
        int position = slots.indexOf(slot);
        if (position >= 0 && listener != null) {
            listener.scrollComplete(this, position, labelIndex);
        }
    }
}
