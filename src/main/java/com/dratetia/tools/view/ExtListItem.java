/*
 * Contract for list rows: an id, a group label, and a TYPE code telling normal items from label
 * rows.
 */
package com.dratetia.tools.view;

public interface ExtListItem {
	
	public long getItemId();
	public String getLabel();
	public int getType();
	
	public static class TYPE {
		public static final int NORMAL = 0; 
		public static final int LABEL_DYNAMIC = 1;
		public static final int LABEL_STATIC = 2;	
	}
}
