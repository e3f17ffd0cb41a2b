/*
 * Sets a lunar birth date in the user-add screen's date dialog by dragging its three picker
 * columns, then checks that the same summary text appears in the dialog and, after confirming, on
 * the activity. showsText and findPicker are depth-first view searches that UserListTest also
 * uses.
 */
package com.dratetia.orient.harmony;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.scrollpicker.ScrollPickerView;
import com.dratetia.tools.view.scrollpicker.ScrollPickerViewTest;
import com.dratetia.tools.view.selector.DateInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserAddBirthDateTest {

    /**
     * Depth-first search for a TextView whose text equals the given string exactly. It returns
     * true at the first match, so a partial match does not count.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (showsText(((ViewGroup) view).getChildAt(i), text))
                    return true;
        }
        return false;
    }

    @Test
    public void lunarBirthDateScrolledInDialogShowsOnScreen() {
        ExtActivity.setAppAlive();
        UserAddActivity activity = Robolectric.buildActivity(UserAddActivity.class).setup().get();
        activity.findViewById(31).performClick();  // birthday field
        ShadowLooper.idleMainLooper();
        DateInputDialog dialog = (DateInputDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(12).performClick();  // lunar
        ShadowLooper.idleMainLooper();

        ViewGroup picker = findPicker(dialog.getWindow().getDecorView());
        // Five labels fit in a column, so one label's height is a fifth of the column's height.
        int label = picker.getChildAt(0).getHeight() / 5;
        // Year: up to the last label (2050), then back 50 labels; month and day: down to the
        // first label, then up 4 and 14.
        ScrollPickerViewTest.drag(picker.getChildAt(0), -100000, -100000 + 50 * label);
        ScrollPickerViewTest.drag(picker.getChildAt(1), 100000, 100000 - 4 * label);
        ScrollPickerViewTest.drag(picker.getChildAt(2), 100000, 100000 - 14 * label);
        // Tracing the drags: year 2050 − 50 = 2000, month 1 + 4 = 5, day 1 + 14 = 15. The far-off
        // start points push each column to its end before the measured move back.
        assertTrue(showsText(dialog.getWindow().getDecorView(), "음력  2000년  5월  15일"));

        // The confirm button's id in the dialog. Idling afterward lets the activity update its
        // birthday field.
        dialog.findViewById(21).callOnClick();  // confirm
        ShadowLooper.idleMainLooper();
        assertTrue(showsText(activity.getWindow().getDecorView(), "음력  2000년  5월  15일"));
    }

    /**
     * Returns the first ScrollPickerView found in depth-first order, or null if there is none.
     * Callers then take its children as the picker's columns.
     */
    static ScrollPickerView findPicker(View view) {
        if (view instanceof ScrollPickerView)
            return (ScrollPickerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ScrollPickerView found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
