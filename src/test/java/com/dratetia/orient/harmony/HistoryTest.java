/*
 * Drives the history box through the real screens with Robolectric. Each test resets the database,
 * starts a local server with a 30-point balance and price 3 set to 20, starts MainActivity and
 * keeps its DynamicDBManager. The tests then add entries, either by buying a reading or by
 * inserting rows directly. They open the box through the side menu and tap rows by index. They
 * check both the screen text and the HISTORY rows. The row and tap helpers reach private views by
 * reflection and idle the main looper, so work the app posts has run before each assertion.
 */
package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.tools.luck.LuckUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import server.OrientServer;

/** Readings kept in the history box (보관함), reopened from it and deleted. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Assigned in start(); the null check in stopServer covers a start() that threw before this
     * was set.
     */
    private OrientServer server;
    private MainActivity app;
    private DynamicDBManager db;

    @Before
    public void start() throws Exception {
        // Runs before the server and app start, so the app and the db handle below both see the
        // database it leaves.
        UserListTest.freshDatabase();
        // With these settings a this-week purchase leaves 30 − 20 = 10 points, which is enough for
        // the first test's single purchase.
        server = AppStart.startServer("user.startPoint=30\nprice.3=20");
        app = AppStart.startApp();
        db = DynamicDBManager.getObject(app);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Opens the history box from the side menu, as its 보관함 row does. */
    private ActivityController<HistoryListActivity> openHistory() {
        // The menu click may post work, so settle runs it before the leftLayer field is read.
        app.onClick(app.findViewById(10));
        UserListTest.settle(app);
        LeftLayer left = ReflectionHelpers.getField(app, "leftLayer");
        left.onClick(left.findViewById(4));
        // Returns a controller for the history activity that the menu click asked to start, so
        // callers can pause and resume it like Android would.
        return UserListTest.next(app, HistoryListActivity.class);
    }

    /** All texts of a reading's scrolling page, shown on screen or not. */
    static List<String> reading(ContentsViewActivity page) {
        // Reads the private scrollView, so texts scrolled off screen are collected too.
        return AppStart.allTexts(ReflectionHelpers.getField(page, "scrollView"), new ArrayList<>());
    }


    static HistoryListItem row(HistoryListActivity box, int index) {
        // getChildAt counts only the rows the ListView has laid out, so index 0 is the first
        // visible row, and the cast fails if that child is not a HistoryListItem.
        ListView list = ReflectionHelpers.getField(box, "listView");
        return (HistoryListItem) list.getChildAt(index);
    }

    static void tap(HistoryListItem row, int button) {
        // The button is a child index inside the row, and idling lets the dialogs or starts it
        // posts happen before the caller checks.
        row.onClick(row.getChildAt(button));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBoughtReadingIsKeptReopenedAsItWasAndDeleted() {
        db.insertUser("홍길동", LuckUser.SEX.MALE, 1990, 5, 1, 3, LuckUser.BIRTH_TYPE.SOLAR);
        app.onClick(app.findViewById(1020));  // this week
        PreviewActivity preview = UserListTest.next(app, PreviewActivity.class).get();
        preview.onClick(preview.findViewById(PreviewActivity.ID_BUTTON_DONE));
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the bought page's texts, which the reopened page is later compared against.
        List<String> bought = reading(UserListTest.next(preview, ContentsViewActivity.class).get());

        ActivityController<HistoryListActivity> boxCtl = openHistory();
        HistoryListActivity box = boxCtl.get();
        String shown = UserListTest.screen(box);
        // A row shows the name with 님 and a line break, a date range joined by " ~ ", and "일 운세".
        assertTrue(shown, shown.contains("홍길동님\n") && shown.contains(" ~ ") && shown.contains("일 운세"));

        tap(row(box, 0), 0);
        // Pausing the box mirrors the reading page covering it, and resume() below brings it back
        // before the delete.
        boxCtl.pause();
        ContentsViewActivity page = UserListTest.next(box, ContentsViewActivity.class).get();
        assertTrue(UserListTest.screen(page).startsWith("이번주운세/"));
        List<String> reopened = reading(page);
        // The same page, less the offers to buy the next ones that a reopened reading leaves out.
        assertTrue(reopened.toString(), reopened.stream().anyMatch(t -> t.matches("주간 총운 \\d+번 본문")));
        // The reopened texts must equal the start of the bought ones; subList throws if the
        // reopened page is longer.
        assertEquals(bought.subList(0, reopened.size()), reopened);

        boxCtl.resume();
        // Idling after resume lets the list refresh before row 0 is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        tap(row(box, 0), 1);  // its delete button, then 삭제 on the sheet
        // deleteButton is the private confirm button on the sheet that the row's delete button
        // opened.
        box.onClick((View) ReflectionHelpers.getField(box, "deleteButton"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserListTest.screen(box).contains("보관함이 비어있습니다."));
        // Both the screen and the HISTORY table must be empty.
        assertTrue(db.getHistoryList().isEmpty());
    }

    @Test
    public void entriesOlderThanAWeekAreDroppedAndDeleteAllEmptiesTheBox() {
        // The id is kept so this one row can be backdated below.
        int old = db.insertHistory("오래된님", LuckItem.SAJU, "오래된|0|1980|1|1|0|0");
        db.insertHistory("홍길동님", LuckItem.SAJU, "홍길동|0|1990|5|1|3|0");
        SQLiteDatabase sql = ReflectionHelpers.getField(db, "dynamicDB");
        // 8 × 86,400,000 ms is eight days, so the row is past the one-week limit, and
        // Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.f text stored in write_time.
        sql.execSQL("UPDATE HISTORY SET write_time = ? WHERE _id = ?",
                new Object[]{new Timestamp(System.currentTimeMillis() - 8 * 86400000L).toString(), old});

        HistoryListActivity box = openHistory().get();
        String shown = UserListTest.screen(box);
        assertTrue(shown, shown.contains("홍길동님\n평생사주") && !shown.contains("오래된님"));
        // The stale row is gone from the database once the box has opened, not just hidden from
        // the list.
        assertNull(db.getHistory(old));

        box.onClick(box.findViewById(HistoryListActivity.ID_BUTTON_DELETE_ALL));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserListTest.screen(box).contains("전체삭제"));
        box.onClick((View) ReflectionHelpers.getField(box, "deleteButton"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserListTest.screen(box).contains("보관함이 비어있습니다."));
        assertTrue(db.getHistoryList().isEmpty());
    }

    @Test
    public void aDamagedEntryShowsAnErrorAndADreamWithoutIdOpensNothing() {
        // A week entry whose data has no '|' fields, unlike the saju rows above, so opening it
        // must fail.
        db.insertHistory("홍길동님", LuckItem.LUCK_WEEK, "홍길동");
        ActivityController<HistoryListActivity> boxCtl = openHistory();
        HistoryListActivity box = boxCtl.get();
        tap(row(box, 0), 0);
        boxCtl.pause();
        // Only consumes the started page, and the error is read from the latest dialog.
        UserListTest.next(box, ContentsViewActivity.class);
        List<String> alert = AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(alert.toString(), alert.contains("해당 보관함 정보에 오류가 발생했습니다."));

        // Clears the box so the dream entry with data "-1" becomes row 0.
        db.deleteAllHistory();
        db.insertHistory("악몽", LuckItem.DREAM, "-1");
        boxCtl.resume();
        shadowOf(Looper.getMainLooper()).idle();
        tap(row(box, 0), 0);
        // Tapping it starts no activity at all.
        assertNull(shadowOf(box).getNextStartedActivity());
    }
}
