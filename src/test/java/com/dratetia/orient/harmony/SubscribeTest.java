/*
 * Drives the daily fortune subscription end to end under Robolectric. The app's menu leads to the
 * subscribe screen, where a time is set, and the AlarmManager shadow must then hold two triggers
 * at that time on consecutive days. The earliest alarm is fired, and the notification it posts is
 * checked for its title and text. The notification's content intent is then replayed into a new
 * MainActivity to see which screen that activity starts, which depends on whether a user exists
 * and on that user's birth date. Each test clears the cached database manager before it runs and
 * stops the server it started when it ends.
 */
package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import com.dratetia.tools.luck.LuckUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import server.OrientServer;

/** The daily notification, set in SubscribeActivity and posted by SubscribeReceiver's alarm. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    /**
     * View ids passed to findViewById: the menu button that slides in the left layer, the
     * subscribe row on that layer, and the subscribe screen's off and on buttons.
     */
    private static final int ID_BUTTON_LEFT_LAYER = 10, ID_ROW_SUBSCRIBE = 5, ID_BUTTON_OFF = 22, ID_BUTTON_ON = 21;

    private OrientServer server;

    /** Each test is a fresh install: no users kept from an earlier test's database. */
    @Before
    public void setUp() {
        freshInstall();
    }

    /**
     * Shared with other tests. It closes the SQLite database held by the cached manager before
     * clearing the static "me" field, because once the field is null nothing here can reach the
     * old connection to close it.
     */
    static void freshInstall() {
        DynamicDBManager old = ReflectionHelpers.getStaticField(DynamicDBManager.class, "me");
        if (old != null) ReflectionHelpers.<SQLiteDatabase>getField(old, "dynamicDB").close();
        ReflectionHelpers.setStaticField(DynamicDBManager.class, "me", null);
    }

    @After
    public void stopServer() {
        // Null when a test failed before it started its server.
        if (server != null) server.stop();
    }

    private static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm times, earliest first, in ms. */
    private static List<Long> alarmTimes(Context context) {
        // getScheduledAlarms order is not relied on: sorting with a null comparator uses natural
        // Long order, so the list can be compared to an ascending expected list.
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms(context).getScheduledAlarms()) times.add(a.getTriggerAtMs());
        times.sort(null);
        return times;
    }

    private static long at(LocalDate day, int hour, int minute) {
        // Builds the same epoch-millisecond form that getTriggerAtMs reports, reading the
        // wall-clock time in the JVM's default zone.
        return day.atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** What a view's release sends (ScaleButton clicks only on a real finger lift). */
    static void click(View view) {
        // Calls the registered listener directly, then idles the main looper so that work the
        // click posted runs before the caller asserts.
        shadowOf(view).getOnClickListener().onClick(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the
        // activity started after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static SubscribeActivity openSubscribe(MainActivity app) throws InterruptedException {
        app.onClick(app.findViewById(ID_BUTTON_LEFT_LAYER));
        Thread.sleep(400);   // the menu's 300 ms slide turns touches off
        // The layer is reached through MainActivity's private field, and its row is clicked the
        // way a user would.
        LeftLayer left = ReflectionHelpers.getField(app, "leftLayer");
        left.onClick(left.findViewById(ID_ROW_SUBSCRIBE));
        return next(app, SubscribeActivity.class);
    }

    private static Notification notification(Context context) {
        // Takes the first posted notification; get(0) throws if nothing was posted.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    /** Taps the notification: MainActivity starts with (a copy of) its intent; returns what it opens next. */
    private static Intent tapNotification(Context context) {
        // The PendingIntent shadow hands back the saved intent, and copying it gives the new
        // activity its own instance.
        MainActivity app = Robolectric.buildActivity(MainActivity.class, new Intent(shadowOf(notification(context).contentIntent).getSavedIntent())).setup().get();
        // Waits until the private isRestoreCompleted flag reads true before taking the next
        // started activity.
        AppStart.waitFor(() -> ReflectionHelpers.<Boolean>getField(app, "isRestoreCompleted"));
        return shadowOf(app).getNextStartedActivity();
    }

    private static void fireFirstAlarm(Context context) {
        ShadowAlarmManager alarms = alarms(context);
        // peekNextScheduledAlarm gives the earliest alarm without removing it. Idling afterward
        // lets the receiver's posted work, including the notification, finish.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAlarmPostsTheNotificationAndItsTapOpensTodaysReading() throws Exception {
        server = AppStart.startServer("");
        MainActivity app = AppStart.startApp();
        // A stored user makes the tap open the full reading. Without a user, the third test shows
        // it opens the preview instead.
        DynamicDBManager.getObject(app).insertUser("홍길동", LuckUser.SEX.MALE, 1990, 5, 1, 3, LuckUser.BIRTH_TYPE.SOLAR);

        SubscribeActivity subscribe = openSubscribe(app);
        // Before any change, the screen shows the default time of 08:00.
        assertTrue(AppStart.texts(subscribe.getWindow().getDecorView(), new ArrayList<>()).contains("08시  00분"));
        subscribe.timeInputComplete(23, 59);
        assertTrue(AppStart.texts(subscribe.getWindow().getDecorView(), new ArrayList<>()).contains("23시  59분"));
        LocalDate today = LocalDate.now();
        // Example: with the time set to 23:59, the alarms are today at 23:59 and tomorrow at
        // 23:59.
        assertEquals(List.of(at(today, 23, 59), at(today.plusDays(1), 23, 59)), alarmTimes(app));

        fireFirstAlarm(app);
        Notification n = notification(app);
        String title = n.extras.getString(Notification.EXTRA_TITLE);
        assertTrue(title, title.startsWith(today.getMonthValue() + "월 " + today.getDayOfMonth() + "일 ("));
        assertEquals("오늘의 운세를 확인하세요", n.extras.getString(Notification.EXTRA_TEXT));
        // Firing one alarm still leaves two scheduled.
        assertEquals(2, alarmTimes(app).size());

        Intent next = tapNotification(app);
        assertEquals(ContentsViewActivity.class.getName(), next.getComponent().getClassName());
        Activity reading = Robolectric.buildActivity(ContentsViewActivity.class, next).setup().get();
        String texts = String.join(" ", AppStart.texts(reading.getWindow().getDecorView(), new ArrayList<>()));
        // The reading must show today's date, the user's name with its syllables spaced apart, and
        // the daily section.
        assertTrue(texts, texts.contains("오늘운세") && texts.contains(today.getYear() + "년 " + today.getMonthValue() + "월 " + today.getDayOfMonth() + "일")
                && texts.contains("홍 길 동") && texts.contains("일일 총운"));
    }

    @Test
    public void offCancelsBothAlarmsAndATimeAlreadyPassedStartsTomorrow() throws Exception {
        server = AppStart.startServer("");
        MainActivity app = AppStart.startApp();
        SubscribeActivity subscribe = openSubscribe(app);

        subscribe.onClick(subscribe.findViewById(ID_BUTTON_OFF));
        // Off removes every scheduled alarm.
        assertEquals(List.of(), alarmTimes(app));
        // A later start of the app keeps them off.
        AppStart.startApp();
        assertEquals(List.of(), alarmTimes(app));

        subscribe.onClick(subscribe.findViewById(ID_BUTTON_ON));
        LocalDateTime now = LocalDateTime.now();
        // The current minute has already begun, so it counts as passed. Example: at 14:07, the
        // alarms are set for tomorrow at 14:07 and the day after at 14:07.
        subscribe.timeInputComplete(now.getHour(), now.getMinute());
        LocalDate tomorrow = now.toLocalDate().plusDays(1);
        assertEquals(List.of(at(tomorrow, now.getHour(), now.getMinute()), at(tomorrow.plusDays(1), now.getHour(), now.getMinute())), alarmTimes(app));
    }

    @Test
    public void withoutAUserTheTapOpensTodaysFreePreviewAndAnUnbornUserStaysOnTheMenu() throws Exception {
        // The config line sets a price of zero, which the preview intent's point extra carries as
        // 0.
        server = AppStart.startServer("price.0=0");
        MainActivity app = AppStart.startApp();
        // No user has been inserted, so the tap leads to the free preview.
        fireFirstAlarm(app);

        Intent next = tapNotification(app);
        LocalDate today = LocalDate.now();
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LuckItem.LUCK_DAILY, next.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1));
        // The contents parameter holds today as year, month and day joined by "|".
        assertEquals(today.getYear() + "|" + today.getMonthValue() + "|" + today.getDayOfMonth(), next.getStringExtra("PARAM_NAME_CONTENTS_PARAM"));
        assertEquals(0, next.getIntExtra("PARAM_NAME_CONTENTS_POINT", -1));

        // A user born tomorrow has a birth date after today, so the tap starts no activity and
        // shows a toast instead.
        LocalDate born = today.plusDays(1);
        DynamicDBManager.getObject(app).insertUser("김미래", LuckUser.SEX.FEMALE, born.getYear(), born.getMonthValue(), born.getDayOfMonth(), 3, LuckUser.BIRTH_TYPE.SOLAR);
        assertNull(tapNotification(app));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("오늘 이후"));
    }
}
