/*
 * Holds one test row (id, category, title, contents) for the list; getItemId returns the id, while
 * getLabel and getType always return null and 0.
 */
package com.dratetia.orient.harmony;

import com.dratetia.tools.view.ExtListItem;

public class PsychoTestDBListItem implements ExtListItem{
	public int id;
	public int category;
	public String title;
	public String contents;
	
	public PsychoTestDBListItem(int id, int category, String title, String contents) {
		this.id = id;
		this.category = category;
		this.title = title;
		this.contents = contents;
	}	

	@Override
	public long getItemId() {
		return id;
	}

	@Override
	public String getLabel() {
		return null;
	}	

	@Override
	public int getType() {
		return 0;
	}
}
