/*
 * Robolectric tests that drive the dream search and reading screens against the shipped database.
 * Before each test the database and purchase singletons are cleared so that each test starts
 * fresh. Each screen is built through start(), which gives it MainActivity's shared set-up, and
 * results are read from list adapters with names() or from the view tree with texts(). When a
 * click opens another screen, openStarted takes the next started intent from the shadow and builds
 * that activity. The history and view-count checks read DynamicDBManager and Env afterwards.
 */
package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Dream search and a dream's reading, on the shipped orient.db (dream 13 is "고양이 꿈 13번"). */
@RunWith(RobolectricTestRunner.class)
public class DreamTest {

    @Before
    public void freshApp() {
        // The singletons outlive a test, and each test has its own files dir.
        ReflectionHelpers.setStaticField(StaticDBManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DynamicDBManager.class, "me", null);
        ReflectionHelpers.setStaticField(PurchaseStatus.class, "instance", null);
        ExtActivity.setAppAlive();
    }

    /** Starts a screen after the shared set-up MainActivity makes at the start. */
    static <T extends ExtActivity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // initApp runs on the built but not yet created activity, so the shared set-up is in place
        // before setup() calls onCreate.
        MainActivity.initApp(controller.get());
        controller.setup();
        // Idling the main looper runs whatever the screen posted during setup, so callers can read
        // its views at once.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    static List<String> texts(View view, List<String> out) {
        // Only the view's own visibility is checked, so a VISIBLE TextView inside a hidden parent
        // is still collected, and empty texts are included too.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    static List<String> texts(ExtActivity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    /** Clicks the row's own frame (id 101), which the row passes on as an item click. */
    static void clickRow(ListView list, int position) {
        // getChildAt counts only laid-out rows, so the adapter position is shifted by the first
        // visible position; a row that is not laid out gives null, and the next line then throws.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        row.findViewById(101).callOnClick();
        ShadowLooper.idleMainLooper();
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The keyword list holds DreamKeyword items and the dream list holds DreamDBListItem
            // items; an item of any other type fails the cast.
            names.add(item instanceof DreamKeyword ? ((DreamKeyword) item).getName() : ((DreamDBListItem) item).getName());
        }
        return names;
    }

    static DreamContentsActivity openStarted(ExtActivity from) {
        // getNextStartedActivity takes the intent off the shadow's queue; if nothing was started
        // it returns null, and the assertion line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(DreamContentsActivity.class.getName(), next.getComponent().getClassName());
        return start(DreamContentsActivity.class, next);
    }

    @Test
    public void keywordTypedInSearchGivesSuggestionsAndItsDreams() {
        DreamMainActivity main = start(DreamMainActivity.class,
                new Intent().putExtra("PARAM_NAME_PAGE_TAB", 1));
        TextView edit = main.findViewById(DreamMainActivity.ID_EDIT_TEXT);
        ListView keywords = main.findViewById(DreamMainActivity.ID_LIST_KEYWORD);

        edit.setText("ㄱ");  // initial consonant: every keyword under ㄱ, in 가나다 order
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, keywords.getVisibility());
        assertEquals(List.of("개", "결혼", "고양이", "귀신"), names(keywords));

        edit.setText("고야");  // last syllable typed half way
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("고양이"), names(keywords));

        clickRow(keywords, 0);
        ListView dreams = main.findViewById(DreamMainActivity.ID_LIST_DREAM);
        assertEquals(List.of("고양이 꿈 13번"), names(dreams));
        // After the keyword is picked, it appears under the heading with the term count, and the
        // edit box is emptied.
        assertTrue(texts(main).contains("검색키워드(1) :"));
        assertTrue(texts(main).contains("고양이ⓧ"));
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void searchFindsADreamByASimilarWord() {
        DreamMainActivity main = start(DreamMainActivity.class,
                new Intent().putExtra("PARAM_NAME_PAGE_TAB", 1));
        TextView edit = main.findViewById(DreamMainActivity.ID_EDIT_TEXT);
        edit.setText("구렁이");  // in the 뱀/구렁이/독사 group
        // The search is called through onClick directly, and the assertion follows with no looper
        // idling, so the dream list must be filled synchronously.
        main.onClick(main.findViewById(DreamMainActivity.ID_BUTTON_NEW_SEARCH));
        assertEquals(List.of("뱀 꿈 3번"), names((ListView) main.findViewById(DreamMainActivity.ID_LIST_DREAM)));
    }

    @Test
    public void todaysFreeDreamOpensWithoutThePassAndGoesToHistory() {
        DreamMainActivity main = start(DreamMainActivity.class, new Intent());
        ListView dreams = main.findViewById(DreamMainActivity.ID_LIST_DREAM);
        // Row 0 is taken as today's free dream; its title and id are what the later checks compare
        // against.
        DreamDBListItem today = (DreamDBListItem) dreams.getAdapter().getItem(0);
        clickRow(dreams, 0);

        DreamContentsActivity contents = openStarted(main);
        List<String> shown = texts(contents);
        assertTrue(shown.contains(today.title));
        assertTrue(shown.toString(), shown.contains(
                StaticDBManager.getObject(contents).getDreamContents(today.id).contents));
        // Opening this free dream from the list counts as one contents view.
        assertEquals(1, Env.getContentsViewCount(contents));

        Vector<ExtListItem> history = DynamicDBManager.getObject(contents).getHistoryList();
        // The newest history entry is the last element, and the dream's id is stored in it as a
        // string param.
        HistoryDBListItem entry = (HistoryDBListItem) history.get(history.size() - 1);
        assertEquals(today.title, entry.title);
        assertEquals(LuckItem.DREAM, entry.contentsType);
        assertEquals(String.valueOf(today.id), entry.contentsParam);
    }

    @Test
    public void dreamReopensFromHistoryWithoutCountingAgain() {
        // The entry is inserted before the history screen is started, so the screen's list already
        // includes it when it loads.
        DynamicDBManager.getObject(null).insertHistory("고양이 꿈 13번", LuckItem.DREAM, "13");
        HistoryListActivity historyScreen = start(HistoryListActivity.class, new Intent());
        ListView list = findList(historyScreen.getWindow().getDecorView());
        int size = list.getAdapter().getCount();
        // The inserted entry is expected in the last position of the history list.
        clickRow(list, size - 1);

        DreamContentsActivity contents = openStarted(historyScreen);
        assertTrue(texts(contents).contains("꿈해몽 13번 고양이 풀이"));
        // Reopening from history leaves the view count at zero and does not add a second history
        // entry.
        assertEquals(0, Env.getContentsViewCount(contents));
        assertEquals(1, DynamicDBManager.getObject(contents).getHistoryList().size());
    }

    @Test
    public void searchedDreamNeedsThePass() {
        // With PARAM_NAME_DREAM_IS_VIEW set to false and no purchase, the screen offers
        // PreviewActivity for the dream and finishes itself.
        Intent open = new Intent().putExtra("PARAM_NAME_DREAM_ID", 13).putExtra("PARAM_NAME_DREAM_IS_VIEW", false);
        DreamContentsActivity locked = start(DreamContentsActivity.class, open);
        Intent offer = shadowOf(locked).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(LuckItem.DREAM, offer.getIntExtra("PARAM_NAME_CONTENTS_TYPE", -1));
        assertEquals(LuckItem.getPrice(15), offer.getIntExtra("PARAM_NAME_CONTENTS_POINT", -1));
        assertTrue(locked.isFinishing());

        // The pass is bought under the null param, whatever dream is asked for.
        PurchaseStatus.getObject().addPurchaseContents(LuckItem.DREAM, PurchaseStatus.getNullParam(), 0, "2026-01-01 00:00:00.0");
        // A second screen is built from the same intent after the purchase is recorded; this time
        // it stays open and shows the reading.
        DreamContentsActivity shown = start(DreamContentsActivity.class, open);
        assertFalse(shown.isFinishing());
        assertTrue(texts(shown).contains("꿈해몽 13번 고양이 풀이"));
    }

    @Test
    public void unknownDreamAlertsAndGoesBack() {
        // Id 999 has no reading in the database, so the screen shows an alert dialog instead.
        DreamContentsActivity contents = start(DreamContentsActivity.class,
                new Intent().putExtra("PARAM_NAME_DREAM_ID", 999).putExtra("PARAM_NAME_IS_HISTORY", true));
        assertNotNull(ShadowDialog.getLatestDialog());
        View ok = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "확인");
        // The screen finishes only after the dialog's confirm button is clicked.
        ok.performClick();
        assertTrue(contents.isFinishing());
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null if there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Matches the whole text exactly and returns the first match in depth-first order, or null.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
