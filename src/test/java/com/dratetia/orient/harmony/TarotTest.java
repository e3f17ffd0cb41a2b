/*
 * Walks the tarot flows through the UI under Robolectric. For the daily tarot, the menu button
 * opens the card choice screen, where the cards are shuffled and one is picked, and the preview's
 * done button then opens the reading. For the love tarot, an intro screen and a question list come
 * first. Each test starts a server whose config lines set the starting balance and prices, and the
 * tests check the balance on the server and in PurchaseStatus as well as the text the reading
 * shows for the drawn card. The contents parameter passed between screens is a "|"-separated
 * string whose fields the tests read by index.
 */
package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.OrientServer;

/** Daily tarot and love tarot from the menu through the card choice to the reading, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TarotTest {
    /**
     * Menu button ids for the daily tarot and the love tarot.
     */
    private static final int ID_BUTTON_CONTENTS_DAILY_TAROT = 1190, ID_BUTTON_CONTENTS_LOVE_TAROT = 1200;

    private OrientServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private int serverPoint(Activity activity) {
        // Balance the server keeps for this device id and user key, read directly from the server
        // rather than from the app.
        return server.getPoint(Utility.getDeviceID(activity), Env.getUserKey(activity));
    }

    /** Runs the looper until the activity has started its next screen, and builds that screen. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // peekNextStartedActivity does not consume the intent, so the wait can poll it, and
        // getNextStartedActivity then takes it.
        AppStart.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Shuffles (the guide's touch lock over first) and waits until the dealt cards take touches again. */
    private static void shuffle(TarotChoiceActivity choice) {
        // The guide dialog locks touches, so a shuffle click sent earlier would be dropped.
        AppStart.waitFor(choice::isTouchEnable);
        choice.onClick(TarotChoiceActivity.ID_BUTTON_SHUFFLE);
        // Shuffling is done once touches are back on and the shuffle button can be found again.
        AppStart.waitFor(() -> choice.isTouchEnable() && choice.findViewById(TarotChoiceActivity.ID_BUTTON_SHUFFLE) != null);
    }

    /** Opens the daily tarot from the menu, shuffles, picks a card and returns the preview it leads to. */
    private static PreviewActivity drawDaily(MainActivity app) {
        app.onClick(app.findViewById(ID_BUTTON_CONTENTS_DAILY_TAROT));
        TarotChoiceActivity choice = next(app, TarotChoiceActivity.class);
        shuffle(choice);
        // Picks the card at offset 5 from the first card's id.
        return pick(choice, 5);
    }

    private static PreviewActivity pick(TarotChoiceActivity choice, int card) {
        choice.onClick(TarotChoiceActivity.ID_BUTTON_TAROTCARD_START + card);
        return next(choice, PreviewActivity.class);
    }

    private static ContentsViewActivity confirm(PreviewActivity preview) {
        preview.onClick(preview.findViewById(PreviewActivity.ID_BUTTON_DONE));
        return next(preview, ContentsViewActivity.class);
    }


    private static String[] param(Activity activity) {
        // Splits the contents parameter on "|". Callers index the result: field 3 holds the card
        // for the daily draw and field 0 for the love draw.
        return Utility.strSplit(activity.getIntent().getStringExtra("PARAM_NAME_CONTENTS_PARAM"), "|");
    }

    @Test
    public void dailyTarotChargesItsPriceAndShowsTheDrawnCardsReading() throws Exception {
        // The balance starts at 30 and the daily price is 10, so one draw should leave 20 both on
        // the server and in the local PurchaseStatus.
        server = AppStart.startServer("user.startPoint=30\nprice.19=10");
        MainActivity app = AppStart.startApp();
        ContentsViewActivity result = confirm(drawDaily(app));

        assertEquals(20, serverPoint(result));
        assertEquals(20, PurchaseStatus.getObject().getPoint());
        int card = Utility.parseInt(param(result)[3]);
        String texts = String.join("\n", AppStart.allTexts(result.getWindow().getDecorView(), new ArrayList<>()));
        // The card number encodes the card's direction. Example: card 5 gives the key "타로 5번 정방향",
        // and card 105 gives "타로 5번 역방향" because 105 % 100 = 5 and 105 is not below 100.
        String key = "타로 " + card % 100 + "번 " + (card < 100 ? "정방향" : "역방향");
        assertTrue(texts, texts.contains(key + " 총운") && texts.contains(key + " 건강"));
    }

    @Test
    public void loveTarotShowsTheAnswerOfTheDrawnCardToTheChosenQuestion() throws Exception {
        server = AppStart.startServer("user.startPoint=30\nprice.20=10");
        MainActivity app = AppStart.startApp();
        app.onClick(app.findViewById(ID_BUTTON_CONTENTS_LOVE_TAROT));
        LoveTarotIntroActivity intro = next(app, LoveTarotIntroActivity.class);
        intro.onClick(intro.findViewById(LoveTarotIntroActivity.ID_BUTTON_SINGLE));
        LoveTarotListActivity list = next(intro, LoveTarotListActivity.class);
        // Taps the first question in the list through the row's first child.
        LoveTarotListItem row = (LoveTarotListItem) DreamTest.findList(list.getWindow().getDecorView()).getChildAt(0);
        row.onClick(row.getChildAt(0));
        TarotChoiceActivity choice = next(list, TarotChoiceActivity.class);
        shuffle(choice);
        ContentsViewActivity result = confirm(pick(choice, 0));

        assertEquals(20, serverPoint(result));
        int card = Utility.parseInt(param(result)[0]);
        String texts = String.join("\n", AppStart.allTexts(result.getWindow().getDecorView(), new ArrayList<>()));
        // The reading must show the first question and the answer that belongs to the drawn card.
        assertTrue(texts, texts.contains("애정타로 1번 질문") && texts.contains("애정타로 1번 카드 " + card + "번 답"));
    }

    @Test
    public void everyDrawIsChargedAnewAndAShortBalanceLeavesTheCardUnread() throws Exception {
        // A start of 15 and a price of 10 pay for one draw and leave 5, which is short for a
        // second one.
        server = AppStart.startServer("user.startPoint=15\nprice.19=10");
        MainActivity app = AppStart.startApp();
        confirm(drawDaily(app));
        assertEquals(5, serverPoint(app));

        // The same reading on the same day is a new draw, not the one already paid for.
        PreviewActivity preview = drawDaily(app);
        preview.onClick(preview.findViewById(PreviewActivity.ID_BUTTON_DONE));
        // Gives the done click's timed work some real time before the main looper is drained.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();

        // When the balance is short, no reading starts, nothing is charged, and an alert says the
        // points are not enough.
        assertNull(shadowOf(preview).peekNextStartedActivity());
        assertEquals(5, serverPoint(app));
        String alert = String.join(" ", AppStart.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()));
        assertTrue(alert, alert.contains("포인트가 부족합니다"));
    }

    @Test
    public void theCoupleButtonOpensTheCoupleQuestionsAndTheTabsSwitchTheList() throws Exception {
        server = AppStart.startServer("");
        MainActivity app = AppStart.startApp();
        app.onClick(app.findViewById(ID_BUTTON_CONTENTS_LOVE_TAROT));
        LoveTarotIntroActivity intro = next(app, LoveTarotIntroActivity.class);
        intro.onClick(intro.findViewById(LoveTarotIntroActivity.ID_BUTTON_COUPLE));
        LoveTarotListActivity list = next(intro, LoveTarotListActivity.class);
        LoveTarotListItem row = (LoveTarotListItem) DreamTest.findList(list.getWindow().getDecorView()).getChildAt(0);
        assertEquals("연인타로 1번 질문", row.getItem().question);
        row.onClick(row.getChildAt(0));
        Intent choice = shadowOf(list).getNextStartedActivity();
        // The couple button leads to parameter "2|1" and the love tarot price.
        assertEquals("2|1", choice.getStringExtra("PARAM_NAME_CONTENTS_PARAM"));
        assertEquals(LuckItem.getPrice(LuckItem.ID_PRICE_CONTENTS_LOVE_TAROT), choice.getIntExtra("PARAM_NAME_CONTENTS_POINT", -1));

        list.onClick(list.findViewById(LoveTarotListActivity.ID_BUTTON_TAB_START));
        AppStart.waitFor(() -> true);
        // After the first tab is tapped, the list shows the other question set, read again from
        // its first row.
        row = (LoveTarotListItem) DreamTest.findList(list.getWindow().getDecorView()).getChildAt(0);
        assertEquals("애정타로 1번 질문", row.getItem().question);
    }

    @Test
    public void theGuideStopsShowingOnceTheUserOptsOut() throws Exception {
        server = AppStart.startServer("");
        MainActivity app = AppStart.startApp();
        app.onClick(app.findViewById(ID_BUTTON_CONTENTS_DAILY_TAROT));
        next(app, TarotChoiceActivity.class);
        // Opening the choice screen shows the guide as a dialog, and its opt-out text view is
        // clicked.
        View guide = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> optOut = new ArrayList<>();
        guide.findViewsWithText(optOut, "더이상보지않기", View.FIND_VIEWS_WITH_TEXT);
        optOut.get(0).performClick();

        app.onClick(app.findViewById(ID_BUTTON_CONTENTS_DAILY_TAROT));
        next(app, TarotChoiceActivity.class);
        // The second visit shows no guide.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

}
