/*
 * Checks the shipped orient.db asset as StaticDBManager reads it. Each test calls open() first,
 * which clears the manager's static singleton and points Env.STATIC_DB_NAME into the current test
 * application's files dir; both are global state that outlives a test. One test traces one
 * daily-luck lookup from a person's birth data to its row text. The other sweeps each lookup over
 * the key ranges named in its loops and asserts that a row exists and is not empty.
 */
package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.daily.DailyLuck;
import com.dratetia.tools.luck.daily.DailyLuckDBItem;
import com.dratetia.tools.luck.lovetarot.LoveTarotDBItem;
import com.dratetia.tools.luck.monthlyconstellation.MonthlyConstellationDBItem;
import com.dratetia.tools.luck.tojung.TojungDBItem;
import com.dratetia.tools.view.ExtListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/** Reads the shipped asset orient.db through StaticDBManager, copied as MainActivity copies it. */
@RunWith(RobolectricTestRunner.class)
public class StaticDBManagerTest {

    private static StaticDBManager open() throws Exception {
        // The singleton outlives a test, and each test has its own files dir: start from the copy.
        Field instance = StaticDBManager.class.getDeclaredField("instance");
        // setAccessible allows the write whatever the field's access; set(null, null) writes the
        // static field, so the next getObject call builds a new manager.
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        // The path must be set before getObject; the first test then asserts that a non-empty file
        // exists at exactly this path.
        Env.STATIC_DB_NAME = Utility.getAppForder(context) + "orient.db";
        StaticDBManager db = StaticDBManager.getObject(context);
        assertNotNull(db);
        return db;
    }

    @Test
    public void todaysDailyLuckOfAPersonComesFromTheCopiedAsset() throws Exception {
        StaticDBManager db = open();
        assertTrue(new File(Env.STATIC_DB_NAME).length() > 0);

        // Birth time 3 and the solar date are the only inputs to the luck index below, together
        // with today's date, so num differs from day to day.
        LuckUser user = new LuckUser(1, "홍길동", LuckUser.SEX.MALE, 1901, 5, 1, 3,
                LuckUser.BIRTH_TYPE.SOLAR, LuckUser.BLOOD.A, LuckUser.USER_TYPE.NORMAL);
        int[] birth = user.getSolarBirth();
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 to get months 1..12.
        int num = DailyLuck.getLuckIndex(birth[0], birth[1], birth[2], user.getBirthTime(),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));

