/*
 * Checks lunar–solar birth date conversion through LuckUser's getSolarBirth and getLunarBirth and
 * through CalendarConverter.isPossibleDate. The cases cover the edges of the supported range, a
 * late-year date that moves into the next solar year, and leap months placed by Korean rather than
 * Chinese reckoning. getLunarBirth returns four values, with the leap-month flag last.
 */
package com.dratetia.tools.luck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarConverterTest {

    private static LuckUser user(int y, int m, int d, int birthType) {
        // Only the date and the birth type vary. The other constructor arguments stay fixed for
        // every case.
        return new LuckUser(1, "a", 0, y, m, d, 12, birthType, 0, 0);
    }

    @Test
    public void lunarBirthGivesSolarBirth() {
        assertArrayEquals(new int[]{2025, 10, 6}, user(2025, 8, 15, LuckUser.BIRTH_TYPE.LUNAR).getSolarBirth());
        // The earliest lunar date tested, the first day of the 12th month of 1899, maps to the
        // solar date 1900-01-01.
        assertArrayEquals(new int[]{1900, 1, 1}, user(1899, 12, 1, LuckUser.BIRTH_TYPE.LUNAR).getSolarBirth());
        // Lunar 2050-12-29 falls in the next solar year, on 2051-02-10.
        assertArrayEquals(new int[]{2051, 2, 10}, user(2050, 12, 29, LuckUser.BIRTH_TYPE.LUNAR).getSolarBirth());
    }

    @Test
    public void leapMonthBirthFollowsKoreanLeapMonths() {
        // Korea's 2012 leap month is the 3rd (China's is the 4th).
        assertArrayEquals(new int[]{2012, 4, 23}, user(2012, 3, 3, LuckUser.BIRTH_TYPE.LUNAR_LEAP_MONTH).getSolarBirth());
        // Leap 5th month of 2017, day 1, maps to solar 2017-06-24.
        assertArrayEquals(new int[]{2017, 6, 24}, user(2017, 5, 1, LuckUser.BIRTH_TYPE.LUNAR_LEAP_MONTH).getSolarBirth());
    }

    @Test
    public void solarBirthGivesLunarBirthWithLeapFlag() {
        // The leap flag of 1 marks a leap-month result. These cases are the reverse of the
        // leap-month cases above.
        assertArrayEquals(new int[]{2017, 5, 1, 1}, user(2017, 6, 24, LuckUser.BIRTH_TYPE.SOLAR).getLunarBirth());
        assertArrayEquals(new int[]{2012, 3, 3, 1}, user(2012, 4, 23, LuckUser.BIRTH_TYPE.SOLAR).getLunarBirth());
        assertArrayEquals(new int[]{2025, 8, 15, 0}, user(2025, 10, 6, LuckUser.BIRTH_TYPE.SOLAR).getLunarBirth());
        assertArrayEquals(new int[]{1899, 12, 1, 0}, user(1900, 1, 1, LuckUser.BIRTH_TYPE.SOLAR).getLunarBirth());
        // Solar 1900-01-31 is 30 days after 1900-01-01, and the lunar result moves from 1899-12-01
        // to 1900-01-01.
        assertArrayEquals(new int[]{1900, 1, 1, 0}, user(1900, 1, 31, LuckUser.BIRTH_TYPE.SOLAR).getLunarBirth());
    }

    @Test
    public void possibleDatesKnowLeapMonthsAndMonthLengths() {
        // The last argument is the leap flag: 2012 has a leap 3rd month but no leap 4th month.
        assertTrue(CalendarConverter.isPossibleDate(2012, 3, 1, 1));
        assertFalse(CalendarConverter.isPossibleDate(2012, 4, 1, 1));
        // Leap 5th month of 2017 has 29 days.
        assertTrue(CalendarConverter.isPossibleDate(2017, 5, 29, 1));
        assertFalse(CalendarConverter.isPossibleDate(2017, 5, 30, 1));
    }
}
