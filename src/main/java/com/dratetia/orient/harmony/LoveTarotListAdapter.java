/*
 * Feeds the love tarot list with LoveTarotListItem rows. A recycled row is reused when one is
 * offered, and each row is refilled from the LoveTarotDBListItem at its position.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.tools.view.ExtListAdapter;
import com.dratetia.tools.view.ExtListItem;

import java.util.Vector;

public class LoveTarotListAdapter extends ExtListAdapter
{
    /**
     * Page number from the activity (tab+1), handed to every new row to pick its colours and
     * drawables.
     */
    protected int tarotType;
    protected Activity activity;

    public LoveTarotListAdapter(Vector<ExtListItem> list, int tarotType, Activity activity)
    {
        super(list);

        this.tarotType = tarotType;
        this.activity = activity;
    }

    @Override
    public ExtListItem getDynamicLabelItem(String labelName)
    {
        // This list has no dynamic label rows.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LoveTarotListItem v;
        // Recycled views can only be rows this adapter created, so the cast holds.
        if(convertView != null)
            v = (LoveTarotListItem)convertView;
        else
            v = new LoveTarotListItem(tarotType, activity, 20);

        LoveTarotDBListItem item = (LoveTarotDBListItem)getItem(position);
        if(item != null)
        {
            v.reset(position, item);
            return v;
        }
        // Returns no view when the list has no item at that position.
        return null;
    }
}
