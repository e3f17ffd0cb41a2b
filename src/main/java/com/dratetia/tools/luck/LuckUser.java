/*
 * Holds one person's birth data as raw indexes into the static label arrays and exposes it as an
 * ExtListItem. A stored lunar or leap-month birthday is converted to solar through
 * CalendarConverter before any derived value is computed. The solar date and birth-time slot are
 * then passed to Ganji for the zodiac animal and colour, and compared against CONSTELLATION_DAY
 * for the star sign.
 */
package com.dratetia.tools.luck;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtListItem;

public class LuckUser implements ExtListItem {

    /**
     * Indexed by birth-time slot; slot 12 repeats 자시 and slot 13 is an empty label.
     */
    public static final String[] BIRTH_TIME_ARRAY = {"자시", "축시", "인시", "묘시", "진시", "사시", "오시", "미시", "신시", "유시", "술시", "해시",
            "자시", ""};
    public static final String[] BLOOD_ARRAY = new String[]{"A", "B", "O", "AB"};
    public static final String[] BIRTH_TYPE_ARRAY = new String[]{"양력", "음력", "윤달"};
    public static String[] CONSTELLATION_ARRAY = new String[]{"물병", "물고기", "양", "황소", "쌍둥이", "게", "사자", "처녀", "천칭", "전갈",
            "사수", "염소"};
    /**
     * Day of the month on which the sign at the same index in CONSTELLATION_ARRAY begins.
     */
    public static int[] CONSTELLATION_DAY = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 24, 23, 23, 25};

    public static class USER_TYPE {
        public static int NORMAL = 0;
        public static int PARTNER_ONLY = 1;
    }

    public static class BIRTH_TYPE {
        public static int SOLAR = 0;
        public static int LUNAR = 1;
        public static int LUNAR_LEAP_MONTH = 2;
    }


    public static class BLOOD {
        public static int A = 0;
        public static int B = 1;
        public static int O = 2;
        public static int AB = 3;
    }

    public static class SEX {
        public static int MALE = 0;
        public static int FEMALE = 1;
    }

    private int id;
    private String name;
    private int sex;//0:Male 1:Female
    private int birthType;//0:Solar 1:Lunar 2:Lunar leap month
    private int birthYear = 2000;
    private int birthMonth = 1;
    private int birthDay = 1;
    private int birthTime;//0:자 1:축
    private int blood;//0:A type 1:B type 2:O type 3:AB type
    private int type;//0:Regular 1:Partner only

    public LuckUser(int id, String name, int sex, int birthYear, int birthMonth, int birthDay, int birthTime, int birthType, int blood, int type) {
        reset(id, name, sex, birthYear, birthMonth, birthDay, birthTime, birthType, blood, type);
    }

    /**
     * Overwrites every field, so the constructor and later edits share one assignment path.
     */
    public void reset(int id, String name, int sex, int birthYear, int birthMonth, int birthDay, int birthTime,
                      int birthType, int blood, int type) {
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.birthYear = birthYear;
        this.birthMonth = birthMonth;
        this.birthDay = birthDay;
        this.birthTime = birthTime;
        this.birthType = birthType;
        this.blood = blood;
        this.type = type;
    }

    /**
     * Birth types other than lunar or leap month are treated as solar and returned unchanged as
     * year, month, day.
     */
    public int[] getSolarBirth() {
        if (birthType == BIRTH_TYPE.LUNAR)
            return CalendarConverter.lunarToSolarByLeapMonth(birthYear, birthMonth, birthDay, false);
        else if (birthType == BIRTH_TYPE.LUNAR_LEAP_MONTH)
            return CalendarConverter.lunarToSolarByLeapMonth(birthYear, birthMonth, birthDay, true);
        else
            return new int[]{birthYear, birthMonth, birthDay};
    }

    /**
     * For a stored lunar date, the fourth element is 1 for a leap month and 0 otherwise.
     */
    public int[] getLunarBirth() {
        if (birthType == BIRTH_TYPE.SOLAR)
            return CalendarConverter.solarToLunarByLeapMonth(birthYear, birthMonth, birthDay);
        else
            return new int[]{birthYear, birthMonth, birthDay, birthType == BIRTH_TYPE.LUNAR_LEAP_MONTH ? 1 : 0};
    }

    public String getSolarBirthParamString() {
        int[] solar = getSolarBirth();
        // Uses the solar date and birth-time slot with field widths 4, 2, 2 and 2.
        return Utility.fillString(solar[0], 4) + "-" + Utility.fillString(solar[1], 2) + "-" + Utility.fillString(solar[2], 2) + " " + Utility.fillString(birthTime, 2);
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getBirthType() {
        return birthType;
    }

    public String getBirthTypeString() {
        // Indexes by birthType directly, so a value outside 0–2 throws.
        return BIRTH_TYPE_ARRAY[birthType];
    }

    public String getBirthdayString() {
        return getBirthdayString(birthYear, birthMonth, birthDay, birthType);
    }

    public static String getBirthdayString(int year, int month, int day, int birthType) {
        // Any type other than solar or leap month is labelled 음력.
        return (birthType == BIRTH_TYPE.SOLAR ? "양력 " : (birthType == BIRTH_TYPE.LUNAR_LEAP_MONTH ? "윤달 " : "음력 ")) +
                year + "년 " + month + "월 " + day + "일";
    }

    public int getBirthYear() {
        return birthYear;
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public int getBirthTime() {
        return birthTime;
    }

    public String getBirthTimeString() {
        return BIRTH_TIME_ARRAY[birthTime];
    }

    public int getBlood() {
        return blood;
    }

    public boolean isNormalUser() {
        return type == USER_TYPE.NORMAL;
    }

    public String getConstellationStr() {
        return CONSTELLATION_ARRAY[getConstellationIndex()];
    }

    /**
     * A day before the month's cutoff belongs to the previous sign. Example: 10 February gives
     * index 1, and 10 < 19 gives 0 (물병). 5 January gives index −1, which wraps to 11 (염소).
     */
    public int getConstellationIndex() {
        int[] solar = getSolarBirth();
        int index = solar[1] - 1;
        if (solar[2] < CONSTELLATION_DAY[index])
            --index;
        if (index < 0)
            return index + 12;
        return index;
    }

    public int getID() {
        return id;
    }

    /**
     * A −1 argument acts as a wildcard that matches from that level down. Compared with a solar
     * birth of 2000-05-10, (2000, 5, 10) and (2000, −1, x) are true, while (2000, 5, 9) is false.
     */
    public boolean isAfterBirth(int year, int month, int day) {
        if (year == -1)
            return true;
        int[] birth = getSolarBirth();
        if (year != birth[0]) {
            return year > birth[0] ? true : false;
        } else {
            if (month == -1 || month != birth[1]) {
                return month == -1 || month > birth[1];
            } else {
                return day == -1 || day >= birth[2];
            }
        }
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    public String getUserString() {
        // Pipe-separated; id, blood and type are not included.
        return name + "|" + sex + "|" + birthYear + "|" + birthMonth + "|" + birthDay + "|" + birthTime + "|" + birthType;
    }

    public int getZodiacal() {
        int[] birth = getSolarBirth();
        return Ganji.getYearJI(birth[0], birth[1], birth[2], birthTime);
    }

    /**
     * Halving the year stem gives the colour group 0–4 that CHUNGAN_COLOR pairs share.
     */
    public int getColor() {
        int[] birth = getSolarBirth();
        return Ganji.getGANJI(birth[0], birth[1], birth[2], birthTime)[0][0] / 2;
    }

    public String getColorZodiacalString() {
        int[] birth = getSolarBirth();
        // Computes all four pillars but reads only the year row.
        int[][] ganji = Ganji.getGANJI(birth[0], birth[1], birth[2], birthTime);
        return Ganji.CHUNGAN_COLOR[ganji[0][0]] + Ganji.ZODIAC[ganji[0][1]];
    }
}
