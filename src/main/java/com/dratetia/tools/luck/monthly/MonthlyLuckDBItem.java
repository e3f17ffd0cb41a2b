package com.dratetia.tools.luck.monthly;

/**
 * 이달의운세 한 row를 가리키는 객체
 */
public class MonthlyLuckDBItem {

	/** 카테고리 */
	public int category;
	/** 운세지수 */
	public int num;
	/** 운세지수 어드벤스형 그래프용 점수 */
	public String point;
	/** 내용 */
	public String contents;
	/** 이달의 조언 */
	public String guide;
	/** 이달의 조언 어드벤스형 그래프용 점수 */
	public String guidePoint;

	/**
	 * Tab-separated so one item prints as one row.
	 */
	@Override
	public String toString() {
		return category + "\t" + num + "\t" + point + "\t" + contents + "\t" + guide + "\t" + guidePoint;
	}

	/**
	 * These are public static fields, not final, so they can be reassigned; TOTAL is 0 by default.
	 */
	public static class CATEGORY {
		/** 총운 */
		public static int TOTAL;
		/** 애정운 */
		public static int LOVE = 1;
		/** 재물운 */
		public static int MONEY = 2;
		/** 건강운 */
		public static int HEALTH = 3;
	}
}
