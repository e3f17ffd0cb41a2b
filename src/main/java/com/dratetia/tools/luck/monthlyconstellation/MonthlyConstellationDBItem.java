package com.dratetia.tools.luck.monthlyconstellation;

/**
 * 이달의 별자리운세 한 row를 가리키는 객체
 */
public class MonthlyConstellationDBItem {
	/**
	 * 카테고리
	 */
	public static class CATEGORY {
		/** 관계 */
		public static int RELATION;
		/** 사랑 */
		public static int LOVE = 1;
		/** 직업 */
		public static int WORK = 2;
		/** 행운팁 */
		public static int LUCK_TIP = 3;
	}

	/**
	 * Category value, one of CATEGORY; RELATION is 0 by default.
	 */
	public int category;
	/** 성별 */
	public int sex;
	/** 이달의 흐름 */
	public int month;
	/** 별자리 */
	public int constellation;
	/** 내용 */
	public String contents;

	/** for Debugging */
	@Override
	public String toString() {
		// Tab-separated debug output.
		return category + "\t" + sex + "\t" + month + "\t" + constellation + "\t" + contents;
	}
}
