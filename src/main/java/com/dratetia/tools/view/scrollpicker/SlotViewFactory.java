/*
 * Builds the slot view for a picker's scroll type: Ranged gives a clamped slot, Loop a wrapping
 * one, both sharing the given listener.
 */
package com.dratetia.tools.view.scrollpicker;

import android.content.Context;

class SlotViewFactory {

    public static AbstractSlotView create(Context context, ScrollPickerView.ScrollType scrollType, ScrollCompleteListener listener) {
        switch (scrollType) {
            case Ranged:
                return new RangedSlotView(context, listener);
            case Loop:
                return new LoopSlotView(context, listener);
        }
        // Reached only for a scroll type the switch does not handle; a null scrollType throws
        // instead, as switch on an enum does.
        return null;
    }

}
