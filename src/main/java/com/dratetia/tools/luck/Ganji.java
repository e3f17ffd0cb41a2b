/*
 * Converts a Gregorian date and a two-hour slot index into the four sexagenary pillars (year,
 * month, day and hour), each a pair of a stem index (0–9) and a branch index (0–11), and renders
 * them as Korean or Hanja text. The year and month pillars come from the solar-term year and month
 * that Jeolgi returns. The day pillar comes from an absolute day count offset by BASE_DAY. The
 * hour stem is derived from the day stem. Element lookups map stem and branch indexes onto the
 * five entries of ELEMENT_ARRAY.
 */
package com.dratetia.tools.luck;

public class Ganji {

    private static String[] CHUNGAN = {"갑", "을", "병", "정", "무", "기", "경", "신", "임", "계"};
    private static String[] CHUNGAN_HANJA = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    /**
     * Indexed by stem, so consecutive stems share a colour; dividing a stem index by 2 gives the
     * colour group.
     */
    public static String[] CHUNGAN_COLOR = {"푸른", "푸른", "붉은", "붉은", "황금", "황금", "하얀", "하얀", "검은", "검은"};
    private static String[] JIJI = {"자", "축", "인", "묘", "진", "사", "오", "미", "신", "유", "술", "해"};
    private static String[] JIJI_HANJA = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    public static String[] ZODIAC = {"쥐", "소", "범", "토끼", "용", "뱀", "말", "양", "원숭이", "닭", "개", "돼지"};

    /**
     * Indexed by year stem; gives the stem of the month whose offset below is zero.
     */
    private static int[] MONTH_GAN_INDEX = {2, 4, 6, 8, 0, 2, 4, 6, 8, 0};
    /**
     * Indexed by day stem; gives the stem of hour slot 0.
     */
    private static int[] HOUR_GAN_INDEX = {0, 2, 4, 6, 8, 0, 2, 4, 6, 8};

    /**
     * Through mod(), year 1924 maps to stem 0 and branch 0.
     */
    private static int BASE_YEAR = 1924;
    /**
     * A day count equal to this value maps to stem 0 and branch 0.
     */
    private static int BASE_DAY = 702406;

    /**
     * Indexes are reduced modulo the table size, so 12 wraps to 2 for stems and to 0 for branches;
     * negative indexes still throw.
     */
    public static String getGANJIStr(int ganIndex, int jiIndex) {
        return CHUNGAN[ganIndex % CHUNGAN.length] + JIJI[jiIndex % JIJI.length];
    }

    public static String getGANJIHanja(int ganIndex, int jiIndex) {
        return CHUNGAN_HANJA[ganIndex % CHUNGAN.length] + JIJI_HANJA[jiIndex % JIJI.length];
    }

    public static String getYearGANJIStr(int year, int month, int day, int hour) {
        return getGANJIStr(getYearGAN(year, month, day, hour), getYearJI(year, month, day, hour));
    }

    public static String getYearGANJIHanja(int year, int month, int day, int hour) {
        return getGANJIHanja(getYearGAN(year, month, day, hour), getYearJI(year, month, day, hour));
    }

    public static int getYearGAN(int year, int month, int day, int hour) {
        return mod(Jeolgi.getJulgiYear(year, month, day, hour), BASE_YEAR, CHUNGAN.length);
    }

    public static int getYearJI(int year, int month, int day, int hour) {
        return mod(Jeolgi.getJulgiYear(year, month, day, hour), BASE_YEAR, JIJI.length);
    }

    public static String getMonthGANJIStr(int year, int month, int day, int hour) {
        return getGANJIStr(getMonthGAN(year, month, day, hour), getMonthJI(year, month, day, hour));
    }

    public static String getMonthGANJIHanja(int year, int month, int day, int hour) {
        return getGANJIHanja(getMonthGAN(year, month, day, hour), getMonthJI(year, month, day, hour));
    }

