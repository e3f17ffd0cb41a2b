package com.dratetia.tools.luck.saju;

import com.dratetia.tools.luck.CalendarConverter;
import com.dratetia.tools.luck.Ganji;
import com.dratetia.tools.luck.LuckUtility;

/**
 * 사주운세는 사주팔자에서 생년, 생월, 생일, 생시를 이용하여 구하는 운세로써, 천귀, 천액, 천권, 천파, 천간, 천문, 천복, 천역, 천고, 천인,
 * 천예, 천수로 구분하며, 년운, 월운, 일운, 시운으로 사등분해서 가져온다.<br>
 * 또 각 인덱스별로 길한방향, 수명, 신체능력에 대한 정보를 추가적으로 제공한다.
 *
 */
public class Saju {
	/** 하루 12지로 선택하는 사주 한건을 표시하는 이름 */
	public static String[] SAJU_KOREAN = { "천귀", "천액", "천권", "천파", "천간", "천문", "천복", "천역", "천고", "천인", "천예",
			"천수" };
	/** 하루 12지로 선택하는 사주 한건을 표시하는 한자 원문 */
	public static String[] SAJU_HANJA = { "天貴", "天厄", "天權", "天破", "天奸", "天文", "天福", "天驛", "天孤", "天刃", "天藝",
			"天壽" };

	/** 하루 12지로 선택하는 사주 한건을 표시하는 속성 이름 */
	public static String[] SAJU_SUB_TITLE = { "초년운", "중년운", "말년운", "평생운", "전생운", null, "성품운", "자손운", "감정운", null,
			"부부금슬운", "직업운", "행복운", null, "길한방향", "수명궁", "신체8궁" };

	/** 년/월/일/시 에 대한 이름 */
	public static String[] SAJU_SUB_KOREAN = { "년", "월", "일", "시" };

	/** 년/월/일/시 에 대한 원문 이름 */
	public static String[] SAJU_SUB_HANJA = { "年", "月", "日", "時" };

	/** sub_index를 월,일,시, 등을 판단하는 카테고리 Array */
	public static int[] SAJU_SUB_CATEGORY = new int[] { 0, 1, 2, 3, 12, 11, 10, 7, 6, 16 };

	/**
	 * Twelve rows by lunar month and twelve columns by birth hour. Rows come in blocks of three
	 * that are identical, and each row is a rotation of the same 12 values.
	 */
	private static final int[][] bodyIndex = new int[][] { { 5, 3, 4, 3, 5, 6, 2, 1, 0, 1, 7, 6 },
			{ 5, 3, 4, 3, 5, 6, 2, 1, 0, 1, 7, 6 }, { 5, 3, 4, 3, 5, 6, 2, 1, 0, 1, 7, 6 },
			{ 2, 1, 0, 1, 7, 6, 5, 3, 4, 3, 5, 6 }, { 2, 1, 0, 1, 7, 6, 5, 3, 4, 3, 5, 6 },
			{ 2, 1, 0, 1, 7, 6, 5, 3, 4, 3, 5, 6 }, { 1, 7, 6, 5, 3, 4, 3, 5, 6, 2, 1, 0 },
			{ 1, 7, 6, 5, 3, 4, 3, 5, 6, 2, 1, 0 }, { 1, 7, 6, 5, 3, 4, 3, 5, 6, 2, 1, 0 },
			{ 3, 5, 6, 2, 1, 0, 1, 7, 6, 5, 3, 4 }, { 3, 5, 6, 2, 1, 0, 1, 7, 6, 5, 3, 4 },
			{ 3, 5, 6, 2, 1, 0, 1, 7, 6, 5, 3, 4 } };

	/**
	 * Start offsets chosen by zodiacalIndex % 4, also used by getTenIndex.
	 */
	private static final int[] FAMILY_FORTUNE_INDEX = { 7, 10, 1, 4 };

	/**
	 * Start offsets chosen by zodiacalIndex % 4 for the conjugal index.
	 */
	private static final int[] CONJUGAL_FORTUNE_INDEX = { 9, 0, 3, 6 };

