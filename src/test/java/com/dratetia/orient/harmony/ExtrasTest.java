package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import server.OrientServer;

/** Job 10: referral, share, inquiry, policy pages, event page, survey and rating, install referrer, licence. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    private static final int ID_BUTTON_LEFT_LAYER = 10, ID_BUTTON_CONTENTS_TODAY = 1010, ID_BANNER_EVENT = 3001 + 6;
    private static final int ROW_REGIST_CODE = 8, ROW_INQUERY = 10, ROW_PRIVACY = 12, ROW_POLICY = 13;
    private static final String SURVEY_SETTINGS = "appSettings=0|0|0|0|0|1|1|0|0|0|1|1|2000|0|30|0|0|0|0|0|1|0";
    private static final String EVENT_ON = "appSettings=0|0|0|0|0|1|1|0|0|0|0|0|10000|0|30|0|0|1|0|0|1|0";

    private OrientServer server;

    /** Each test is a fresh install: no users kept from an earlier test's database. */
    @Before
    public void freshInstall() {
        DynamicDBManager old = ReflectionHelpers.getStaticField(DynamicDBManager.class, "me");
        if (old != null) ReflectionHelpers.<SQLiteDatabase>getField(old, "dynamicDB").close();
        ReflectionHelpers.setStaticField(DynamicDBManager.class, "me", null);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** What a view's release sends (ScaleButton clicks only on a real finger lift). */
    private static void click(View view) {
        shadowOf(view).getOnClickListener().onClick(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A dialog turns touches off for 500 ms; a finger can't come back sooner. */
    private static void afterDialog() throws InterruptedException {
        Thread.sleep(600);
    }

    /** The left menu's 300 ms slide turns touches off. */
    private static void afterSlide() throws InterruptedException {
        Thread.sleep(400);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T fromLeftMenu(MainActivity app, int row, Class<T> type) throws InterruptedException {
        app.onClick(app.findViewById(ID_BUTTON_LEFT_LAYER));
        afterSlide();
        LeftLayer left = ReflectionHelpers.getField(app, "leftLayer");
        left.onClick(left.findViewById(row));
        return next(app, type);
    }

    private static String texts(View root) {
        return String.join(" ", AppStart.texts(root, new ArrayList<>()));
    }

    private static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the latest dialog. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : String.join(" ", textViews(dialog.getWindow().getDecorView(), new ArrayList<>()).stream().map(v -> String.valueOf(v.getText())).toList());
    }

    private static List<TextView> textViews(View view, List<TextView> out) {
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) textViews(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** Taps the latest dialog's button with this label. */
    private static void tapInDialog(String label) {
        for (TextView v : textViews(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()))
            if (label.equals(String.valueOf(v.getText()))) {
                click(v);
                return;
            }
        throw new AssertionError("no " + label + " in " + dialogText());
    }

    private <T> T serverField(String name) {
        return ReflectionHelpers.getField(server, name);
    }

    /** The server's record of this app's user (or of another device's). */
    private Object serverUser(String deviceID, String account) {
        return ReflectionHelpers.callInstanceMethod(server, "user", ClassParameter.from(String.class, deviceID), ClassParameter.from(String.class, account == null ? "" : account));
    }

    private int serverPoint(Activity activity) {
        return server.getPoint(Utility.getDeviceID(activity), Env.getUserKey(activity));
    }

    @Test
    public void referral() throws Exception {
        server = AppStart.startServer("");
        MainActivity app = AppStart.startApp();
        // A friend on another device registers this user's code, and has a code of its own.
        Object friend = serverUser("AndroidID_friend", null);
        ReflectionHelpers.callInstanceMethod(server, "recommendRegist", ClassParameter.from(friend.getClass(), friend), ClassParameter.from(String.class, Env.USER_ID));
        String friendCode = ReflectionHelpers.getField(friend, "code");

        RecommendStatusActivity status = fromLeftMenu(app, ROW_REGIST_CODE, RecommendStatusActivity.class);
        AppStart.waitFor(() -> ReflectionHelpers.getField(status, "recommendResult") != null);
        ReflectionHelpers.<EditText>getField(status, "userIDEdit").setText(friendCode.toLowerCase());
        click(status.findViewById(RecommendStatusActivity.ID_BUTTON_REGIST_RECOMMEND));
        assertTrue(dialogText().contains("추천코드를 등록하고 포인트를 지급받았습니다."));
        assertTrue(texts(status).contains("추천코드가 등록되었습니다 (" + friendCode + ")"));
        assertEquals(105, serverPoint(app));
        assertEquals(105, PurchaseStatus.getObject().getPoint());

        click(status.findViewById(RecommendStatusActivity.ID_BUTTON_TAB_START));
        assertTrue(texts(status), texts(status).contains("내 추천코드 등록 : 1 명") && texts(status).contains("적립된 포인트 : 5 point"));
        click(status.findViewById(RecommendStatusActivity.ID_BUTTON_RECEIVE));
        AppStart.waitFor(() -> "5 point가 지급되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(110, serverPoint(app));
        assertEquals(110, PurchaseStatus.getObject().getPoint());
        assertTrue(texts(status).contains("적립된 포인트 : 0 point"));

        afterDialog();
        click(status.findViewById(RecommendStatusActivity.ID_BUTTON_RECOMMEND));
        assertTrue(texts(next(status, RecommendActivity.class)).contains("[추천코드 : " + Env.USER_ID + " ]"));
    }

    @Test
    public void referralRefusesShortOwnAndUnknownCodesAndAnEmptyCollect() throws Exception {
        server = AppStart.startServer("");
        MainActivity app = AppStart.startApp();
        RecommendStatusActivity status = fromLeftMenu(app, ROW_REGIST_CODE, RecommendStatusActivity.class);
        AppStart.waitFor(() -> ReflectionHelpers.getField(status, "recommendResult") != null);
        EditText code = ReflectionHelpers.getField(status, "userIDEdit");
        String[][] refused = {{"ABC12", "정확히 입력"}, {Env.USER_ID, "자기 자신은"}, {"NOCODE01", "등록에 실패"}};
        for (String[] c : refused) {
            code.setText(c[0]);
            click(status.findViewById(RecommendStatusActivity.ID_BUTTON_REGIST_RECOMMEND));
            assertTrue(c[0], ShadowToast.getTextOfLatestToast().contains(c[1]));
        }
        click(status.findViewById(RecommendStatusActivity.ID_BUTTON_TAB_START));
        click(status.findViewById(RecommendStatusActivity.ID_BUTTON_RECEIVE));
        assertEquals("적립된 point가 없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(100, serverPoint(app));
    }

    @Test
    public void shareSendsTheReadingWithTheOwnCodeAndTheInviteLink() throws Exception {
        server = AppStart.startServer("");
        MainActivity app = AppStart.startApp();
        DynamicDBManager.getObject(app).insertUser("홍길동", LuckUser.SEX.MALE, 1990, 5, 1, 3, LuckUser.BIRTH_TYPE.SOLAR);
        app.onClick(app.findViewById(ID_BUTTON_CONTENTS_TODAY));
        PreviewActivity preview = next(app, PreviewActivity.class);
        preview.onClick(preview.findViewById(PreviewActivity.ID_BUTTON_DONE));
        ContentsViewActivity reading = next(preview, ContentsViewActivity.class);
        reading.onClick(reading.findViewById(ContentsViewActivity.ID_BUTTON_SHARE));
        SharePreviewActivity share = next(reading, SharePreviewActivity.class);
        String shown = texts(share);
        assertTrue(shown, shown.contains("[" + Env.APP_NAME + "]") && shown.contains("홍길동") && shown.contains("●추천코드 : " + Env.USER_ID));

        share.onClick(share.findViewById(SharePreviewActivity.ID_BUTTON_MMS));
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals("sms:", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains("●추천코드 : " + Env.USER_ID) && body.endsWith("/dn/harmony.jsp?referrer=invite"));
        share.onClick(share.findViewById(SharePreviewActivity.ID_BUTTON_KAKAOTALK));
        assertEquals("카카오톡 앱이 설치되어있지 않습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inquiryReachesTheServer() throws Exception {
        server = AppStart.startServer("");
        MainActivity app = AppStart.startApp();
        UserQuestionActivity question = fromLeftMenu(app, ROW_INQUERY, UserQuestionActivity.class);
        assertTrue(texts(question).contains("포인트는 어떻게 충전하나요?"));
        question.onClick(question.findViewById(UserQuestionActivity.ID_BUTTON_FAQ_START));
        assertTrue(dialogText().contains("상점에서 포인트 상품을 구매하면 바로 충전됩니다."));

        ReflectionHelpers.<EditText>getField(question, "emailEdit").setText("me@example.com");
        ReflectionHelpers.<EditText>getField(question, "contentsEdit").setText("포인트가 안 들어왔어요");
        question.onClick(question.findViewById(UserQuestionActivity.ID_BUTTON_COMPLETE));
        afterDialog();
        tapInDialog("예");
        assertEquals("문의 완료하였습니다.", ShadowToast.getTextOfLatestToast());
        List<String> questions = serverField("questions");
        assertEquals(1, questions.size());
        assertTrue(questions.get(0), questions.get(0).endsWith(" me@example.com 포인트가 안 들어왔어요"));
        assertTrue(question.isFinishing());
    }

    @Test
    public void inquiryRefusesABadAddressAndOffersMailWhenTheServerIsDown() throws Exception {
        server = AppStart.startServer("");
        MainActivity app = AppStart.startApp();
        UserQuestionActivity question = fromLeftMenu(app, ROW_INQUERY, UserQuestionActivity.class);
        EditText email = ReflectionHelpers.getField(question, "emailEdit");
        email.setText("me@example");
        ReflectionHelpers.<EditText>getField(question, "contentsEdit").setText("문의");
        question.onClick(question.findViewById(UserQuestionActivity.ID_BUTTON_COMPLETE));
        assertEquals("이메일이 잘못 입력되었습니다.", ShadowToast.getTextOfLatestToast());

        email.setText("me@example.com");
        question.onClick(question.findViewById(UserQuestionActivity.ID_BUTTON_COMPLETE));
        server.stop();
        server = null;
        afterDialog();
        tapInDialog("예");
        assertTrue(dialogText().contains("문의 실패했습니다"));
        afterDialog();
        tapInDialog("이메일발송");
        Intent mail = shadowOf(question).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("수신할 이메일 : me@example.com"));
        assertFalse(question.isFinishing());
    }

    @Test
    public void policyPagesShowTheServersTermsAndThePrivacyPolicy() throws Exception {
        server = AppStart.startServer("");
        MainActivity app = AppStart.startApp();
        assertTrue(texts(fromLeftMenu(app, ROW_POLICY, PolicyActivity.class)).contains("본 서비스는 운세 정보를 재미로 제공합니다."));
        assertTrue(texts(fromLeftMenu(app, ROW_PRIVACY, PrivacyPolicyActivity.class)).contains("1. 수집하는 정보"));
    }

    @Test
    public void withoutTermsFromTheServerTheTermsRowIsHidden() throws Exception {
        server = AppStart.startServer("policy=null");
        MainActivity app = AppStart.startApp();
        LeftLayer left = ReflectionHelpers.getField(app, "leftLayer");
        assertNull(left.findViewById(ROW_POLICY));
        assertNotNull(left.findViewById(ROW_PRIVACY));
    }

    @Test
    public void eventPageRegistersTheIdOnTheServer() throws Exception {
        server = AppStart.startServer("banners=6\n" + EVENT_ON);
        MainActivity app = AppStart.startApp();
        app.onClick(app.findViewById(ID_BANNER_EVENT));
        EventBithumbActivity event = next(app, EventBithumbActivity.class);
        ReflectionHelpers.<EditText>getField(event, "emailEdit").setText("me@example.com");
        click(event.findViewById(EventBithumbActivity.ID_BUTTON_REGIST_EMAIL));
        assertTrue(dialogText().contains("ID 등록이 완료되었습니다."));
        assertTrue(texts(event), texts(event).contains("me@example.com 으로 이벤트에 등록되었습니다."));
        assertEquals("me@example.com", ReflectionHelpers.getField(serverUser(Utility.getDeviceID(app), Env.getUserKey(app)), "eventEmail"));

        click(event.findViewById(EventBithumbActivity.ID_BUTTON_REGIST_EMAIL));
        assertEquals("기존에 등록된 이메일 주소와 같습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEndedEventRefusesAChange() throws Exception {
        server = AppStart.startServer("banners=6");
        ReflectionHelpers.callInstanceMethod(server, "event", ClassParameter.from(Class.forName("server.OrientServer$User"), serverUser(Utility.getDeviceID(RuntimeEnvironment.getApplication()), null)), ClassParameter.from(String.class, "me@example.com"));
        MainActivity app = AppStart.startApp();
        app.onClick(app.findViewById(ID_BANNER_EVENT));
        EventBithumbActivity event = next(app, EventBithumbActivity.class);
        ReflectionHelpers.<EditText>getField(event, "emailEdit").setText("new@example.com");
        click(event.findViewById(EventBithumbActivity.ID_BUTTON_REGIST_EMAIL));
        assertEquals("빗썸 이벤트가 종료되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("me@example.com", ReflectionHelpers.getField(serverUser(Utility.getDeviceID(app), Env.getUserKey(app)), "eventEmail"));
    }

    @Test
    public void surveyLeadsToTheRatingAndItsRewardOnlyAfterTimeInTheStore() throws Exception {
        server = AppStart.startServer(SURVEY_SETTINGS);
        MainActivity app = AppStart.startApp();
        app.onClick(app.findViewById(ID_BUTTON_CONTENTS_TODAY));
        // Back on the menu from another screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app);
        AppStart.waitFor(() -> dialogText().contains("고객만족도"));
        tapInDialog("만족합니다");
        assertTrue(dialogText().contains("별점달기(+30p)"));
        afterDialog();
        tapInDialog("별점달기(+30p)");
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("id=" + app.getPackageName()));

        afterDialog();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app);
        AppStart.waitFor(() -> dialogText().contains("별점이 확인되지 않아"));
        assertEquals(100, serverPoint(app));
        afterDialog();
        tapInDialog("별점달기(+30p)");
        Thread.sleep(2100);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app);
        AppStart.waitFor(() -> dialogText().contains("30 포인트가 지급되었습니다."));
        assertEquals(130, serverPoint(app));
        List<String> answers = ReflectionHelpers.getField(serverUser(Utility.getDeviceID(app), Env.getUserKey(app)), "surveyAnswers");
        assertEquals(4, answers.size());
        assertTrue(answers.get(3), answers.get(3).contains("type=1 answer=21"));
    }

    @Test
    public void theInstallReferrerIsReportedOncePerVersion() throws Exception {
        InstallReferrerClient.setReferrerForTest("utm_source=friend");
        try {
            server = AppStart.startServer("");
            ReflectionHelpers.setStaticField(NewReferrerReceiver.class, "object", null);
            AppStart.startApp();
            List<String> referrers = serverField("referrers");
            assertEquals(1, referrers.size());
            assertTrue(referrers.get(0), referrers.get(0).endsWith(" utm_source=friend"));
            // The app's next process.
            ReflectionHelpers.setStaticField(NewReferrerReceiver.class, "object", null);
            AppStart.startApp();
            assertEquals(1, referrers.size());
        } finally {
            InstallReferrerClient.setReferrerForTest("");
        }
    }

    @Test
    public void theLicenceCheckRefuses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String key = "CHECK_LICENSE_0_" + context.getPackageName();
        Config.setBooleanValue(context, key, true);
        server = AppStart.startServer("");
        AppStart.startApp();
        assertFalse(Config.getBooleanValue(context, key, true));
    }
}
