/*
 * Maps a birth date and a target day to content indexes. The target day's count since 1900 is
 * reduced modulo the content count and used to pick from a getAbsoluteSequence permutation, so the
 * same inputs always give the same index.
 */
package com.dratetia.tools.luck.daily;

import com.dratetia.tools.luck.Ganji;
import com.dratetia.tools.luck.LuckUtility;

public class DailyLuck {
	private final static int LUCK_CONTENTS_COUNT = 300;
	private final static int ZODIACAL_LUCK_CONTENTS_COUNT = 120;
	
	public static int getLuckIndex(int year, int month, int day, int sex, int targetYear, int targetMonth, int targetDay) {
		int dateIndex = getDateIndex(targetYear, targetMonth, targetDay, LUCK_CONTENTS_COUNT);

		// Keyed by the yyyyMMdd birth string with sex appended, so each person keeps one shuffle
		// of 300 entries, cycling every 300 days.
		int[] seq = LuckUtility.getAbsoluteSequence(LuckUtility.birthToString(year, month, day, null) + sex, LUCK_CONTENTS_COUNT);

		return seq[dateIndex];
	}
	
	public static int getZodiacalLuckIndex(int year, int month, int day, int hour, int targetYear, int targetMonth, int targetDay) {
		// Hours outside 0-11 are replaced by 0.
		int zodiacalIndex = Ganji.getYearJI(year, month, day, hour < 0 || hour >= 12 ? 0 : hour);

		return getZodiacalLuckIndex(zodiacalIndex, targetYear, targetMonth, targetDay);
	}
	
	public static int getZodiacalLuckIndex(int zodiacalIndex,  int targetYear, int targetMonth, int targetDay) {
		int ganjiIndex = getDateIndex(targetYear, targetMonth, targetDay, ZODIACAL_LUCK_CONTENTS_COUNT);
		
		// The 12-slot shuffle depends on the target date alone, and zodiacalIndex must be 0-11.
		int zodiac = LuckUtility.getAbsoluteSequence(LuckUtility.birthToString(targetYear, targetMonth, targetDay, null), 12)[zodiacalIndex];
		
		int gan = ganjiIndex%10;
		
		// Yields 0-119: shuffle value 5 with ganjiIndex 37 gives 5 + 12 * 7 = 89.
		zodiac = zodiac + 12 * gan;
		
		return zodiac;
	}
	
	private static int getDateIndex(int year, int month, int day, int totalCount) {
		// Java's % keeps the sign of a negative day count, so totalCount is added back.
		int index = LuckUtility.getAbsoluteDate(year, month, day) % totalCount;
		
		return index>=0?index:(index+totalCount);
	}
}
