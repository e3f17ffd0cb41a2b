/*
 * Plain record for one daily luck entry; toString joins its fields with tabs in declaration order.
 */
package com.dratetia.tools.luck.daily;

public class DailyLuckDBItem {
	/**
	 * Category codes, with TOTAL as 0; the fields are static but not final.
	 */
	public static class CATEGORY {
		public static int LOVE   = 1;
		public static int MONEY  = 2;
		public static int HEALTH = 3;
		public static int SEX    = 4;
		public static int TOTAL  = 0;
	}
	
	public int category;
	public int num;
	public int grade;
	public String point;
	public String contents;
	public String guide;
	public String guidePoint;
	
	public String toString() {
		return category + "\t" + num + "\t" + grade + "\t" + point + "\t" + contents + "\t" + guide + "\t" + guidePoint;
	}
}