	/**
	 * 사주운세 가져오기
	 *
	 * @param year
	 *            양력 출생년
	 * @param month
	 *            양력 출생월
	 * @param date
	 *            양력 출생일
	 * @param birthTime
	 *            출생시 (0~11)
	 * @return 로 반환되는 결과물은 하루 12지로 선택하는 사주 한건의 Index와, 길흉 판단
	 */
	public static int[] getSajuTotal(int year, int month, int date, int birthTime) {
		// An out-of-range hour is replaced by 0 rather than rejected.
		if ((birthTime < 0) || (birthTime >= 12)) {
			birthTime = 0;
		}
		int[] lunar = CalendarConverter.solarToLunarByLeapMonth(year, month, date);
		int sajuIndex = LuckUtility.getZodiacalIndex(year, month, date, birthTime);
		// Result element 1 is the whole-life index built from the lunar date, not the solar one.
		int luckIndex = getLifeIndex(lunar[0], lunar[1], lunar[2], birthTime, sajuIndex);

		return new int[] { sajuIndex, luckIndex };
	}

	/**
	 * 운세 속성 이름 가져오기, 범위를 벗어나면 null
	 * 
	 * @param sajuIndex
	 *            사주 속성 Index
	 * @return 사주 속성 이름
	 */
	public static String getSajuSubtitle(int sajuIndex) {
		// Some slots in SAJU_SUB_TITLE are themselves null, so a null result does not always mean
		// out of range.
		return (sajuIndex < 0 || sajuIndex >= SAJU_SUB_TITLE.length) ? null : SAJU_SUB_TITLE[sajuIndex];
	}

	/**
	 * 서브운세 가져오기 type Saju Sub type (0~16)
	 *
	 * @param year
	 *            양력 출생년
	 * @param month
	 *            양력 출생월
	 * @param date
	 *            양력 출생일
	 * @param birthTime
	 *            출생시 (0~11)
	 * @param type
	 *            사주 세부 정보 Index
	 * @return 사주 세부 Index, -1 일 경우는 별다른 메시지 출력이 없을 경우 임으로 의미 없는 값임
	 */
	public static int getSajuSub(int year, int month, int date, int birthTime, int type) {
		// Same clamping as getSajuTotal, so both methods agree for bad hours.
		if ((birthTime < 0) || (birthTime >= 12)) {
			birthTime = 0;
		}

		// Types 0 and 6 both return the raw zodiac index. Types 4 and 8 share the former-life
		// rule, and 12, 14 and 15 share getTenIndex.
		if (type == 0) {
			return LuckUtility.getZodiacalIndex(year, month, date, birthTime);
		} else if (type == 1) {
			return getMidLifeIndex(LuckUtility.getZodiacalIndex(year, month, date, birthTime), CalendarConverter
					.solarToLunarByLeapMonth(year, month, date)[1]);
		} else if (type == 2) {
			int[] lunar = CalendarConverter.solarToLunarByLeapMonth(year, month, date);
			return getLastLifeIndex(lunar[0], lunar[1], lunar[2],
					LuckUtility.getZodiacalIndex(year, month, date, birthTime));
		} else if (type == 3) {
			int[] lunar = CalendarConverter.solarToLunarByLeapMonth(year, month, date);
			return getLifeIndex(lunar[0], lunar[1], lunar[2], birthTime,
					LuckUtility.getZodiacalIndex(year, month, date, birthTime));
		} else if (type == 4) {
			return getFormerLifeIndex(LuckUtility.getZodiacalIndex(year, month, date, birthTime), CalendarConverter
					.solarToLunarByLeapMonth(year, month, date)[1]);
		} else if (type == 5) {
			// -1 marks types with no message; these match the null titles in SAJU_SUB_TITLE.
			return -1;
		} else if (type == 6) {
			return LuckUtility.getZodiacalIndex(year, month, date, birthTime);
		} else if (type == 7) {
			return getFamilyIndex(LuckUtility.getZodiacalIndex(year, month, date, birthTime), CalendarConverter
					.solarToLunarByLeapMonth(year, month, date)[1]);
		} else if (type == 8) {
			return getFormerLifeIndex(LuckUtility.getZodiacalIndex(year, month, date, birthTime), CalendarConverter
					.solarToLunarByLeapMonth(year, month, date)[1]);
		} else if (type == 9) {
			return -1;
		} else if (type == 10) {
			return getConjugalIndex(LuckUtility.getZodiacalIndex(year, month, date, birthTime),
					CalendarConverter.solarToLunarByLeapMonth(year, month, date)[1]);
		} else if (type == 11) {
			return getJobIndex(Ganji.getYearGAN(year, month, date, birthTime),
					CalendarConverter.solarToLunarByLeapMonth(year, month, date)[1]);
		} else if (type == 12) {
			return getTenIndex(LuckUtility.getZodiacalIndex(year, month, date, birthTime), birthTime);
		} else if (type == 13) {
			return -1;
		} else if (type == 14) {
			return getTenIndex(LuckUtility.getZodiacalIndex(year, month, date, birthTime), birthTime);
		} else if (type == 15) {
			return getTenIndex(LuckUtility.getZodiacalIndex(year, month, date, birthTime), birthTime);
		} else if (type == 16) {
			return getBodyIndex(CalendarConverter.solarToLunarByLeapMonth(year, month, date)[1], birthTime);
		}

		// Any type outside 0..16 also yields -1.
		return -1;
	}

