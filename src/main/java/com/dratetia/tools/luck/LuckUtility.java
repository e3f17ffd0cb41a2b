/*
 * Date arithmetic and repeatable shuffling helpers for the luck features. A calendar date becomes
 * epoch milliseconds through getTimestamp, which builds a zero-padded text timestamp and parses it
 * with Utility.parseTimestamp. The weekday, week and day-count methods then anchor the target date
 * at noon and divide differences by ONE_DAY. Weekday indexes count from 1900-01-01, a Monday, so
 * weeks here run Monday to Sunday. getAbsoluteSequence gives orderings that repeat for the same
 * key.
 */
package com.dratetia.tools.luck;

import com.dratetia.tools.common.Utility;

import java.lang.reflect.Array;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

public class LuckUtility {
	/**
	 * Milliseconds in a day, 86,400,000; the int product fits and widens to long where it is used.
	 */
	public final static long ONE_DAY = 24 * 60 * 60 * 1000;
	/**
	 * Indexed by getWeekIndex, so entry 0 matches the weekday of 1900-01-01 (a Monday) and the
	 * array ends on Sunday.
	 */
	private static String[] WEEK_NAME = new String[] {"월", "화", "수", "목", "금", "토", "일"};
	
	// Deterministic permutation of 0..max-1 seeded by the key's hash code
	public static int[] getAbsoluteSequence(Object key, int max) {
		if (key == null || max <= 0)
			return null;

		// A Random with a fixed seed always replays the same draws, so keys with equal hash codes,
		// such as equal strings, get equal permutations.
		Random rnd = new Random(key.hashCode());

		Vector vNow = new Vector();

		for (int i = 0; i < max; i++)
			vNow.addElement(i);

		int[] result = new int[max];

		for (int i = 0; i < max; i++) {
			// Removing the drawn slot shrinks the pool, so the next bound matches its size and
			// each value is used once; Vector.remove shifts the tail, which makes the loop
			// quadratic in max.
			result[i] = ((Integer)vNow.remove(rnd.nextInt(vNow.size()))).intValue();
		}

		return result;
	}

	/**
	 * Offsets are added to the current moment rather than set, so getCalendar(0, 0, 1) is this
	 * time tomorrow.
	 */
	public static Calendar getCalendar(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();

		if (year != 0)
			calendar.add( Calendar.YEAR, year );

		if (month != 0)
			calendar.add( Calendar.MONTH, month );

		if (day != 0)
			calendar.add( Calendar.DATE, day );

		return calendar;
	}
	
	public static int[] getDate(int year, int month, int day) {
		Calendar calendar = LuckUtility.getCalendar(year, month, day);

		// Calendar.MONTH is zero-based, hence the +1.
		return new int[] {calendar.get( java.util.Calendar.YEAR),
			calendar.get( java.util.Calendar.MONTH) + 1,
			calendar.get( java.util.Calendar.DATE)};
	}

	public static int getYear(int year, int month, int day) {
		return LuckUtility.getDate(year, month, day)[0];
	}
	public static int getMonth(int year, int month, int day) {
		return LuckUtility.getDate(year, month, day)[1];
	}
	public static int getDay(int year, int month, int day) {
		return LuckUtility.getDate(year, month, day)[2];
	}

	public static String getDayStr(int year, int month, int day, boolean hasWeek) {
		String str = year + "년 " + month + "월 " + day + "일";
		if (hasWeek)
			str += "(" + getWeekName(year, month, day) + ")";
		return str;
	}
	
	public static String getWeekName(int year, int month, int day) {
		return WEEK_NAME[getWeekIndex(year, month, day)];
	}
	
	public static int getWeekIndex(int year, int month, int day) {
		// Counts whole days from midnight on 1900-01-01 to noon on the target date, so a one-hour
		// daylight-saving shift cannot drop a day in the division; 1900-01-08 gives 7 days and
		// index 0.
		long day1 = getTimeMillis(1900, 1, 1, 0, 0, 0, 0);
		long day2 = getTimeMillis(year, month, day, 12, 0, 0, 0);

		return (int)((day2 - day1)/ONE_DAY)%7;
	}
	
