package com.dratetia.orient.harmony;

import com.dratetia.tools.view.ExtListItem;

/**
 * Row data for one dream in a search result; getItemId() returns the dream's _id, so the row id
 * passed to click listeners is that id.
 */
public class DreamDBListItem implements ExtListItem {
	public int id;
	public String title;

	public DreamDBListItem(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getName() {
		return title;
	}

	@Override
	public long getItemId() {
		// The int id widens to long, so a listener can cast the row id back without loss.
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
