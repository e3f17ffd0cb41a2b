/*
 * Builds and runs an event screen where the user registers an account ID for a sign-up promotion
 * on a partner site. The screen shows the registration or result status and links both to that
 * site and to the in-app store. Everything it reads comes from static Env fields: the status code,
 * the registered ID, the write time, the active flag and the URL. init turns those values into a
 * scrolling layout and can be called again to rebuild the whole screen. Clicks and the Enter key
 * return to this activity as listener, while registration validates on the UI thread, sends
 * off-thread through RequestClient, and reports back on the UI thread.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtButton;
import com.dratetia.tools.view.ExtEditText;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.sql.Timestamp;
import java.util.TimerTask;

/**
 * Acts as the click listener for every button, wired through initButton, and as the key listener
 * for the ID field.
 */
public class EventBithumbActivity extends ExtActivity implements View.OnClickListener, View.OnKeyListener {
    /**
     * View IDs run sequentially from 101; initButton assigns them and onClick compares v.getId()
     * against them, so each must stay distinct.
     */
    public final static int ID_BUTTON_BACK = 101;
    public final static int ID_BUTTON_GOTO_BITHUMB = ID_BUTTON_BACK + 1;
    public final static int ID_BUTTON_REGIST_EMAIL = ID_BUTTON_GOTO_BITHUMB + 1;
    public final static int ID_BUTTON_STORE = ID_BUTTON_REGIST_EMAIL + 1;
    /**
     * Status codes compared against Env.BITHUMB_EVENT_STATUS: -1 means nothing registered, 0 and 1
     * mean registered (0 still editable, 1 locked), and 2 and 3 are the failed and successful
     * outcomes.
     */
    public final static int STATUS_NOT_REGIST = -1;
    public final static int STATUS_REGIST_REWRITABLE = 0;
    public final static int STATUS_REGIST_FIXED = 1;
    public final static int STATUS_RESULT_FAIL = 2;
    public final static int STATUS_RESULT_SUCCESS = 3;
    /**
     * Slash-separated list of yyyy-mm-dd day strings that getResultTime skips; it is searched by
     * substring, so each entry must keep that exact 10-character form.
     */
    private static String IMPOSSIBLE_TIME = "2017-12-25/2018-01-01/2018-02-15/2018-02-16/2018-02-17/2018-03-01";
    /**
     * Reassigned on every init call, so onClick and onKey read whichever field is currently on
     * screen.
     */
    private ExtEditText emailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If isAppAlive reports false, the activity closes before touching Env or building any
        // views.
        if(!isAppAlive()) {
            finish();
            return;
        }
        // Clears the shared popup flag once this screen is actually opened.
        Env.BITHUMB_EVENT_POPUP = false;
        init();
    }

    /**
     * Builds the whole view tree from current Env values and installs it with setContentView,
     * replacing any previous content; this is why a successful registration can simply call init
     * again. Positions and sizes are in VirtualLayoutParam units, which toReal converts to pixels.
     */
    public void init() {
        VirtualLayout vlay = new VirtualLayout(this);

        vlay.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

        TextView textview;
        textview = new TextView(this);
        ViewInitializer.initText(textview, "이벤트", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
        textview.setTypeface(Env.FONT_YETCHE);
        textview.setTextScaleX(0.95f);
        textview.setBackgroundResource(R.drawable.contents_title_background);
        vlay.addView(textview, VirtualLayoutParam.newInstance(0, 0, 720, 120));

        ScaleButton btnback = new ScaleButton(this);
        ViewInitializer.initButton(btnback, ID_BUTTON_BACK, this);
        btnback.setBackgroundResource(R.drawable.common_title_button_back);
        vlay.addView(btnback, VirtualLayoutParam.newInstance(5, 10, 100, 100));

        ExtScrollView scrollview;
        LinearLayout lay;
        VirtualLayout rl;
        LinearLayout.LayoutParams llparam;
        LinearLayout.LayoutParams param;
        ScaleButton btn;

        scrollview = new ExtScrollView(this);
        scrollview.setVerticalFadingEdgeEnabled(false);

        // The scroll area starts below the 120-unit title bar and takes the remaining height,
        // FULL_HEIGHT minus 120.
        vlay.addView(scrollview, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT - 120));

        lay = new LinearLayout(this);
        lay.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
        lay.setOrientation(LinearLayout.VERTICAL);
        scrollview.addView(lay);


        rl = new VirtualLayout(this);
        llparam = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(140));
        lay.addView(rl, llparam);
        rl.setBackgroundResource(R.drawable.recommend_status_input_background);

        emailEdit = new ExtEditText(this);
        ViewInitializer.initText(emailEdit, "", Color.argb(255, 51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 20, 0, 0));
        ViewInitializer.initEdit(emailEdit, ViewInitializer.EDIT_TYPE.SINGLE, "빗썸ID를 등록하세요", Color.argb(255, 188, 147, 108));
        emailEdit.setPrivateImeOptions("defaultInputmode=english");
        // Input is capped at 50 characters.
        emailEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        emailEdit.setOnKeyListener(this);
        emailEdit.invisibleKeyboardFirst();

        // A transparent background lets the row's background image show through behind the text.
        emailEdit.setBackgroundColor(0x00000000);

        String btntext = "등록";

        // Any registered status prefills the saved ID and relabels the button from register to
        // modify; with -1 the field starts empty and shows the hint.
        if(Env.BITHUMB_EVENT_STATUS != STATUS_NOT_REGIST) {
            emailEdit.setText(Env.BITHUMB_EVENT_EMAIL);

            btntext = "수정";
        }
        rl.addView(emailEdit, VirtualLayoutParam.newInstance(65, 35, 390, 70));
        btn = new ScaleButton(this);
        ViewInitializer.initText(btn, btntext, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
        ViewInitializer.initButton(btn, ID_BUTTON_REGIST_EMAIL, this);
        btn.setBackgroundResource(R.drawable.recommend_button_regist);

        rl.addView(btn, VirtualLayoutParam.newInstance(520, 30, 140, 80));

        // The red status message appears only once something is registered; a status code outside
        // the four handled here leaves resulttext empty and adds a blank text view.
        if(Env.BITHUMB_EVENT_STATUS != STATUS_NOT_REGIST) {
            addSpace(20, lay, this);
            String resulttext = "";
            if(Env.BITHUMB_EVENT_STATUS == STATUS_REGIST_REWRITABLE) {
                resulttext = Env.BITHUMB_EVENT_EMAIL + " 으로 이벤트에 등록되었습니다.\n" +
                        "수정하려면 ID를 다시 등록하세요\n" +
                        "결과는 " + getResultTime() + "에 발표됩니다.";
            } else if(Env.BITHUMB_EVENT_STATUS == STATUS_REGIST_FIXED) {
                resulttext = Env.BITHUMB_EVENT_EMAIL + " 으로 이벤트에 등록되었습니다.\n" +
                        "결과는 " + getResultTime() + "에 발표됩니다.";
            } else if(Env.BITHUMB_EVENT_STATUS == STATUS_RESULT_FAIL) {
                resulttext = Env.BITHUMB_EVENT_EMAIL + " 은 빗썸 신규계정이 아닙니다.\n" +
                        "다시 참여하시려면 빗썸 신규ID를 등록하세요.";
            } else if(Env.BITHUMB_EVENT_STATUS == STATUS_RESULT_SUCCESS) {
                resulttext = "이벤트당첨 축하합니다. 60p가 지급되었습니다.\n" +
                        "해당포인트로 스토어에서 프리미엄이용권 90일 이용권을 구매하실 수 있습니다.";
            }

            TextView resulttv = new TextView(this);
            ViewInitializer.initText(resulttv, resulttext, Color.RED, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(10, 0, 10, 0));
            ViewInitializer.setLineSpacing(resulttv, 45);

            lay.addView(resulttv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // Only a successful result adds the underlined link to the store.
            if(Env.BITHUMB_EVENT_STATUS == STATUS_RESULT_SUCCESS) {
                addSpace(5, lay, this);
                ExtButton gotostoreButton = new ExtButton(this);
                ViewInitializer.initText(gotostoreButton, "스토어로 이동▶", Color.BLUE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER, 30, new Rect(0, 10, 0, 0));
                ViewInitializer.addTextStyle(gotostoreButton, Paint.UNDERLINE_TEXT_FLAG);
                gotostoreButton.setButtonColor(Color.BLUE, Color.argb(255, 0, 128, 0));
                ViewInitializer.initButton(gotostoreButton, ID_BUTTON_STORE, this);
                llparam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, VirtualLayoutParam.toReal(60));
                llparam.gravity = Gravity.CENTER;
                lay.addView(gotostoreButton, llparam);
            }
        }

        addSpace(30, lay, this);

        TextView bithtv = new TextView(this);
        bithtv.setBackgroundResource(R.drawable.bithumb_title);
        llparam = new LinearLayout.LayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(150)));
        lay.addView(bithtv, llparam);

        addSpace(40, lay, this);

        TextView textv = new TextView(this);
        String eventtxt = "신규회원가입하고\n" +
                "프리미엄90일이용권(60p) 받자";
        ViewInitializer.initText(textv, eventtxt, Color.rgb(51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 48, new Rect(0, 0, 0, 0));
        ViewInitializer.setLineSpacing(textv, 60);
        lay.addView(textv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addSpace(40, lay, this);

        textv = new TextView(this);
        String part = "-참여방법-";
        ViewInitializer.initText(textv, part, Color.rgb(51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
        lay.addView(textv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addSpace(16, lay, this);
        textv = new TextView(this);
        String how = "1. 빗썸에 신규회원 가입을 한다.\n" +
                "2. 빗썸 회원ID를 등록한다.";
        ViewInitializer.initText(textv, how, Color.rgb(51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(20, 0, 0, 0));
        ViewInitializer.setLineSpacing(textv, 45);
        lay.addView(textv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addSpace(56, lay, this);
        btn = new ScaleButton(this);
        String btnBithumb = "빗썸회원 가입하러가기";
        ViewInitializer.initText(btn, btnBithumb, Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
        ViewInitializer.initButton(btn, ID_BUTTON_GOTO_BITHUMB, this);
        btn.setBackgroundResource(R.drawable.recommend_button_recommend);
        param = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(480), VirtualLayoutParam.toReal(80));
        param.gravity = Gravity.CENTER_HORIZONTAL;
        lay.addView(btn, param);

        // When the event is inactive, the sign-up and register buttons still show, but an ended
        // notice is added and onClick refuses both.
        if(!Env.BITHUMB_EVENT_ACTIVATE) {
            addSpace(10, lay, this);
            String event_ended_txt = "이벤트가 종료되었습니다";
            TextView event_ended = new TextView(this);
            ViewInitializer.initText(event_ended, event_ended_txt, Color.RED, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
            lay.addView(event_ended, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        addSpace(56, lay, this);
        textv = new TextView(this);
        // Built as HTML so one sentence can be red through a font tag and small non-breaking
        // spaces can indent the last line; Html.fromHtml turns the markup into styled text.
        String notice = "※빗썸에 신규로 가입하는 사람만 참여가능합니다.<br>※<font color=#ff0000>경품은 포인트(60p)로 지급됩니다.</font><br>※해당포인트로 프리미엄 이용권을 구매하실 수 있습니다.<br>※참여결과는 다음날 발표되며 경품은 자동으로 지급됩니다.<br>" +
                "<small>&nbsp;&nbsp;&nbsp;&nbsp;</small>(단, 주말 및 공휴일인 경우 그 다음 영업일)";
        ViewInitializer.initText(textv, Html.fromHtml(notice), Color.rgb(51, 40, 28), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 24, new Rect(20, 0, 0, 0));
        ViewInitializer.setLineSpacing(textv, 36);
        lay.addView(textv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addSpace(36, lay, this);

        // setContentView comes last so the screen is swapped in only after it is fully built.
        setContentView(vlay);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ID assigned by initButton; views with any other ID fall through with
        // no effect.
        int id = v.getId();
        if (id == ID_BUTTON_BACK) {
            backwardFinish();
        } else if (id == ID_BUTTON_GOTO_BITHUMB) {
            // Opening the external page and registering are both blocked with a toast once the
            // event flag is off.
            if(!Env.BITHUMB_EVENT_ACTIVATE) {
                Utility.toast("빗썸 이벤트가 종료되었습니다.", this);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Env.BITHUMB_EVENT_URL));
            startActivity(intent);
        } else if(id == ID_BUTTON_STORE) {
            Intent intent = new Intent(this, StoreActivity.class);
            // Opens the store on tab index 1.
            intent.putExtra("PARAM_NAME_PAGE_TAB", 1);
            forwardStartActivity(intent);
        } else if (id == ID_BUTTON_REGIST_EMAIL) {
            if(!Env.BITHUMB_EVENT_ACTIVATE) {
                Utility.toast("빗썸 이벤트가 종료되었습니다.", this);
                return;
            }
            // Status 1 (locked) and 3 (success) refuse changes; statuses -1, 0 and 2 may submit a
            // new ID.
            if(Env.BITHUMB_EVENT_STATUS == STATUS_REGIST_FIXED) {
                Utility.toast("수정하실 수 없습니다. 이미 빗썸에서 해당 ID에 대해 가입확인중입니다.", this);
                return;
            }
            else if(Env.BITHUMB_EVENT_STATUS == STATUS_RESULT_SUCCESS) {
                Utility.toast("이미 이벤트 참여가 완료되었습니다.", this);
                return;
            }
            // Trimmed so surrounding spaces neither fail validation nor defeat the duplicate check
            // below.
            final String email = emailEdit.getText().toString().trim();

            // Either an email address form or a phone number form is accepted; only input matching
            // neither is rejected.
            if(!Utility.isEmailAddress(email) && !Utility.isPhoneNumber(email)) {
                Utility.toast("빗썸ID를 정확히 입력해주세요", this);
                return;
            }
            // Resubmitting the ID already on record is stopped locally without a request; the null
            // check covers the case where no ID is stored.
            if(Env.BITHUMB_EVENT_EMAIL != null && Env.BITHUMB_EVENT_EMAIL.equals(email)) {
                Utility.toast("기존에 등록된 이메일 주소와 같습니다.", this);
                return;
            }
            // The request runs off the UI thread and posts its result back, where its return code
            // picks the message shown. Any code other than SUCCESS or FAIL is reported as a network error.
            Utility.timerTask(new TimerTask() {
                @Override
                public void run() {
                    // Blocking network call made on the timer thread; its int result is held in a
                    // final local so the UI-thread runnable can read it.
                    final int ret = RequestClient.registBithumbEmail(VersionControl.SERVICE.getServiceID(), Utility.getDeviceID(EventBithumbActivity.this), Env.getUserKey(EventBithumbActivity.this), email);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(ret == RequestClient.COMMON_REGIST.SUCCESS) {
                                // Rebuilds the screen so the status text and button label reflect
                                // whatever Env now holds, before the confirmation dialog is shown.
                                init();
                                Utility.showAlert(EventBithumbActivity.this, "안  내", "ID 등록이 완료되었습니다.", "확인", null, null);
                            } else if(ret == RequestClient.COMMON_REGIST.FAIL) {
                                Utility.toast("빗썸ID 등록에 실패했습니다.\nID를 다시 확인하여 입력해주세요.", EventBithumbActivity.this);
                            } else {
                                Utility.toast("네트웍 오류로 ID 등록에 실패했습니다.\n잠시 후 다시 진행해주세요.", EventBithumbActivity.this);
                            }
                        }
                    });
                }
            }, 10);
        }
    }

    /**
     * Spacer helper that adds an empty full-width TextView whose height is given in virtual units;
     * for example, addSpace(20, ...) adds toReal(20) pixels of gap. It is static, so any activity
     * can pass itself in as the context.
     */
    public static void addSpace(int height, LinearLayout llay, Activity activity) {
        TextView v = new TextView(activity);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(height) );
        llay.addView(v, param);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Enter on key-down is consumed, which hides the keyboard; every other key and every
        // key-up event return false, so the field handles them normally.
        if(emailEdit != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    Utility.hideKeyboard(this, emailEdit);
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Uses the same exit path as the on-screen back button.
        backwardFinish();
    }

    /**
     * Returns the first day after the stored write time that is neither listed in IMPOSSIBLE_TIME
     * nor at week index 5 or 6, followed by a fixed 3 PM suffix. It never returns the write day
     * itself, because the loop adds a day before its first check.
     */
    public static String getResultTime() {
        // The write time has ':00.0' appended before parsing, with 0L passed as the second
        // argument.
        Timestamp ts = Utility.parseTimestamp(Env.BITHUMB_EVENT_WRITETIME+":00.0", 0L);
        long nexttime = ts.getTime();
        String sNextDay = "";
        int n;
        // advance day by day, skipping listed holidays and weekends
        while(true) {
            // One day is 86,400,000 ms, and each pass steps exactly that far from the previous
            // candidate. For example, if the next day has index 5, the loop moves on to index 6
            // and then to the day after, returning the first day that passes both checks.
            nexttime += 24 * 3600 * 1000L;
            ts = new Timestamp(nexttime);
            // Timestamp.toString begins with yyyy-mm-dd, so the first 10 characters are the date,
            // and the year, month and day are cut from index ranges 0-4, 5-7 and 8-10.
            sNextDay = ts.toString().substring(0, 10);
            n = LuckUtility.getWeekIndex(Utility.parseInt(sNextDay.substring(0, 4)), Utility.parseInt(sNextDay.substring(5, 7)), Utility.parseInt(sNextDay.substring(8, 10)));

            // Listed days are checked first; a match moves on to the next day without looking at
            // the week index.
            if(IMPOSSIBLE_TIME.indexOf(sNextDay) >= 0) continue;
            if(n == 5 || n == 6) continue;
            break;
        }
        return sNextDay + " 오후 3시";
    }
}
