/*
 * Supplies list rows: getView reuses a recycled PsychoTestListItem or builds a new one with this
 * adapter's test type and a padding of 20. It then fills the row from the PsychoTestDBListItem at
 * that index.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dratetia.tools.view.ExtListAdapter;
import com.dratetia.tools.view.ExtListItem;

import java.util.Vector;

public class PsychoTestListAdapter extends ExtListAdapter {
	protected int testType;
	protected Activity activity;
	
	public PsychoTestListAdapter(Vector<ExtListItem> items, int testType, Activity activity) {
		super(items);		
		this.testType = testType;
		this.activity = activity;
	}
	
	@Override
	public ExtListItem getDynamicLabelItem(String label) {		
		return null;
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		PsychoTestListItem listItem;
		if(convertView != null)
		{
			// Recycled rows were produced by this method, so they are PsychoTestListItem instances
			// and can be refilled in place.
			listItem = (PsychoTestListItem)convertView;
		}
		else
		{
			listItem = new PsychoTestListItem(testType, activity, 20);
		}
		
		PsychoTestDBListItem item = (PsychoTestDBListItem)getItem(index);
		if(item != null)
		{
			listItem.reset(index, item);
		}
		else
		{
			// When getItem yields null for the index, no row view is returned.
			return null;
		}

		return listItem;
	}	
}
