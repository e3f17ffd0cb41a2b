package com.dratetia.tools.luck;

import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

/**
 * Solar (Gregorian) and Korean lunar dates, converted by the platform's own Korean (dangi)
 * calendar, whose months and leap months follow Korean time (e.g. 2012's leap month is the 3rd).
 * Lunar dates are {year, month 1..12, day, leap 0|1}; solar dates are {year, month 1..12, day}.
 */
public class CalendarConverter {

    private static final ULocale DANGI = new ULocale("ko_KR@calendar=dangi");
    /**
     * Both calendars read days in UTC at noon, so a date never slips across midnight; the dangi
     * calendar still places its new moons in Korean time on its own.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    /**
     * The dangi calendar counts its extended years from 2333 BC, so 2017 is its year 4350.
     */
    private static final int DANGI_YEAR_OFFSET = 2333;

    public static int[] solarToLunarByLeapMonth(int year, int month, int day) {
        Calendar solar = new GregorianCalendar(UTC);
        solar.clear();
        // Calendar months are 0-based. clear() keeps the current time's fields from leaking into
        // the date.
        solar.set(year, month - 1, day, 12, 0);
        Calendar lunar = Calendar.getInstance(UTC, DANGI);
        lunar.setTimeInMillis(solar.getTimeInMillis());
        // An extended year of 4350 gives 2017. IS_LEAP_MONTH reads 0 or 1.
        return new int[]{lunar.get(Calendar.EXTENDED_YEAR) - DANGI_YEAR_OFFSET, lunar.get(Calendar.MONTH) + 1,
                lunar.get(Calendar.DAY_OF_MONTH), lunar.get(Calendar.IS_LEAP_MONTH)};
    }

    public static int[] lunarToSolarByLeapMonth(int year, int month, int day, boolean leap) {
        return lunarToSolarByLeapMonth(year, month, day, leap ? 1 : 0);
    }

    /**
     * A date that does not exist (a leap month the year lacks, day 30 of a 29-day month) rolls on
     * leniently; isPossibleDate tells such dates apart.
     */
    public static int[] lunarToSolarByLeapMonth(int year, int month, int day, int leap) {
        Calendar lunar = Calendar.getInstance(UTC, DANGI);
        // clear() keeps the current time's fields from leaking in.
        lunar.clear();
        // EXTENDED_YEAR is used because the dangi YEAR field only counts within a 60-year cycle.
        lunar.set(Calendar.EXTENDED_YEAR, year + DANGI_YEAR_OFFSET);
        lunar.set(Calendar.MONTH, month - 1);
        lunar.set(Calendar.IS_LEAP_MONTH, leap);
        lunar.set(Calendar.DAY_OF_MONTH, day);
        lunar.set(Calendar.HOUR_OF_DAY, 12);
        Calendar solar = new GregorianCalendar(UTC);
        solar.setTimeInMillis(lunar.getTimeInMillis());
        return new int[]{solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * True only if the lunar date exists: converted to solar and back, it must come out unchanged.
     */
    public static boolean isPossibleDate(int year, int month, int day, int leap) {
        // A leap month the year lacks rolls onto another date, so the round trip differs and this
        // gives false.
        int[] solar = lunarToSolarByLeapMonth(year, month, day, leap);
        int[] lunar = solarToLunarByLeapMonth(solar[0], solar[1], solar[2]);
        return lunar[0] == year && lunar[1] == month && lunar[2] == day && lunar[3] == leap;
    }
}