	public static int getWeekCountOfYear(int year) {
		// Week numbers are zero-based, so the week of Dec 31 plus one is the count, partial weeks
		// at both ends included.
		return getWeekOfYear(year, 12, 31) + 1;
	}

	public static int[][] getWeekDate(int year, int month, int week) {
		int[][] ret = new int[2][3];
		
		// Steps back from noon on the 1st by its weekday index to the Monday on or before it, so
		// week 0 is the week holding the 1st.
		long monday = getTimeMillis(year, month, 1, 12, 0, 0, 0) - getWeekIndex(year, month, 1) * ONE_DAY;
		
		long weekStartDate = monday + (week * 7) * ONE_DAY;
		long weekEndDate  = monday + (week * 7 + 6) * ONE_DAY;
		
		Timestamp startTs = new Timestamp(weekStartDate);
		Timestamp endTs = new Timestamp(weekEndDate);

		// Timestamp's deprecated getters read local time with years counted from 1900 and
		// zero-based months, hence both corrections.
		ret[0][0] = startTs.getYear() + 1900;
		ret[0][1] = startTs.getMonth() + 1;
		ret[0][2] = startTs.getDate();
		
		ret[1][0] = endTs.getYear() + 1900;
		ret[1][1] = endTs.getMonth() + 1;
		ret[1][2] = endTs.getDate();
		
		return ret;
	}
	
	public static int[][][] getWeekArray(int year) {
		int weeks = getWeekCountOfYear(year);

		int[][][] ret = new int[weeks][2][3];

		// Uses the same Monday anchor as getWeekDate, taken from Jan 1, so entry i covers
		// getWeekOfYear's week i.
		long monday = getTimeMillis(year, 1, 1, 12, 0, 0, 0) - getWeekIndex(year, 1, 1) * ONE_DAY;
		
		for (int i = 0; i < weeks; i++) {
			long weekStartDate = monday + (i * 7) * ONE_DAY;
			long weekEndDate  = monday + (i * 7 + 6) * ONE_DAY;
			
			Timestamp startTs = new Timestamp(weekStartDate);
			Timestamp endTs = new Timestamp(weekEndDate);
	
			ret[i][0][0] = startTs.getYear() + 1900;
			ret[i][0][1] = startTs.getMonth() + 1;
			ret[i][0][2] = startTs.getDate();
			
			ret[i][1][0] = endTs.getYear() + 1900;
			ret[i][1][1] = endTs.getMonth() + 1;
			ret[i][1][2] = endTs.getDate();
		}
		return ret;
	}
	
	public static int getWeekOfYear(int year, int month, int day) {
		int week1 = getWeekIndex(year, 1, 1);
		
		long day1 = getTimeMillis(year, 1, 1, 0, 0, 0, 0);
		long day2 = getTimeMillis(year, month, day, 12, 0, 0, 0);

		int diff = (int)((day2 - day1) / ONE_DAY);
		// Adding Jan 1's weekday index aligns the count to Monday-start weeks: with Jan 1 on a
		// Wednesday (2), Jan 6 gives (5 + 2) / 7 = 1.
		return (diff + week1)/7;
	}

	public static int getWeekOfMonth(int year, int month, int day) {
		int week1 = getWeekIndex(year, month, 1);
		
		long day1 = getTimeMillis(year, month, 1, 0, 0, 0, 0);
		long day2 = getTimeMillis(year, month, day, 12, 0, 0, 0);

		int diff = (int)((day2 - day1) / ONE_DAY);
		return (diff + week1)/7;
	}

	public static long getTimeMillis(int year, int month, int day, int hour, int min, int sec, int millisec) {
		return getTimestamp(year, month, day, hour, min, sec, millisec).getTime();
	}

