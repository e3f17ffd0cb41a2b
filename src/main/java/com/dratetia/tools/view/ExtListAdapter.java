/*
 * An abstract adapter over a Vector of ExtListItem whose insert, add and remove keep label rows in
 * step with the items, depending on labelType. In LABEL_DYNAMIC mode, subclasses build the label
 * rows through getDynamicLabelItem. A single item id can be marked invisible for subclasses to
 * check.
 */
package com.dratetia.tools.view;

import android.widget.BaseAdapter;

import java.util.Vector;

public abstract class ExtListAdapter extends BaseAdapter {
	
	protected Vector<ExtListItem> vector;
	protected int labelType = ExtListItem.TYPE.NORMAL;
	/**
	 * -1 means no item is marked invisible.
	 */
	private long invisibleItem = -1;
	
	public ExtListAdapter(Vector<ExtListItem> vector){
		reset(vector);
	}
	
	public void setLabelType(int labelType){
		this.labelType = labelType;
	}
	
	public void setInvisibleItem(long itemId){
		invisibleItem = itemId;
	}
	
	public boolean isInvisibleItem(long itemId){
		if(invisibleItem == itemId) return true;
		return false;
	}
	
	public boolean hasInvisibleItem(){
		if(invisibleItem != -1) return true;
		return false;
	}
	
	@Override
	public int getCount() {
		if(vector != null) return vector.size();
		return 0;
	}
	
	/**
	 * Stores the caller's Vector itself, so later edits here change that same Vector.
	 */
	public void reset(Vector<ExtListItem> vector){
		this.vector = vector;
	}
	
	public void insert(ExtListItem addItem){
		// In dynamic mode a new label goes in front unless the first row already has the same
		// label. Static mode inserts at 1, leaving row 0 as the label; otherwise the item goes at
		// the top.
		if(vector == null || addItem == null) return;
		if(labelType == ExtListItem.TYPE.LABEL_DYNAMIC){
			if(vector.size() > 0 && vector.elementAt(0).getLabel().equals(addItem.getLabel()))
				vector.insertElementAt(addItem, 1);
			else{
				vector.insertElementAt(addItem, 0);
				vector.insertElementAt(getDynamicLabelItem(addItem.getLabel()), 0);
			}
		}
		else if(labelType == ExtListItem.TYPE.LABEL_STATIC) vector.insertElementAt(addItem, 1);
		else vector.insertElementAt(addItem, 0);
	}
	
	public void change(int position, ExtListItem changeItem){
		// Positions out of range and null items are ignored.
		if(vector == null || position < 0 || position >= vector.size() || changeItem == null) return;
		vector.remove(position);
		vector.insertElementAt(changeItem, position);
	}
	
	public void add(ExtListItem addItem){
		if(vector == null || addItem == null) return;
		// In dynamic mode a label row is appended first when the list is empty or the last row's
		// label differs from the new item's.
		if(labelType == ExtListItem.TYPE.LABEL_DYNAMIC){
			if(vector.size() > 0){
				if(!vector.elementAt(vector.size()-1).getLabel().equals(addItem.getLabel()))
					vector.add(getDynamicLabelItem(addItem.getLabel()));
			}else vector.add(getDynamicLabelItem(addItem.getLabel()));
		}
		vector.add(addItem);
	}
	
	public ExtListItem remove(int position){
		if(vector == null || position < 0 || position >= vector.size()) return null;
		ExtListItem removedItem = vector.remove(position);
		// Example: [L1, a, L2, b] with a removed at 1 becomes [L1, L2, b]; row 0 is a label and
		// row 1 is also a label, so L1 is removed, leaving [L2, b].
		if(labelType == ExtListItem.TYPE.LABEL_DYNAMIC){
			// drop a dynamic label that no longer has items under it
			if(position >= 1 && vector.elementAt(position - 1).getType() == ExtListItem.TYPE.LABEL_DYNAMIC){
				if(position >= vector.size() || vector.elementAt(position).getType() == ExtListItem.TYPE.LABEL_DYNAMIC){
					vector.remove(position-1);
				}
			}
		}	
		return removedItem;
	}


	@Override
	public ExtListItem getItem(int position) {
		if(vector == null || position < 0 || position >= vector.size()) return null;
		else return vector.get(position);
	}

	@Override
	public long getItemId(int position) {
		// -1 is returned for any position outside the list, matching the "none" value used for
		// invisibleItem.
		if(vector == null || position < 0 || position >= vector.size()) return -1;
		else return vector.get(position).getItemId();
	}
	
	public abstract ExtListItem getDynamicLabelItem(String label);
}
