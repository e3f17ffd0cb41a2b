/*
 * Holds one hand reading row, without a sex field, printed tab-separated; a static lookup maps
 * category indexes to labels.
 */
package com.dratetia.tools.luck.hand;

public class HandDBItem {
	public final static String CATEGORY_NAME[] = {"", "", "", "", "", "", "", ""}; 
	
	public static String getCategoryName(int categoryIndex) {
		// Only 0 to 7 are valid; anything else gives null.
		if ((categoryIndex >= 0) && (categoryIndex < CATEGORY_NAME.length)) return CATEGORY_NAME[categoryIndex];
		else return null;
	}
	
	public int ctg;
	public int shapeIndex;
	public String shapeName;
	public String contents;
	
	@Override
	public String toString() {
		return ctg + "\t" + shapeIndex + "\t" + shapeName + "\t" + contents;
	}
}