    public static int getMonthGAN(int year, int month, int day, int hour) {
        if (month < 1 || month > 12)
            return 0;
        // Months 2 and above use offset month − 2, while months 0 and 1 use themselves. Example:
        // year stem 0 gives base 2, so month 2 → 2, and month 5 → (2 + 3) % 10 = 5.
        int ganIndex = (MONTH_GAN_INDEX[getYearGAN(year, month, day, hour)]
                + (Jeolgi.getJulgiMonth(year, month, day, hour) < 2 ? Jeolgi.getJulgiMonth(year, month, day, hour) :
                (Jeolgi.getJulgiMonth(year, month, day, hour) - 2)))
                % CHUNGAN.length;
        return ganIndex;
    }

    public static int getMonthJI(int year, int month, int day, int hour) {
        if (month < 1 || month > 12)
            return 0;
        // The branch is the solar-term month itself, so month 2 gives branch 2.
        int jiIndex = Jeolgi.getJulgiMonth(year, month, day, hour) % JIJI.length;
        return jiIndex;
    }

    public static String getDayGANJIStr(int year, int month, int day, int hour) {
        return getGANJIStr(getDayGAN(year, month, day, hour), getDayJI(year, month, day, hour));
    }

    public static String getDayGANJIHanja(int year, int month, int day, int hour) {
        return getGANJIHanja(getDayGAN(year, month, day, hour), getDayJI(year, month, day, hour));
    }

    public static int getDayGAN(int year, int month, int day, int hour) {
        return mod(getTotalDay(year, month, day, hour), BASE_DAY, CHUNGAN.length);
    }

    public static int getDayJI(int year, int month, int day, int hour) {
        return mod(getTotalDay(year, month, day, hour), BASE_DAY, JIJI.length);
    }

    public static String getHourGANJIStr(int year, int month, int day, int hour) {
        return getGANJIStr(getHourGAN(year, month, day, hour), getHourJI(year, month, day, hour));
    }

    public static String getHourGANJIHanja(int year, int month, int day, int hour) {
        return getGANJIHanja(getHourGAN(year, month, day, hour), getHourJI(year, month, day, hour));
    }

    /**
     * Slots outside 0–11 fall back to slot 0 for the stem. The day stem does not depend on the
     * hour, because getTotalDay ignores it.
     */
    public static int getHourGAN(int year, int month, int day, int hour) {
        if (hour < 0 || hour >= 12)
            hour = 0;
        int dayGan = getDayGAN(year, month, day, hour);
        // Example: day stem 5 gives HOUR_GAN_INDEX[5] = 0, so slot 3 gives stem 3.
        int ganIndex = (HOUR_GAN_INDEX[dayGan] + hour) % CHUNGAN.length;
        return ganIndex;
    }

    public static int getHourJI(int year, int month, int day, int hour) {
        // No clamp is applied here, so slot 12 wraps to branch 0 while getHourGAN uses slot 0.
        int jiIndex = hour % JIJI.length;
        return jiIndex;
    }

    /**
     * Rows are year, month, day and hour; column 0 is the stem and column 1 is the branch. Each
     * cell is computed by a separate call.
     */
    public static int[][] getGANJI(int year, int month, int day, int hour) {
        int[][] ganji = new int[4][2];
        ganji[0][0] = getYearGAN(year, month, day, hour);
        ganji[0][1] = getYearJI(year, month, day, hour);
        ganji[1][0] = getMonthGAN(year, month, day, hour);
        ganji[1][1] = getMonthJI(year, month, day, hour);
        ganji[2][0] = getDayGAN(year, month, day, hour);
        ganji[2][1] = getDayJI(year, month, day, hour);
        ganji[3][0] = getHourGAN(year, month, day, hour);
        ganji[3][1] = getHourJI(year, month, day, hour);
        return ganji;
    }

    public static String getGANJIStr(int year, int month, int day, int hour) {
        return getYearGANJIStr(year, month, day, hour) + "년 " +
                getMonthGANJIStr(year, month, day, hour) + "월 " +
                getDayGANJIStr(year, month, day, hour) + "일 " +
                getHourGANJIStr(year, month, day, hour) + "시";
    }

