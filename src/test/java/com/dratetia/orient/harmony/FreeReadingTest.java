package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.luck.daily.DailyLuck;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.OrientServer;

/** The free readings: a main menu button → FreeLuckPickActivity (one or more picks) → FreeLuckViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class FreeReadingTest {
    /** A step that taps the first row of the psycho test list (the row forwards it as an item click). */
    private static final int LIST_ROW = -1;
    /**
     * Tab buttons and pick buttons are numbered from their start ids. The female tab is the second
     * tab, and PICK + n is the n-th pick.
     */
    private static final int TAB_FEMALE = FreeLuckPickActivity.ID_BUTTON_TAB_START + 1, PICK = FreeLuckPickActivity.ID_BUTTON_PICK_START;

    private OrientServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Taps the menu button, then each step on the pick screens it opens (a tab step stays on its screen); returns the last screen. */
    private static Activity walk(MainActivity app, int menuButton, int... steps) {
        app.onClick(app.findViewById(menuButton));
        Activity screen = open(app);
        for (int step : steps) {
            if (step == LIST_ROW) {
                // A null result here means the list has no rows yet, and the click then throws.
                PsychoTestListItem row = find(screen.getWindow().getDecorView(), PsychoTestListItem.class);
                row.onClick(row);
            } else {
                ((FreeLuckPickActivity) screen).onClick(screen.findViewById(step));
            }
            // A tab step starts no screen, so calling open would find no intent.
            if (step != TAB_FEMALE) screen = open(screen);
        }
        return screen;
    }

    private static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Any screen that is not the reading is taken to be another pick screen.
        if (intent.getComponent().getClassName().equals(FreeLuckViewActivity.class.getName()))
            return Robolectric.buildActivity(FreeLuckViewActivity.class, intent).setup().get();
        return Robolectric.buildActivity(FreeLuckPickActivity.class, intent).setup().get();
    }

    private static <T> T find(View view, Class<T> kind) {
        if (kind.isInstance(view)) return kind.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) return found;
            }
        return null;
    }


    @Test
    public void eachFreeReadingRunsFromItsMenuButtonToItsTextFromTheDatabase() throws Exception {
        server = AppStart.startServer("");
        MainActivity app = AppStart.startApp();
        // The array is year, month, day, as used below.
        int[] today = LuckUtility.getDate(0, 0, 0);
        // Index 5 is the sign chosen by PICK + 5 in the second kind below.
        int monthlyRow = LuckUtility.getAbsoluteSequence(LuckUtility.birthToString(today[0], 1, 1, null), 12)[5];

        // Each kind: menu button, steps, the reading's first text (on the screen), then texts further down the page.
        Object[][] kinds = {
            {1110, new int[] {PICK + 3}, "띠별 " + DailyLuck.getZodiacalLuckIndex(3, today[0], today[1], today[2]) + "번 총운"},
            // The month's text is keyed by the year's shuffle of the signs, the sign's character by the sign itself.
            {1111, new int[] {TAB_FEMALE, PICK + 5}, "별자리 여성 " + today[1] + "월 " + monthlyRow + "번 대인관계", "별자리 여성 5번 성격"},
            {1100, new int[] {TAB_FEMALE, PICK + 4, PICK}, "관상 여성 4분류 0번 풀이"},
            {1101, new int[] {PICK + 6, PICK}, "손금 6분류 0번 풀이"},
            // The first pick is the man, the second the woman; "홍길동님" in the analyses becomes 남성 / 여성.
            {1120, new int[] {PICK + 1, PICK + 2}, "별자리 궁합 남 1번 여 2번", "남성 별자리 1번 분석", "여성 별자리 2번 분석"},
            {1121, new int[] {PICK + 3, PICK + 4}, "띠 궁합 남 3번 여 4번", "남성 띠 3번 분석", "여성 띠 4번 분석"},
            {1122, new int[] {PICK + 2, PICK + 3}, "혈액형 궁합 남 2번 여 3번", "남성 혈액형 2번 분석", "여성 혈액형 3번 분석"},
            // A list row sends its test's number (the fun test, number 2, is the list's first row).
            {1130, new int[] {LIST_ROW, PICK + 1}, "애정 심리테스트 1번 답 2번 결과"},
            {1131, new int[] {LIST_ROW, PICK + 2}, "재미 심리테스트 2번 답 3번 결과"},
        };
        for (Object[] kind : kinds) {
            Activity screen = walk(app, (Integer) kind[0], (int[]) kind[1]);
            assertEquals(FreeLuckViewActivity.class, screen.getClass());
            List<String> shown = AppStart.texts(screen.getWindow().getDecorView(), new ArrayList<>()), page = AppStart.allTexts(screen.getWindow().getDecorView(), new ArrayList<>());
            // The first text must be visible on screen. The later ones need only be somewhere on
            // the page, scrolled out or not.
            assertTrue(kind[2] + " not in " + shown, shown.contains((String) kind[2]));
            for (int i = 3; i < kind.length; i++) assertTrue(kind[i] + " not in " + page, page.contains((String) kind[i]));
        }
    }

    @Test
    public void theDailyZodiacAgeReadingsGoToTheFourLatestBirthYearsOfTheSignAtLeast19YearsBack() throws Exception {
        server = AppStart.startServer("");
        AppStart.startApp();
        int thisYear = LuckUtility.getYear(0, 0, 0);
        for (int sign = 0; sign < 12; sign++) {
            Intent intent = new Intent().putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LUCK_DAILY_ZODIACAL).putExtra("PARAM_NAME_CONTENTS_PARAM", "" + sign);
            FreeLuckViewActivity screen = Robolectric.buildActivity(FreeLuckViewActivity.class, intent).setup().get();
            List<Integer> years = new ArrayList<>();
            for (String text : AppStart.allTexts(screen.getWindow().getDecorView(), new ArrayList<>()))
                if (text.startsWith("▣ ")) years.add(Integer.parseInt(text.replaceAll("\\D", "")));
            // floorMod steps back 0 to 11 years to the latest year of the sign not after thisYear
            // - 19. An offset of 10, for example, gives thisYear - 29.
            int youngest = thisYear - 19 - Math.floorMod(thisYear - 19 - 1924 - sign, 12); // 1924 was a year of the rat (sign 0)
            // The four years are 12 apart, oldest first.
            assertEquals(List.of(youngest - 36, youngest - 24, youngest - 12, youngest), years);
        }
    }

    @Test
    public void aSignsDailyZodiacRowChangesEachDayAndNoTwoSignsShareOneOnADay() {
        // The span crosses a year end, so the day-to-day change is checked across it too.
        for (LocalDate day = LocalDate.of(2024, 12, 25); day.isBefore(LocalDate.of(2025, 1, 15)); day = day.plusDays(1)) {
            Set<Integer> rows = new HashSet<>();
            for (int sign = 0; sign < 12; sign++) {
                int row = DailyLuck.getZodiacalLuckIndex(sign, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
                LocalDate next = day.plusDays(1);
                // A row is within 0 to 119. rows.add returns false when two signs share a row on
                // the same day.
                assertTrue(row >= 0 && row < 120 && rows.add(row));
                // The next day's row differs for every sign, including on the last day of the
                // year.
                assertNotEquals(row, DailyLuck.getZodiacalLuckIndex(sign, next.getYear(), next.getMonthValue(), next.getDayOfMonth()));
            }
        }
    }
}
