/*
 * Holds one weekly-fortune text record, which toString writes as seven tab-separated fields in
 * declaration order; CATEGORY lists the codes used in category.
 */
package com.dratetia.tools.luck.weekly;

public class WeeklyLuckDBItem {
	public int category;
	public int num;
	public int grade;
	public String point;
	public String contents;
	public String guide;
	public String guidePoint;
	
	@Override
	public String toString() {
		String tab = "\t";
		return category + tab
		+ num + tab
		+ grade + tab
		+ point + tab
		+ contents + tab
		+ guide + tab
		+ guidePoint;
	}

	public static class CATEGORY {
		public static int TOTAL = 0;
		public static int LOVE = 1;
		public static int MONEY = 2;
		public static int HEALTH = 3;
	}
}
