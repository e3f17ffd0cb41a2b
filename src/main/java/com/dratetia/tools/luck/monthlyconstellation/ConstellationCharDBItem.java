package com.dratetia.tools.luck.monthlyconstellation;

/**
 * 별자리 캐릭터와 관련된 line 한개를 표현하기 위한 클래스
 */
public class ConstellationCharDBItem {
	/**
	 * These are non-final static ints; CHARACTER is 0 by default. The values match positions in
	 * TITLE.
	 */
	public static class CATEGORY {
		/** 성격 */
		public static int CHARACTER;
		/** 적성 */
		public static int APTITUDE = 1;
		/** 건강 */
		public static int HEALTH = 2;
		/** 사랑&성 */
		public static int LOVE = 3;
		/** 애인길들이기 */
		public static int PARTNER = 4;
		/** 패션센스 */
		public static int FASHION = 5;
		/** 다이어트 */
		public static int DIET = 6;
		/** 우정 */
		public static int FRIENDSHIP = 7;
	}

	/**
	 * The order must follow the CATEGORY values, since getCategoryTitle indexes this array by
	 * category.
	 */
	public static final String TITLE[] = new String[] { "성격", "적성", "건강", "사랑&성", "애인길들이기", "패션센스",
			"다이어트", "우정" };

	/**
	 * Category value, one of CATEGORY.
	 */
	public int category;
	/** 성별 */
	public int sex;
	/** 별자리 */
	public int constellation;
	/** 내용 */
	public String contents;

	/**
	 * 카테고리 이름 가져오기
	 * 
	 * @param category
	 *            카테고리 Index
	 * @return 카테고리 이름
	 */
	public static String getCategoryTitle(int category) {
		// Returns null for any category outside 0..7 instead of throwing.
		return (category < 0 || category >= TITLE.length) ? null : TITLE[category];
	}

	/**
	 * for Debugging
	 * 
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		// Tab-separated debug output.
		return category + "\t" + sex + "\t" + constellation + "\t" + contents;
	}
}
