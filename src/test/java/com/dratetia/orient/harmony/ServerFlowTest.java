/*
 * Checks that the app and a local OrientServer agree on the point balance. It covers the start-up,
 * a paid reading, a store point purchase and a charge sent twice with the same tid, and in each
 * case the server's getPoint is compared with PurchaseStatus. Each test starts its own server from
 * a settings string, and @After stops it. openPreview and buy walk the path from menu button to
 * preview to purchase, idling the main looper so the purchase request and its result have finished
 * before assertions run. The last test loops twice and restarts the server and app for each
 * googleIap value.
 */
package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import server.OrientServer;

/** The app against the stand-in server (stubs/server), started on a free local port. */
@RunWith(RobolectricTestRunner.class)
public class ServerFlowTest {
    /**
     * View ids on MainActivity: 1020 is this week's reading and 1021 the next week's.
     */
    private static final int ID_BUTTON_LEFT_LAYER = 10, ID_BUTTON_STORE = 12, ID_BUTTON_CONTENTS_TOWEEK = 1020, ID_BUTTON_CONTENTS_NEXTWEEK = 1021;

    /**
     * Stays null if a test fails before starting it, and is replaced on each pass of the googleIap
     * loop.
     */
    private OrientServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * The balance the server holds for this device id and user key.
     */
    private int serverPoint(Activity activity) {
        return server.getPoint(Utility.getDeviceID(activity), Env.getUserKey(activity));
    }

    /** Taps a menu button (the click ScaleButton sends on release) and opens the preview it starts. */
    private static PreviewActivity openPreview(MainActivity app, int menuButton) {
        // The button must exist on the menu, or onClick receives null.
        app.onClick(app.findViewById(menuButton));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    private static void buy(PreviewActivity preview) {
        preview.onClick(preview.findViewById(PreviewActivity.ID_BUTTON_DONE));
        // Idling lets the purchase request, the balance update and any alert finish before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startReachesTheMenuWithTheBalanceTheServerHolds() throws Exception {
        server = AppStart.startServer("user.startPoint=70");
        MainActivity app = AppStart.startApp();
        // The balance label is read from the decor view once the left layer is open and the looper
        // has idled.
        app.onClick(app.findViewById(ID_BUTTON_LEFT_LAYER));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(70, serverPoint(app));
        assertEquals(70, PurchaseStatus.getObject().getPoint());
        assertTrue(AppStart.texts(app.getWindow().getDecorView(), new ArrayList<>()).contains("70 p"));
    }

    @Test
    public void aPaidReadingTakesThePointsOnBothSidesAndAShortBalanceIsRefused() throws Exception {
        // Price 3 is 20, so the first purchase takes 30 − 20 = 10 on both sides.
        server = AppStart.startServer("user.startPoint=30\nprice.3=20");
        MainActivity app = AppStart.startApp();
        DynamicDBManager.getObject(app).insertUser("홍길동", LuckUser.SEX.MALE, 1990, 5, 1, 3, LuckUser.BIRTH_TYPE.SOLAR);

        buy(openPreview(app, ID_BUTTON_CONTENTS_TOWEEK));
        assertEquals(10, serverPoint(app));
        assertEquals(10, PurchaseStatus.getObject().getPoint());

        // With only 10 points left, the next-week purchase is refused, and neither balance moves.
        buy(openPreview(app, ID_BUTTON_CONTENTS_NEXTWEEK));
        assertEquals(10, serverPoint(app));
        assertEquals(10, PurchaseStatus.getObject().getPoint());
        String alert = String.join(" ", AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()));
        assertTrue(alert, alert.contains("포인트가 부족합니다"));
    }

    @Test
    public void aStorePointPurchaseIsCreditedThroughPurchasePoint() throws Exception {
        // Point item 1000 credits 30, and the balance starts at 0, so a single credit leaves
        // exactly 30.
        server = AppStart.startServer("user.startPoint=0\npointItem.1000=30|30 포인트|NULL");
        AppStart.startApp();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();

        // What the billing listener calls once a purchase has passed the Play signature check.
        store.purchase(VersionControl.BILL_ITEM_1000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(30, serverPoint(store));
        assertEquals(30, PurchaseStatus.getObject().getPoint());
    }

    @Test
    public void aRetriedChargeOfTheSamePurchaseIsCreditedOnce() throws Exception {
        server = AppStart.startServer("user.startPoint=0");
        AppStart.startApp();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // One tid is reused for both calls below.
        String tid = RequestClient.getTID();

        // The "retry" dialog after a lost reply sends the same purchase (same tid) again.
        store.purchasePoint(StoreActivity.PURCHASE_TYPE_PURCHASE, 1000, 30, tid, false);
        // The second call repeats the first, and the expected balance is 30 rather than 60.
        store.purchasePoint(StoreActivity.PURCHASE_TYPE_PURCHASE, 1000, 30, tid, false);

        assertEquals(30, serverPoint(store));
        assertEquals(30, PurchaseStatus.getObject().getPoint());
    }

    @Test
    public void backClosesTheStoreAndGoesThroughTheRestoreOnlyWhenTheServerTurnsItOn() throws Exception {
        for (String googleIap : new String[] {"1", "0"}) {
            // The previous pass's server is stopped before the next one starts.
            if (server != null) server.stop();
            server = AppStart.startServer("googleIap=" + googleIap);
            MainActivity app = AppStart.startApp();
            app.onClick(app.findViewById(ID_BUTTON_STORE));
            // The store is built from the intent the menu click started, so it carries whatever
            // extras the app sends.
            StoreActivity store = Robolectric.buildActivity(StoreActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

            store.onBackPressed();
            if (googleIap.equals("1")) {
                // The restore asks billing first; finding nothing owed, it closes the store.
                assertEquals(StoreActivity.RESTORE_TYPE_FINISH, (int) ReflectionHelpers.<Integer>getField(store, "restoreType"));
                // With googleIap on, back first sets restoreType to finish and leaves the store
                // open; the idle below lets the restore run and close it.
                assertFalse(store.isFinishing());
                shadowOf(Looper.getMainLooper()).idle();
            }
            // With googleIap off, the store is already finishing right after back.
            assertTrue("googleIap=" + googleIap, store.isFinishing());
        }
    }
}