	/**
	 * 신체운 Index
	 *
	 * @param lunarMonth
	 *            음력 월
	 * @param birthTime
	 *            출생 시 (0~11)
	 * @return 신체운 Index
	 */
	private static int getBodyIndex(int lunarMonth, int birthTime) {
		// Bad inputs fall back to row 0 or column 0 instead of throwing.
		lunarMonth = selectMonth(lunarMonth);
		birthTime = selectBirthtime(birthTime);

		return bodyIndex[lunarMonth][birthTime];
	}

	/**
	 * default saju month [1~12]
	 *
	 * @param month
	 *            오류가 있는 달 [1~12]
	 * @return 오류 수정된 달 (return -1)
	 */
	private static int selectMonth(int month) {
		month = ((month < 1) || (month > bodyIndex.length)) ? 1 : month;
		// Converts the 1-based month into a 0-based row.
		return --month;
	}

	/**
	 * 말운 Index
	 *
	 * @param lunarYear
	 *            음력 출생년
	 * @param lunarMonth
	 *            음력 출생월
	 * @param lunarDay
	 *            음력 출생일
	 * @param zodiacalIndex
	 *            태어난 년 (子: 0 ~ 亥: 11)
	 * @return 말운 Index
	 */
	private static int getLastLifeIndex(int lunarYear, int lunarMonth, int lunarDay, int zodiacalIndex) {
		int midlifeIndex = getMidLifeIndex(zodiacalIndex, lunarMonth);

		// Here lunarDay is reused to hold the result. With midlife at most 11 and day at most 30,
		// the sum is at most 40, so subtracting 36, 24 or 12 once brings it into 0..11. For
		// example, 11 + 30 - 1 = 40, which becomes 4.
		lunarDay = midlifeIndex + lunarDay - 1;
		if (lunarDay > 35) {
			lunarDay -= 36;
		} else if (lunarDay > 23) {
			lunarDay -= 24;
		} else if (lunarDay > 11) {
			lunarDay -= 12;
		}

		return lunarDay;
	}

	/**
	 * 평생운 Index
	 *
	 * @param lunarYear
	 *            음력 출생년
	 * @param lunarMonth
	 *            음력 출생월
	 * @param lunarDay
	 *            음력 출생일
	 * @param birthTime
	 *            출생시 (0~11)
	 * @param zodiacalIndex
	 *            태어난 년 (子: 0 ~ 亥: 11)
	 * @return 평생운 Index
	 */
	private static int getLifeIndex(int lunarYear, int lunarMonth, int lunarDay, int birthTime, int zodiacalIndex) {
		int lastLifeIndex = getLastLifeIndex(lunarYear, lunarMonth, lunarDay, zodiacalIndex);
		// lunarYear is reused as the result; a single wrap is enough because both terms are at
		// most 11.
		lunarYear = lastLifeIndex + birthTime;
		if (lunarYear > 11) {
			lunarYear -= 12;
		}
		return lunarYear;
	}

