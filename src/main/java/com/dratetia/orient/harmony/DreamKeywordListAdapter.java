package com.dratetia.orient.harmony;

import android.view.View;
import android.view.ViewGroup;

import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListAdapter;
import com.dratetia.tools.view.ExtListItem;

import java.util.Vector;

/**
 * Adapter of the keyword suggestion popup: DreamKeyword items shown as DreamKeywordListItem rows.
 */
public class DreamKeywordListAdapter extends ExtListAdapter {
	protected ExtActivity activity;

	public DreamKeywordListAdapter(Vector<ExtListItem> v, ExtActivity _ac) {
		super(v);
		// The activity is the context each new row is built with.
		activity = _ac;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DreamKeywordListItem listItem;

		// Recycled views are assumed to be DreamKeywordListItem rows made by this adapter.
		if (convertView != null) listItem = (DreamKeywordListItem) convertView;
		else listItem = new DreamKeywordListItem(activity);

		// A null item leaves a recycled row showing the keyword it had before.
		DreamKeyword keyword = (DreamKeyword) getItem(position);
		if (keyword != null)
			listItem.reset(keyword);

		return listItem;
	}

	@Override
	public ExtListItem getDynamicLabelItem(String strLabel) {
		return null;
	}

}