        Hashtable<Integer, DailyLuckDBItem> daily = db.getDailyLuck(num);
        DailyLuckDBItem total = daily.get(DailyLuckDBItem.CATEGORY.TOTAL);
        // The shipped rows are worded "<category> <num>번 <part>", so the expected text is built
        // from the computed num.
        assertEquals("일일 총운 " + num + "번 본문", total.contents);
        assertEquals("일일 총운 " + num + "번 요점", total.point);
        assertEquals("일일 애정 " + num + "번 지침", daily.get(DailyLuckDBItem.CATEGORY.LOVE).guide);
        // The asset stores grade num % 12, so num 25 gives grade 1 and num 12 gives grade 0.
        assertEquals(num % 12, total.grade);
        // The 7-day graph reads the same grade by list index.
        assertEquals(total.grade, db.getDailyGrade(num));
    }

    @Test
    public void everyLookupHasARowForEveryKeyItsCallersCompute() throws Exception {
        StaticDBManager db = open();
        // Each bound is the number of keys callers compute: 300 daily indices, each with 5
        // category rows.
        for (int n = 0; n < 300; n++) assertEquals(5, db.getDailyLuck(n).size());
        for (int n = 0; n < 120; n++) assertNotNull(db.getDailyZodiacal(n));
        for (int n = 0; n < 125; n++) assertEquals(4, db.getWeeklyLuck(n).size());
        for (int n = 0; n < 120; n++) assertEquals(4, db.getMonthlyLuck(n).size());
        for (int s = 0; s < 2; s++)
            for (int a = 0; a < 12; a++) {
                assertEquals(8, db.getConstellationChar(s, a).size());
                for (int m = 1; m <= 12; m++) {
                    Hashtable<Integer, MonthlyConstellationDBItem> h = db.getMonthlyConstellation(s, m, a);
                    assertEquals(4, h.size());
                    // Category 3 of a monthly constellation row holds three parts joined by "|".
                    assertEquals(3, Utility.strSplit(h.get(3).contents, "|").length);
                }
            }
        for (int n = 0; n < 40; n++)
            for (int part = 0; part < 4; part++)
                assertFalse(db.getSinsal(n, part).joo_guide_point.isEmpty());
        for (int s = 0; s < 2; s++)
            for (int c = 0; c < 9; c++) assertFalse(db.getFace(s, c).isEmpty());
        for (int c = 0; c < 8; c++) assertFalse(db.getHand(c).isEmpty());
        for (int c = 0; c < 3; c++) {
            // Harmony-light and analysis category 0 is keyed by 4 values; categories 1 and 2 are
            // keyed by 12.
            int count = c == 0 ? 4 : 12;
            for (int a = 0; a < count; a++)
                for (int b = 0; b < count; b++) assertNotNull(db.getHarmonyLight(c, a, b));
            for (int s = 0; s < 2; s++)
                for (int a = 0; a < count; a++)
                    assertTrue(db.getHarmonyAnalyze(c, s, a).contents.contains("홍길동님"));
        }
        // Harmony.getHarmonyIndex / getAnalyzeIndex: stem pairs for 0,7,8,9; (sex, stem) for 1,4;
        // (sex, zodiac) for 5; (element 0..4, level 0..2) for the rest.
        for (int c = 0; c < 10; c++) {
            boolean stems = c == 0 || c == 7 || c == 8 || c == 9;
            // Grid size per category: c 0 gives 10 by 10, c 4 gives 2 by 10, c 5 gives 2 by 12,
            // and c 2 gives 5 by 3.
            int rows = stems ? 10 : (c == 1 || c == 4 || c == 5) ? 2 : 5;
            int cols = stems || c == 1 || c == 4 ? 10 : c == 5 ? 12 : 3;
            for (int a = 0; a < rows; a++)
                for (int b = 0; b < cols; b++) assertNotNull(db.getHarmony(c, a, b));
        }
        for (int a = 0; a < 10; a++)
            for (int b = 0; b < 10; b++) assertNotNull(db.getHarmonyGuide(a, b));
        for (int o = 0; o < 12; o++)
            for (int l = 0; l < 12; l++) assertNotNull(db.getSaju(new int[] {o, l}));
        // Category 16 has 8 sub rows; the other listed categories have 12 each.
        for (int c : new int[] {0, 1, 2, 3, 12, 11, 10, 7, 6, 16})
            for (int k = 0; k < (c == 16 ? 8 : 12); k++) assertNotNull(db.getSajuSub(c, k));
        for (int c = 0; c < 4; c++)
            for (int n = 0; n < 8; n++)
                for (int s = 0; s < 3; s++) assertNotNull(db.getSamjae(c, n, s));
        for (int a = 1; a <= 8; a++)
            for (int b = 1; b <= 6; b++)
                for (int c = 1; c <= 3; c++) {
                    // The key packs three digits, e.g. a 3, b 2, c 1 gives 321, so keys run from
                    // 111 to 863, with no digit 0 or 9.
                    TojungDBItem t = db.getTojung(100 * a + 10 * b + c);
                    assertTrue(t.han.length() >= 8 && t.chn.length() >= 8);
                    int[] months = t.getFortunateMonth();
                    int marked = 0;
                    for (int v : months) marked += v != 0 ? 1 : 0;
                    // Exactly four of the twelve month entries are non-zero.
                    assertEquals(4, marked);
                }
        for (int ctg = 0; ctg < 2; ctg++) {
            Vector<ExtListItem> list = db.getPsychoTestList(ctg);
            assertFalse(list.isEmpty());
            // The id of the first listed test is the key for both its questions and its results.
            int num = ((PsychoTestDBListItem) list.get(0)).id;
            assertNotNull(db.getPsychoTest(num));
            assertFalse(db.getPsychoResult(num).isEmpty());
        }
        for (int n = 0; n < 22; n++)
            for (int d = 0; d < 2; d++) assertNotNull(db.getDailyTarot(n, d));
        for (int type = 1; type <= 2; type++) {
            assertFalse(db.getLoveTarotList(type).isEmpty());
            LoveTarotDBItem love = db.getLoveTarot(type, 1);
            assertFalse(love.contents[0].isEmpty());
            // The love tarot's random index must be a card number that the daily-tarot table also
            // holds.
            assertNotNull(db.getDailyTarot(love.getRandomIndex(), 0));
        }
        // Each search mode runs alone: keywords here, keyword groups next, the good value last,
        // with the other arguments null, empty or -1.
        for (String kw : new String[] {"애인", "머리", "뱀", "개", "돈", "옷", "신발", "아기", "대변", "치아",
                "연예인", "자동차", "고양이", "결혼", "피", "불", "칼", "시체"})
            assertFalse(kw, db.getSearchList(new String[] {kw}, null, -1).isEmpty());
        for (String[] group : DreamMainActivity.DICTIONARY_KEYWORD)
            assertFalse(db.getSearchList(new String[0], group, -1).isEmpty());
        for (int good = 0; good < 8; good++)
            assertFalse(db.getSearchList(null, null, good).isEmpty());
        assertNotNull(db.getDreamContents(1));
        assertFalse(db.getAllKeyword().isEmpty());
    }
}