	/**
	 * 자손운 Index
	 *
	 * @param zodiacalIndex
	 *            태어난 년 (子: 0 ~ 亥: 11)
	 * @param lunarMonth
	 *            음력 출생월
	 * @return 자손운 Index
	 */
	private static int getFamilyIndex(int zodiacalIndex, int lunarMonth) {
		// Example: zodiac 5 gives 5 % 4 = 1, so the offset is 10; with month 4, 10 + 3 = 13, which
		// wraps to 1.
		lunarMonth = FAMILY_FORTUNE_INDEX[zodiacalIndex % 4] + (lunarMonth - 1);
		if (lunarMonth > 11) {
			lunarMonth -= 12;
		}
		return lunarMonth;
	}

	/**
	 * 부부금슬 Index
	 *
	 * @param zodiacalIndex
	 *            태어난 년 (子: 0 ~ 亥: 11)
	 * @param lunarMonth
	 *            음력 출생월
	 * @return 부부금슬 Index
	 */
	private static int getConjugalIndex(int zodiacalIndex, int lunarMonth) {
		lunarMonth = CONJUGAL_FORTUNE_INDEX[zodiacalIndex % 4] + (lunarMonth - 1);
		if (lunarMonth > 11) {
			lunarMonth -= 12;
		}
		return lunarMonth;
	}

	/**
	 * 운세 Index
	 *
	 * @param zodiacalIndex
	 *            태어난 년 (子: 0 ~ 亥: 11)
	 * @param birthTime
	 *            출생시 (0~11)
	 * @return 운세 Index
	 */
	private static int getTenIndex(int zodiacalIndex, int birthTime) {
		// With birthTime 0 the result is the offset minus 1, which is -1 when the offset is 0, and
		// no lower bound is applied.
		birthTime = FAMILY_FORTUNE_INDEX[zodiacalIndex % 4] + (birthTime - 1);
		if (birthTime > 11) {
			birthTime -= 12;
		}
		return birthTime;
	}

	/**
	 * 전생운 Index
	 *
	 * @param lunarMonth
	 *            음력 출생월
	 * @param zodiacalIndex
	 *            태어난 년 (子: 0 ~ 亥: 11)
	 * @return 전생운 Index
	 */
	private static int getFormerLifeIndex(int zodiacalIndex, int lunarMonth) {
		// Example: month 3 with zodiac 5 gives 3 - 6 = -3, which becomes 9.
		lunarMonth -= zodiacalIndex + 1;
		if (lunarMonth < 0) {
			lunarMonth += 12;
		}
		return lunarMonth;
	}

	/**
	 * 직업운 Index
	 *
	 * @param lunarMonth
	 *            음력 출생월
	 * @param ganYear
	 *            태어난 년의 천간
	 * @return 직업운 Index
	 */
	private static int getJobIndex(int ganYear, int lunarMonth) {
		// Example: gan 2 with month 1 gives 12 - 2 + 0 = 10.
		lunarMonth = 12 - ganYear + (lunarMonth - 1);
		if (lunarMonth > 11) {
			lunarMonth -= 12;
		}
		return lunarMonth;
	}

	/**
	 * 중년운 Index 초년, 중년, 장년
	 *
	 * @param lunarMonth
	 *            음력 출생월
	 * @param zodiacalIndex
	 *            태어난 년 (子: 0 ~ 亥: 11)
	 * @return 중년운 Index
	 */
	private static int getMidLifeIndex(int zodiacalIndex, int lunarMonth) {
		// Example: zodiac 11 with month 12 gives 22, which wraps to 10.
		lunarMonth = zodiacalIndex + lunarMonth - 1;
		if (lunarMonth > 11) {
			lunarMonth -= 12;
		}
		return lunarMonth;
	}

	/**
	 * 출생 시가 범위를 벗어날 경우 0을 적용
	 *
	 * @param birthTime
	 *            출생시간 (0~11)
	 * @return 보정된 출생시간
	 */
	private static int selectBirthtime(int birthTime) {
		return (birthTime < 0 || birthTime > 11) ? 0 : birthTime;
	}
}
