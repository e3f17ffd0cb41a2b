/*
 * Checks that Ganji's year, month and day pillars turn at solar terms. Under the default rule, a
 * term's whole date already counts as the new term. After Jeolgi.setUseNewJeolgi(true), the term's
 * time is weighed against the hour, so one date splits between hours 10 and 11.
 */
package com.dratetia.tools.luck;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class JeolgiTest {

    private static String pillars(int y, int m, int d, int hour) {
        return Ganji.getYearGANJIStr(y, m, d, hour) + " " + Ganji.getMonthGANJIStr(y, m, d, hour) + " "
                + Ganji.getDayGANJIStr(y, m, d, hour);
    }

    /**
     * The rule is a static setting, so resetting it after each test keeps the new rule out of
     * later tests.
     */
    @After
    public void oldRule() {
        Jeolgi.setUseNewJeolgi(false);
    }

    @Test
    public void yearStartsAtIpchun() {
        assertEquals("기묘 병자 무오", pillars(2000, 1, 1, 12));
        assertEquals("기묘 정축 신묘", pillars(2000, 2, 3, 11));
        // 입춘 2000 begins 2000-02-04 21:40 KST; the old rule takes the whole day.
        assertEquals("경진 무인 임진", pillars(2000, 2, 4, 0));
    }

    @Test
    public void newRuleComparesTermTimeWithHourSlot() {
        Jeolgi.setUseNewJeolgi(true);
        assertEquals("기묘 정축 임진", pillars(2000, 2, 4, 10));
        assertEquals("경진 무인 임진", pillars(2000, 2, 4, 11));
        assertEquals("경진 무인 임진", pillars(2000, 2, 4, 12));
    }

    @Test
    public void monthTurnsAtItsTerm() {
        // 경칩 2000-03-05 15:42; 소한 2023-01-06 00:04, minutes after midnight.
        assertEquals("경진 무인 신유", pillars(2000, 3, 4, 5));
        assertEquals("경진 기묘 임술", pillars(2000, 3, 5, 5));
        assertEquals("임인 임자 계해", pillars(2023, 1, 5, 11));
        assertEquals("임인 계축 갑자", pillars(2023, 1, 6, 0));
    }
}
