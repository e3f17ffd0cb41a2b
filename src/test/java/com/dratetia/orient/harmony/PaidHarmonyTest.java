package com.dratetia.orient.harmony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ExtActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.OrientServer;

/**
 * The paid harmony bought with points from the menu, against the stand-in server (start balance 100,
 * harmony price 30). 홍길동: male, 1990-07-20 미시 (경오 계미 병술 을미); 성춘향: female, 1985-11-25 인시
 * (을축 정해 무진 갑인). Day stems 병 (2) and 무 (4); zodiac 오 (6) and 축 (1). Element counts
 * (수 화 목 금 토): him 1 2 1 1 3, her 1 1 3 0 3; together 2 3 4 1 6, levels 1 1 2 0 2 (0..1, 2..3, 4+);
 * alone, levels 1 2 1 1 2 for him and 1 1 2 0 2 for her (0, 1, 2+). The shipped orient.db words its
 * HARMONY rows "궁합 <category> <m_num>번 <f_num>번".
 */
@RunWith(RobolectricTestRunner.class)
public class PaidHarmonyTest {
    // Category 8 is no section: its row is the guide text under the total section.
    private static final String TOTAL = "궁합 총운 2번 4번", GUIDE = "궁합 지침 2번 4번", SEX = "궁합 성 2번 4번",
            FIVE = "궁합 오행 0번 1번 궁합 오행 1번 1번 궁합 오행 2번 2번 궁합 오행 3번 0번 궁합 오행 4번 2번",
            AFTER = "궁합 결혼후 2번 4번",
            MARRY_GUIDE = "궁합 결혼지침 0번 1번 궁합 결혼지침 1번 1번 궁합 결혼지침 2번 2번 궁합 결혼지침 3번 0번 궁합 결혼지침 4번 2번";
    private static final String[] ANALYZE = {"궁합 성격 0번 2번", "궁합 성격 1번 4번", "궁합 애정 0번 2번",
            "궁합 애정 1번 4번", "궁합 배우자 0번 6번", "궁합 배우자 1번 1번",
            "궁합 신체 0번 1번 궁합 신체 1번 2번 궁합 신체 2번 1번 궁합 신체 3번 1번 궁합 신체 4번 2번",
            "궁합 신체 0번 1번 궁합 신체 1번 1번 궁합 신체 2번 2번 궁합 신체 3번 0번 궁합 신체 4번 2번"};

    private OrientServer server;

    @Before
    public void freshApp() throws Exception {
        server = AppStart.startServer("");
        ReflectionHelpers.setStaticField(StaticDBManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DynamicDBManager.class, "me", null);
        ReflectionHelpers.setStaticField(PurchaseStatus.class, "instance", null);
        // MainActivity runs its whole start-up only when the app is not alive yet.
        ReflectionHelpers.setStaticField(ExtActivity.class, "isAppAlive", false);
    }

    @After
    public void stopServer() {
        server.stop();
    }


    /** The screen the activity last asked to start of that class (the start-up may open others). */
    private static Intent started(Activity from, Class<?> cls) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null)
            if (cls.getName().equals(i.getComponent().getClassName())) return i;
        Dialog d = ShadowDialog.getLatestDialog();
        throw new AssertionError(cls.getSimpleName() + " not started " + (d == null ? "" : AppStart.allTexts(d.getWindow().getDecorView(), new ArrayList<String>())));
    }

    /** Presses a menu button, buys on the preview screen and returns the page's texts. */
    private static List<String> buy(MainActivity main, int button) throws Exception {
        AppStart.waitFor(main::isTouchEnable);
        View v = new View(main);
        v.setId(button);
        main.onClick(v);
        PreviewActivity p = Robolectric.buildActivity(PreviewActivity.class, started(main, PreviewActivity.class)).setup().get();
        p.onClick(null, PreviewActivity.ID_BUTTON_DONE);
        ContentsViewActivity c = Robolectric.buildActivity(ContentsViewActivity.class, started(p, ContentsViewActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return AppStart.allTexts(c.getWindow().getDecorView(), new ArrayList<String>());
    }

    /** The HARMONY texts on a page, in page order. */
    private static List<String> sections(List<String> texts) {
        List<String> out = new ArrayList<String>();
        for (String t : texts) if (t.startsWith("궁합 ")) out.add(t);
        return out;
    }

    @Test
    public void paidHarmonyShowsEverySectionAndEachSubItemItsOwn() throws Exception {
        MainActivity main = AppStart.startApp();
        DynamicDBManager db = DynamicDBManager.getObject(main);
        Env.setCurrentUser(db.insertUser("홍길동", LuckUser.SEX.MALE, 1990, 7, 20, 7, LuckUser.BIRTH_TYPE.SOLAR), main);
        Env.setCurrentPartner(db.insertUser("성춘향", LuckUser.SEX.FEMALE, 1985, 11, 25, 2, LuckUser.BIRTH_TYPE.SOLAR), main);
        String device = Utility.getDeviceID(main), account = Env.getUserKey(main);

        List<String> page = buy(main, 1080);
        assertEquals(70, server.getPoint(device, account));
        List<String> all = new ArrayList<String>(Arrays.asList(TOTAL, GUIDE, SEX, FIVE, AFTER, MARRY_GUIDE));
        all.addAll(Arrays.asList(ANALYZE));
        assertEquals(all, sections(page));
        assertTrue(page.contains("지침☞궁합지침 2번 4번 요점"));

        // The sub items 1160..1165: total, sex, love guide, after marriage, marriage guide, analysis;
        // the whole reading bought, they open without a second charge.
        String[][] own = {{TOTAL, GUIDE}, {SEX}, {FIVE}, {AFTER}, {MARRY_GUIDE}, ANALYZE};
        for (int i = 0; i < own.length; i++)
            assertEquals(Arrays.asList(own[i]), sections(buy(main, 1160 + i)));
        assertEquals(70, server.getPoint(device, account));
    }
}
