/*
 * Covers the user screens under Robolectric: adding, editing and deleting people, and choosing the
 * current user or the harmony partner. Before each test, the cached database manager is cleared, a
 * server and the app are started, and the test keeps its own handle on the database. Lists are
 * opened through the menu's user layer, and a row is found by name among the list's laid-out
 * children, with its buttons reached by child index. Activity controllers let a test pause the
 * list, act on the screen it started, and resume the list so it shows the change. Env is checked
 * for the current user and the partner.
 */
package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.scrollpicker.ScrollPickerViewTest;
import com.dratetia.tools.view.selector.DateInputDialog;
import com.dratetia.tools.view.selector.SelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;

import server.OrientServer;

/** People added, edited, deleted and chosen as current user or partner in the user screens. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {
    /**
     * The name button at index 0 chooses the person.
     */
    private static final int MODIFY = 1, DELETE = 2;  // row buttons after the name button (0)

    private OrientServer server;
    private MainActivity app;
    private DynamicDBManager db;

    @Before
    public void start() throws Exception {
        // Runs before startApp so the app opens a new database rather than the one an earlier test
        // left.
        freshDatabase();
        server = AppStart.startServer("");
        app = AppStart.startApp();
        db = DynamicDBManager.getObject(app);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Closes the database an earlier test left open, so this test gets its own. */
    static void freshDatabase() {
        // Same reset as SubscribeTest.freshInstall: the old connection is closed first, because
        // once the static field is cleared it can no longer be reached.
        DynamicDBManager old = ReflectionHelpers.getStaticField(DynamicDBManager.class, "me");
        if (old != null) ((SQLiteDatabase) ReflectionHelpers.getField(old, "dynamicDB")).close();
        ReflectionHelpers.setStaticField(DynamicDBManager.class, "me", null);
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Returns the controller rather than the activity, so a test can pause and resume the
        // screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits out the touch lock the dialogs and sheets set (finish and starts are dropped while it lasts). */
    static void settle(ExtActivity activity) {
        AppStart.waitFor(activity::isTouchEnable);
    }

    static String screen(Activity activity) {
        // Joins every text on the screen with "/", so contains() can check several pieces at once.
        return String.join("/", AppStart.texts(activity.getWindow().getDecorView(), new ArrayList<>()));
    }

    /** The laid-out row of the named person. */
    static UserListItem row(UserListActivity list, String name) {
        // Only the rows the ListView has laid out are searched, and null means the name is not
        // among them, which is how the deletion test checks that a row is gone.
        ListView listView = ReflectionHelpers.getField(list, "listView");
        for (int i = 0; i < listView.getChildCount(); i++) {
            UserListItem row = (UserListItem) listView.getChildAt(i);
            if (row.getItem().getName().equals(name)) return row;
        }
        return null;
    }

    static void tap(UserListItem row, int button) {
        row.onClick(row.getChildAt(button));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the user list from the menu's user layer, as the user button there does. */
    private ActivityController<UserListActivity> openUserListFromUserLayer() {
        // Id 11 shows the user layer and id 1 on that layer opens the list. Settling first lets
        // the layer take the click.
        app.onClick(app.findViewById(11));
        settle(app);
        UserLayer layer = ReflectionHelpers.getField(app, "userLayer");
        assertTrue(layer.isShown());
        layer.onClick(layer.findViewById(1));
        return next(app, UserListActivity.class);
    }

    @Test
    public void aPersonAddedFromTheUserLayerIsListedAndEdited() {
        ActivityController<UserListActivity> listCtl = openUserListFromUserLayer();
        UserListActivity list = listCtl.get();
        // A fresh database starts with an empty list and its empty-state message.
        assertTrue(screen(list).contains("등록된 사용자가 없습니다."));

        list.onClick(list.findViewById(0x66));
        // The list is paused while the add screen runs, and resume later makes it show the new
        // row.
        listCtl.pause();
        UserAddActivity add = next(list, UserAddActivity.class).get();
        ((TextView) ReflectionHelpers.getField(add, "nameEdit")).setText("김영희");
        add.onClick(add.findViewById(22));  // female
        add.onClick(add.findViewById(31));  // birthday: the dialog opens on today, solar
        ((DateInputDialog) ShadowDialog.getLatestDialog()).onClick(21);
        add.onClick(add.findViewById(32));  // birth hour: 3 labels down is 인시
        shadowOf(Looper.getMainLooper()).idle();
        SelectDialog hours = (SelectDialog) ShadowDialog.getLatestDialog();
        View slot = UserAddBirthDateTest.findPicker(hours.getWindow().getDecorView()).getChildAt(0);
        // Dragging up by 3/5 of the column's height moves the hour picker by three labels.
        ScrollPickerViewTest.drag(slot, -3 * slot.getHeight() / 5f);  // five labels show
        hours.onClick(1);
        settle(add);
        add.onClick(add.findViewById(UserAddActivity.ID_BUTTON_COMPLETE));
        // Complete finishes the add screen once the name, sex, birthday and hour are set.
        assertTrue(add.isFinishing());

        listCtl.resume();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar today = Calendar.getInstance();
        String birthday = "양력 " + today.get(Calendar.YEAR) + "년 " + (today.get(Calendar.MONTH) + 1) + "월 " + today.get(Calendar.DATE) + "일";
        assertTrue(screen(list), screen(list).contains("김영희\n" + birthday));
        // The person just added becomes the current user, with the chosen sex and birth time 2.
        LuckUser stored = Env.getCurrentUser(list);
        assertEquals(LuckUser.SEX.FEMALE, stored.getSex());
        assertEquals(2, stored.getBirthTime());

        tap(row(list, "김영희"), MODIFY);
        listCtl.pause();
        UserAddActivity edit = next(list, UserAddActivity.class).get();
        // The edit screen reuses the add screen, shows its edit title, and shows the stored hour
        // as the 03:30 ~ 05:30 slot.
        assertTrue(screen(edit), screen(edit).contains("사용자수정") && screen(edit).contains("03:30 ~ 05:30  인시"));
        ((TextView) ReflectionHelpers.getField(edit, "nameEdit")).setText("김민지");
        edit.onClick(edit.findViewById(21));  // male
        edit.onClick(edit.findViewById(UserAddActivity.ID_BUTTON_COMPLETE));

        listCtl.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(list), screen(list).contains("김민지\n" + birthday));
        // Editing keeps the same id and hour and changes only the name and sex.
        LuckUser edited = db.getUser(stored.getID());
        assertEquals(LuckUser.SEX.MALE, edited.getSex());
        assertEquals(2, edited.getBirthTime());
    }

    @Test
    public void theCurrentUserIsChosenInTheListAndThePartnerFromTheHarmonyPreview() {
        int man = db.insertUser("이철수", LuckUser.SEX.MALE, 1985, 3, 2, 0, LuckUser.BIRTH_TYPE.SOLAR);
        db.insertUser("박지은", LuckUser.SEX.FEMALE, 1990, 7, 9, 4, LuckUser.BIRTH_TYPE.LUNAR);
        int woman = db.insertUser("최수진", LuckUser.SEX.FEMALE, 1991, 1, 5, 4, LuckUser.BIRTH_TYPE.SOLAR);
        UserListActivity users = openUserListFromUserLayer().get();
        // With no choice made, the last person added is the current user.
        assertEquals(woman, Env.getCurrentUser(users).getID());  // none chosen yet: the last one added

        // Tapping a row's name makes that person current, shows a toast and finishes the list.
        tap(row(users, "이철수"), 0);
        assertEquals("현재 사용자가 이철수님으로 변경되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(man, Env.getCurrentUser(app).getID());
        assertTrue(users.isFinishing());

        settle(app);
        // Id 1080 is the harmony button, and its preview offers a partner choice.
        app.onClick(app.findViewById(1080));  // harmony
        ActivityController<PreviewActivity> previewCtl = next(app, PreviewActivity.class);
        PreviewActivity preview = previewCtl.get();
        preview.onClick(preview.findViewById(PreviewActivity.ID_BUTTON_SELECT_PARTNER));
        previewCtl.pause();
        UserListActivity partners = next(preview, UserListActivity.class).get();
        String list = screen(partners);
        // The partner list leaves out the current user.
        assertTrue(list, list.contains("파트너선택") && list.contains("최수진") && !list.contains("이철수"));

        tap(row(partners, "최수진"), 0);
        assertEquals("궁합 상대가 최수진님으로 변경되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(woman, Env.getCurrentPartner(app).getID());
        previewCtl.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resuming the preview shows the partner just chosen.
        assertTrue(screen(preview), screen(preview).contains("최수진"));
    }

    @Test
    public void deletingTheCurrentUserLeavesTheLastOneAddedCurrent() {
        // Two people exist, and the first is made current before it is deleted.
        int first = db.insertUser("이철수", LuckUser.SEX.MALE, 1985, 3, 2, 0, LuckUser.BIRTH_TYPE.SOLAR);
        int last = db.insertUser("박지은", LuckUser.SEX.FEMALE, 1990, 7, 9, 4, LuckUser.BIRTH_TYPE.SOLAR);
        Env.setCurrentUser(first, app);
        UserListActivity list = openUserListFromUserLayer().get();

        tap(row(list, "이철수"), DELETE);
        // Delete opens a sheet, and its button with id 0x67 confirms the deletion.
        list.onClick(list.findViewById(0x67));  // 삭제 on the sheet
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(db.getUser(first));
        assertNull(row(list, "이철수"));
        // With the current user deleted, the last person added becomes current.
        assertEquals(last, Env.getCurrentUser(list).getID());
    }

    @Test
    public void aPartnerAddedFromThePreviewNeedsANameAndBirthdayAndGetsTheOtherSexAndAnUnknownHour() {
        db.insertUser("이철수", LuckUser.SEX.MALE, 1985, 3, 2, 0, LuckUser.BIRTH_TYPE.SOLAR);
        app.onClick(app.findViewById(1080));  // harmony
        PreviewActivity preview = next(app, PreviewActivity.class).get();
        preview.onClick(preview.findViewById(PreviewActivity.ID_BUTTON_SELECT_PARTNER));
        // The only person stored is the current user, so the partner choice goes straight to the
        // add screen.
        UserAddActivity add = next(preview, UserAddActivity.class).get();  // nobody else to choose

        add.onClick(add.findViewById(UserAddActivity.ID_BUTTON_COMPLETE));
        // Validation checks the name first, then the birthday, and the screen stays open after
        // each failure.
        assertEquals("이름을 입력해주세요", ShadowToast.getTextOfLatestToast());
        ((TextView) ReflectionHelpers.getField(add, "nameEdit")).setText("최수진");
        add.onClick(add.findViewById(UserAddActivity.ID_BUTTON_COMPLETE));
        assertEquals("생년월일을 입력해주세요", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        add.onClick(add.findViewById(31));
        ((DateInputDialog) ShadowDialog.getLatestDialog()).onClick(21);
        settle(add);
        add.onClick(add.findViewById(UserAddActivity.ID_BUTTON_COMPLETE));
        // With no hour picked, a toast says the hour is saved as unknown.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("'모름'으로 등록됩니다."));
        LuckUser partner = Env.getCurrentPartner(add);
        assertEquals("최수진", partner.getName());
        assertEquals(LuckUser.SEX.FEMALE, partner.getSex());
        // The partner gets the sex opposite to the current user's male and the stored hour 12.
        assertEquals(12, partner.getBirthTime());
    }
}
