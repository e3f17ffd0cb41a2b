package com.dratetia.tools.luck.monthly;

import com.dratetia.tools.luck.LuckUtility;

/**
 * 이달의운세 인덱스 추출 로직
 */
public class MonthlyLuck {

	/**
	 * 이달의운세 컨텐츠 개수
	 */
	private static final int CONTENTS_COUNT = 120;

	/**
	 * 이달의 운세 인덱스 가져오기
	 *
	 * @param birthYear
	 *            생년
	 * @param birthMonth
	 *            생월
	 * @param birthDay
	 *            생일
	 * @param sex
	 *            성별
	 * @param year
	 *            운세연도
	 * @param month
	 *            운세월
	 * @return 이달의운세 컨텐츠 Index
	 */
	public static int getLuckIndex(int birthYear, int birthMonth, int birthDay, int sex, int year, int month) {
		// The sum is reduced modulo 120 so it is a valid position in the 120-entry per-person
		// sequence below.
		int index = (getAbsoluteMonth(year, month) + getSequenceIndex(year, month)) % CONTENTS_COUNT;

		// Birth date plus sex seeds the sequence, so each person gets a fixed ordering of the 120
		// contents and the month picks one position in it.
		return LuckUtility.getAbsoluteSequence(LuckUtility.birthToString(birthYear, birthMonth, birthDay, null) + sex,
				CONTENTS_COUNT)[index];
	}

	/**
	 * 0년 1월을 기준점(0)으로 한 절대 달 수를 구한다.
	 *
	 * @param year
	 * @param month
	 * @return 0년 1월 ~ 운세년월 전달까지의 달 수
	 */
	public static int getAbsoluteMonth(int year, int month) {
		// Example: 2006 March gives 2006*12 + 3 - 1 = 24074.
		return year * 12 + month - 1;
	}

	/**
	 * 1~120 의 번호를 가진 내용들이 쓰이는 순서를 Index로 가져오기
	 *
	 * @param year
	 *            운세년
	 * @param month
	 *            운세월
	 * @return 사용될 컨텐츠 Index
	 */
	protected static int getSequenceIndex(int year, int month) {
		int firstMonth = 3;
		int firstYear = 2006;

		// Months elapsed since 2006 March; that month yields 0, and 2007 March yields 12.
		int index = (year - firstYear) * 12 + (month - firstMonth);
		// Earlier months come out negative and are lifted into 0..119; later months are not
		// reduced here, only by the caller's modulo.
		while (index < 0) {
			index += CONTENTS_COUNT;
		}

		return index;
	}

}
