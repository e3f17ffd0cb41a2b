/*
 * Builds a three-digit fortune code from a solar birth date, a time index and a target year y7.
 * Each of the three private helpers converts the birth date to lunar through CalendarConverter.
 * Each adds values looked up in the static tables by Ganji indices, reduces the sum modulo 8, 6 or
 * 3, and replaces a zero remainder with the modulus. getLuckIndex then places the three results as
 * hundreds, tens and units.
 */
package com.dratetia.tools.luck.tojung;

import com.dratetia.tools.luck.CalendarConverter;
import com.dratetia.tools.luck.Ganji;

//토정비결을 만든다.
public class Tojung {

    /**
     * Indexed by the GAN (0-9) and JI (0-11) values that Ganji returns.
     */
    static final int[] CHUN_GAN  = {9, 8, 7, 6, 5, 9, 8, 7, 6, 5};
    static final int[] FIRST_JI_JI   = {11, 13, 10, 10, 13, 9, 9, 13, 12, 12, 13, 11};
    static final int[] SECOND_JI_JI   = {9, 8, 7, 6, 5, 4, 9, 8, 7, 6, 5, 4};
    static final int[] THIRD_JI_JI   = {9, 11, 8, 8, 11, 7, 7, 11, 10, 10, 11, 9};

    //timeIndex가 0~11 범위를 벗어나면 0으로 대체된다.
    public static int getLuckIndex(int year, int month, int day, int timeIndex, int y7){
        if(timeIndex < 0 || timeIndex >= 12) timeIndex = 0;

        // Digits fall in 1-8, 1-6 and 1-3, so digits 3, 5 and 2 give 352.
        return 100 * getFirstNum(year, month, day, y7) +
                10 * getSecondNum(year, month, day, timeIndex, y7) +
                getThirdNum(year, month, day, timeIndex, y7);
    }

    private static int getFirstNum(int year, int month, int day, int y7){
        //상1괘
        int n1 = getAge(CalendarConverter.solarToLunarByLeapMonth(year, month, day)[0], y7) +
                    CHUN_GAN[Ganji.getYearGAN(y7, 5, 1, 4)] +
                    FIRST_JI_JI[Ganji.getYearJI(y7, 5, 1, 4)];

        // E.g. age 30 plus table values 9 and 11 gives 50, and 50 % 8 = 2.
        n1 = n1 % 8;

        if(n1 == 0) n1 = 8;

        return n1;
    }

    private static int getSecondNum(int year, int month, int day, int timeIndex, int y7){
        //상2괘
        int[] lunar = CalendarConverter.solarToLunarByLeapMonth(year, month, day);

        int[] solar;

        //해당 달의 일수(29 또는 30)
        int monthDays = 29;

        int day2;

        // The leap month is used only when y7 also has that leap month, checked through its day 1;
        // otherwise the plain month of y7 is used.
        if(lunar[3] == 1 && CalendarConverter.isPossibleDate(y7, lunar[1], 1, 1)){
            if(CalendarConverter.isPossibleDate(y7, lunar[1], 30, 1)){
                monthDays = 30;
            }
            // Day 30 becomes 29 when the matching month in y7 has no day 30, so the solar
            // conversion gets a valid date.
            if(lunar[2] == 30 && monthDays == 29){
                day2 = 29;
            }else{
                day2 = lunar[2];
            }
            solar = CalendarConverter.lunarToSolarByLeapMonth(y7, lunar[1], day2, 1);
        }else{
            if(CalendarConverter.isPossibleDate(y7, lunar[1], 30, 0)){
                monthDays = 30;
            }
            if(lunar[2] == 30 && monthDays == 29){
                day2 = 29;
            }else{
                day2 = lunar[2];
            }
            solar = CalendarConverter.lunarToSolarByLeapMonth(y7, lunar[1], day2, 0);
        }

        // The month length itself is part of the sum: 30 + 7 + 9 = 46, and 46 % 6 = 4.
        int n2 = (monthDays + CHUN_GAN[Ganji.getMonthGAN(solar[0], solar[1], solar[2], timeIndex)] + SECOND_JI_JI[Ganji.getMonthJI(solar[0], solar[1], solar[2], timeIndex)]) % 6;

        if(n2 == 0) n2 = 6;

        return n2;
    }

    private static int getThirdNum(int year, int month, int day, int timeIndex, int y7){
        //상3괘
        int[] lunar = CalendarConverter.solarToLunarByLeapMonth(year, month, day);

        int n3;

        int[] solar;

        int day3 = 29;

        if(lunar[3] == 1 && CalendarConverter.isPossibleDate(y7, lunar[1], 1, 1)){
            if(CalendarConverter.isPossibleDate(y7, lunar[1], 30, 1)){
                day3 = 30;
            }
            if(lunar[2] == 30 && day3 == 29){
                day3 = 29;
            }else{
                day3 = lunar[2];
            }
            solar = CalendarConverter.lunarToSolarByLeapMonth(y7, lunar[1], day3, 1);
        }else{
            if(CalendarConverter.isPossibleDate(y7, lunar[1], 30, 0)){
                day3 = 30;
            }
            if(lunar[2] == 30 && day3 == 29){
                day3 = 29;
            }else{
                day3 = lunar[2];
            }
            solar = CalendarConverter.lunarToSolarByLeapMonth(y7, lunar[1], day3, 0);
        }

        // Adds the unclamped lunar birth day but takes the Ganji indices from the clamped date in
        // y7; 15 + 5 + 10 = 30 leaves 0, which becomes 3.
        n3 = (lunar[2] + CHUN_GAN[Ganji.getDayGAN(solar[0], solar[1], solar[2], timeIndex)] +
                THIRD_JI_JI[Ganji.getDayJI(solar[0], solar[1], solar[2], timeIndex)]) % 3;

        if(n3 == 0) n3 = 3;

        return n3;
    }

    /**
     * Counts both ends, so a lunar birth year one less than y7 gives 2.
     */
    private static int getAge(int lunarYear, int y7) {
        return y7 - lunarYear + 1;
    }
}
