/*
 * Robolectric tests that start a local OrientServer from a settings string, launch the app against
 * it, and then drive referral codes, sharing, inquiries, policy pages, the event page, the survey
 * and rating reward, the install-referrer report and the licence flag. start brings the server up
 * before the app so the app's first requests reach it; freshInstall runs before each test and
 * stopServer after it. Screens are reached through the left menu or main view ids. Results are
 * read from on-screen text, toasts and the latest dialog, and the server's side through reflection
 * on its users and lists. Sleeps wait out the periods when the app ignores touches.
 */
package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.installreferrer.api.InstallReferrerClient;
import com.dratetia.tools.common.Config;
import com.dratetia.tools.common.NewReferrerReceiver;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.OrientServer;

/** Referral, share, inquiry, policy pages, event page, survey and rating, install referrer, licence. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    /**
     * View ids used with findViewById: TODAY and EVENT_BANNER on the main activity, the ROW_
     * values on rows of the left menu.
     */
    private static final int TODAY = 1010, EVENT_BANNER = 3001 + 6, ROW_CODE = 8, ROW_INQUERY = 10, ROW_PRIVACY = 12, ROW_POLICY = 13;
    // The 22 app settings: [5],[6] inquiry screen; [10] rating type, [11] survey on, [12] retry ms, [14] reward; [17] event on.
    private static final String SURVEY = "appSettings=0|0|0|0|0|1|1|0|0|0|1|1|2000|0|30|0|0|0|0|0|1|0";
    private static final String EVENT_ON = "appSettings=0|0|0|0|0|1|1|0|0|0|0|0|0|0|30|0|0|1|0|0|1|0";

    /**
     * Set by start. stopServer stops it after each test unless the test has cleared it.
     */
    private OrientServer server;
    private MainActivity app;

    @Before
    public void freshInstall() {
        SubscribeTest.freshInstall();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private void start(String settings) throws Exception {
        // The server comes first so the app's requests during startup already reach it.
        server = AppStart.startServer(settings);
        app = AppStart.startApp();
    }

    private <T extends Activity> T fromLeftMenu(int row, Class<T> type) throws Exception {
        // View id 10 on the main activity opens the left menu.
        app.onClick(app.findViewById(10));
        Thread.sleep(400);   // the menu's 300 ms slide turns touches off
        LeftLayer left = getField(app, "leftLayer");
        left.onClick(left.findViewById(row));
        // Hands over to SubscribeTest.next for the started activity of the given type.
        return SubscribeTest.next(app, type);
    }

    private static void type(Activity activity, String field, String text) {
        ReflectionHelpers.<EditText>getField(activity, field).setText(text);
    }

    private static void click(Activity activity, int id) {
        SubscribeTest.click(activity.findViewById(id));
    }

    /**
     * Joins every text with spaces, so a contains check can span neighbouring views.
     */
    private static String texts(Activity activity) {
        return String.join(" ", AppStart.texts(activity.getWindow().getDecorView(), new ArrayList<>()));
    }

    private static List<TextView> textViews(View view, List<TextView> out) {
        // Walks depth-first. Buttons and edit fields are included, since they are TextViews too.
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) textViews(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private static List<TextView> dialogViews() {
        // Empty until a dialog has shown, so dialogText returns an empty string and waitFor keeps
        // polling.
        return ShadowDialog.getLatestDialog() == null ? List.of() : textViews(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
    }

    private static String dialogText() {
        return String.join(" ", dialogViews().stream().map(v -> String.valueOf(v.getText())).toList());
    }

    /** Taps the latest dialog's button with this label, after the 500 ms a dialog keeps touches off. */
    private static void tapInDialog(String label) throws InterruptedException {
        Thread.sleep(600);
        // Clicks the first view whose text equals the label exactly; get throws if none matches.
        SubscribeTest.click(dialogViews().stream().filter(v -> label.equals(String.valueOf(v.getText()))).findFirst().get());
    }

    /** The server's record of a device's user. */
    private Object serverUser(String deviceID) {
        // Calls the server's user method by reflection. The referral test also uses it with
        // another device id to create a second user.
        return callInstanceMethod(server, "user", from(String.class, deviceID), from(String.class, ""));
    }

    private Object user() {
        return serverUser(Utility.getDeviceID(app));
    }

    private int point() {
        return getField(user(), "point");
    }

    @Test
    public void referral() throws Exception {
        start("");
        // A friend on another device registers this user's code.
        Object friend = serverUser("AndroidID_friend");
        // The friend registers this user's code, which gives this user one referral and 5 points
        // waiting to be collected.
        callInstanceMethod(server, "recommendRegist", from(friend.getClass(), friend), from(String.class, Env.USER_ID));
        String friendCode = getField(friend, "code");

        RecommendStatusActivity status = fromLeftMenu(ROW_CODE, RecommendStatusActivity.class);
        AppStart.waitFor(() -> getField(status, "recommendResult") != null);
        // The code is typed in lower case, yet the status line is expected to show it as the
        // server stores it.
        type(status, "userIDEdit", friendCode.toLowerCase());
        click(status, RecommendStatusActivity.ID_BUTTON_REGIST_RECOMMEND);
        AppStart.waitFor(() -> dialogText().contains("추천코드를 등록하고 포인트를 지급받았습니다."));
        assertTrue(dialogText().contains("추천코드를 등록하고 포인트를 지급받았습니다."));
        assertTrue(texts(status).contains("추천코드가 등록되었습니다 (" + friendCode + ")"));
        // 100 starting points plus 5 for registering a code.
        assertEquals(105, point());

        click(status, RecommendStatusActivity.ID_BUTTON_TAB_START);
        assertTrue(texts(status).contains("내 추천코드 등록 : 1 명") && texts(status).contains("적립된 포인트 : 5 point"));
        click(status, RecommendStatusActivity.ID_BUTTON_RECEIVE);
        AppStart.waitFor(() -> "5 point가 지급되었습니다.".equals(getTextOfLatestToast()));
        // Collecting the waiting 5 brings the balance to 110, both on the server and in the app's
        // PurchaseStatus.
        assertEquals(110, point());
        assertEquals(110, PurchaseStatus.getObject().getPoint());
        assertTrue(texts(status).contains("적립된 포인트 : 0 point"));

        Thread.sleep(600);   // touches are off for 500 ms after the alert
        click(status, RecommendStatusActivity.ID_BUTTON_RECOMMEND);
        assertTrue(texts(SubscribeTest.next(status, RecommendActivity.class)).contains("[추천코드 : " + Env.USER_ID + " ]"));
    }

    @Test
    public void referralRefusesShortOwnAndUnknownCodesAndAnEmptyCollect() throws Exception {
        start("");
        RecommendStatusActivity status = fromLeftMenu(ROW_CODE, RecommendStatusActivity.class);
        AppStart.waitFor(() -> getField(status, "recommendResult") != null);
        // Each pair is a code and a fragment of its refusal toast: a 5-character code, the user's
        // own code, and a code no one holds.
        for (String[] code : new String[][]{{"ABC12", "정확히 입력"}, {Env.USER_ID, "자기 자신은"}, {"NOCODE01", "등록에 실패"}}) {
            type(status, "userIDEdit", code[0]);
            click(status, RecommendStatusActivity.ID_BUTTON_REGIST_RECOMMEND);
            AppStart.waitFor(() -> getTextOfLatestToast().contains(code[1]));
            assertTrue(code[0], getTextOfLatestToast().contains(code[1]));
        }
        click(status, RecommendStatusActivity.ID_BUTTON_TAB_START);
        click(status, RecommendStatusActivity.ID_BUTTON_RECEIVE);
        // With nothing waiting, collecting only toasts, and the balance stays at the starting 100.
        assertEquals("적립된 point가 없습니다.", getTextOfLatestToast());
        assertEquals(100, point());
    }

    @Test
    public void shareSendsTheReadingWithTheOwnCodeAndTheInviteLink() throws Exception {
        start("");
        // The saved profile gives the reading a name to share.
        DynamicDBManager.getObject(app).insertUser("홍길동", LuckUser.SEX.MALE, 1990, 5, 1, 3, LuckUser.BIRTH_TYPE.SOLAR);
        app.onClick(app.findViewById(TODAY));
        PreviewActivity preview = SubscribeTest.next(app, PreviewActivity.class);
        preview.onClick(preview.findViewById(PreviewActivity.ID_BUTTON_DONE));
        ContentsViewActivity reading = SubscribeTest.next(preview, ContentsViewActivity.class);
        reading.onClick(reading.findViewById(ContentsViewActivity.ID_BUTTON_SHARE));
        SharePreviewActivity share = SubscribeTest.next(reading, SharePreviewActivity.class);
        String shown = texts(share);
        assertTrue(shown, shown.contains("[" + Env.APP_NAME + "]") && shown.contains("홍길동") && shown.contains("●추천코드 : " + Env.USER_ID));

        share.onClick(share.findViewById(SharePreviewActivity.ID_BUTTON_MMS));
        Intent sms = shadowOf(share).getNextStartedActivity();
        // The message button starts an sms: intent whose body carries the code and ends with the
        // invite link.
        assertEquals("sms:", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains("●추천코드 : " + Env.USER_ID) && body.endsWith("/dn/harmony.jsp?referrer=invite"));
        share.onClick(share.findViewById(SharePreviewActivity.ID_BUTTON_KAKAOTALK));
        // No messenger app is installed under Robolectric, so that button only shows the
        // not-installed toast.
        assertEquals("카카오톡 앱이 설치되어있지 않습니다.", getTextOfLatestToast());
    }

    @Test
    public void inquiryReachesTheServer() throws Exception {
        start("");
        UserQuestionActivity question = fromLeftMenu(ROW_INQUERY, UserQuestionActivity.class);
        assertTrue(texts(question).contains("포인트는 어떻게 충전하나요?"));
        question.onClick(question.findViewById(UserQuestionActivity.ID_BUTTON_FAQ_START));
        // The FAQ button opens a dialog holding the answer.
        assertTrue(dialogText().contains("상점에서 포인트 상품을 구매하면 바로 충전됩니다."));

        type(question, "emailEdit", "me@example.com");
        type(question, "contentsEdit", "포인트가 안 들어왔어요");
        question.onClick(question.findViewById(UserQuestionActivity.ID_BUTTON_COMPLETE));
        // Sending asks for confirmation first. After it, the server's questions list holds one
        // entry ending with the address and the text.
        tapInDialog("예");
        assertEquals("문의 완료하였습니다.", getTextOfLatestToast());
        List<String> questions = getField(server, "questions");
        assertTrue(questions.toString(), questions.size() == 1 && questions.get(0).endsWith(" me@example.com 포인트가 안 들어왔어요"));
        assertTrue(question.isFinishing());
    }

    @Test
    public void inquiryRefusesABadAddressAndOffersMailWhenTheServerIsDown() throws Exception {
        start("");
        UserQuestionActivity question = fromLeftMenu(ROW_INQUERY, UserQuestionActivity.class);
        type(question, "emailEdit", "me@example");
        type(question, "contentsEdit", "문의");
        question.onClick(question.findViewById(UserQuestionActivity.ID_BUTTON_COMPLETE));
        // The malformed address is refused by a toast before any confirmation dialog appears.
        assertEquals("이메일이 잘못 입력되었습니다.", getTextOfLatestToast());

        type(question, "emailEdit", "me@example.com");
        question.onClick(question.findViewById(UserQuestionActivity.ID_BUTTON_COMPLETE));
        // The server goes down while the confirmation dialog is open, so the send fails. Clearing
        // the field keeps stopServer from stopping it a second time.
        server.stop();
        server = null;
        tapInDialog("예");
        // The failure dialog offers mail instead. That leads to an ACTION_SENDTO intent carrying
        // the address, and the screen stays open.
        tapInDialog("이메일발송");
        Intent mail = shadowOf(question).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("수신할 이메일 : me@example.com"));
        assertFalse(question.isFinishing());
    }

    @Test
    public void policyPagesShowTheServersTermsAndThePrivacyPolicy() throws Exception {
        start("");
        assertTrue(texts(fromLeftMenu(ROW_POLICY, PolicyActivity.class)).contains("본 서비스는 운세 정보를 재미로 제공합니다."));
        assertTrue(texts(fromLeftMenu(ROW_PRIVACY, PrivacyPolicyActivity.class)).contains("1. 수집하는 정보"));
    }

    @Test
    public void withoutTermsFromTheServerTheTermsRowIsHidden() throws Exception {
        // With no terms from the server, the terms row is missing while the privacy row stays.
        start("policy=null");
        LeftLayer left = getField(app, "leftLayer");
        assertNull(left.findViewById(ROW_POLICY));
        assertNotNull(left.findViewById(ROW_PRIVACY));
    }

    @Test
    public void eventPageRegistersTheIdOnTheServer() throws Exception {
        start("banners=6\n" + EVENT_ON);
        app.onClick(app.findViewById(EVENT_BANNER));
        EventBithumbActivity event = SubscribeTest.next(app, EventBithumbActivity.class);
        type(event, "emailEdit", "me@example.com");
        click(event, EventBithumbActivity.ID_BUTTON_REGIST_EMAIL);
        AppStart.waitFor(() -> dialogText().contains("ID 등록이 완료되었습니다."));
        assertTrue(dialogText().contains("ID 등록이 완료되었습니다."));
        assertTrue(texts(event).contains("me@example.com 으로 이벤트에 등록되었습니다."));
        // The server now holds the registered address.
        assertEquals("me@example.com", getField(user(), "eventEmail"));

        click(event, EventBithumbActivity.ID_BUTTON_REGIST_EMAIL);
        // Sending the same address again is refused locally with a toast.
        assertEquals("기존에 등록된 이메일 주소와 같습니다.", getTextOfLatestToast());

        // With the server down, the tap returns at once; the network error shows once the tries are over.
        server.stop();
        type(event, "emailEdit", "new@example.com");
        click(event, EventBithumbActivity.ID_BUTTON_REGIST_EMAIL);
        // The latest toast is still the same-address one, so the tap itself adds no toast.
        assertEquals("기존에 등록된 이메일 주소와 같습니다.", getTextOfLatestToast());
        AppStart.waitFor(() -> getTextOfLatestToast().startsWith("네트웍 오류로 ID 등록에 실패했습니다."));
        assertTrue(getTextOfLatestToast().startsWith("네트웍 오류로 ID 등록에 실패했습니다."));
    }

    @Test
    public void anEndedEventRefusesAChange() throws Exception {
        // Started with banners=6 only, without EVENT_ON's [17] flag. The user is registered on the
        // server before the app starts, so the device id comes from the application context.
        server = AppStart.startServer("banners=6");
        Object user = serverUser(Utility.getDeviceID(RuntimeEnvironment.getApplication()));
        callInstanceMethod(server, "event", from(user.getClass(), user), from(String.class, "me@example.com"));
        app = AppStart.startApp();
        app.onClick(app.findViewById(EVENT_BANNER));
        EventBithumbActivity event = SubscribeTest.next(app, EventBithumbActivity.class);
        type(event, "emailEdit", "new@example.com");
        click(event, EventBithumbActivity.ID_BUTTON_REGIST_EMAIL);
        assertEquals("빗썸 이벤트가 종료되었습니다.", getTextOfLatestToast());
        // The server's stored address is unchanged.
        assertEquals("me@example.com", getField(user, "eventEmail"));
    }

    @Test
    public void surveyLeadsToTheRatingAndItsRewardOnlyAfterTimeInTheStore() throws Exception {
        start(SURVEY);
        app.onClick(app.findViewById(TODAY));
        // Resuming the main activity after opening a reading is what brings up the survey dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app);   // back on the menu
        AppStart.waitFor(() -> dialogText().contains("고객만족도"));
        tapInDialog("만족합니다");
        tapInDialog("별점달기(+30p)");
        // The rating button opens a store page whose data names the app's package.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("id=" + app.getPackageName()));

        Thread.sleep(600);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app);   // back too soon to have rated
        AppStart.waitFor(() -> dialogText().contains("별점이 확인되지 않아"));
        // No reward yet, because the 2000 ms retry time from [12] has not passed.
        assertEquals(100, point());
        tapInDialog("별점달기(+30p)");
        // 2100 ms outlasts the 2000 ms retry, so the next resume grants the 30 points.
        Thread.sleep(2100);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app);
        AppStart.waitFor(() -> dialogText().contains("30 포인트가 지급되었습니다."));
        assertEquals(130, point());
        assertEquals(4, ReflectionHelpers.<List<String>>getField(user(), "surveyAnswers").size());   // 0, 1, 20, 21
    }

    @Test
    public void theInstallReferrerIsReportedOncePerVersion() throws Exception {
        InstallReferrerClient.setReferrerForTest("utm_source=friend");
        try {
            // Clearing the static instance makes the next start behave like a new process.
            ReflectionHelpers.setStaticField(NewReferrerReceiver.class, "object", null);
            start("");
            List<String> referrers = getField(server, "referrers");
            // Exactly one report, ending with the referrer string.
            assertTrue(referrers.toString(), referrers.size() == 1 && referrers.get(0).endsWith(" utm_source=friend"));
            ReflectionHelpers.setStaticField(NewReferrerReceiver.class, "object", null);   // the app's next process
            AppStart.startApp();
            // Still one report after the second start, because this version has already reported.
            assertEquals(1, referrers.size());
        } finally {
            InstallReferrerClient.setReferrerForTest("");
        }
    }

    @Test
    public void theLicenceCheckRefuses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String key = "CHECK_LICENSE_0_" + context.getPackageName();
        // The flag is set to true before start; after startup the app has stored false.
        Config.setBooleanValue(context, key, true);
        start("");
        assertFalse(Config.getBooleanValue(context, key, true));
    }
}
