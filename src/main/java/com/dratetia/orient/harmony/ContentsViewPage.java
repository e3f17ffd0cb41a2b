/*
 * Builds the result page for a luck type by appending views, top to bottom, to a caller-supplied
 * vertical LinearLayout, and returns an SNSShareData text summary of the same result.
 * addContentsPage resets the shared static state and dispatches on luckType to one builder per
 * family. Each builder reads its items from StaticDBManager, adds a header and a user block, then
 * adds labelled sections through the shared helpers addLabel, addSubLabel, addContents and
 * addSpace. When isShare is set, a builder also records a history row through DynamicDBManager
 * whose key joins the inputs with '|'. Two static fields are shared across calls: LABEL_INDEX
 * cycles the label backgrounds and tabLocationView remembers the inline tab row for
 * getMaxTabLocation, so pages must be built one at a time.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.CalendarConverter;
import com.dratetia.tools.luck.Ganji;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.luck.daily.DailyLuck;
import com.dratetia.tools.luck.daily.DailyLuckDBItem;
import com.dratetia.tools.luck.dailytarot.DailyTarotDBItem;
import com.dratetia.tools.luck.harmony.Harmony;
import com.dratetia.tools.luck.harmony.HarmonyDBItem;
import com.dratetia.tools.luck.lovetarot.LoveTarotDBItem;
import com.dratetia.tools.luck.monthly.MonthlyLuck;
import com.dratetia.tools.luck.monthly.MonthlyLuckDBItem;
import com.dratetia.tools.luck.saju.Saju;
import com.dratetia.tools.luck.saju.SajuDBItem;
import com.dratetia.tools.luck.saju.SajuSubDBItem;
import com.dratetia.tools.luck.samjae.Samjae;
import com.dratetia.tools.luck.samjae.SamjaeDBItem;
import com.dratetia.tools.luck.sinsal.Sinsal;
import com.dratetia.tools.luck.sinsal.SinsalDBItem;
import com.dratetia.tools.luck.tojung.Tojung;
import com.dratetia.tools.luck.tojung.TojungDBItem;
import com.dratetia.tools.luck.weekly.WeeklyLuck;
import com.dratetia.tools.luck.weekly.WeeklyLuckDBItem;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ExtScrollViewLabel;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.WrapTextView;

import java.util.Hashtable;
import java.util.Vector;

public class ContentsViewPage {

    /**
     * Zodiac picture table indexed as [user1.getColor()][user1.getZodiacal()] by
     * addUserInformation: five rows of twelve drawables, so the color must be 0 to 4 and the
     * zodiac index 0 to 11, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public static int[][] ZODIACAL_BACKGROUND = {{R.drawable.zodiacal_00_00,R.drawable.zodiacal_00_01,R.drawable.zodiacal_00_02,R.drawable.zodiacal_00_03,R.drawable.zodiacal_00_04,
            R.drawable.zodiacal_00_05,R.drawable.zodiacal_00_06,R.drawable.zodiacal_00_07,R.drawable.zodiacal_00_08,R.drawable.zodiacal_00_09,
            R.drawable.zodiacal_00_10,R.drawable.zodiacal_00_11},
            {R.drawable.zodiacal_01_00,R.drawable.zodiacal_01_01,R.drawable.zodiacal_01_02,R.drawable.zodiacal_01_03,R.drawable.zodiacal_01_04,
                    R.drawable.zodiacal_01_05,R.drawable.zodiacal_01_06,R.drawable.zodiacal_01_07,R.drawable.zodiacal_01_08,R.drawable.zodiacal_01_09,
                    R.drawable.zodiacal_01_10,R.drawable.zodiacal_01_11},
            {R.drawable.zodiacal_02_00,R.drawable.zodiacal_02_01,R.drawable.zodiacal_02_02,R.drawable.zodiacal_02_03,R.drawable.zodiacal_02_04,
                    R.drawable.zodiacal_02_05,R.drawable.zodiacal_02_06,R.drawable.zodiacal_02_07,R.drawable.zodiacal_02_08,R.drawable.zodiacal_02_09,
                    R.drawable.zodiacal_02_10,R.drawable.zodiacal_02_11},
            {R.drawable.zodiacal_03_00,R.drawable.zodiacal_03_01,R.drawable.zodiacal_03_02,R.drawable.zodiacal_03_03,R.drawable.zodiacal_03_04,
                    R.drawable.zodiacal_03_05,R.drawable.zodiacal_03_06,R.drawable.zodiacal_03_07,R.drawable.zodiacal_03_08,R.drawable.zodiacal_03_09,
                    R.drawable.zodiacal_03_10,R.drawable.zodiacal_03_11},
            {R.drawable.zodiacal_04_00,R.drawable.zodiacal_04_01,R.drawable.zodiacal_04_02,R.drawable.zodiacal_04_03,R.drawable.zodiacal_04_04,
                    R.drawable.zodiacal_04_05,R.drawable.zodiacal_04_06,R.drawable.zodiacal_04_07,R.drawable.zodiacal_04_08,R.drawable.zodiacal_04_09,
                    R.drawable.zodiacal_04_10,R.drawable.zodiacal_04_11}};
    /**
     * Twenty-two card faces indexed by card number in getTarotImage; the tarot builders derive
     * that number as extra % 100 or tIndex % 100, so only 0 to 21 are valid.
     */
    public static int[] TAROT_IMAGE = {R.drawable.tarot_00,R.drawable.tarot_01,R.drawable.tarot_02,R.drawable.tarot_03,R.drawable.tarot_04,R.drawable.tarot_05,
            R.drawable.tarot_06,R.drawable.tarot_07,R.drawable.tarot_08,R.drawable.tarot_09,R.drawable.tarot_10,R.drawable.tarot_11,
            R.drawable.tarot_12,R.drawable.tarot_13,R.drawable.tarot_14,R.drawable.tarot_15,R.drawable.tarot_16,R.drawable.tarot_17,
            R.drawable.tarot_18,R.drawable.tarot_19,R.drawable.tarot_20,R.drawable.tarot_21};
    public static int TAROT_BACK_IMAGE = R.drawable.tarot_back;
    /**
     * Five section-label backgrounds that getLabelID hands out in rotation, so consecutive
     * addLabel calls on one page get different backgrounds.
     */
    public static int[] LABEL_BACKGROUND = {R.drawable.contents_label_background_00,R.drawable.contents_label_background_01,R.drawable.contents_label_background_02,R.drawable.contents_label_background_03,R.drawable.contents_label_background_04};
    /**
     * Position in LABEL_BACKGROUND for the next label; addContentsPage sets it back to 0 so every
     * page starts with the same background sequence.
     */
    public static int LABEL_INDEX = 0;

    /**
     * Returns the background for the next label and advances the counter; with five entries the
     * sixth call wraps around, e.g. LABEL_INDEX 5 gives 5 % 5 = 0 and reuses the first background.
     */
    public static int getLabelID() {
        return LABEL_BACKGROUND[LABEL_INDEX++%LABEL_BACKGROUND.length];
    }

    /**
     * Inline tab row of the current Sinsal or Samjae page, or null when the current page has none;
     * addContentsPage clears it before each build.
     */
    private static View tabLocationView = null;
    /**
     * Returns the inline tab row's top edge converted back to virtual units, less 20, or 0 when no
     * tab row exists. getTop reads the laid-out position, so the value is only meaningful after
     * the row has been through a layout pass; before that Android reports 0 and the result is -20.
     */
    public static int getMaxTabLocation() {
        if(tabLocationView == null) return 0;
        return VirtualLayoutParam.toVirtual(tabLocationView.getTop())-20;
    }

    /**
     * Picks the page builder by luckType and returns its share data. Arguments are passed on
     * selectively: year, month and day go to the dated pages, extra only to the daily tarot page,
     * user2 only to the compatibility page, and tabIndex and virtualLayout only to the two tabbed
     * pages. Views are appended to layoutContents without clearing it, so the caller must empty it
     * first when a fresh page is wanted.
     */
    public static SNSShareData addContentsPage(int luckType, int year, int month, int day, int extra, boolean isPurchase, boolean isPurchaseAll, LuckUser user1, LuckUser user2, int tabIndex, boolean isShare, LinearLayout layoutContents, VirtualLayout virtualLayout, View.OnClickListener listener, Activity activity) {
        // Both resets come before any builder runs: the label rotation must restart at background
        // 0 for each page, and a stale tabLocationView from an earlier tabbed page would otherwise
        // make getMaxTabLocation report a row that is no longer shown.
        LABEL_INDEX = 0;
        tabLocationView = null;

        SNSShareData shareData = null;
        if(luckType == LuckItem.LUCK_DAILY ||
                luckType == LuckItem.LUCK_DAILY_LOVE ||
                luckType == LuckItem.LUCK_DAILY_MONEY ||
                luckType == LuckItem.LUCK_DAILY_HEALTH ||
                luckType == LuckItem.LUCK_DAILY_SEX) {
            // The five daily types share one builder; luckType then decides inside addDailyPage
            // which categories are shown.
            shareData = addDailyPage(luckType, year, month, day, isPurchase, isPurchaseAll, user1, isShare, layoutContents, listener, activity);
        }
        else if(luckType == LuckItem.LUCK_WEEK)
            shareData = addWeeklyPage(luckType, year, month, day, user1, isShare, layoutContents, listener, activity);
        else if(luckType == LuckItem.LUCK_MONTH)
            shareData = addMonthlyPage(luckType, year, month, user1, isShare, layoutContents, listener, activity);
        else if(luckType == LuckItem.TOJUNG ||
                luckType == LuckItem.TOJUNG_TOTAL ||
                luckType == LuckItem.TOJUNG_TOTAL2 ||
                luckType == LuckItem.TOJUNG_LOVE ||
                luckType == LuckItem.TOJUNG_MONEY ||
                luckType == LuckItem.TOJUNG_HEALTH ||
                luckType == LuckItem.TOJUNG_JOB ||
                luckType == LuckItem.TOJUNG_MONTH) {
            // All Tojung variants pass only the year; month and day play no part in that page.
            shareData = addTojungPage(luckType, year, user1, isShare, layoutContents, listener, activity);
        }
        else if(luckType == LuckItem.SAJU ||
                luckType == LuckItem.SAJU_TOTAL ||
                luckType == LuckItem.SAJU_EARLY ||
                luckType == LuckItem.SAJU_MIDDLE ||
                luckType == LuckItem.SAJU_LATER ||
                luckType == LuckItem.SAJU_LIFE ||
                luckType == LuckItem.SAJU_HAPPY ||
                luckType == LuckItem.SAJU_JOB ||
                luckType == LuckItem.SAJU_HARMONY ||
                luckType == LuckItem.SAJU_CHILDREN ||
                luckType == LuckItem.SAJU_CHARACTER ||
                luckType == LuckItem.SAJU_BODY)
            shareData = addSajuPage(luckType, user1, isShare, layoutContents, listener, activity);
        else if(luckType == LuckItem.SINSAL)
            shareData = addSinsalPage(luckType, user1, tabIndex, isShare, layoutContents, virtualLayout, listener, activity);
        else if(luckType == LuckItem.DAILY_TAROT)
            shareData = addDailyTarotPage(luckType, year, month, day, extra, isShare, layoutContents, listener, activity);
        else if(luckType == LuckItem.LOVE_TAROT)
            shareData = addLoveTarotPage(luckType, year, month, day, isShare, layoutContents, listener, activity);
        else if(luckType == LuckItem.SAMJAE)
            shareData = addSamjaePage(luckType, user1, tabIndex, isShare, layoutContents, virtualLayout, listener, activity);
        else if(luckType == LuckItem.HARMONY ||
                luckType == LuckItem.HARMONY_TOTAL ||
                luckType == LuckItem.HARMONY_SEX ||
                luckType == LuckItem.HARMONY_GUIDE ||
                luckType == LuckItem.HARMONY_MARRY_AFTER ||
                luckType == LuckItem.HARMONY_MARRY_GUIDE ||
                luckType == LuckItem.HARMONY_ANALYZE)
            shareData = addHarmonyPage(luckType, user1, user2, isShare, layoutContents, listener, activity);

        // shareData stays null when luckType matched none of the branches, and then no views are
        // added either, so callers must handle a null result.
        return shareData;
    }

    /**
     * Converts a solar date with CalendarConverter.solarToLunarByLeapMonth and formats the lunar
     * month and day, each filled to width 2, as a parenthesised string. lunar[3] chooses between
     * the two prefixes, zero giving the first one. The lunar year in lunar[0] is not part of the
     * result.
     */
    public static String getLunarString(int year, int month, int day) {
        int[] lunar = CalendarConverter.solarToLunarByLeapMonth(year, month, day);
        StringBuilder sb = new StringBuilder("");
        sb.append((lunar[3] == 0)?"(음력 ":"(윤달 ").append(Utility.fillString(lunar[1], 2)).append(".").append(Utility.fillString(lunar[2], 2)).append(")");
        return sb.toString();
    }

    /**
     * Daily page for one user and one date. The luck index is derived from the user's solar birth
     * date, birth time and the target date, and one DB call returns a table keyed by category.
     * Layout order is the date header, the user block, then either a limited or a full set of
     * sections depending on purchase state, followed by share text built from the category the
     * luckType selects.
     */
    public static SNSShareData addDailyPage(int luckType, int year, int month, int day, boolean isPurchase, boolean isPurchaseAll, LuckUser user1, boolean isShare, LinearLayout layoutContents, View.OnClickListener listener, Activity activity) {
        int[] birth = user1.getSolarBirth();
        int time = user1.getBirthTime();

        // All categories come from this one lookup; each branch below dereferences only the items
        // it shows, but the total item is read for IS_GOOD_LUCK on every call, so a table without
        // TOTAL throws NullPointerException.
        Hashtable<Integer, DailyLuckDBItem> dailyItem = StaticDBManager.getObject(activity).getDailyLuck(DailyLuck.getLuckIndex(birth[0], birth[1], birth[2], time, year, month, day));
        DailyLuckDBItem totalItem = dailyItem.get(DailyLuckDBItem.CATEGORY.TOTAL);
        DailyLuckDBItem loveItem = dailyItem.get(DailyLuckDBItem.CATEGORY.LOVE);
        DailyLuckDBItem moneyItem = dailyItem.get(DailyLuckDBItem.CATEGORY.MONEY);
        DailyLuckDBItem healthItem = dailyItem.get(DailyLuckDBItem.CATEGORY.HEALTH);
        DailyLuckDBItem sexItem = dailyItem.get(DailyLuckDBItem.CATEGORY.SEX);

        // Spacing pattern shared by the dated pages: header, 20 units, user block, then 60 units
        // before the first section.
        addDailyDateLabel(year, month, day, layoutContents, activity);
        addSpace(20, layoutContents, activity);
        addUserInformation(user1, layoutContents, listener, activity);
        addSpace(60, layoutContents, activity);

        // History is recorded as the user's name with a suffix, the luck type, and a key of user
        // string, year, month and day joined by '|'; anything reading these rows must split them
        // in that same order.
        if(isShare)
            DynamicDBManager.getObject(activity).insertHistory(user1.getName() +"님", luckType, user1.getUserString() +"|"+ year +"|"+ month +"|"+ day);

        // Global flag derived from the total grade: grades up to 4 count as good, so grade 4 sets
        // it true and grade 5 sets it false. It is written for every daily type, including the
        // single-category ones.
        Env.IS_GOOD_LUCK = totalItem.grade <= 4;

        String shareTitle = "";
        String shareContents = "";
        if(luckType == LuckItem.LUCK_DAILY) {
            // Limited view, chosen when the caller did not pass isPurchase and PurchaseStatus
            // reports this date's content as not bought. It keeps the key point, the total text
            // without its guide, and the weekly graph; the love, money, health and adult-only
            // sections with guides appear only in the else branch.
            if(!isPurchase  && !PurchaseStatus.getObject().isPurchaseContents(luckType, PurchaseStatus.getDateParam(year, month, day), isPurchaseAll)) {
                addDailyPoint("핵심", totalItem.point, totalItem.grade, layoutContents, activity);
                addContents("총운", totalItem.contents, layoutContents, activity);
                addDailyGraph(birth, time, year, month, day, layoutContents, activity);
                // With isPurchaseAll set the upsell panel is skipped, leaving only the limited
                // sections.
                if(!isPurchaseAll) {
                    // The panel is a fixed 170-unit-high absolute layout: the 150-unit-square
                    // price buttons sit at y 0, while the message (100 high) and the sample button
                    // (y 100 to 170) fill the rest.
                    VirtualLayout purchaseLayout = new VirtualLayout(activity);
                    layoutContents.addView(purchaseLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(170)));
                    String message;
                    // The message mentions the adult-only category only when
                    // VersionControl.SERVICE.isOnlyAdult(Env.SET_DAILY_SEX) is true, the same test
                    // that gates that section in the full view.
                    if(VersionControl.SERVICE.isOnlyAdult(Env.SET_DAILY_SEX)) {
                        message = "오늘의운세에 대한 지침정보와\n애정/재물/건강/황홀경등 더욱\n심도있는 내용을 원하신다면?";
                    } else {
                        message = "오늘의운세에 대한 지침정보와\n애정/재물/건강등 더욱\n심도있는 내용을 원하신다면?";
                    }
                    TextView msgView = new TextView(activity);
                    ViewInitializer.initText(msgView, message, 0xFF33281C, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 24, new Rect(0, 0, 0, 0));
                    ViewInitializer.setLineSpacing(msgView, 34);
                    purchaseLayout.addView(msgView, VirtualLayoutParam.newInstance(20, 8, 350, 100));

                    ScaleButton sampleButton = new ScaleButton(activity);
                    ViewInitializer.initText(sampleButton, "샘플보기", 0xFF0000FF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_CENTER, 24, new Rect(0, 0, 0, 28));
                    ViewInitializer.addTextStyle(sampleButton, 8);
                    ViewInitializer.initButton(sampleButton, 114, listener);
                    purchaseLayout.addView(sampleButton, VirtualLayoutParam.newInstance(120, 100, 130, 70));

                    // The one-day price comes from LuckItem.getPrice(1) and is shown with a "p"
                    // suffix; this button sits at x 350 and the optional period button beside it
                    // at x 510.
                    String priceMsg = "업그레이드\n1일\n (" + LuckItem.getPrice(1) + "p) ";
                    ScaleButton upgradeButton = new ScaleButton(activity);
                    ViewInitializer.initText(upgradeButton, priceMsg, 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 40, 0, 0));
                    ViewInitializer.initButton(upgradeButton, 112, listener);
                    ViewInitializer.setLineSpacing(upgradeButton, 30);
                    upgradeButton.setBackgroundResource(R.drawable.contents_button_purchase_medium);
                    purchaseLayout.addView(upgradeButton, VirtualLayoutParam.newInstance(350, 0, 150, 150));

                    // Only the first PeriodItem is offered; with an empty periodItemVector the
                    // second upgrade button is left out and the row ends at x 500.
                    if(LuckItem.periodItemVector.size() > 0) {
                        PeriodItem period = LuckItem.periodItemVector.get(0);
                        String periodMsg = "업그레이드\n" + period.day + "일\n (" + period.point + "p) ";
                        ScaleButton periodButton = new ScaleButton(activity);
                        ViewInitializer.initText(periodButton, periodMsg, 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 40, 0, 0));
                        ViewInitializer.initButton(periodButton, 113, listener);
                        ViewInitializer.setLineSpacing(periodButton, 30);
                        periodButton.setBackgroundResource(R.drawable.contents_button_purchase_medium);
                        purchaseLayout.addView(periodButton, VirtualLayoutParam.newInstance(510, 0, 150, 150));
                    }
                    addSpace(40, layoutContents, activity);
                }
            }
            else {
                // Full view, used when the content counts as paid: every category with its guide
                // heading and guide text, then the weekly graph. Each guide heading is the item's
                // guidePoint behind a fixed marker.
                addDailyPoint("핵심", totalItem.point, totalItem.grade, layoutContents, activity);
                addContents("총운", totalItem.contents, "지침☞" + totalItem.guidePoint, totalItem.guide, layoutContents, activity);
                addContents("애정운", loveItem.contents, "지침☞" + loveItem.guidePoint, loveItem.guide, layoutContents, activity);
                addContents("재물운", moneyItem.contents, "지침☞" + moneyItem.guidePoint, moneyItem.guide, layoutContents, activity);
                addContents("건강운", healthItem.contents, "지침☞" + healthItem.guidePoint, healthItem.guide, layoutContents, activity);
                if(VersionControl.SERVICE.isOnlyAdult(Env.SET_DAILY_SEX)) {
                    addContents("황홀경", sexItem.contents, "지침☞" + sexItem.guidePoint, sexItem.guide, layoutContents, activity);
                }
                addDailyGraph(birth, time, year, month, day, layoutContents, activity);
            }
            // Share text for the combined type carries the key point and the total text; the
            // single-category types below share only their own category text.
            shareTitle = "[오늘운세]";
            shareContents = "●"+totalItem.point+"\n"+totalItem.contents;
        } else if(luckType == LuckItem.LUCK_DAILY_LOVE) {
            addContents("애정운", loveItem.contents, "지침☞" + loveItem.guidePoint, loveItem.guide, layoutContents, activity);

            shareTitle = "[애정운]";
            shareContents = "●"+loveItem.contents;
        } else if(luckType == LuckItem.LUCK_DAILY_MONEY) {
            addContents("재물운", moneyItem.contents, "지침☞" + moneyItem.guidePoint, moneyItem.guide, layoutContents, activity);

            shareTitle = "[재물운]";
            shareContents = "●"+moneyItem.contents;
        } else if(luckType == LuckItem.LUCK_DAILY_HEALTH) {
            addContents("건강운", healthItem.contents, "지침☞" + healthItem.guidePoint, healthItem.guide, layoutContents, activity);

            shareTitle = "[건강운]";
            shareContents = "●"+healthItem.contents;
        } else {
            addContents("황홀경", sexItem.contents, "지침☞" + sexItem.guidePoint, sexItem.guide, layoutContents, activity);

            shareTitle = "[황홀경]";
            shareContents = "●"+sexItem.contents;
        }
        // Every builder assembles share text in the same shape: a line with Env.USER_ID, a
        // bracketed title, the user and period, the result text, then addTail, with addLine calls
        // separating the blocks.
        SNSShareData shareData = new SNSShareData();
        shareData.addContents("추천코드 : " + Env.USER_ID);
        shareData.addLine();
        shareData.addContents(shareTitle);
        shareData.addLine();
        shareData.addContents("●" + user1.getName() + "님 " + month + "월 " + day + "일");
        shareData.addLine();
        shareData.addContents(shareContents);
        shareData.addTail();

        return shareData;
    }

    /**
     * Weekly page. The week holding the given date comes from LuckUtility.getWeekOfMonth, and
     * getWeekDate returns its first date in weekDate[0] and its last in weekDate[1], each as year,
     * month, day. The luck lookup is keyed on the first date only, so any day of the same week
     * gives the same result.
     */
    public static SNSShareData addWeeklyPage(int luckType, int year, int month, int day, LuckUser user1, boolean isShare, LinearLayout layoutContents, View.OnClickListener listener, Activity activity) {
        int[] birth = user1.getSolarBirth();
        int time = user1.getBirthTime();

        int week = LuckUtility.getWeekOfMonth(year, month, day);
        int[][] weekDate = LuckUtility.getWeekDate(year, month, week);
        Hashtable<Integer, WeeklyLuckDBItem> weeklyItem = StaticDBManager.getObject(activity).getWeeklyLuck(WeeklyLuck.getLuckIndex(birth[0], birth[1], birth[2], time, weekDate[0][0], weekDate[0][1], weekDate[0][2]));
        WeeklyLuckDBItem totalItem = weeklyItem.get(WeeklyLuckDBItem.CATEGORY.TOTAL);
        WeeklyLuckDBItem loveItem = weeklyItem.get(WeeklyLuckDBItem.CATEGORY.LOVE);
        WeeklyLuckDBItem moneyItem = weeklyItem.get(WeeklyLuckDBItem.CATEGORY.MONEY);
        WeeklyLuckDBItem healthItem = weeklyItem.get(WeeklyLuckDBItem.CATEGORY.HEALTH);

        // Two-line range header; the trailing spaces on the first line and the leading spaces on
        // the second are part of the text, so changing them changes how the two centred lines line
        // up.
        addDateLabel(weekDate[0][0]+"년 "+weekDate[0][1]+"월 "+weekDate[0][2]+"일          \n        ~ "
                + weekDate[1][0]+"년 "+weekDate[1][1]+"월 "+weekDate[1][2]+"일", false, 36, new Rect(0, 14, 0, 14), layoutContents, activity);
        addSpace(20, layoutContents, activity);
        addUserInformation(user1, layoutContents, listener, activity);
        addSpace(60, layoutContents, activity);

        // Unlike the daily page there is no purchase gating: the key point and all four categories
        // with guides are always shown.
        addContents("핵심", totalItem.point, layoutContents, activity);
        addContents("총운", totalItem.contents, "지침☞" + totalItem.guidePoint, totalItem.guide, layoutContents, activity);
        addContents("애정운", loveItem.contents, "지침☞" + loveItem.guidePoint, loveItem.guide, layoutContents, activity);
        addContents("재물운", moneyItem.contents, "지침☞"+moneyItem.guidePoint, moneyItem.guide, layoutContents, activity);
        addContents("건강운", healthItem.contents, "지침☞"+healthItem.guidePoint, healthItem.guide, layoutContents, activity);

        // The history key for a week carries both ends of the range, six numbers after the user
        // string.
        if(isShare)
            DynamicDBManager.getObject(activity).insertHistory(user1.getName() +"님", luckType, user1.getUserString() +"|"+
                    weekDate[0][0]+"|"+weekDate[0][1]+"|"+weekDate[0][2]+"|"+weekDate[1][0]+"|"+weekDate[1][1]+"|"+weekDate[1][2]);

        SNSShareData shareData = new SNSShareData();
        shareData.addContents("추천코드 : " + Env.USER_ID);
        shareData.addLine();
        shareData.addContents("[주간운세]");
        shareData.addLine();
        shareData.addContents("●"+user1.getName()+"님");
        shareData.addContents(weekDate[0][1]+"월 "+weekDate[0][2]+"일 ~ "+weekDate[1][1]+"월 "+weekDate[1][2]+"일");
        shareData.addLine();
        shareData.addContents("●" + totalItem.point + "\n" + totalItem.contents);
        shareData.addTail();

        return shareData;
    }

    /**
     * Monthly page with the same structure as the weekly one, but keyed on year and month and
     * headed by a single line.
     */
    public static SNSShareData addMonthlyPage(int luckType, int year, int month, LuckUser user1, boolean isShare, LinearLayout layoutContents, View.OnClickListener listener, Activity activity) {
        int[] birth = user1.getSolarBirth();
        int time = user1.getBirthTime();

        Hashtable<Integer, MonthlyLuckDBItem> monthlyItem = StaticDBManager.getObject(activity).getMonthlyLuck(MonthlyLuck.getLuckIndex(birth[0], birth[1], birth[2], time, year, month));
        // The monthly table is read with WeeklyLuckDBItem.CATEGORY keys, so lookups only resolve
        // while the monthly items are stored under those same key values.
        MonthlyLuckDBItem totalItem = monthlyItem.get(WeeklyLuckDBItem.CATEGORY.TOTAL);
        MonthlyLuckDBItem loveItem = monthlyItem.get(WeeklyLuckDBItem.CATEGORY.LOVE);
        MonthlyLuckDBItem moneyItem = monthlyItem.get(WeeklyLuckDBItem.CATEGORY.MONEY);
        MonthlyLuckDBItem healthItem = monthlyItem.get(WeeklyLuckDBItem.CATEGORY.HEALTH);

        addDateLabel(year+"년 "+month+"월", false, 40, new Rect(0, 30, 0, 30), layoutContents, activity);
        addSpace(20, layoutContents, activity);
        addUserInformation(user1, layoutContents, listener, activity);
        addSpace(60, layoutContents, activity);

        addContents("핵심", totalItem.point, layoutContents, activity);
        addContents("총운", totalItem.contents, "지침☞" + totalItem.guidePoint, totalItem.guide, layoutContents, activity);
        addContents("애정운", loveItem.contents, "지침☞" + loveItem.guidePoint, loveItem.guide, layoutContents, activity);
        addContents("재물운", moneyItem.contents, "지침☞"+moneyItem.guidePoint, moneyItem.guide, layoutContents, activity);
        addContents("건강운", healthItem.contents, "지침☞"+healthItem.guidePoint, healthItem.guide, layoutContents, activity);

        if(isShare)
            DynamicDBManager.getObject(activity).insertHistory(user1.getName() +"님", luckType, user1.getUserString() +"|"+ year +"|"+ month);

        SNSShareData shareData = new SNSShareData();
        shareData.addContents("추천코드 : " + Env.USER_ID);
        shareData.addLine();
        shareData.addContents("[월별운세]");
        shareData.addLine();
        shareData.addContents("●" + user1.getName() + "님 " + month + "월");
        shareData.addLine();
        shareData.addContents("●" + totalItem.point + "\n" + totalItem.contents);
        shareData.addTail();

        return shareData;
    }

    /**
     * Tojung page for one year. The item is looked up from birth data and the target year; the
     * page then shows a two-line year header, the user block, an eight-character banner, the
     * summary, an optional month chart and the sections chosen by luckType. The share text
     * includes the banner text, the summary and the lucky and unlucky months, plus each flagged
     * month's text for the types that show the monthly section.
     */
    public static SNSShareData addTojungPage(int luckType, int year, LuckUser user1, boolean isShare, LinearLayout layoutContents, View.OnClickListener listener, Activity activity) {
        int[] birth = user1.getSolarBirth();
        int time = user1.getBirthTime();

        TojungDBItem tojungItem = StaticDBManager.getObject(activity).getTojung(Tojung.getLuckIndex(birth[0], birth[1], birth[2], time, year));

        LinearLayout layoutTitle = new LinearLayout(activity);
        layoutTitle.setOrientation(LinearLayout.VERTICAL);
        layoutTitle.setBackgroundResource(R.drawable.contents_date_background);
        layoutContents.addView(layoutTitle, new LinearLayout.LayoutParams(-1, -2));

        // The year pillar is computed for May 1 of the requested year at hour 0; only ganji[0] is
        // used.
        int[][] ganji = Ganji.getGANJI(year, 5, 1, 0);
        String tomYear = "<b>" + Ganji.getGANJIHanja(ganji[0][0], ganji[0][1])+"</b>(" + Ganji.getGANJIStr(ganji[0][0], ganji[0][1])+")년";

        TextView viewTomYear = new TextView(activity);
        ViewInitializer.initText(viewTomYear, Html.fromHtml(tomYear), 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 38, new Rect(0, 13, 0, 12));
        viewTomYear.setTypeface(Env.FONT_YETCHE);
        viewTomYear.setTextScaleX(0.95f);
        layoutTitle.addView(viewTomYear, new LinearLayout.LayoutParams(-1, -2));

        String msg = year+"년";
        TextView viewYear = new TextView(activity);
        ViewInitializer.initText(viewYear, msg, 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 0, 0, 13));
        layoutTitle.addView(viewYear, new LinearLayout.LayoutParams(-1, -2));

        addSpace(20, layoutContents, activity);
        addUserInformation(user1, layoutContents, listener, activity);
        addSpace(60, layoutContents, activity);

        addLabel("토정비결", layoutContents, activity);
        addSpace(12, layoutContents, activity);
        VirtualLayout tojungLayout = new VirtualLayout(activity);
        // The banner is a 90-unit-high strip: each of eight columns holds one character of
        // tojungItem.chn in its top 60 units and the matching character of tojungItem.han in the
        // bottom 30.
        layoutContents.addView(tojungLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(90)));
        TextView viewBackground = new TextView(activity);
        viewBackground.setBackgroundResource(R.drawable.contents_tojung_background);
        tojungLayout.addView(viewBackground, VirtualLayoutParam.newInstance(0, 0, -1, -1));
        // chn and han must each hold at least eight characters, since substring(i, i+1) throws
        // StringIndexOutOfBoundsException past the end. Columns are 84 wide from x 4, so column 0
        // spans 4 to 88 and column 7 spans 592 to 676.
        for(int i = 0; i < 8; i++) {
            TextView viewChn = new TextView(activity);
            ViewInitializer.initText(viewChn, tojungItem.chn.substring(i, i+1), 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0,0,0,0));
            viewChn.setTypeface(Env.FONT_YETCHE);
            viewChn.setTextScaleX(0.95f);
            tojungLayout.addView(viewChn, VirtualLayoutParam.newInstance(4+ i*84, 0, 84, 60));
            TextView viewHan = new TextView(activity);
            ViewInitializer.initText(viewHan, tojungItem.han.substring(i, i+1), 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0,0,0,0));
            viewHan.setTypeface(Env.FONT_YETCHE);
            viewHan.setTextScaleX(0.95f);
            tojungLayout.addView(viewHan, VirtualLayoutParam.newInstance(4+ i*84, 60, 84, 30));
        }
        addSpace(24, layoutContents, activity);
        addContents(tojungItem.summary, layoutContents, activity);

        // getFortunateMonth yields one flag per month: 1 is drawn with the lucky text and images,
        // any other non-zero value with the unlucky ones, and 0 is skipped. A null result leaves
        // the chart out.
        int[] month = tojungItem.getFortunateMonth();
        if(month != null) {
            addSpace(12, layoutContents, activity);
            VirtualLayout fortunateLayout = new VirtualLayout(activity);
            layoutContents.addView(fortunateLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(280)));
            TextView viewGraphBack = new TextView(activity);
            viewGraphBack.setBackgroundResource(R.drawable.contents_fortunate_month_background);
            // The chart is 280 units high: upper markers occupy 0 to 120, the background strip 126
            // to 154, and lower markers 160 to 280.
            fortunateLayout.addView(viewGraphBack, VirtualLayoutParam.newInstance(0, 126, 680, 28));
            // prevFt starts at -2 so the first flagged month can never count as adjacent, since i
            // - prevFt is then at least 2.
            int prevFt = -2;
            boolean up = false;
            for(int i = 0; i < month.length; i++) {
                if(month[i] == 0) continue;
                // Worked isUp trace: lucky months at indices 2, 3 and 4 go up, then down (adjacent
                // and on the same side as the previous one), then up again because the previous
                // marker went down; an isolated unlucky month goes down.
                boolean isLucky = (month[i] == 1)?true:false;
                // consecutive months on the same side are flipped so their markers don't overlap
                boolean isUp = (i-prevFt == 1 && up == isLucky)?!isLucky:isLucky;
                TextView viewMonth = new TextView(activity);
                ViewInitializer.setLineSpacing(viewMonth, 30);
                String msgTojung = ((month[i] == 1)?"행운":"불운")+"\n"+ (i+1) +"月";
                int top = isUp?31:35;
                int y = isUp?0:160;

                ViewInitializer.initText(viewMonth, msgTojung, 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, top, 0, 0));
                // Four images are chosen by side and by the lucky flag; upper markers sit at y 0
                // with top padding 31, lower ones at y 160 with padding 35.
                int resID = isUp?((month[i] == 1)?R.drawable.contents_fortunate_month_upper:R.drawable.contents_unfortunate_month_upper):((month[i] == 1)?R.drawable.contents_fortunate_month_lower:R.drawable.contents_unfortunate_month_lower);
                viewMonth.setBackgroundResource(resID);
                // x = round(i * 580 / 11) spreads twelve months over 0 to 580: index 1 gives
                // round(52.73) = 53, and index 11 gives 580, whose 100-wide marker ends at 680,
                // the width of the background strip.
                fortunateLayout.addView(viewMonth, VirtualLayoutParam.newInstance(Math.round(i*580.0f/11.0f), y, 100, 120));
                prevFt = i;
                up = isUp;
            }
        }
        addSpace(60, layoutContents, activity);

        // Each section below appears for the full TOJUNG type and for its own specific type;
        // TOJUNG_TOTAL2 also gets the monthly section, making it the only variant besides TOJUNG
        // with more than one section.
        if(luckType == LuckItem.TOJUNG ||
                luckType == LuckItem.TOJUNG_TOTAL ||
                luckType == LuckItem.TOJUNG_TOTAL2) {
            addContents("총운", tojungItem.total, "지침☞"+tojungItem.totalGuidePoint, tojungItem.totalGuide, layoutContents, activity);
        }
        if(luckType == LuckItem.TOJUNG ||
                luckType == LuckItem.TOJUNG_LOVE) {
            addContents("애정운", tojungItem.love, "지침☞"+tojungItem.loveGuidePoint, tojungItem.loveGuide, layoutContents, activity);
        }
        if(luckType == LuckItem.TOJUNG ||
                luckType == LuckItem.TOJUNG_MONEY) {
            addContents("재물운", tojungItem.money, "지침☞"+tojungItem.moneyGuidePoint, tojungItem.moneyGuide, layoutContents, activity);
        }
        if(luckType == LuckItem.TOJUNG ||
                luckType == LuckItem.TOJUNG_HEALTH) {
            addContents("건강운", tojungItem.health, "지침☞"+tojungItem.healthGuidePoint, tojungItem.healthGuide, layoutContents, activity);
        }
        if(luckType == LuckItem.TOJUNG ||
                luckType == LuckItem.TOJUNG_JOB) {
            addContents("직업운", tojungItem.job, layoutContents, activity);
        }
        if(luckType == LuckItem.TOJUNG ||
                luckType == LuckItem.TOJUNG_TOTAL2 ||
                luckType == LuckItem.TOJUNG_MONTH) {
            addLabel("월별운", layoutContents, activity);
            // All twelve months are listed here whatever their flag, so tojungItem.month must have
            // twelve entries; the share text further down includes only months with a non-zero
            // flag.
            for(int i = 0; i < 12; i++) {
                addSpace(24, layoutContents, activity);
                addSubLabel("음력 "+(i+1)+"월", layoutContents, activity);
                addSpace(12, layoutContents, activity);
                addContents(tojungItem.month[i], layoutContents, activity);
            }
            addSpace(60, layoutContents, activity);
        }

        if(isShare)
            DynamicDBManager.getObject(activity).insertHistory(user1.getName() +"님", luckType, user1.getUserString() +"|"+ year);

        SNSShareData shareData = new SNSShareData();
        shareData.addContents("추천코드 : " + Env.USER_ID);
        shareData.addLine();
        shareData.addContents("[토정비결]");
        shareData.addLine();
        shareData.addContents("●"+user1.getName()+"님 "+year+"년");
        shareData.addLine();
        shareData.addContents("●"+tojungItem.han);
        shareData.addContents(tojungItem.summary);

        shareData.addLine();
        // fortuneMonth[0] collects lucky months (flag 1) and fortuneMonth[1] unlucky ones (flag
        // -1). The first match fills slot 0 and every later match overwrites slot 1, so lucky
        // flags at indices 1, 6 and 9 give months 2 and 10; a single match leaves slot 1 at 0,
        // which then prints as month 0.
        int[][] fortuneMonth = new int[2][2];
        for(int i = 0; i < month.length; i++) {
            if(month[i] == 1) {
                if(fortuneMonth[0][0] == 0) fortuneMonth[0][0] = i+1;
                else fortuneMonth[0][1] = i+1;
            }
            else if(month[i] == -1) {
                if(fortuneMonth[1][0] == 0) fortuneMonth[1][0] = i+1;
                else fortuneMonth[1][1] = i+1;
            }
        }
        shareData.addContents("행운 : "+fortuneMonth[0][0]+", "+fortuneMonth[0][1]+"월 / 불운 : "+fortuneMonth[1][0]+", "+fortuneMonth[1][1]+"월");
        // Monthly share entries are added for the same types that show the monthly section on
        // screen.
        if(luckType == LuckItem.TOJUNG ||
                luckType == LuckItem.TOJUNG_TOTAL2 ||
                luckType == LuckItem.TOJUNG_MONTH) {
            for(int i = 0; i < month.length; i++) {
                if(month[i] == 0) continue;
                shareData.addLine();
                shareData.addContents((i+1)+"월");
                shareData.addContents(tojungItem.month[i]);
            }
        }
        shareData.addTail();

        return shareData;
    }

    /**
     * Saju page. The loop runs from -1, the total reading, through each index of
     * Saju.SAJU_SUB_CATEGORY; each specific luckType lets through only its own index, while
     * LuckItem.SAJU matches none of the filters and shows every entry. The first entry shown
     * supplies the share title and text.
     */
    public static SNSShareData addSajuPage(int luckType, LuckUser user1, boolean isShare, LinearLayout layoutContents, View.OnClickListener listener, Activity activity) {
        int[] birth = user1.getSolarBirth();
        int time = user1.getBirthTime();
        String name = user1.getName();
        // Names longer than four characters are cut to their first four plus "..", so a
        // six-character name keeps four; the user block, history and share text still use the full
        // name.
        if(name.length() > 4) name = name.substring(0, 4)+"..";

        addDateLabel(name+"님 사주", false, 40, new Rect(0, 30, 0, 30), layoutContents, activity);
        addSpace(20, layoutContents, activity);
        addUserInformation(user1, layoutContents, listener, activity);
        addSpace(60, layoutContents, activity);

        String shareTitle = null;
        String shareContents = null;
        SajuDBItem sajuItem;
        SajuSubDBItem sajuSubItem;
        for(int i = -1; i < Saju.SAJU_SUB_CATEGORY.length; i++) {
            if(luckType == LuckItem.SAJU_TOTAL && i != -1) continue;
            if(luckType == LuckItem.SAJU_EARLY && i != 0) continue;
            if(luckType == LuckItem.SAJU_MIDDLE && i != 1) continue;
            if(luckType == LuckItem.SAJU_LATER && i != 2) continue;
            if(luckType == LuckItem.SAJU_LIFE && i != 3) continue;
            if(luckType == LuckItem.SAJU_HAPPY && i != 4) continue;
            if(luckType == LuckItem.SAJU_JOB && i != 5) continue;
            if(luckType == LuckItem.SAJU_HARMONY && i != 6) continue;
            if(luckType == LuckItem.SAJU_CHILDREN && i != 7) continue;
            if(luckType == LuckItem.SAJU_CHARACTER && i != 8) continue;
            if(luckType == LuckItem.SAJU_BODY && i != 9) continue;

            String title;
            String contents;
            String imgKorean = null, imgHanja = null;
            // Index -1 reads the total item and builds the three-character strip from its longLife
            // value; sub-entries build a strip only for the first four categories (i < 4), joining
            // a per-category prefix with the result key.
            if(i == -1) {
                sajuItem = StaticDBManager.getObject(activity).getSaju(Saju.getSajuTotal(birth[0], birth[1], birth[2], time));

                title = "총운";
                contents = sajuItem.contents;
                imgKorean = Saju.SAJU_KOREAN[sajuItem.longLife]+"성";
                imgHanja = Saju.SAJU_HANJA[sajuItem.longLife]+"星";
            } else {
                title = Saju.getSajuSubtitle(Saju.SAJU_SUB_CATEGORY[i]);
                sajuSubItem = StaticDBManager.getObject(activity).getSajuSub(Saju.SAJU_SUB_CATEGORY[i], Saju.getSajuSub(birth[0], birth[1], birth[2], time, Saju.SAJU_SUB_CATEGORY[i]));
                contents = sajuSubItem.contents;
                if(i < 4) {
                    imgKorean = Saju.SAJU_SUB_KOREAN[i]+ Saju.SAJU_KOREAN[sajuSubItem.rstKey];
                    imgHanja = Saju.SAJU_SUB_HANJA[i]+ Saju.SAJU_HANJA[sajuSubItem.rstKey];
                }
            }

            if(shareTitle == null) {
                if(i == -1) shareTitle = "[평생사주]";
                else shareTitle = "["+title+"]";
            }
            if(shareContents == null) shareContents = contents;

            addLabel(title, layoutContents, activity);

            // The strip is 90 high like the Tojung banner but has three columns from x 215: 215 to
            // 299, 299 to 383 and 383 to 467. imgHanja and imgKorean must each have at least three
            // characters.
            if(imgKorean != null && imgHanja != null) {
                addSpace(12, layoutContents, activity);
                VirtualLayout sajuLayout = new VirtualLayout(activity);
                layoutContents.addView(sajuLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(90)));
                TextView viewBackground = new TextView(activity);
                viewBackground.setBackgroundResource(R.drawable.contents_saju_background);
                sajuLayout.addView(viewBackground, VirtualLayoutParam.newInstance(0, 0, -1, -1));
                for(int j = 0; j < 3; j++) {
                    TextView viewChn = new TextView(activity);
                    ViewInitializer.initText(viewChn, imgHanja.substring(j, j+1), 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0,0,0,0));
                    viewChn.setTypeface(Env.FONT_YETCHE);
                    viewChn.setTextScaleX(0.95f);
                    sajuLayout.addView(viewChn, VirtualLayoutParam.newInstance(215+ j*84, 0, 84, 60));
                    TextView viewHan = new TextView(activity);
                    ViewInitializer.initText(viewHan, imgKorean.substring(j, j+1), 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0,0,0,0));
                    viewHan.setTypeface(Env.FONT_YETCHE);
                    viewHan.setTextScaleX(0.95f);
                    sajuLayout.addView(viewHan, VirtualLayoutParam.newInstance(215+ j*84, 60, 84, 30));
                }
            }
            addSpace(24, layoutContents, activity);
            addContents(contents, layoutContents, activity);
            addSpace(60, layoutContents, activity);

        }
        if(isShare)
            DynamicDBManager.getObject(activity).insertHistory(user1.getName() +"님", luckType, user1.getUserString());

        SNSShareData shareData = new SNSShareData();
        shareData.addContents("추천코드 : " + Env.USER_ID);
        shareData.addLine();
        shareData.addContents(shareTitle);
        shareData.addLine();
        shareData.addContents("●"+user1.getName()+"님");
        shareData.addLine();
        shareData.addContents("●"+shareContents);
        shareData.addTail();

        return shareData;
    }

    /**
     * Sinsal page with four tabs. For each tab index 0 to 3 it lists matching Sinsal entries and
     * loads their DB items, then shows a four-row summary of up to five titles per tab, an inline
     * tab row, a floating copy of that row and the details of the selected tab. tabIndex must be 0
     * to 3 because it indexes sinsalTab directly.
     */
    public static SNSShareData addSinsalPage(int luckType, LuckUser user1, int tabIndex, boolean isShare, LinearLayout layoutContents, VirtualLayout virtualLayout, View.OnClickListener listener, Activity activity) {
        int[] birth = user1.getSolarBirth();
        int time = user1.getBirthTime();
        SinsalDBItem[][] sinsalTab = new SinsalDBItem[4][];
        for(int i = 0; i < 4; i++) {
            // The tab index is passed both to Sinsal.getSinsalList and to getSinsal, so each tab's
            // items come from its own list and table.
            Vector<Sinsal> sinsalVctor = Sinsal.getSinsalList(birth[0], birth[1], birth[2], time, i);
            sinsalTab[i] = new SinsalDBItem[sinsalVctor.size()];
            for(int j = 0; j < sinsalVctor.size(); j++) {
                Sinsal gs = sinsalVctor.get(j);
                sinsalTab[i][j] = StaticDBManager.getObject(activity).getSinsal(gs.getIndex(), i);
            }
        }
        String name = user1.getName();
        if(name.length() > 4) name = name.substring(0, 4)+"..";

        addDateLabel(name+"님 살풀이", false, 40, new Rect(0, 30, 0, 30), layoutContents, activity);
        addSpace(20, layoutContents, activity);
        addUserInformation(user1, layoutContents, listener, activity);
        addSpace(60, layoutContents, activity);

        String[] tabContents = new String[4];
        VirtualLayout layoutSinsal = new VirtualLayout(activity);
        layoutSinsal.setBackgroundResource(R.drawable.contents_sinsal_background);
        layoutContents.addView(layoutSinsal, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(284)));
        // Summary text per tab joins at most five titles with ", "; a tab with no entries leaves
        // its slot null, and that null is passed on to initText and to the share text. Rows sit at
        // y 3, 73, 143 and 213 inside the 284-unit box.
        for(int i = 0; i < 4; i++) {
            for(int j = 0; j < sinsalTab[i].length; j++) {
                if(j == 5) break;
                if(tabContents[i] == null) tabContents[i] = sinsalTab[i][j].title;
                else tabContents[i] += ", "+sinsalTab[i][j].title;
            }
            TextView viewTitle = new TextView(activity);
            ViewInitializer.initText(viewTitle, tabContents[i], Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER, 26, new Rect(0,3,0,0));
            ViewInitializer.setLineSpacing(viewTitle, 32);
            layoutSinsal.addView(viewTitle, VirtualLayoutParam.newInstance(291, 3 + i*70, 346, 68));
        }
        addSpace(12, layoutContents, activity);
        addSpace(60, layoutContents, activity);

        // Tab labels in the order of tab indexes 0 to 3; the share text later uses a shorter set
        // in the same order.
        String[] sinsalTabMenu = new String[]{"초년운","장년운","중년운","말년운"};

        VirtualLayout layoutMenu = new VirtualLayout(activity);
        // The inline row is recorded in tabLocationView so getMaxTabLocation can report where it
        // sits; four 170-wide buttons at x 0, 170, 340 and 510 fill 680 units.
        tabLocationView = layoutMenu;
        layoutContents.addView(layoutMenu, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(120)));
        // The selected tab gets dark-red text and the pressed background; ids run 1001 to 1004 in
        // tab order, matching the ids and listener of the floating copy below, so the two rows
        // behave alike.
        for(int i = 0; i < 4; i++) {
            TextView viewSinsalMenu = new TextView(activity);
            ViewInitializer.initText(viewSinsalMenu, sinsalTabMenu[i], (i==tabIndex)?Color.argb(255, 0x49,0x08,0x13):0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 34, new Rect(0, 43, 0, 0));
            ViewInitializer.initButton(viewSinsalMenu, 1001 + i, listener);
            viewSinsalMenu.setTypeface(Env.FONT_YETCHE);
            viewSinsalMenu.setTextScaleX(0.95f);
            viewSinsalMenu.setBackgroundResource((i == tabIndex)?R.drawable.contents_sinsal_tab_pressed:R.drawable.contents_sinsal_tab_normal);
            layoutMenu.addView(viewSinsalMenu, VirtualLayoutParam.newInstance(i*680/4, 0, 170, 120));
        }

        // Floating copy of the tab row, added to virtualLayout at y 120 instead of to the scrolled
        // content. The cast requires layoutContents to sit directly inside an ExtScrollView,
        // otherwise a ClassCastException is thrown.
        ExtScrollViewLabel layoutFixedMenu = new ExtScrollViewLabel(activity);
        layoutFixedMenu.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
        layoutFixedMenu.setVisibleFromViewPosition(layoutMenu, (ExtScrollView)layoutContents.getParent(), 140, Integer.MAX_VALUE);
        virtualLayout.addView(layoutFixedMenu, VirtualLayoutParam.newInstance(0, 120, 720, 160));
        TextView viewSinsalShadow = new TextView(activity);
        viewSinsalShadow.setBackgroundDrawable(Utility.getShadowImage(activity, VirtualLayoutParam.toReal(720), VirtualLayoutParam.toReal(5), Utility.SHADOW_DIRECTION.BOTTOM, Color.argb(0xD0,0,0,0)));
        layoutFixedMenu.addView(viewSinsalShadow, VirtualLayoutParam.newInstance(0, 0, 720, 5));
        for(int i = 0; i < 4; i++) {
            TextView viewSinsalMenu = new TextView(activity);
            ViewInitializer.initText(viewSinsalMenu, sinsalTabMenu[i], (i==tabIndex)?Color.argb(255, 0x49,0x08,0x13):0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 34, new Rect(0, 43, 0, 0));
            ViewInitializer.initButton(viewSinsalMenu, 1001 + i, listener);
            viewSinsalMenu.setTypeface(Env.FONT_YETCHE);
            viewSinsalMenu.setTextScaleX(0.95f);
            viewSinsalMenu.setBackgroundResource((i == tabIndex)?R.drawable.contents_sinsal_tab_pressed:R.drawable.contents_sinsal_tab_normal);
            // Inside the floating copy each button is offset by 20 in x and y from its inline
            // position, below the 5-unit shadow strip at the top.
            layoutFixedMenu.addView(viewSinsalMenu, VirtualLayoutParam.newInstance(i*680/4 + 20, 20, 170, 120));
        }

        addSpace(40, layoutContents, activity);
        // Details use the same five-entry cap as the summary, so a tab's summary and its detail
        // list name the same items.
        for(int j = 0; j < sinsalTab[tabIndex].length; j++) {
            if(j == 5) break;
            addLabel(sinsalTab[tabIndex][j].title, layoutContents, activity);
            addSpace(20, layoutContents, activity);
            addContents(sinsalTab[tabIndex][j].contents, layoutContents, activity);
            addSpace(12, layoutContents, activity);
            addContents(sinsalTab[tabIndex][j].joo_contents, layoutContents, activity);
            addSpace(24, layoutContents, activity);
            addSubLabel("지침☞"+sinsalTab[tabIndex][j].joo_guide_point, layoutContents, activity);
            addSpace(12, layoutContents, activity);
            addContents(sinsalTab[tabIndex][j].joo_guide, layoutContents, activity);
            addSpace(12, layoutContents, activity);
        }
        addSpace(60, layoutContents, activity);

        if(isShare)
            DynamicDBManager.getObject(activity).insertHistory(user1.getName() +"님", luckType, user1.getUserString());

        SNSShareData shareData = new SNSShareData();
        shareData.addContents("추천코드 : " + Env.USER_ID);
        shareData.addLine();
        shareData.addContents("[신살풀이]");
        shareData.addLine();
        shareData.addContents("●"+user1.getName()+"님");

        String[] shareMenu = new String[]{"초년","장년","중년","말년"};
        for(int i = 0; i < 4; i++) {
            shareData.addContents(shareMenu[i]);
            shareData.addContents(tabContents[i]);
        }

        // The share text adds only the first item of the last tab, and only when that tab has
        // entries.
        if(sinsalTab[3].length > 0) {
            shareData.addLine();
            shareData.addContents("●말년운 : "+sinsalTab[3][0].title);
            shareData.addContents(sinsalTab[3][0].contents+"\n"+sinsalTab[3][0].joo_contents);
            shareData.addLine();
            shareData.addContents("지침-"+sinsalTab[3][0].joo_guide_point);
            shareData.addContents(sinsalTab[3][0].joo_guide);
        }
        shareData.addTail();

        return shareData;
    }

    /**
     * Daily tarot page. extra packs card and orientation: extra % 100 is the card, and any value
     * of 100 or more means status 1. For example extra 105 gives card 5 with status 1, drawn
     * rotated 180 degrees and titled with the second suffix, while extra 5 gives the same card
     * upright.
     */
    public static SNSShareData addDailyTarotPage(int luckType, int year, int month, int day, int extra, boolean isShare, LinearLayout layoutContents, View.OnClickListener listener, Activity activity) {
        int tIndex = extra%100;
        int tStatus = (extra<100)?0:1;
        DailyTarotDBItem dailyTarot = StaticDBManager.getObject(activity).getDailyTarot(tIndex, tStatus);
        String title = dailyTarot.cardTitle+((tStatus == 0)?" (정방향)":" (역방향)");
        FreeLuckViewPage.addPsychoTestLabel(year+"년 "+month+"월 "+day+"일", luckType, layoutContents, activity);
        addSpace(40, layoutContents, activity);
        addTarotCard(title, dailyTarot.mean1, ((tStatus == 0)?"정방향의 ":"역방향의 ")+dailyTarot.cardTitle, dailyTarot.mean2, tIndex, tStatus, layoutContents, activity);

        addContents("총운", dailyTarot.total, layoutContents, activity);
        addContents("애정운", dailyTarot.love, layoutContents, activity);
        addContents("재물운", dailyTarot.money, layoutContents, activity);
        addContents("건강운", dailyTarot.health, layoutContents, activity);

        // Tarot history is stored under Env.sampleMaleUser's user string instead of a real user,
        // followed by the date and the packed extra value.
        if(isShare)
            DynamicDBManager.getObject(activity).insertHistory("오늘의 타로", luckType, Env.sampleMaleUser.getUserString() +"|"+ year +"|"+ month +"|"+ day +"|"+ extra);

        SNSShareData shareData = new SNSShareData();
        shareData.addContents("추천코드 : " + Env.USER_ID);
        shareData.addLine();
        shareData.addContents("[오늘의타로]");
        shareData.addLine();
        shareData.addContents("●"+title);
        shareData.addLine();
        shareData.addContents("●"+dailyTarot.total);
        shareData.addTail();

        return shareData;
    }

    /**
     * Love tarot page. addContentsPage passes its year, month and day arguments here as tIndex,
     * cIndex and sIndex, so callers encode the card in year with the same packing as the daily
     * tarot's extra: tIndex % 100 is the card, 100 or more means status 1. cIndex and sIndex pick
     * the question item.
     */
    public static SNSShareData addLoveTarotPage(int luckType, int tIndex, int cIndex, int sIndex, boolean isShare, LinearLayout layoutContents, View.OnClickListener listener, Activity activity) {
        int tIndex2 = tIndex%100;
        int tStatus = (tIndex<100)?0:1;
        DailyTarotDBItem dailyTarot = StaticDBManager.getObject(activity).getDailyTarot(tIndex2, tStatus);
        LoveTarotDBItem loveTarot = StaticDBManager.getObject(activity).getLoveTarot(cIndex, sIndex);

        FreeLuckViewPage.addPsychoTestLabel(loveTarot.question, luckType, layoutContents, activity);
        addSpace(40, layoutContents, activity);
        // Passing null for the second title and text makes addTarotCard skip its sub-section; the
        // answer is taken from loveTarot.contents by card number, so contents must hold an entry
        // for each card in use.
        addTarotCard(dailyTarot.cardTitle, dailyTarot.mean1, null, null, tIndex2, tStatus, layoutContents, activity);
        addContents("풀이", loveTarot.contents[tIndex2], layoutContents, activity);

        // The history key keeps the packed tIndex, not the bare card number, so the orientation
        // survives in the stored row.
        if(isShare)
            DynamicDBManager.getObject(activity).insertHistory(loveTarot.question, luckType, Env.sampleMaleUser.getUserString() +"|"+ tIndex +"|"+ cIndex +"|"+ sIndex);
        SNSShareData shareData = new SNSShareData();
        shareData.addContents("추천코드 : " + Env.USER_ID);
        shareData.addLine();
        shareData.addContents("[러브타로]");
        shareData.addLine();
        shareData.addContents("●"+loveTarot.question);
        shareData.addLine();
        shareData.addContents("●선택결과 : "+dailyTarot.cardTitle);
        shareData.addContents(loveTarot.contents[tIndex2]);

        shareData.addTail();
        return shareData;
    }

    /**
     * Samjae page. Samjae.getSamjaeList returns this user's entries; the summary box reads entries
     * 0, 2, 3 and 5, so at least six are needed. Tabs are built from every entry, and tabIndex
     * picks the one whose categories are listed below.
     */
    public static SNSShareData addSamjaePage(int luckType, LuckUser user1, int tabIndex, boolean isShare, LinearLayout layoutContents, VirtualLayout virtualLayout, View.OnClickListener listener, Activity activity) {
        int[] birth = user1.getSolarBirth();
        int time = user1.getBirthTime();
        // Raw Vector; every get is cast to Samjae, so any other element type throws
        // ClassCastException.
        Vector samjaeVctor = Samjae.getSamjaeList(birth[0], birth[1], birth[2], time, user1.getSex());

        String name = user1.getName();
        if(name.length() > 4) name = name.substring(0, 4)+"..";

        addDateLabel(name+"님 삼재", false, 40, new Rect(0, 30, 0, 30), layoutContents, activity);
        addSpace(20, layoutContents, activity);
        addUserInformation(user1, layoutContents, listener, activity);
        addSpace(60, layoutContents, activity);

        VirtualLayout layoutSamjae = new VirtualLayout(activity);
        layoutSamjae.setBackgroundResource(R.drawable.contents_samjae_background);
        layoutContents.addView(layoutSamjae, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(142)));
        // Two summary rows: i = 0 spans the years of entries 0 to 2 and i = 1 those of entries 3
        // to 5, each shown as first year to third year, at y 2 and 72.
        for(int i = 0; i < 2; i++) {
            int index = i*3;
            String gtg = ((Samjae) samjaeVctor.get(0+index)).getYear()+"년 ~ "+((Samjae) samjaeVctor.get(2+index)).getYear()+"년";
            TextView viewTitle = new TextView(activity);
            ViewInitializer.initText(viewTitle, gtg, Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0,19,0,0));
            layoutSamjae.addView(viewTitle, VirtualLayoutParam.newInstance(291, 2 + i*70, 346, 68));
        }
        addSpace(12, layoutContents, activity);
        addSpace(60, layoutContents, activity);

        VirtualLayout layoutMenu = new VirtualLayout(activity);
        tabLocationView = layoutMenu;
        layoutContents.addView(layoutMenu, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(120)));

        // Tab labels are HTML: small year, the first two title characters, then characters 3 to 5
        // in small type, so each title needs at least six characters; character 2 is left out.
        int maxSamjae = samjaeVctor.size();
        String[] sinsalTabMenu = new String[maxSamjae];
        for(int i = 0; i < maxSamjae; i++) {
            Samjae sj = (Samjae) samjaeVctor.get(i);
            sinsalTabMenu[i] = "<small>"+sj.getYear()+"년</small><br>";
            sinsalTabMenu[i] += sj.getTitle().substring(0, 2)+"<br>";
            sinsalTabMenu[i] += "<small>"+sj.getTitle().substring(3, 6)+"</small>";
        }
        for(int i = 0; i < maxSamjae; i++) {
            TextView viewSinsalMenu = new TextView(activity);
            ViewInitializer.initText(viewSinsalMenu, Html.fromHtml(sinsalTabMenu[i]), (i==tabIndex)?Color.argb(255, 0x49,0x08,0x13):0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 34, new Rect(0, 10, 0, 0));
            ViewInitializer.initButton(viewSinsalMenu, 1001 + i, listener);
            viewSinsalMenu.setTypeface(Env.FONT_YETCHE);
            viewSinsalMenu.setTextScaleX(0.95f);
            viewSinsalMenu.setBackgroundResource((i == tabIndex)?R.drawable.contents_samjae_tab_pressed:R.drawable.contents_samjae_tab_normal);
            // Tabs are 113 wide at x = i * 680 / 6, so six entries land at 0, 113, 226, 340, 453
            // and 566; a seventh would start at 680.
            layoutMenu.addView(viewSinsalMenu, VirtualLayoutParam.newInstance(i*680/6, 0, 113, 120));
        }

        // Same floating-copy arrangement as the Sinsal page, with the same parent-cast requirement
        // and the 20-unit offset.
        ExtScrollViewLabel layoutFixedMenu = new ExtScrollViewLabel(activity);
        layoutFixedMenu.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
        layoutFixedMenu.setVisibleFromViewPosition(layoutMenu, (ExtScrollView)layoutContents.getParent(), 140, Integer.MAX_VALUE);
        virtualLayout.addView(layoutFixedMenu, VirtualLayoutParam.newInstance(0, 120, 720, 160));
        TextView viewSamjaeShadow = new TextView(activity);
        viewSamjaeShadow.setBackgroundDrawable(Utility.getShadowImage(activity, VirtualLayoutParam.toReal(720), VirtualLayoutParam.toReal(5), Utility.SHADOW_DIRECTION.BOTTOM, Color.argb(0xD0,0,0,0)));
        layoutFixedMenu.addView(viewSamjaeShadow, VirtualLayoutParam.newInstance(0, 0, 720, 5));
        for(int i = 0; i < maxSamjae; i++) {
            TextView viewSinsalMenu = new TextView(activity);
            ViewInitializer.initText(viewSinsalMenu, Html.fromHtml(sinsalTabMenu[i]), (i==tabIndex)?Color.argb(255, 0x49,0x08,0x13):0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 34, new Rect(0, 10, 0, 0));
            ViewInitializer.initButton(viewSinsalMenu, 1001 + i, listener);
            viewSinsalMenu.setTypeface(Env.FONT_YETCHE);
            viewSinsalMenu.setTextScaleX(0.95f);
            viewSinsalMenu.setBackgroundResource((i == tabIndex)?R.drawable.contents_samjae_tab_pressed:R.drawable.contents_samjae_tab_normal);
            layoutFixedMenu.addView(viewSinsalMenu, VirtualLayoutParam.newInstance(i*680/6 + 20, 20, 113, 120));
        }

        addSpace(40, layoutContents, activity);
        // The selected entry's two-part index is passed with each category number to getSamjae,
        // and every category is shown with its guide.
        Samjae sj = (Samjae) samjaeVctor.get(tabIndex);
        SamjaeDBItem samjaeItem;
        for(int i = 0; i < Samjae.SAMJAE_CATEGORY_ARRAY.length; i++) {
            samjaeItem = StaticDBManager.getObject(activity).getSamjae(i, sj.getIndex()[0], sj.getIndex()[1]);
            addContents(Samjae.getCTGTitle(i), samjaeItem.contents, "지침☞"+samjaeItem.guidePoint, samjaeItem.guide, layoutContents, activity);
        }

        if(isShare)
            DynamicDBManager.getObject(activity).insertHistory(user1.getName() +"님", luckType, user1.getUserString());

        SNSShareData shareData = new SNSShareData();
        shareData.addContents("추천코드 : " + Env.USER_ID);
        shareData.addLine();
        shareData.addContents("[삼재]");
        shareData.addLine();
        shareData.addContents("●"+user1.getName()+"님");
        // The share text lists at most the first three entries, each with its category-0 text.
        for(int i = 0; i < Math.min(samjaeVctor.size(), 3); i++) {
            Samjae sj2 = (Samjae) samjaeVctor.get(i);
            SamjaeDBItem samjaeItem2 = StaticDBManager.getObject(activity).getSamjae(0, sj2.getIndex()[0], sj2.getIndex()[1]);
            shareData.addLine();
            shareData.addContents("●"+sj2.getYear()+"년 "+sj2.getTitle());
            shareData.addContents(samjaeItem2.contents);
        }
        shareData.addTail();

        return shareData;
    }

    /**
     * Compatibility page for two users. Both user blocks are shown, then each category of
     * Harmony.HARMONY_CATEGORY allowed by luckType, then, for HARMONY and HARMONY_ANALYZE, a
     * section reading each user on their own. A category's text joins the contents of every index
     * pair from Harmony.getHarmonyIndex with single spaces.
     */
    public static SNSShareData addHarmonyPage(int luckType, LuckUser user1, LuckUser user2, boolean isShare, LinearLayout layoutContents, View.OnClickListener listener, Activity activity) {
        int[] birth1 = user1.getSolarBirth();
        int time1 = user1.getBirthTime();
        int[] birth2 = user2.getSolarBirth();
        int time2 = user2.getBirthTime();

        String name1 = user1.getName();
        // The header, history title and share heading use the shortened names; the analysis blocks
        // and the analysis share text use the full ones.
        if(name1.length() > 4) name1 = name1.substring(0, 4)+"..";
        String name2 = user2.getName();
        if(name2.length() > 4) name2 = name2.substring(0, 4)+"..";
        String title = name1+"님 ♥ "+name2+"님";

        addDateLabel(title, false, 40, new Rect(0, 30, 0, 30), layoutContents, activity);
        addSpace(20, layoutContents, activity);
        addUserInformation(user1, layoutContents, listener, activity);
        addSpace(60, layoutContents, activity);
        addUserInformation(user2, layoutContents, listener, activity);
        addSpace(60, layoutContents, activity);

        String shareTitle = null;
        String shareContents = null;
        String adviseContents = null;
        // Filtering: each specific type keeps one loop index, HARMONY_ANALYZE skips the whole loop
        // and HARMONY keeps all. Category value 8 never appears as its own section; it only
        // supplies guide text for index 0.
        for(int i = 0; i < Harmony.HARMONY_CATEGORY.length; i++) {
            if(luckType == LuckItem.HARMONY_TOTAL && i != 0) continue;
            if(luckType == LuckItem.HARMONY_SEX && i != 1) continue;
            if(luckType == LuckItem.HARMONY_GUIDE && i != 2) continue;
            if(luckType == LuckItem.HARMONY_MARRY_AFTER && i != 3) continue;
            if(luckType == LuckItem.HARMONY_MARRY_GUIDE && i != 4) continue;
            if(luckType == LuckItem.HARMONY_ANALYZE) continue;
            if(Harmony.HARMONY_CATEGORY[i] == 8) continue;
            String ctgTitle = Harmony.getHarmonyTitle(Harmony.HARMONY_CATEGORY[i]);
            int[][] index = Harmony.getHarmonyIndex(Harmony.HARMONY_CATEGORY[i], birth1[0], birth1[1], birth1[2], time1, user1.getSex(), birth2[0], birth2[1], birth2[2], time2);
            String hContents = null;
            for(int j = 0; j < index.length; j++) {
                HarmonyDBItem harmonyItem = StaticDBManager.getObject(activity).getHarmony(Harmony.HARMONY_CATEGORY[i], index[j][0], index[j][1]);
                if(hContents == null) hContents = harmonyItem.contents;
                else hContents += " "+harmonyItem.contents;
            }

            if(shareTitle == null) shareTitle = (i == 0)?"[정통궁합]":"["+ctgTitle+"]";
            if(shareContents == null) shareContents = hContents;

            // Index 0 is the only section with a guide. The guide item comes from its first index
            // pair, and when category 8 yields a pair with a DB item, that item's contents replace
            // the guide text; the same text becomes the advice block of the share data.
            if(i == 0) {
                HarmonyDBItem harmonyGuideItem = StaticDBManager.getObject(activity).getHarmonyGuide(index[0][0], index[0][1]);
                int[][] index2 = Harmony.getHarmonyIndex(8, birth1[0], birth1[1], birth1[2], time1, user1.getSex(), birth2[0], birth2[1], birth2[2], time2);
                if(index2.length >= 1) {
                    HarmonyDBItem harmonyItem2 = StaticDBManager.getObject(activity).getHarmony(8, index2[0][0], index2[0][1]);
                    if(harmonyItem2 != null) harmonyGuideItem.contents = harmonyItem2.contents;
                }
                addContents(ctgTitle, hContents, "지침☞"+ harmonyGuideItem.point, harmonyGuideItem.contents, layoutContents, activity);
                adviseContents = harmonyGuideItem.contents;
            }
            else addContents(ctgTitle, hContents, layoutContents, activity);
        }

        // Analysis section: for every category of Harmony.ANALYZE_CATEGORY, each user's text comes
        // from their own birth data and sex only and is shown under their full name.
        if(luckType == LuckItem.HARMONY || luckType == LuckItem.HARMONY_ANALYZE) {
            addLabel("분석남녀", layoutContents, activity);
            addSpace(12, layoutContents, activity);
            for(int i = 0; i < Harmony.ANALYZE_CATEGORY.length; i++) {
                addSpace(12, layoutContents, activity);
                addSubLabel(Harmony.getHarmonyTitle(Harmony.ANALYZE_CATEGORY[i]), layoutContents, activity);
                int[][] index = Harmony.getAnalyzeIndex(Harmony.ANALYZE_CATEGORY[i], birth1[0], birth1[1], birth1[2], time1, user1.getSex());
                String contents1 = null;
                for(int j = 0; j < index.length; j++) {
                    HarmonyDBItem harmonyItem = StaticDBManager.getObject(activity).getHarmony(Harmony.ANALYZE_CATEGORY[i], index[j][0], index[j][1]);
                    if(contents1 == null) contents1 = harmonyItem.contents;
                    else contents1 += " "+harmonyItem.contents;
                }
                addAnalyzedContents(user1.getName(), contents1, layoutContents, activity);
                int[][] index2 = Harmony.getAnalyzeIndex(Harmony.ANALYZE_CATEGORY[i], birth2[0], birth2[1], birth2[2], time2, user2.getSex());
                String contents2 = null;
                for(int j = 0; j < index2.length; j++) {
                    HarmonyDBItem harmonyItem = StaticDBManager.getObject(activity).getHarmony(Harmony.ANALYZE_CATEGORY[i], index2[j][0], index2[j][1]);
                    if(contents2 == null) contents2 = harmonyItem.contents;
                    else contents2 += " "+harmonyItem.contents;
                }
                addAnalyzedContents(user2.getName(), contents2, layoutContents, activity);

                // These fallbacks only take effect when no compatibility section ran, as with
                // HARMONY_ANALYZE; the share text then holds the first analysis category for both
                // users.
                if(shareTitle == null) shareTitle = "[분석남녀]";
                if(shareContents == null) shareContents = "▣"+user1.getName()+"님▣\n"+contents1+"\n▣"+user2.getName()+"님▣\n"+contents2;
            }
            addSpace(60, layoutContents, activity);
        }

        if(isShare)
            DynamicDBManager.getObject(activity).insertHistory(title, luckType, user1.getUserString() +"|"+ user2.getUserString());

        SNSShareData shareData = new SNSShareData();
        shareData.addContents("추천코드 : " + Env.USER_ID);
        shareData.addLine();
        shareData.addContents(shareTitle);
        shareData.addLine();
        shareData.addContents("●"+title);
        shareData.addLine();
        shareData.addContents("●"+shareContents);
        // The advice block appears only when the index-0 section was shown.
        if(adviseContents != null) {
            shareData.addLine();
            shareData.addContents("지침");
            shareData.addContents(adviseContents);
        }
        shareData.addTail();

        return shareData;
    }

    /**
     * Spreads two- and three-character titles with single spaces, so "AB" becomes "A B" and "ABC"
     * becomes "A B C"; other lengths, including one or four characters, come back unchanged, and
     * null stays null.
     */
    public static String getSpaceTitle(String title) {
        if(title == null) return null;
        if(title.length() == 2) return title.charAt(0)+" "+title.charAt(1);
        if(title.length() == 3) return title.charAt(0)+" "+title.charAt(1)+" "+title.charAt(2);
        return title;
    }

    /**
     * Block for one user in the analysis section: a centred name line between markers, 12 units,
     * then the text, which is null when the index list was empty.
     */
    public static void addAnalyzedContents(String name, String contents, LinearLayout layoutContents, Activity activity) {
        addSpace(24, layoutContents, activity);
        TextView viewName = new TextView(activity);
        ViewInitializer.initText(viewName, "▣" + name +"님▣", Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(20,0,20,0));
        layoutContents.addView(viewName, new LinearLayout.LayoutParams(-1, -2));
        addSpace(12, layoutContents, activity);
        addContents(contents, layoutContents, activity);
    }

    /**
     * Key-point block: label, text, then a grade marker over a 640-wide bar at x 20 to 660. The
     * marker x is round((11 - grade) * 58.18182) + 20 - 15, where 58.18182 is 640 / 11 and -15
     * centres the 30-wide marker; grade 11 centres it at 20, grade 0 at 660 and grade 6 at 291 +
     * 20 = 311.
     */
    public static void addDailyPoint(String title, String point, int grade, LinearLayout layoutContents, Activity activity) {
        addLabel(title, layoutContents, activity);
        addSpace(20, layoutContents, activity);
        addContents(point, layoutContents, activity);
        addSpace(12, layoutContents, activity);

        VirtualLayout layout = new VirtualLayout(activity);
        layoutContents.addView(layout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(90)));
        TextView viewBackground = new TextView(activity);
        viewBackground.setBackgroundResource(R.drawable.contents_grade_background);
        layout.addView(viewBackground, VirtualLayoutParam.newInstance(20, 15, 640, 60));
        TextView viewPoint = new TextView(activity);
        viewPoint.setBackgroundResource(R.drawable.contents_grade_foreground);
        layout.addView(viewPoint, VirtualLayoutParam.newInstance(Math.round((11-grade)*58.18182f)+20-15, 0, 30, 90));
        addSpace(60, layoutContents, activity);
    }

    /**
     * Weekly graph: seven days from three days before the target to three after, with index 3
     * marked as the target. Each grade maps to (12 - grade) / 12, so grade 0 gives 1.0, grade 6
     * gives 0.5 and grade 12 gives 0.0; lower grades plot higher.
     */
    public static void addDailyGraph(int[] birth, int time, int year, int month, int day, LinearLayout layoutContents, Activity activity) {
        addLabel("주간지표", layoutContents, activity);
        addSpace(40, layoutContents, activity);

        int[] startDate = LuckUtility.dateAdd(year, month, day, -3);
        float[] data = new float[7];

        for(int i = 0; i < data.length; i++) {
            int[] date = LuckUtility.dateAdd(startDate[0], startDate[1], startDate[2], i);
            data[i] = StaticDBManager.getObject(activity).getDailyGrade(DailyLuck.getLuckIndex(birth[0], birth[1], birth[2], time, date[0], date[1], date[2]));
            // data[i] is already a float here, so the division keeps its fraction instead of
            // truncating as integer division would.
            data[i] = (12-data[i])/12;
        }
        LuckDailyGraph viewTest = new LuckDailyGraph(activity);
        viewTest.setValue(data);
        viewTest.setStartDate(startDate);
        viewTest.setTargetIndex(3);
        ViewInitializer.initText(viewTest, "", 0xFF000000, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 24, new Rect(0,0,0,0));
        viewTest.setTypeface(Env.FONT_YETCHE);
        viewTest.setTextScaleX(0.95f);
        viewTest.setBackgroundResource(R.drawable.contents_daily_graph_background);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(640), VirtualLayoutParam.toReal(356));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        layoutContents.addView(viewTest, params);
        addSpace(60, layoutContents, activity);
    }

    /**
     * Section without a guide: label, 20 units, text, 60 units.
     */
    public static void addContents(String title, String contents, LinearLayout layoutContents, Activity activity) {
        addLabel(title, layoutContents, activity);
        addSpace(20, layoutContents, activity);
        addContents(contents, layoutContents, activity);
        addSpace(60, layoutContents, activity);
    }

    /**
     * Section with a guide: label, text, a sub-label from saltyCode and its text, with 12-unit
     * gaps around the sub-label; callers pass the guide heading as saltyCode.
     */
    public static void addContents(String title, String contents, String saltyCode, String saltyContents, LinearLayout layoutContents, Activity activity) {
        addLabel(title, layoutContents, activity);
        addSpace(20, layoutContents, activity);
        addContents(contents, layoutContents, activity);
        addSpace(12, layoutContents, activity);
        addSubLabel(saltyCode, layoutContents, activity);
        addSpace(12, layoutContents, activity);
        addContents(saltyContents, layoutContents, activity);
        addSpace(60, layoutContents, activity);
    }

    /**
     * Each call takes the next rotating background through getLabelID, so adding or removing a
     * label shifts the backgrounds of every later label on the page. Titles are spaced first by
     * getSpaceTitle.
     */
    public static void addLabel(String title, LinearLayout layoutContents, Activity activity) {
        title = getSpaceTitle(title);
        TextView viewTitle = new TextView(activity);
        ViewInitializer.initText(viewTitle, title, 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 36, new Rect(0, 14, 0, 0));
        viewTitle.setBackgroundResource(getLabelID());
        viewTitle.setTypeface(Env.FONT_YETCHE);
        viewTitle.setTextScaleX(0.95f);
        layoutContents.addView(viewTitle, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(70)));
    }

    /**
     * Sub-labels use a fixed background and red text and do not advance the label rotation.
     */
    public static void addSubLabel(String title, LinearLayout layoutContents, Activity activity) {
        title = getSpaceTitle(title);
        TextView viewTitle = new TextView(activity);
        ViewInitializer.initText(viewTitle, title, 0xFFE82A2A, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 10, 0, 0));
        viewTitle.setBackgroundResource(R.drawable.contents_sublabel_background);
        layoutContents.addView(viewTitle, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(50)));
    }

    /**
     * Default body text: no extra indent and line spacing 48, giving 20 units of padding on each
     * side.
     */
    public static void addContents(String msg, LinearLayout layoutContents, Activity activity) {
        addContents(msg, 0, 48, layoutContents, activity);
    }

    /**
     * padLeft is added to both the left and right padding, not only the left.
     */
    public static void addContents(String msg, int padLeft, int spacing, LinearLayout layoutContents, Activity activity) {
        WrapTextView viewContents = new WrapTextView(activity);
        ViewInitializer.initText(viewContents, msg, Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(20+padLeft,0,20+padLeft,0));
        ViewInitializer.setLineSpacing(viewContents, spacing);
        layoutContents.addView(viewContents, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Loads a card face from TAROT_IMAGE and rotates it 180 degrees for any non-zero status;
     * status 0 keeps it upright.
     */
    public static BitmapDrawable getTarotImage(int imgIndex, int status, Activity activity) {
        Bitmap bitmap = Utility.loadImage(activity, TAROT_IMAGE[imgIndex]);
        if(status != 0) bitmap = Utility.rotateBitmap(bitmap, 180);
        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    /**
     * Card block: a 360 by 600 card image centred, its title, the main meaning, and an optional
     * sub-section, then 60 units of space.
     */
    public static void addTarotCard(String title, String contents1, String title2, String contents2, int index, int status, LinearLayout layoutContents, Activity activity) {
        TextView viewTarot = new TextView(activity);
        viewTarot.setBackgroundDrawable(getTarotImage(index, status, activity));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(360), VirtualLayoutParam.toReal(600));
        params.gravity = Gravity.CENTER;
        layoutContents.addView(viewTarot, params);
        addSpace(30, layoutContents, activity);

        TextView viewTitle = new TextView(activity);
        ViewInitializer.initText(viewTitle, title, 0xFF000000, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 40, new Rect(0,0,0,0));
        viewTitle.setTypeface(Env.FONT_YETCHE);
        viewTitle.setTextScaleX(0.95f);
        layoutContents.addView(viewTitle, new LinearLayout.LayoutParams(-1, -2));

        addSpace(20, layoutContents, activity);
        addContents(contents1, layoutContents, activity);

        // An empty string counts as absent just like null, so passing "" also drops the sub-label.
        if(contents2 != null && contents2.length() > 0) {
            addSpace(12, layoutContents, activity);
            addSubLabel(title2, layoutContents, activity);
            addSpace(12, layoutContents, activity);
            addContents(contents2, layoutContents, activity);
        }
        addSpace(60, layoutContents, activity);
    }

    /**
     * Vertical gap: an empty full-width view whose height is the given value passed through
     * VirtualLayoutParam.toReal, the same conversion used for the fixed heights elsewhere here.
     */
    public static void addSpace(int dp, LinearLayout layoutContents, Activity activity) {
        TextView viewUserSpace = new TextView(activity);
        layoutContents.addView(viewUserSpace, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(dp)));
    }

    /**
     * User block, 350 units high: spaced name with a rule line, zodiac image and label, solar and
     * lunar birth dates, the four pillars and a share button, all placed at absolute coordinates
     * inside the block.
     */
    public static void addUserInformation(LuckUser user1, LinearLayout layoutContents, View.OnClickListener listener, Activity activity) {
        int[] birth = user1.getSolarBirth();
        int[] lunar = user1.getLunarBirth();
        int time = user1.getBirthTime();

        VirtualLayout layoutUser = new VirtualLayout(activity);
        layoutContents.addView(layoutUser, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(350)));

        StringBuffer sb = new StringBuffer();
        String userName = user1.getName();
        // Each character of the name is followed by a space before the small suffix, so a
        // three-character name shows as three spaced characters.
        for(int i = 0; i < userName.length(); i++) {
            sb.append(userName.charAt(i)).append(' ');
        }
        sb.append("<small><small>님</small></small>");
        TextView viewUserName = new TextView(activity);
        ViewInitializer.initText(viewUserName, Html.fromHtml(sb.toString()), 0xFF000000, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 36, new Rect(0, 4, 0, 0));
        layoutUser.addView(viewUserName, VirtualLayoutParam.newInstance(0, 0, -1, 45));
        TextView viewUserLine = new TextView(activity);
        viewUserLine.setBackgroundColor(0xFF000000);
        layoutUser.addView(viewUserLine, VirtualLayoutParam.newInstance(40, 45, 600, 2));

        TextView viewZodiacal = new TextView(activity);
        // The image lookup needs getColor() in 0 to 4 and getZodiacal() in 0 to 11.
        int idZodiacal = ZODIACAL_BACKGROUND[user1.getColor()][user1.getZodiacal()];
        viewZodiacal.setBackgroundResource(idZodiacal);
        layoutUser.addView(viewZodiacal, VirtualLayoutParam.newInstance(40, 130, 220, 220));
        String strZodiacal = user1.getColorZodiacalString()+"<small><small>띠</small></small>";
        TextView viewColorZodiacal = new TextView(activity);
        ViewInitializer.initText(viewColorZodiacal, Html.fromHtml(strZodiacal), Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_LEFT, 36, new Rect(0, 0, 0, 0));
        // The zodiac label and the small note below it are wired with the same id 111 and
        // listener.
        ViewInitializer.initButton(viewColorZodiacal, 111, listener);
        layoutUser.addView(viewColorZodiacal, VirtualLayoutParam.newInstance(250, 270, 230, 45));
        String msgReservation = "띠가 다르다면ⓘ";
        ScaleButton viewReservation = new ScaleButton(activity);
        ViewInitializer.initText(viewReservation, msgReservation, Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_LEFT, 21, new Rect(0, 0, 0, 0));
        ViewInitializer.initButton(viewReservation, 111, listener);
        layoutUser.addView(viewReservation, VirtualLayoutParam.newInstance(250, 315, 230, 35));

        String strBirth = "<small>출    생</small><br>양력 "+birth[0]+"년 "+Utility.fillString(birth[1], 2)+"월 "+Utility.fillString(birth[2], 2)+"일<br>";
        // The lunar line reuses strBirth as its prefix, so the HTML holds the heading, the solar
        // date and the lunar date on three lines; lunar[3] picks between the two lunar prefixes as
        // in getLunarString, and lunar[0] supplies the year.
        String strLunar = strBirth+((lunar[3]==0)?"음력 ":"윤달 ")+lunar[0]+"년 "+Utility.fillString(lunar[1], 2)+"월 "+Utility.fillString(lunar[2], 2)+"일";

        TextView viewBirthday = new TextView(activity);
        ViewInitializer.initText(viewBirthday, Html.fromHtml(strLunar), Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 10, 0, 0));
        layoutUser.addView(viewBirthday, VirtualLayoutParam.newInstance(40, 47, 390, 113));

        int[][] ganzi = Ganji.getGANJI(birth[0], birth[1], birth[2], time);
        // colorGanzi and unit hold four entries each, one per pillar in year, month, day, hour
        // order, so ganzi must not have more than four rows.
        int[] colorGanzi = new int[]{0xFFA3111E,0xFF494DF0,0xFF66A452,0xFFB17C99};
        String[] unit = new String[]{"년","월","일","시"};
        for(int i = 0; i < ganzi.length; i++) {
            // without a birth hour the pillars are shifted down one row and the hour pillar is left out
            int row = i;
            if(time == -1 || time == 12) {
                if(i >= 3) continue;
                row = i+1;
            }
            Typeface tf = Env.FONT_YETCHE;
            String strGanzi = "<b>"+ Ganji.getGANJIHanja(ganzi[i][0], ganzi[i][1])+"</b><small><small><small><small><font color=#5e5e5e> "+ Ganji.getGANJIStr(ganzi[i][0], ganzi[i][1])+unit[i]+"</font></small></small></small></small>";
            TextView viewGanzi = new TextView(activity);
            ViewInitializer.initText(viewGanzi, Html.fromHtml(strGanzi), colorGanzi[i], ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.BOTTOM_RIGHT, 60, new Rect(0, 0, 0, 0));
            viewGanzi.setTypeface(tf);
            viewGanzi.setTextScaleX(0.95f);
            // Rows are 72 units apart from y 62: with a birth hour the pillars sit at 62, 134, 206
            // and 278; when time is -1 or 12 the three remaining pillars sit at 134, 206 and 278
            // and the top row stays empty.
            layoutUser.addView(viewGanzi, VirtualLayoutParam.newInstance(390, 62+ row*72, 250, 72));
        }

        ScaleButton buttonShare = new ScaleButton(activity);
        buttonShare.setBackgroundResource(R.drawable.contents_button_share);
        ViewInitializer.initButton(buttonShare, 201, listener);
        // A y of -15 places the share button partly above the block's top edge; it carries id 201.
        layoutUser.addView(buttonShare, VirtualLayoutParam.newInstance(540, -15, 100, 80));
    }

    /**
     * Header for the daily page: one line with the year, month and day pillars for the date at
     * hour 0, and a second line with the solar date followed by getLunarString.
     */
    public static void addDailyDateLabel(int year, int month, int day, LinearLayout layoutContents, Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.contents_date_background);
        layoutContents.addView(layout, new LinearLayout.LayoutParams(-1, -2));

        int[][] ganji = Ganji.getGANJI(year, month, day, 0);
        String ganjiYear = "<b>" + Ganji.getGANJIHanja(ganji[0][0], ganji[0][1])+"</b><small><small>(" + Ganji.getGANJIStr(ganji[0][0], ganji[0][1])+")년&nbsp;&nbsp;&nbsp;</small></small>";
        String ganjiMonth = ganjiYear+ "<b>" + Ganji.getGANJIHanja(ganji[1][0], ganji[1][1])+"</b><small><small>(" + Ganji.getGANJIStr(ganji[1][0], ganji[1][1])+")월&nbsp;&nbsp;&nbsp;</small></small>";
        String ganjiDay = ganjiMonth+ "<b>" + Ganji.getGANJIHanja(ganji[2][0], ganji[2][1])+"</b><small><small>(" + Ganji.getGANJIStr(ganji[2][0], ganji[2][1])+")일</small></small>";

        TextView viewTojungDate = new TextView(activity);
        ViewInitializer.initText(viewTojungDate, Html.fromHtml(ganjiDay), 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 38, new Rect(0, 12, 0, 13));
        viewTojungDate.setTypeface(Env.FONT_YETCHE);
        viewTojungDate.setTextScaleX(0.9f);
        layout.addView(viewTojungDate, new LinearLayout.LayoutParams(-1, -2));
        String date = year + "년 "+month+"월 "+day+"일 "+ getLunarString(year, month, day);
        TextView viewLunar = new TextView(activity);
        ViewInitializer.initText(viewLunar, date, 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 21, new Rect(0, 0, 0, 16));
        layout.addView(viewLunar, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Plain header used by the weekly, monthly, Saju, Sinsal, Samjae and compatibility pages;
     * every caller here passes isHtml false, so the title is set as plain text.
     */
    public static void addDateLabel(String title, boolean isHtml, int fontSize, Rect rect, LinearLayout layoutContents, Activity activity) {
        TextView viewDate = new TextView(activity);
        ViewInitializer.initText(viewDate, (isHtml)?Html.fromHtml(title):title, 0xFFFFFFFF, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, fontSize, rect);
        viewDate.setBackgroundResource(R.drawable.contents_date_background);
        viewDate.setTypeface(Env.FONT_YETCHE);
        viewDate.setTextScaleX(0.95f);
        layoutContents.addView(viewDate, new LinearLayout.LayoutParams(-1, -2));
    }

}
