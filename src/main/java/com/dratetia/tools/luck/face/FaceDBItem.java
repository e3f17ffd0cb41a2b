/*
 * Holds one face reading row and prints it tab-separated; a static lookup maps category indexes to
 * labels.
 */
package com.dratetia.tools.luck.face;

public class FaceDBItem {
	public final static String CATEGORY_NAME[] = {"", "", "", "", "", "", "", "", ""}; 
	
	public static String getCategoryName(int categoryIndex) {
		// Indexes outside 0 to 8 give null rather than throwing.
		if ((categoryIndex >= 0) && (categoryIndex < CATEGORY_NAME.length)) return CATEGORY_NAME[categoryIndex];
		else return null;
	}
	
	public int sex;
	public int ctg;
	public int shapeIndex;
	public String shapeName;
	public String contents;
	
	@Override
	public String toString() {
		return sex + "\t" + ctg + "\t" + shapeIndex + "\t" + shapeName + "\t" + contents;
	}
}
