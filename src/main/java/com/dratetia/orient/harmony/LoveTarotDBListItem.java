/*
 * Holds one love tarot question with its category and number; the number doubles as the list item
 * id, and the label and type are fixed.
 */
package com.dratetia.orient.harmony;

import com.dratetia.tools.view.ExtListItem;

public class LoveTarotDBListItem implements ExtListItem {

	public int category;
	public int num;
	public String question;
	
	public LoveTarotDBListItem(int category, int num, String question) {
		this.category = category;
		this.num = num;
		this.question = question;
	}

	public long getItemId() {
		return (long)num;
	}

	public String getLabel() {
		return null;
	}

	public int getType() {
		return 0;
	}

}
