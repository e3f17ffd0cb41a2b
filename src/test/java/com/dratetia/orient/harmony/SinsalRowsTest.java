/*
 * Checks the sinsal lookup against the static orient.db. It runs sixty weekly dates from 1 January
 * 1980, each hour slot from 0 to 12 and pillars 0 to 3. Each returned sinsal must have a row whose
 * title is NAMES at its index, and all eighteen indexes must appear at least once.
 */
package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.sinsal.Sinsal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.TreeSet;

/** Every sinsal the page can ask for has its SINSAL row, with the title of that sinsal. */
@RunWith(RobolectricTestRunner.class)
public class SinsalRowsTest {
    /**
     * Indexed by Sinsal.getIndex(); an index of 18 or more throws in the lookup below.
     */
    private static final String[] NAMES = {"겁살", "재살", "천살", "지살", "연살(도화살)", "월살", "망신살", "장성살",
            "반안살", "역마살", "육해살", "화개살", "천을귀인", "문창귀인", "양인살", "백호살", "괴강살", "홍염살"};

    @Test
    public void everyReturnedIndexHasItsRow() {
        // Clearing the singleton makes getObject reopen with the path set on the next line.
        ReflectionHelpers.setStaticField(StaticDBManager.class, "instance", null);
        Env.STATIC_DB_NAME = Utility.getAppForder(RuntimeEnvironment.getApplication()) + "orient.db";
        StaticDBManager db = StaticDBManager.getObject(RuntimeEnvironment.getApplication());
        TreeSet<Integer> seen = new TreeSet<Integer>();
        // Calendar months start at 0, hence the + 1 passed to getSinsalList.
        Calendar day = Calendar.getInstance();
        day.set(1980, Calendar.JANUARY, 1);
        // Sixty weeks, every hour slot (12 = unknown too), every pillar.
        for (int w = 0; w < 60; w++, day.add(Calendar.DATE, 7))
            for (int hour = 0; hour <= 12; hour++)
                for (int part = 0; part < 4; part++)
                    for (Sinsal s : Sinsal.getSinsalList(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                            day.get(Calendar.DAY_OF_MONTH), hour, part)) {
                        seen.add(s.getIndex());
                        assertEquals(NAMES[s.getIndex()], db.getSinsal(s.getIndex(), part).title);
                    }
        // Eighteen distinct indexes must have come back.
        assertEquals(NAMES.length, seen.size());
    }
}
