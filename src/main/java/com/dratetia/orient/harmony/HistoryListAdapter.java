/*
 * Supplies the rows of a history list: each row is a HistoryListItem view, reused when the list
 * recycles one, then refilled through reset from the HistoryDBListItem at that position.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.tools.view.ExtListAdapter;
import com.dratetia.tools.view.ExtListItem;

import java.util.Vector;

public class HistoryListAdapter extends ExtListAdapter{
	
	protected Activity activity;

    public HistoryListAdapter(Vector<ExtListItem> vector, Activity activity) {
		super(vector);
		this.activity = activity;
	}
    
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		HistoryListItem childView = null;

        // if it's not recycled, initialize some attributes
		if (convertView != null) {
			// A recycled convertView is cast straight to HistoryListItem, which holds because
			// getView only ever creates that type; if the position has no item, the method returns
			// a null view instead of a row.
			childView = (HistoryListItem)convertView;
		} else {
			childView = new HistoryListItem(activity);
		}
		final HistoryDBListItem item = (HistoryDBListItem)getItem(position);
		if(item != null) {
			childView.reset(item);
			
			return childView;
		}
		return null;
	}

	@Override
	public ExtListItem getDynamicLabelItem(String language) {
		return null;
	}
}
