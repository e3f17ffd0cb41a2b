/*
 * Adapter that renders each vector entry as a DreamListItem, reusing convertView when given, and
 * that supplies no dynamic label items.
 */
package com.dratetia.orient.harmony;

import android.view.View;
import android.view.ViewGroup;

import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListAdapter;
import com.dratetia.tools.view.ExtListItem;

import java.util.Vector;

public class DreamListAdapter extends ExtListAdapter {
	protected int searchType;
	protected ExtActivity activity;
	
	public DreamListAdapter(Vector<ExtListItem> v, int _searchType, ExtActivity _ac) {
		super(v);
		searchType = _searchType;
		activity = _ac;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DreamListItem listItem;

		// The cast expects any recycled view to be a DreamListItem made by this adapter.
		if (convertView != null) listItem = (DreamListItem) convertView;
		else listItem = new DreamListItem(searchType, activity);

		// Populate the list item.
		DreamDBListItem dli = (DreamDBListItem) getItem(position);
		// A null entry leaves a recycled row showing whatever it was last bound to.
		if(dli != null)
			listItem.reset(dli, position);
			
		return listItem;
	}
	
	@Override
	public ExtListItem getDynamicLabelItem(String strLabel) {
		return null;
	}

}