    public static String getGANJIHanja(int year, int month, int day, int hour) {
        return getYearGANJIHanja(year, month, day, hour) + "년 " +
                getMonthGANJIHanja(year, month, day, hour) + "월 " +
                getDayGANJIHanja(year, month, day, hour) + "일 " +
                getHourGANJIHanja(year, month, day, hour) + "시";
    }

    /**
     * Takes the array layout produced by getGANJI(int, int, int, int).
     */
    public static String getGANJIStr(int[][] ganji) {
        return getGANJIStr(ganji[0][0], ganji[0][1]) + "년 " +
                getGANJIStr(ganji[1][0], ganji[1][1]) + "월 " +
                getGANJIStr(ganji[2][0], ganji[2][1]) + "일 " +
                getGANJIStr(ganji[3][0], ganji[3][1]) + "시";
    }


    // Non-negative remainder of (x - y) divided by div
    private static int mod(int x, int y, int div) {
        int re = (x - y) % div;
        return re >= 0 ? re : ((re) + div) % div;
    }

    /**
     * Counts days on the proleptic Gregorian calendar, with 1 January of year 1 as day 1; time is
     * unused. Example: year 2000 gives 1999·365 + 499 − 19 + 4 = 730119, so 1 January 2000 is
     * 730120, and the day pillar is mod(730120, BASE_DAY, 10) = 4 and mod(…, 12) = 6.
     */
    public static int getTotalDay(int year, int month, int day, int time) {
        int leapDay = 28;
        int ret = ((year - 1) * 365 + (year - 1) / 4 - (year - 1) / 100 + (year - 1) / 400);
        int[] dayMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        // The 400 test must come before the 100 test, so 2000 gets 29 days in February while 1900
        // gets 28.
        if (year % 400 == 0)
            leapDay = 29;
        else if (year % 100 == 0)
            leapDay = 28;
        else if (year % 4 == 0)
            leapDay = 29;

        dayMonth[1] = leapDay;

        for (int i = 0; i < (month - 1); i++)
            ret += dayMonth[i];

        return ret + day;
    }

    public static final String[] ELEMENT_ARRAY = {"수", "화", "목", "금", "토"};
    /**
     * Indexed by branch; each value indexes ELEMENT_ARRAY.
     */
    public static final int[] ELEMENT_JI_ARRAY = {0, 4, 2, 2, 4, 1, 1, 4, 3, 3, 4, 0};
    /**
     * Indexed by stem, pairing consecutive stems onto one element as CHUNGAN_COLOR does.
     */
    public static final int[] ELEMENT_GAN_ARRAY = {2, 2, 1, 1, 4, 4, 3, 3, 0, 0};

    /**
     * An out-of-range index is replaced with 0 rather than throwing; the same holds for the two
     * lookups below.
     */
    public static int getElementFromGAN(int ganIndex) {
        if (ganIndex < 0 || ganIndex >= ELEMENT_GAN_ARRAY.length)
            ganIndex = 0;
        return ELEMENT_GAN_ARRAY[ganIndex];
    }

    public static int getElementFromJI(int jiIndex) {
        if (jiIndex < 0 || jiIndex >= ELEMENT_JI_ARRAY.length)
            jiIndex = 0;
        return ELEMENT_JI_ARRAY[jiIndex];
    }

    public static String getElementStr(int element) {
        if (element < 0 || element >= ELEMENT_ARRAY.length)
            element = 0;
        return ELEMENT_ARRAY[element];
    }

    /**
     * One label per two-hour slot, in the same order as branch indexes 0–11.
     */
    public static String[] TIME_INDEX = {"AM 11:30~1:30","AM 1:30~3:30","AM 3:30~5:30","AM 5:30~7:30",
            "AM 7:30~9:30","AM 9:30~11:30",
            "PM 11:30~1:30","PM 1:30~3:30","PM 3:30~5:30","PM 5:30~7:30",
            "PM 7:30~9:30","PM 9:30~11:30"};
}