	public static Timestamp getTimestamp(int year, int month, int day, int hour, int min, int sec, int millisec) {
		// Each field is range-checked on its own; any failed check, or any exception while
		// parsing, yields the current time rather than an error.
		if (year < 1900 || year > 2050 || month < 1 || month > 12 || day < 1 || day > 31
			|| hour < 0 || hour > 23 || min < 0 || min > 59 || sec < 0 || sec > 59 || millisec < 0 || millisec > 999) {
			return new Timestamp(System.currentTimeMillis());
		}

		try {
			String str = fillString(year, 4) + "-" + fillString(month, 2) + "-" + fillString(day, 2) + " "
				+ fillString(hour, 2) + ":" + fillString(min, 2) + ":" + fillString(sec, 2) + "."
				+ fillString(millisec, 3);

			return Utility.parseTimestamp(str, System.currentTimeMillis());
		}
		catch ( Exception ignore ) {}

		return new Timestamp(System.currentTimeMillis());
	}
		
	/**
	 * Pads on the left only and never truncates: fillString(7, 2) is "07" and fillString(123, 2)
	 * stays "123".
	 */
	public static String fillString(int val, int strLength) {
		String str = String.valueOf(val);
		
		while(str.length() < strLength)
			str = "0" + str;
		
		return str;
	}
	
	public static String birthToString(int year, int month, int day, String div) {
		// A null separator becomes empty, so month 3 and day 7 follow the four-digit year directly
		// as "03" and "07".
		if (div == null)
			div = "";
		return fillString(year, 4) + div + fillString(month, 2) + div + fillString(day, 2);
	}

	public static int[] birthToInt(String strBirth) {
		try {
			// The fixed offsets expect the form yyyy?MM?dd with one-character separators; a
			// shorter string throws inside the try and the method returns null.
			int year = Utility.parseInt(strBirth.substring(0, 4));
			int month = Utility.parseInt(strBirth.substring(5, 7));
			int day = Utility.parseInt(strBirth.substring(8, 10));

			return new int[] {year, month, day};
		}
		catch (Exception ignore) {}
		
		return null;
	}
	
	public static int[] getDateFromString(String str) {
		String[] list = Utility.strSplit(str, "-");

		// Parts after the third are ignored, and any part parsed to zero or below rejects the
		// whole string.
		if (list != null && list.length >= 3) {
			int year = Utility.parseInt(list[0]);
			int month = Utility.parseInt(list[1]);
			int day = Utility.parseInt(list[2]);
			
			if (year > 0 && month > 0 && day > 0) {
				return new int[] {year, month, day};
			}
		}
		
		return null;
	}
	
	public static int[] getMonday(String startDate) {
		int[] date = getDateFromString(startDate);
		if (date == null)
			return null;

		// Subtracting the weekday index (0 for Monday) steps back to the Monday of that week.
		return dateAdd(date[0], date[1], date[2], -getWeekIndex(date[0], date[1], date[2]));
	}
	
	public static int[] dateAdd(int year, int month, int day, int dayCount) {
		// Noon keeps a daylight-saving hour from pushing the sum onto a neighbouring date.
		long dateTime = getTimeMillis(year, month, day, 12, 0, 0, 0);
		
		dateTime += dayCount * ONE_DAY;
		
		Timestamp ts = new Timestamp(dateTime);
		
		return new int[] {ts.getYear() + 1900, ts.getMonth() + 1, ts.getDate()};
	}
	
	public static int getZodiacalIndex(int year, int month, int day, int hour) {
		return Ganji.getYearJI(year, month, day, hour);
	}
	
	public static int getAbsoluteDate() {
		int[] date = getDate(0, 0, 0);
		return getAbsoluteDate(date[0], date[1], date[2]);
	}
	
	public static int getAbsoluteDate(int year, int month, int day) {
		// Both day counts end at noon on the target date, so whole days come out the same as in
		// getWeekIndex.
		long day1 = Utility.parseTimestamp("1900-01-01 00:00:00.0", 0L).getTime();
		long day2 = getTimeMillis(year, month, day, 12, 0, 0, 0);
		
		return (int)((day2 - day1) / ONE_DAY);
	}	
	
	public static int[] getRandomMajorTarot() {
		int[] ret = new int[2];

		// Two unkeyed draws with bounds 22 and 2, unlike the repeatable orderings from
		// getAbsoluteSequence.
		ret[0] = Utility.getRandomInt(22);
		ret[1] = Utility.getRandomInt(2);
		
		return ret;
	}
}
