package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.selector.DateInputDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.regex.Pattern;

import server.OrientServer;

/** The paid readings: menu button → PreviewActivity → point purchase → ContentsViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class PaidReadingTest {
    private OrientServer server;
    private MainActivity app;

    @Before
    public void freshPurchaseStatus() {
        // Cleared before the app starts, so the balance and purchases are loaded afresh from the
        // server.
        ReflectionHelpers.setStaticField(PurchaseStatus.class, "instance", null);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private void start(String settings) throws Exception {
        server = AppStart.startServer(settings);
        app = AppStart.startApp();
        // Born 1990-05-01; the last test picks a day before this.
        DynamicDBManager.getObject(app).insertUser("홍길동", LuckUser.SEX.MALE, 1990, 5, 1, 3, LuckUser.BIRTH_TYPE.SOLAR);
    }

    private int serverPoint() {
        // The server keys a balance by device id and user key.
        return server.getPoint(Utility.getDeviceID(app), Env.getUserKey(app));
    }

    /** Taps a menu button (the click ScaleButton sends on release) and opens the preview it starts. */
    private PreviewActivity openPreview(int menuButton) {
        View button = app.findViewById(menuButton);
        if (button == null) { // the sub items: the menu builds no button for them, its click handler takes their ids
            button = new View(app);
            button.setId(menuButton);
        }
        app.onClick(button);
        // The intent the menu queued for the preview screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    /** Picks slot values in the date dialog the preview opened (as its scroll picker reports them) and confirms. */
    private static void chooseDate(int... slotIndexes) {
        DateInputDialog dialog = (DateInputDialog) ShadowDialog.getLatestDialog();
        for (int slot = 0; slot < slotIndexes.length; slot++)
            if (slotIndexes[slot] >= 0) dialog.scrollComplete(null, slot, slotIndexes[slot]);
        // View 21 is the dialog's confirm button.
        dialog.findViewById(21).callOnClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the price button; returns the reading screen it opens, or null. */
    private static ContentsViewActivity buy(PreviewActivity preview) {
        preview.onClick(preview.findViewById(PreviewActivity.ID_BUTTON_DONE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        // No started screen means the purchase was refused.
        return intent == null ? null : Robolectric.buildActivity(ContentsViewActivity.class, intent).setup().get();
    }

    /** All texts of the screen, scrolled out or not. */
    private static String texts(View view, StringBuilder out) {
        // The whole tree is walked, so texts scrolled out of view are read as well.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out.toString();
    }

    /** Menu button, price index (server.properties), a text of its reading from orient.db the screen must show. */
    private static final Object[][] READINGS = {
            {1010, 0, "(?s)일일 총운 \\d+번 본문(?!.*일일 애정)"}, // today: free, its summary only
            {1011, 1, "일일 애정 \\d+번 본문"}, {1012, 1, "(?s)2040년 \\d+월 15일.*일일 애정 \\d+번 본문"},
            {1000, 2, "일일 애정 \\d+번 본문"}, {1001, 2, "일일 금전 \\d+번 본문"},
            {1002, 2, "일일 건강 \\d+번 본문"}, {1003, 2, "일일 성인 \\d+번 본문"},
            {1020, 3, "주간 총운 \\d+번 본문"}, {1030, 4, "월간 총운 \\d+번 본문"},
            // tojung: this year's sub items, next year's detail 2, then the whole readings
            {1041, 16, "토정 \\d+ 총운 본문"}, {1042, 17, "토정 \\d+ 애정 본문"}, {1043, 17, "토정 \\d+ 금전 본문"},
            {1044, 17, "토정 \\d+ 건강 본문"}, {1045, 17, "토정 \\d+ 직업"}, {1046, 18, "토정 \\d+ 12월"},
            {1177, 22, "(?s)2027년.*토정 \\d+ 총운 본문.*토정 \\d+ 12월"}, {1040, 5, "(?s)2026년.*토정 \\d+ 요약.*토정 \\d+ 애정 본문"},
            {1170, 5, "(?s)2027년.*토정 \\d+ 직업"}, {1180, 5, "(?s)2040년.*토정 \\d+ 건강 본문"},
            // saju: its sub items (Saju.SAJU_SUB_CATEGORY in order), then the whole reading
            {1140, 21, "사주 \\d+번 \\d+번"}, {1141, 11, "사주 0분류 \\d+번 풀이"}, {1142, 11, "사주 1분류 \\d+번 풀이"},
            {1143, 11, "사주 2분류 \\d+번 풀이"}, {1144, 11, "사주 3분류 \\d+번 풀이"}, {1145, 11, "사주 12분류 \\d+번 풀이"},
            {1146, 11, "사주 11분류 \\d+번 풀이"}, {1147, 11, "사주 10분류 \\d+번 풀이"}, {1148, 11, "사주 7분류 \\d+번 풀이"},
            {1149, 11, "사주 6분류 \\d+번 풀이"}, {1150, 11, "사주 16분류 \\d+번 풀이"},
            {1050, 6, "(?s)사주 \\d+번 \\d+번.*사주 0분류 \\d+번 풀이.*사주 16분류 \\d+번 풀이"},
            {1060, 8, "(?s)신살 \\d+번 초년 본문.*신살 \\d+번 초년 지침"},
            {1070, 9, "(?s)삼재 0분류 \\d-\\d 본문.*삼재 3분류 \\d-\\d 지침"},
    };

    /**
     * Regexes with (?s) let "." cross the newlines between texts; the lookahead on 1010 fails if
     * any love text follows the summary.
     */
    @Test
    public void eachPaidReadingIsBoughtFromItsMenuButtonAndShowsItsText() throws Exception {
        // appSettings[0] = 1 offers the adult reading; tojung starts in 2026.
        start("user.startPoint=5000\ntojung.startYear=2026\nappSettings=1|0|0|0|0|1|1|0|0|0|0|0|10000|0|30|0|0|0|0|0|1|0");
        for (Object[] reading : READINGS) {
            // The balance is read for each reading, so each charge is measured on its own.
            int button = (Integer) reading[0], before = serverPoint();
            PreviewActivity preview = openPreview(button);
            if (button == 1012) chooseDate(140, -1, 14); // a chosen day: 2040, this month, the 15th
            if (button == 1180) chooseDate(140);         // a chosen year: 2040
            ContentsViewActivity page = buy(preview);

            // The charge must equal the price at that reading's price index.
            assertEquals("charge of " + button, LuckItem.getPrice((Integer) reading[1]), before - serverPoint());
            String text = texts(page.getWindow().getDecorView(), new StringBuilder());
            assertTrue(button + " shows " + reading[2] + ":\n" + text, Pattern.compile((String) reading[2]).matcher(text).find());
        }
        // After all purchases, the app's balance must match the server's.
        assertEquals(serverPoint(), PurchaseStatus.getObject().getPoint());
    }

    @Test
    public void ownedReadingsAndTheirSubItemsAreNotChargedAgainAfterARestart() throws Exception {
        // 1000 points cover the five readings bought below.
        start("user.startPoint=1000\ntojung.startYear=2026");
        for (int button : new int[]{1020, 1030, 1170, 1050, 1070}) buy(openPreview(button)); // week, month, next year's tojung, saju, samjae
        int left = serverPoint();

        // A new start: the purchases come back from the server's purchase list under the params they were bought under.
        ReflectionHelpers.setStaticField(PurchaseStatus.class, "instance", null);
        // A restart of the app, with the server keeping its purchase list.
        app = AppStart.startApp();
        // 1174 and 1150 were never bought themselves; they must open under the readings bought
        // above.
        for (int button : new int[]{1020, 1030, 1170, 1174, 1150, 1070}) assertNotNull(buy(openPreview(button)));
        assertEquals(left, serverPoint());
    }

    @Test
    public void aPeriodPassCoversTheDatedReadingsButNotSaju() throws Exception {
        // period.0 is a pass of 30 days for 300 points.
        start("user.startPoint=1000\nperiod.0=30|300|프리미엄 이용권|NULL");
        ContentsViewActivity today = buy(openPreview(1010));
        today.onClick(today.findViewById(ContentsViewActivity.ID_BUTTON_PURCHASE_PERIOD)); // "업그레이드 30일 (300p)"
        shadowOf(Looper.getMainLooper()).idle();
        // 1000 - 300 = 700.
        assertEquals(700, serverPoint());
        // The open page is upgraded in place: the love text the free summary lacks now shows.
        assertTrue(texts(today.getWindow().getDecorView(), new StringBuilder()).contains("일일 애정"));

        for (int button : new int[]{1011, 1000, 1020, 1030}) buy(openPreview(button)); // tomorrow, love, this week, this month
        assertEquals(700, serverPoint());
        buy(openPreview(1050));
        // Saju is not covered by the pass and costs price index 6.
        assertEquals(700 - LuckItem.getPrice(6), serverPoint());
    }

    @Test
    public void aDayBeforeTheBirthIsRefusedBeforeAnyCharge() throws Exception {
        start("user.startPoint=100");
        PreviewActivity preview = openPreview(1012);
        chooseDate(50); // 1950; the user was born in 1990

        // Refused before any screen opens; the balance below shows nothing was taken.
        assertNull(buy(preview));
        assertEquals(100, serverPoint());
        String alert = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder());
        assertTrue(alert, alert.contains("태어나기 전 날짜의 운세는 볼 수 없습니다."));
    }
}
