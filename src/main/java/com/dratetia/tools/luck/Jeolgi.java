package com.dratetia.tools.luck;

import java.util.HashMap;

/**
 * The twelve 절 solar terms that start the months of the year and month pillars. A term begins
 * when the sun's apparent ecliptic longitude reaches 285° (소한), 315° (입춘), ... 255° (대설),
 * 30° apart; the moment is taken in Korean time (UTC+9).
 */
public class Jeolgi {

    /**
     * Which rule decides a birth on the very day a term begins (server setting 20):
     * false, the old rule: the term counts for that whole day, whatever the birth hour.
     * true, the new rule: the term counts from the birth-hour slot (0..11 = 자..해, two hours each
     * from 23:30 the evening before) in which its Korean start time falls, so earlier slots of
     * that day still belong to the month before. An unknown hour (12) keeps the whole-day rule.
     */
    private static boolean useNewJeolgi = false;

    /**
     * Year to its twelve terms (소한 first, 대설 last), each as day number (Ganji.getTotalDay)
     * times 1440 plus the minute of that Korean day. Filled once per year.
     */
    private static final HashMap<Integer, long[]> TERMS = new HashMap<Integer, long[]>();

    public static void setUseNewJeolgi(boolean useNew) {
        useNewJeolgi = useNew;
    }

    /**
     * The year of the year pillar: the calendar year from 입춘 on, the year before until then.
     */
    public static int getJulgiYear(int year, int month, int day, int hour) {
        // terms[1] is 입춘. A birth on 3 February before that year's 입춘 counts as the year before.
        return hasBegun(getTerms(year)[1], year, month, day, hour) ? year : year - 1;
    }

    /**
     * The branch index of the month pillar: 소한 starts 1 (축), 입춘 2 (인), ... 입동 11 (해), and
     * 대설 0 (자), which lasts until the next 소한.
     */
    public static int getJulgiMonth(int year, int month, int day, int hour) {
        long[] terms = getTerms(year);
        // Scans from 대설 backward, and the latest term already begun wins. Before 소한 none has
        // begun, so early January gives 0 (자), the previous year's 대설 month.
        for (int i = terms.length - 1; i >= 0; i--)
            if (hasBegun(terms[i], year, month, day, hour))
                return (i + 1) % 12;
        return 0;
    }

    private static boolean hasBegun(long term, int year, int month, int day, int hour) {
        long date = Ganji.getTotalDay(year, month, day, hour);
        // A different day decides at once; only the term's own day looks at the hour.
        if (date != term / 1440)
            return date > term / 1440;
        // Under the new rule a term at 05:10 (minute 310) gives (310 + 30) / 120 = 2, so slots 0
        // and 1 of that day still belong to the month before. A term at 23:40 (1420) gives 12,
        // which no hour reaches.
        if (!useNewJeolgi || hour < 0 || hour > 11)
            return true;
        // Slot h runs from h * 120 - 30 to h * 120 + 90 minutes of the day; a term after 23:30
        // falls in no slot of this day.
        return (term % 1440 + 30) / 120 <= hour;
    }

    /**
     * The cache is shared, so one thread at a time reads or fills it.
     */
    private static synchronized long[] getTerms(int year) {
        long[] terms = TERMS.get(year);
        if (terms == null) {
            terms = new long[12];
            // Julian day of 6 January, 0h UT, where 소한 falls; later terms about 30.44 days apart
            double jd = Ganji.getTotalDay(year, 1, 6, 0) + 1721424.5;
            for (int i = 0; i < 12; i++) {
                // 소한 at i 0 is 285°, 입춘 at i 1 is 315°, and 대설 at i 11 is 255°.
                double target = (285 + 30 * i) % 360;
                double t = jd + i * 30.44;
                // Each pass moves t by the longitude gap at the mean rate of 360° per 365.2422
                // days.
                for (int n = 0; n < 5; n++) {
                    double diff = target - getSunLongitude(t);
                    // Wraps the gap into -180..180 so a target across 0° is reached the short way.
                    // A target of 15° against 350° gives -335, wrapped to +25. Since the gap is
                    // wrapped, getSunLongitude need not return 0..360.
                    diff -= 360 * Math.floor((diff + 180) / 360);
                    t += diff * 365.2422 / 360;
                }
                // Terrestrial time to UT, then to Korean time; Julian days start at noon.
                double kst = t - getDeltaT(year) / 86400 + 9 / 24.0 + 0.5;
                long day = (long) Math.floor(kst);
                // Subtracting 1721425 brings the shifted Julian day back to getTotalDay's count.
                // The minute is truncated, so a fraction of 0.25 gives minute 360 (06:00).
                terms[i] = (day - 1721425) * 1440 + (long) ((kst - day) * 1440);
            }
            TERMS.put(year, terms);
        }
        return terms;
    }

    /**
     * Earth's heliocentric longitude from the leading terms of VSOP87 (L0, L1, L2 series in
     * 1e-8 rad: amplitude, phase, frequency per millennium), good to about 2 minutes of time over
     * 1900..2050.
     */
    private static final double[][] L0 = {
            {175347046, 0, 0}, {3341656, 4.6692568, 6283.07585}, {34894, 4.6261, 12566.1517},
            {3497, 2.7441, 5753.3849}, {3418, 2.8289, 3.5231}, {3136, 3.6277, 77713.7715},
            {2676, 4.4181, 7860.4194}, {2343, 6.1352, 3930.2097}, {1324, 0.7425, 11506.7698},
            {1273, 2.0371, 529.691}, {1199, 1.1096, 1577.3435}, {990, 5.233, 5884.927},
            {902, 2.045, 26.298}, {857, 3.508, 398.149}, {780, 1.179, 5223.694},
            {753, 2.533, 5507.553}, {505, 4.583, 18849.228}, {492, 4.205, 775.523},
            {357, 2.92, 0.067}, {317, 5.849, 11790.629}};
    private static final double[][] L1 = {
            {628331966747.0, 0, 0}, {206059, 2.678235, 6283.07585}, {4303, 2.6351, 12566.1517},
            {425, 1.59, 3.523}, {119, 5.796, 26.298}, {109, 2.966, 1577.344}, {93, 2.59, 18849.23},
            {72, 1.14, 529.69}};
    private static final double[][] L2 = {{52919, 0, 0}, {8720, 1.0721, 6283.0758}, {309, 0.867, 12566.152}};

    /**
     * The sun's apparent longitude in degrees at the Julian day jde (terrestrial time): Earth's
     * longitude turned round by 180°, with nutation and aberration (20.49") and the FK5 shift.
     */
    private static double getSunLongitude(double jde) {
        // tau counts Julian millennia from J2000.0.
        double tau = (jde - 2451545) / 365250;
        double l = series(L0, tau) + tau * (series(L1, tau) + tau * series(L2, tau));
        double t = tau * 10;
        double omega = Math.toRadians(125.04452 - 1934.136261 * t);
        double sun = Math.toRadians(280.4665 + 36000.7698 * t);
        double moon = Math.toRadians(218.3165 + 481267.8813 * t);
        double nutation = -17.2 * Math.sin(omega) - 1.32 * Math.sin(2 * sun) - 0.23 * Math.sin(2 * moon)
                + 0.21 * Math.sin(2 * omega);
        // l is in 1e-8 rad, and the added 180° turns Earth's longitude into the sun's. Nutation
        // and the constants are in arcseconds: -20.4898 is aberration and -0.09033 the FK5 shift.
        return Math.toDegrees(l / 1e8) + 180 + (nutation - 20.4898 - 0.09033) / 3600;
    }

    private static double series(double[][] terms, double tau) {
        double sum = 0;
        for (double[] term : terms)
            sum += term[0] * Math.cos(term[1] + term[2] * tau);
        return sum;
    }

    /**
     * Terrestrial minus universal time in seconds, read off values for every 20 years from 1900
     * (the last two projected).
     */
    private static final double[] DELTA_T = {-2.8, 21.2, 24.3, 33.2, 50.5, 63.8, 69.4, 75, 85};

    private static double getDeltaT(int year) {
        // For 2017, f is 5.85 and i is 5, giving 63.8 + 5.6 * 0.85 = 68.56 s. Years outside the
        // table extend the nearest pair's line: 1880 gives -26.8.
        double f = (year - 1900) / 20.0;
        int i = (int) Math.max(0, Math.min(DELTA_T.length - 2, Math.floor(f)));
        return DELTA_T[i] + (DELTA_T[i + 1] - DELTA_T[i]) * (f - i);
    }
}
