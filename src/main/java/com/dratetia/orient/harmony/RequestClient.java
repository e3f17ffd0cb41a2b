/*
 * Talks to a remote server whose base address comes from the "orient.server" system property, for
 * point balances, purchases, referrals, surveys, user questions, an event email and error reports.
 * Each request encrypts its parameters one by one with encrypt, builds a GET query string and
 * reads the reply through Utility.getURLData. Most public methods are retry wrappers: they make up
 * to RETRY_COUNT attempts through a private or public *Inner method and pause between attempts
 * with a Sleeper. Replies are decrypted with decrypt and accepted only when they contain
 * RESULT_KEY. Results are written into shared static state in PurchaseStatus, Env, LuckItem and
 * BannerItem. When every attempt fails, most wrappers report through sendError, appending the
 * static lastException text that the *Inner methods record.
 */
package com.dratetia.orient.harmony;

import com.dratetia.service.AppSetting;
import com.dratetia.tools.common.Debug;
import com.dratetia.tools.common.Sleeper;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.encrypt.Encryption;
import com.dratetia.tools.luck.LuckUtility;

import java.sql.Timestamp;

public class RequestClient {
    /**
     * Used both as the timeout passed to every Utility.getURLData call and as the interval for
     * each wrapper's Sleeper; sendError uses its own larger timeout instead.
     */
    private static final int TIMEOUT = 5000;

    /**
     * Total attempts per wrapper, counting the first one. With 2 there is one try, one pause, then
     * one more try.
     */
    private static final int RETRY_COUNT = 2;
    private static String CHECK_URL = "/orient/check.jsp";
    private static String PURCHASE_LIST_URL = "/orient/purchase_list.jsp";
    private static String PURCHASE_POINT_URL = "/orient/purchase_point.jsp";
    private static String PURCHASE_CONTENTS_URL = "/orient/purchase_contents.jsp";
    private static String RECOMMEND_REGIST_URL = "/orient/recommend_regist.jsp";
    private static String RECOMMEND_STATUS_URL = "/orient/recommend_status.jsp";
    private static String REVIEW_REGIST_URL = "/orient/review_regist.jsp";
    private static String REGIST_SURVEY_URL = "/orient/regist_survey.jsp";
    private static String EVENT_BITHUMB_URL = "/orient/event_bithumb.jsp";
    private static String ERROR_SEND_URL = "/orient/er_send.jsp";
    private static String REFERRER_SEND_URL = "/orient/referrer.jsp";
    private static String USER_QUESTION_URL = "/orient/user_question.jsp";

    /**
     * Prefix that marks a decrypted reply or group as valid. Parsers check it with contains and
     * then drop the first RESULT_KEY.length() characters (11), so "YAN_RESULT_120" becomes "120".
     */
    private static String RESULT_KEY = "YAN_RESULT_";
    /**
     * Shared by all requests. Each *Inner catch block overwrites it and the wrappers read it for
     * their error reports. It is never cleared, so a report can carry the text of an exception
     * from an earlier, unrelated call.
     */
    private static String lastException = null;
    /**
     * Flipped by changeDomain whenever a request throws. A null reply does not flip it. getFullURL
     * reads it only when the system property is unset.
     */
    private static boolean isMainDomain = true;

    private static void changeDomain() {
        // Each call toggles the flag, so two failures in a row bring it back to its starting
        // value.
        isMainDomain = !isMainDomain;
    }

    private static String getFullURL(String url) {
        // The "orient.server" system property, when set, overrides both defaults. The relative
        // endpoint path is appended as is, so the base must not end with a slash.
        return System.getProperty("orient.server", isMainDomain ? "https://app.example" : "https://app.example") + url;
    }

    public static boolean checkServer(int service, String deviceID, String account, int price, int point) {
        // Timing starts again before each attempt with setStart, and sleep is skipped after the
        // last attempt, so a failed call costs at most two requests and one pause.
        Sleeper sleeper = new Sleeper(TIMEOUT);
        for (int i = 0; i < RETRY_COUNT; i++) {
            sleeper.setStart();
            // Returns true on the first attempt that gets any reply at all. When both attempts
            // fail, the failure is reported through sendError along with the last exception text.
            boolean reuslt = checkServerInner(service, deviceID, account, price, point);
            if (reuslt) return true;
            if (i < RETRY_COUNT - 1) sleeper.sleep();
        }
        RequestClient.sendError(service, deviceID, account, "통신오류. 과금 시도를 위해 서버 체크중 서버가 응답하지 않음" + (lastException != null ? " " + lastException : ""));
        return false;
    }

    /**
     * Pre-purchase reachability check. The reply body is never inspected, so any non-null byte
     * array counts as success. Exceptions are caught, recorded in lastException and cause a domain
     * toggle, so callers only see false.
     */
    public static boolean checkServerInner(int service, String deviceID, String account, int price, int point) {
        boolean result = false;
        try {
            String enService = encrypt(String.valueOf(service));
            String enDeviceID = encrypt(deviceID);
            String enAccount = encrypt(account);
            String enVendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
            String enPrice = encrypt(String.valueOf(price));
            String enPoint = encrypt(String.valueOf(point));

            String callURL = getFullURL(CHECK_URL) + "?deviceID=" + enDeviceID;
            // The account parameter is included only when its encrypted form is non-null; every
            // other parameter is appended unconditionally.
            if (enAccount != null) callURL += "&account=" + enAccount;
            callURL += "&vendor=" + enVendor;
            callURL += "&service=" + enService;
            callURL += "&price=" + enPrice;
            callURL += "&point=" + enPoint;

            // Parameter order in the query has no meaning to this code. Only the names (deviceID,
            // account, vendor, service, price, point) must match what the endpoint expects.
            byte[] callResult = Utility.getURLData(callURL, TIMEOUT);
            if (callResult != null){
                result = true;
            }
        } catch (java.lang.Exception e) {
            lastException = e.toString();
            changeDomain();
        }
        return result;
    }

    /**
     * Same retry shape as checkServer, but this wrapper does not call sendError, so a referrer
     * send that fails twice is dropped without a report.
     */
    public static boolean sendReferrer(int service, String deviceID, String account, String referrer) {
        Sleeper sleeper = new Sleeper(TIMEOUT);
        for (int i = 0; i < RETRY_COUNT; i++) {
            sleeper.setStart();
            boolean reuslt = sendReferrerInner(service, deviceID, account, referrer);
            if (reuslt) return true;
            if (i < RETRY_COUNT - 1) sleeper.sleep();
        }

        return false;
    }

    /**
     * Success means only that the referrer endpoint returned a non-null body. Its content is
     * ignored.
     */
    public static boolean sendReferrerInner(int service, String deviceID, String account, String referrer) {


        boolean result = false;
        try {
            String enService = encrypt(String.valueOf(service));
            String enDeviceID = encrypt(deviceID);
            String enAccount = encrypt(account);
            String enVendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
            String enReferrer = encrypt(referrer);

            String callURL = getFullURL(REFERRER_SEND_URL) + "?deviceID=" + enDeviceID;
            if (enAccount != null) callURL += "&account=" + enAccount;
            callURL += "&vendor=" + enVendor;
            callURL += "&service=" + enService;
            callURL += "&referrer=" + enReferrer;


            byte[] callResult = Utility.getURLData(callURL, TIMEOUT);
            if (callResult != null){
                result = true;
            }
        } catch (java.lang.Exception e) {
            lastException = e.toString();

            changeDomain();
        }


        return result;
    }

    /**
     * Retries a user question up to RETRY_COUNT times. Like sendReferrer, it reports nothing after
     * a final failure.
     */
    public static boolean registUserQuestion(int service, String deviceID, String account, String userEmail, String question) {
        Sleeper sleeper = new Sleeper(TIMEOUT);
        for (int i = 0; i < RETRY_COUNT; i++) {
            sleeper.setStart();
            boolean reuslt = registUserQuestionInner(service, deviceID, account, userEmail, question);
            if (reuslt) return true;
            if (i < RETRY_COUNT - 1) sleeper.sleep();
        }
        return false;
    }

    /**
     * The email and question text are encrypted separately and sent as "email" and "question".
     * Success depends only on getting a non-null reply.
     */
    public static boolean registUserQuestionInner(int service, String deviceID, String account, String userEmail, String question) {
        boolean result = false;
        try {
            String enService = encrypt(String.valueOf(service));
            String enDeviceID = encrypt(deviceID);
            String enAccount = encrypt(account);
            String enVendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
            String enEmail = encrypt(userEmail);
            String enQuestion = encrypt(question);

            String callURL = getFullURL(USER_QUESTION_URL) + "?deviceID=" + enDeviceID;
            if (enAccount != null) callURL += "&account=" + enAccount;
            callURL += "&vendor=" + enVendor;
            callURL += "&service=" + enService;
            callURL += "&email=" + enEmail;
            callURL += "&question=" + enQuestion;


            byte[] callResult = Utility.getURLData(callURL, TIMEOUT);
            if (callResult != null){
                result = true;
            }
        } catch (java.lang.Exception e) {
            lastException = e.toString();

            changeDomain();
        }
        return result;
    }

    /**
     * The tid is created once before the loop, so a retry carries the same transaction id as the
     * first attempt. Only CONNECT_FAIL triggers a retry: SUCCESS and VERSION_FAIL are returned
     * straight away, and VERSION_FAIL carries the message and button codes set by the inner
     * method.
     */
    public static RequestResult getPurchaseList(int service, String deviceID, String account, String encyptedVersion) {
        String tid = getTID();
        Sleeper sleeper = new Sleeper(TIMEOUT);
        for (int i = 0; i < RETRY_COUNT; i++) {
            sleeper.setStart();
            RequestResult result = getPurchaseListInner(service, deviceID, account, encyptedVersion, tid);
            if (result.result != RequestResult.CONNECT_RESULT.CONNECT_FAIL) {
                return result;
            }
            if (i < RETRY_COUNT - 1) sleeper.sleep();
        }
        RequestClient.sendError(service, deviceID, account, "통신오류. 구매내역 얻기 실패" + (lastException != null ? " " + lastException : ""));
        // A fresh CONNECT_FAIL result is returned here, not the last attempt's object, so any
        // fields the failed attempts filled in are dropped.
        RequestResult fail = new RequestResult(RequestResult.CONNECT_RESULT.CONNECT_FAIL);
        return fail;
    }

    /**
     * Parses a reply made of 14 "<GROUP>"-separated sections and applies each valid section to
     * shared state in a fixed order: points, purchases, price info, user id, review flag, version,
     * start year, banners, restore flag, notices, app settings, FAQ, event data and policy. A
     * reply with fewer groups, or any parse that throws, lands in the catch and marks the result
     * CONNECT_FAIL. Sections already applied before the exception stay applied.
     */
    private static RequestResult getPurchaseListInner(int service, String deviceID, String account, String encyptedVersion, String tid) {
        // Starts as SUCCESS. Only a null reply, a thrown exception or a non-zero version code
        // change it.
        RequestResult result = new RequestResult(RequestResult.CONNECT_RESULT.SUCCESS);
        try {
            String enService = encrypt(String.valueOf(service));
            String enDeviceID = encrypt(deviceID);
            String enAccount = encrypt(account);
            String enVersion = encrypt(encyptedVersion);
            String enVendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
            String enTID = encrypt(tid);

            String callURL = getFullURL(PURCHASE_LIST_URL) + "?deviceID=" + enDeviceID;
            if (enAccount != null) callURL += "&account=" + enAccount;
            callURL += "&version=" + enVersion;
            callURL += "&vendor=" + enVendor;
            callURL += "&tid=" + enTID;
            callURL += "&service=" + enService;
            byte[] callResult = Utility.getURLData(callURL, TIMEOUT);
            if (callResult == null) {
                result.result = RequestResult.CONNECT_RESULT.CONNECT_FAIL;
            } else {
                // The raw body is split first and decrypted per group afterwards, so the body as a
                // whole is never passed to decrypt.
                String state = new String(callResult).trim();

                // Each group is encrypted separately and starts with RESULT_KEY when valid
                String[] splitState = Utility.strSplit(state, "<GROUP>");
                String es_pInfo = splitState[0];
                String es_pList = splitState[1];
                String es_showPInfo = splitState[2];
                String es_userID = splitState[3];
                String es_isReview = splitState[4];
                String es_version = splitState[5];
                String es_tojung = splitState[6];
                String es_banner = splitState[7];
                String es_googleiap = splitState[8];
                String es_notice = splitState[9];
                String es_appsetting = splitState[10];
                String es_faq = splitState[11];
                String es_bithumb = splitState[12];
                String es_policy = splitState[13];

                String pInfo = decrypt(es_pInfo);
                if (pInfo.contains(RESULT_KEY)) {
                    //[0]
                    String point = pInfo.substring(RESULT_KEY.length());
                    // The balance is stored only when the parsed value is zero or more, so a
                    // negative result leaves the current point count unchanged.
                    int p = Utility.parseInt(point);
                    if (p >= 0) {
                        PurchaseStatus.getObject().setPoint(p);
                    }
                }

                String pList = decrypt(es_pList);
                if (pList.contains(RESULT_KEY)) {
                    //[1]
                    String pListInfo = pList.substring(RESULT_KEY.length());
                    // Each "<LINE>" is one purchase, whose "<ELEMENT>" fields are type, param,
                    // price and date. A line with fewer than four fields throws and fails the
                    // whole call.
                    String[] splitList = Utility.strSplit(pListInfo, "<LINE>");
                    if (splitList != null && splitList.length > 0) {
                        for (int i = 0; i < splitList.length; i++) {
                            String[] splitInfo = Utility.strSplit(splitList[i], "<ELEMENT>");
                            int type = Utility.parseInt(splitInfo[0]);
                            String param = splitInfo[1];
                            int price = Utility.parseInt(splitInfo[2]);
                            String date = splitInfo[3];

                            // Lines with a negative type or price are skipped rather than failing
                            // the call. The purchases are added to PurchaseStatus and the existing
                            // list is not cleared first.
                            if (type >= 0 && param != null && price >= 0 && date != null) {
                                PurchaseStatus.getObject().addPurchaseContents(type, param, price, date);
                            }
                        }
                    }
                }

                String showPInfo = decrypt(es_showPInfo);
                if (showPInfo.contains(RESULT_KEY)) {
                    //[2]
                    String pPrivInfo = showPInfo.substring(RESULT_KEY.length());
                    String[] splitList = Utility.strSplit(pPrivInfo, "<LINE>");
                    if (splitList != null && splitList.length > 0) {
                        // The old price info is cleared only when the new list has at least one
                        // line, so an empty section keeps the previous values.
                        LuckItem.clearPriceInfo();
                        for (int i = 0; i < splitList.length; i++) {
                            String[] split = Utility.strSplit(splitList[i], "<ELEMENT>");
                            // Each line needs at least five elements: three parsed as ints, then
                            // two strings.
                            LuckItem.addPriceInfo(Utility.parseInt(split[0]), Utility.parseInt(split[1]), Utility.parseInt(split[2]), split[3], split[4]);
                        }
                    }
                }

                String userID = decrypt(es_userID);
                if (userID.contains(RESULT_KEY)) {
                    // [3]
                    String uid = userID.substring(RESULT_KEY.length());
                    // Env.USER_ID is replaced with whatever follows the prefix, including an empty
                    // string.
                    Env.USER_ID = uid;
                }

                String isReview = decrypt(es_isReview);
                if (isReview.contains(RESULT_KEY)) {
                    // [4]
                    String isReviewStr = isReview.substring(RESULT_KEY.length());
                    // Only the value 1 sets the review flag; any other number, or text that does
                    // not parse, clears it.
                    Env.IS_REVIEW_USER = (Utility.parseInt(isReviewStr, 0) == 1 ? true : false);
                }

                String version = decrypt(es_version);
                if (version.contains(RESULT_KEY)) {
                    //[5]
                    String versionStr = version.substring(RESULT_KEY.length());
                    String[] splitList = Utility.strSplit(versionStr, "<ELEMENT>");
                    // A first element of 0 means the version is accepted and nothing else here
                    // runs. Any other value turns the call into VERSION_FAIL, with element 1 as
                    // the message and elements 2 and 3 as the button codes.
                    if (splitList != null && Utility.parseInt(splitList[0]) != 0) {
                        result.result = RequestResult.CONNECT_RESULT.VERSION_FAIL;
                        result.message = splitList[1];
                        result.leftButton = Utility.parseInt(splitList[2]);
                        result.rightButton = Utility.parseInt(splitList[3]);
                        try {
                            // Elements 4 to 7 and 13 to 15 feed a new AppSetting. If they are
                            // missing, the exception is swallowed here, so VERSION_FAIL is still
                            // returned and the old Env.MAIN_APP_SETTING stays.
                            boolean tojungShowEnable = Utility.parseInt(splitList[13]) == 0 ? false : true;
                            int shuffleOpenCount= Utility.parseInt(splitList[14]);
                            int vendor = Utility.parseInt(splitList[15]);
                            Env.MAIN_APP_SETTING = new AppSetting(splitList[4],splitList[5],splitList[6],splitList[7],tojungShowEnable,shuffleOpenCount);
                            // The vendor is applied together with a fixed timestamp string rather
                            // than the current time.
                            Env.MAIN_APP_SETTING.setVendor(vendor,"2014-01-01 00:00:00.0");
                        } catch (java.lang.Exception setVendorEcveption) {

                        }
                    }
                }

                String tojung = decrypt(es_tojung);
                if (tojung.contains(RESULT_KEY)) {
                    //6
                    String tojungStr = tojung.substring(RESULT_KEY.length());
                    String[] splitList = Utility.strSplit(tojungStr, "<ELEMENT>");
                    if (splitList != null) {
                        // Only the first element is read; any others in this section are ignored.
                        Env.TOJUNG_START_YEAR = Utility.parseInt(splitList[0]);
                    }
                }

                String banner = decrypt(es_banner);
                // Banners are handled like price info: the old list is cleared only when at least
                // one new line is present, and only the first element of each line, the id, is
                // used.
                if (banner.contains(RESULT_KEY)) {
                    String bannerInfo = banner.substring(RESULT_KEY.length());
                    String[] splitList = Utility.strSplit(bannerInfo, "<LINE>");
                    if (splitList != null && splitList.length > 0) {
                        BannerItem.clearBannerInfo();
                        for (int i = 0; i < splitList.length; i++) {
                            String[] temp = Utility.strSplit(splitList[i], "<ELEMENT>");
                            int bannerID = Utility.parseInt(temp[0]);
                            BannerItem.addBannerInfo(bannerID);
                        }
                    }
                }

                String googleiap = decrypt(es_googleiap);
                if (googleiap.contains(RESULT_KEY)) {
                    String str_iap = googleiap.substring(RESULT_KEY.length());
                    String[] splitList = Utility.strSplit(str_iap, "<ELEMENT>");
                    if (splitList != null) {
                        // The restore flag is true only when the first element is exactly 1.
                        Env.GOOGLE_IAP_RESTORE_STATUS = (Utility.parseInt(splitList[0]) == 1 ? true : false);
                    }
                }

                String notice = decrypt(es_notice);
                if (notice.contains(RESULT_KEY)) {
                    String notice_str = notice.substring(RESULT_KEY.length());
                    String[] splitList = Utility.strSplit(notice_str, "<ELEMENT>");
                    // Notices are shown only when the first element is 1 and at least one more
                    // element follows. For example "1<ELEMENT>A<ELEMENT><ELEMENT>B" adds "A" and
                    // "B" and skips the empty text between them.
                    boolean showNotice = (splitList != null && splitList.length >= 2 && Utility.parseInt(splitList[0]) == 1);
                    if (showNotice) {
                        for (int i = 1; i < splitList.length; i++) {
                            if (splitList[i] != null && splitList[i].length() > 0) {
                                // Env.NOTICE is not cleared here, so each successful call appends
                                // its notices to those already stored.
                                Env.NOTICE.add(splitList[i]);
                            }
                        }
                    }
                }

                String appsetting = decrypt(es_appsetting);
                if (appsetting.contains(RESULT_KEY)) {
                    String setting = appsetting.substring(RESULT_KEY.length());
                    // The settings are positional and need at least 22 elements. A shorter list
                    // throws partway through, leaving earlier flags updated and later ones
                    // unchanged before the outer catch marks CONNECT_FAIL.
                    String[] settingArr = Utility.strSplit(setting, "<ELEMENT>");
                    Env.SET_DAILY_SEX = ((Utility.parseInt(settingArr[0]) == 1) ? true : false);
                    Env.SET_SUBSCRIBE_NOTICE = ((Utility.parseInt(settingArr[1]) == 1) ? true : false);
                    Env.SET_STORE_DOUBLE_POINT = ((Utility.parseInt(settingArr[2]) == 1) ? true : false);
                    Env.SET_STORE_DOUBLE_POINT_POPUP = ((Utility.parseInt(settingArr[3]) == 1) ? true : false);
                    Env.SET_TOJUNG_SUBMENU = Utility.parseInt(settingArr[4]);
                    Env.SET_USER_QUESTION_WEB = ((Utility.parseInt(settingArr[5]) == 1) ? true : false);
                    Env.SET_USER_QUESTION_WEB_DEFAULT = ((Utility.parseInt(settingArr[6]) == 1) ? true : false);
                    Env.SET_SAJU_SUBMENU = Utility.parseInt(settingArr[7]);
                    Env.SET_TOJUNG_NEW_MAIN = Utility.parseInt(settingArr[8]);
                    Env.SET_STORE_DOUBLE_POINT_NEW = ((Utility.parseInt(settingArr[9]) == 1) ? true : false);
                    Env.SET_RATING_TYPE = Utility.parseInt(settingArr[10]);
                    Env.SET_SHOW_RATING_POPUP = ((Utility.parseInt(settingArr[11]) == 1) ? true : false);
                    Env.SET_RATING_RETRY_TIME = Utility.parseInt(settingArr[12]);
                    Env.SET_RATING_POPUP_TIMING = Utility.parseInt(settingArr[13]);
                    // This reward value is later sent as the "reward" parameter by
                    // registSurveyInner, so it must be loaded by this call before surveys are
                    // registered.
                    Env.SET_RATING_REWARD_POINT = Utility.parseInt(settingArr[14]);
                    Env.SET_STORE_DOUBLE_POINT_ALL = ((Utility.parseInt(settingArr[15]) == 1) ? true : false);
                    Env.BITHUMB_EVENT_POPUP = ((Utility.parseInt(settingArr[16]) == 1) ? true : false);
                    Env.BITHUMB_EVENT_ACTIVATE = ((Utility.parseInt(settingArr[17]) == 1) ? true : false);
                    Env.SET_SHOW_OFFER_WALL = ((Utility.parseInt(settingArr[18]) == 1) ? true : false);
                    Env.SET_STORE_ENTER_RECOVERY = ((Utility.parseInt(settingArr[19]) == 1) ? true : false);
                    Env.SET_IS_NEW_JEOLGI = ((Utility.parseInt(settingArr[20]) == 1) ? true : false);
                    Env.SET_STORE_ENTER_MESSAGE = ((Utility.parseInt(settingArr[21]) == 1) ? true : false);


                }

                String faq = decrypt(es_faq);
                if (faq.contains(RESULT_KEY)) {
                    String faqStr = faq.substring(RESULT_KEY.length());
                    String[] faqArr = Utility.strSplit(faqStr, "<LINE>");

                    if (faqArr != null && faqArr.length > 0) {
                        // The FAQ is replaced only when the section has at least one line. Lines
                        // with fewer than three elements are dropped, and the rest are stored as
                        // raw string arrays.
                        Env.FAQ.clear();
                        for (int i = 0; i < faqArr.length; i++) {
                            String[] qa = Utility.strSplit(faqArr[i], "<ELEMENT>");
                            if (qa.length >= 3) {
                                Env.FAQ.add(qa);
                            }
                        }
                    }
                }

                String event_bithumb = decrypt(es_bithumb);
                if (event_bithumb.contains(RESULT_KEY)) {
                    String event_bithumb_str = event_bithumb.substring(RESULT_KEY.length());
                    String[] event_bithumb_arr = Utility.strSplit(event_bithumb_str, "<ELEMENT>");

                    // All five event fields are set together only when at least five elements are
                    // present; a shorter section leaves the previous values in place.
                    if(event_bithumb_arr.length >= 5){
                        Env.BITHUMB_EVENT_EMAIL = event_bithumb_arr[0];
                        Env.BITHUMB_EVENT_STATUS = Utility.parseInt(event_bithumb_arr[1]);
                        Env.BITHUMB_EVENT_WRITETIME = event_bithumb_arr[2];
                        Env.BITHUMB_EVENT_REWARDTIME = event_bithumb_arr[3];
                        Env.BITHUMB_EVENT_URL = event_bithumb_arr[4];
                    }
                }

                String policy = decrypt(es_policy);
                if(policy.contains(RESULT_KEY)) {
                    String event_polict_str = policy.substring(RESULT_KEY.length());
                    String[] policyArr = Utility.strSplit(event_polict_str, "<ELEMENT>");

                    // The split array is stored as is, with no check on its length.
                    Env.POLICY = policyArr;

                }
            }
        } catch (java.lang.Exception e) {
            // Besides recording the exception and switching domain, this forces CONNECT_FAIL,
            // which is what makes getPurchaseList retry.
            lastException = e.toString();

            changeDomain();

            result.result = RequestResult.CONNECT_RESULT.CONNECT_FAIL;
        }
        return result;
    }

    /**
     * The orderID comes from the caller and is sent as "tid" on every attempt. An attempt whose
     * reply is missing, invalid or has a non-positive balance is retried, and after the final
     * failure sendError is called.
     */
    public static boolean purchasePoint(int service, String deviceID, String account, int price, int point, String orderID) {
        Sleeper sleeper = new Sleeper(TIMEOUT);
        for (int i = 0; i < RETRY_COUNT; i++) {
            sleeper.setStart();
            boolean reuslt = purchasePointInner(service, deviceID, account, price, point, orderID);
            if (reuslt) return true;
            if (i < RETRY_COUNT - 1) sleeper.sleep();
        }
        RequestClient.sendError(service, deviceID, account, "통신오류. 포인트구매 서버 전송 실패" + (lastException != null ? " " + lastException : ""));
        return false;
    }

    private static boolean purchasePointInner(int service, String deviceID, String account, int price, int point, String orderID) {
        boolean result = false;
        try {
            String enService = encrypt(String.valueOf(service));
            String enDeviceID = encrypt(deviceID);
            String enAccount = encrypt(account);
            String enPrice = encrypt(String.valueOf(price));
            String enPoint = encrypt(String.valueOf(point));
            String enVendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
            String enOrderID = encrypt(orderID);

            String callURL = getFullURL(PURCHASE_POINT_URL) + "?deviceID=" + enDeviceID;
            if (enAccount != null) callURL += "&account=" + enAccount;
            callURL += "&price=" + enPrice;
            callURL += "&point=" + enPoint;
            callURL += "&vendor=" + enVendor;
            callURL += "&tid=" + enOrderID;
            callURL += "&service=" + enService;

            byte[] callResult = Utility.getURLData(callURL, TIMEOUT);
            if (callResult != null) {
                String state = new String(callResult).trim();
                state = decrypt(state);
                if (state.contains(RESULT_KEY)) {
                    // The server replies with the new point balance, which is stored directly. A
                    // value of 0 or less is treated as failure even though a reply arrived.
                    int resultInt = Utility.parseInt(state.substring(RESULT_KEY.length()));
                    if (resultInt > 0) {
                        PurchaseStatus.getObject().setPoint(resultInt);
                        result = true;
                    }
                }
            }
        } catch (java.lang.Exception e) {
            lastException = e.toString();

            changeDomain();
        }
        return result;
    }

    public static int purchaseContents(int service, String deviceID, String account, int contentsType, String contentsParam, int totalPrice) {
        Sleeper sleeper = new Sleeper(TIMEOUT);
        // One order id is shared by all attempts, so a retry after a lost reply resends the same
        // tid.
        final String orderID = getTID();
        for (int i = 0; i < RETRY_COUNT; i++) {
            sleeper.setStart();
            int result = purchaseContentsInner(service, deviceID, account, contentsType, contentsParam, totalPrice, orderID);
            // FAIL, meaning the server refused, is returned at once without retrying. Only ERROR,
            // which also covers an invalid weekly date, leads to another attempt.
            if (result != PURCHASE_RESULT.ERROR) return result;
            if (i < RETRY_COUNT - 1) sleeper.sleep();
        }
        RequestClient.sendError(service, deviceID, account, "통신오류. 컨텐츠 구매 실패" + (lastException != null ? " " + lastException : ""));
        return PURCHASE_RESULT.ERROR;
    }

    private static int purchaseContentsInner(int service, String deviceID, String account, int contentsType, String contentsParam, int totalPrice, String orderID) {
        int state = PURCHASE_RESULT.ERROR;
        // For weekly content, the parameter is rewritten to the Monday of the week given in
        // contentsParam. This normalized value is both sent and recorded locally. If no Monday can
        // be derived, ERROR is returned before any request is made.
        if(contentsType == LuckItem.LUCK_WEEK) {
            int[] monday = LuckUtility.getMonday(contentsParam);
            if (monday == null) {
                return PURCHASE_RESULT.ERROR;
            }
            contentsParam = PurchaseStatus.getDateParam(monday[0],monday[1],monday[2]);
        }
        try {
            String enService = encrypt(String.valueOf(service));
            String enDeviceID = encrypt(deviceID);
            String enAccount = encrypt(account);
            String enContentsType = encrypt(String.valueOf(contentsType));
            String enContentsParam = encrypt(contentsParam);
            String enTotalPrice = encrypt(String.valueOf(totalPrice));
            String enVendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
            String enOrderID = encrypt(orderID);

            String callURL = getFullURL(PURCHASE_CONTENTS_URL) + "?deviceID=" + enDeviceID;
            if (enAccount != null) callURL += "&account=" + enAccount;
            callURL += "&contentsType=" + enContentsType;
            callURL += "&contentsParam=" + enContentsParam;
            callURL += "&price=" + enTotalPrice;
            callURL += "&vendor=" + enVendor;
            callURL += "&tid=" + enOrderID;
            callURL += "&service=" + enService;


            byte[] callResult = Utility.getURLData(callURL, TIMEOUT);
            if (callResult != null) {
                String result = new String(callResult).trim();
                result = decrypt(result);
                // A reply without RESULT_KEY leaves the state at ERROR, so the wrapper retries. A
                // valid reply gives SUCCESS only for 1; any other number gives FAIL.
                if (result.contains(RESULT_KEY)) {
                    int resultInt = Utility.parseInt(result.substring(RESULT_KEY.length()));
                    state = (resultInt == 1 ? PURCHASE_RESULT.SUCCESS : PURCHASE_RESULT.FAIL);
                    if(state == PURCHASE_RESULT.SUCCESS){
                        // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f...", and the first 16
                        // characters keep only the date with hours and minutes, matching the date
                        // strings stored for purchases.
                        String date = new Timestamp(System.currentTimeMillis()).toString().substring(0, 16);
                        PurchaseStatus.getObject().addPurchaseContents(contentsType, contentsParam, totalPrice, date);
                        // The balance is lowered locally by totalPrice rather than reloaded from
                        // the server. For example, 500 points minus a price of 300 leaves 300
                        // less, that is 200, until the next purchase-list call overwrites it.
                        PurchaseStatus.getObject().setPoint(PurchaseStatus.getObject().getPoint() - totalPrice);
                    }
                }
            }
        } catch (java.lang.Exception e) {
            lastException = e.toString();

            changeDomain();
        }
        return state;
    }

    /**
     * Any non-null result counts as success. A null from the inner method, caused by a missing
     * reply or an exception, is retried, and after the final failure the caller gets null.
     */
    public static RecommendResult getRecommendStatus(int service, String deviceID, String account, boolean isDetail) {
        Sleeper sleeper = new Sleeper(TIMEOUT);
        final String orderID = getTID();
        for (int i = 0; i < RETRY_COUNT; i++) {
            sleeper.setStart();
            RecommendResult result = getRecommendStatusInner(service, deviceID, account, isDetail, orderID);
            if (result != null) return result;
            if (i < RETRY_COUNT - 1) sleeper.sleep();
        }
        RequestClient.sendError(service, deviceID, account, "통신오류. 추천내역얻기 실패" + (lastException != null ? " " + lastException : ""));
        return null;
    }

    /**
     * Expects five "<GROUP>" sections: registered user, total counts, remaining counts, reward and
     * points. A RecommendResult is returned whenever a reply arrived, even if every section lacked
     * RESULT_KEY.
     */
    private static RecommendResult getRecommendStatusInner(int service, String deviceID, String account, boolean isDetail, String orderID) {
        try {
            String enService = encrypt(String.valueOf(service));
            String enDeviceID = encrypt(deviceID);
            String enAccount = encrypt(account);
            // The boolean is sent as "1" or "0" under the parameter name "isReward".
            String enIsDetail = encrypt(isDetail ? "1" : "0");
            String enVendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
            String enOrderID = encrypt(orderID);

            String callURL = getFullURL(RECOMMEND_STATUS_URL) + "?deviceID=" + enDeviceID;
            if (enAccount != null) callURL += "&account=" + enAccount;
            callURL += "&isReward=" + enIsDetail;
            callURL += "&vendor=" + enVendor;
            callURL += "&tid=" + enOrderID;
            callURL += "&service=" + enService;

            byte[] callResult = Utility.getURLData(callURL, TIMEOUT);
            if (callResult != null) {
                String state = new String(callResult).trim();

                String[] splitState = Utility.strSplit(state, "<GROUP>");
                String es_registUser = splitState[0];
                String es_totalCount = splitState[1];
                String es_remainCount = splitState[2];
                String es_reward = splitState[3];
                String es_point = splitState[4];

                RecommendResult rresult = new RecommendResult();
                String registUser = decrypt(es_registUser);
                if (registUser.contains(RESULT_KEY)) {
                    String user = registUser.substring(RESULT_KEY.length());
                    // The literal text "NULL", in any letter case, means no registered user, so
                    // registUserID is left unset.
                    if (!user.equalsIgnoreCase("NULL")) {
                        rresult.registUserID = user;
                    }
                }

                String totalCount = decrypt(es_totalCount);
                if (totalCount.contains(RESULT_KEY)) {
                    String[] countArr = Utility.strSplit(totalCount.substring(RESULT_KEY.length()), "<ELEMENT>");
                    // Counts are kept as two-element pairs. Each part is parsed with 0 as the
                    // second argument, but the split must still produce at least two elements or
                    // the call fails.
                    rresult.totalCount = new int[]{Utility.parseInt(countArr[0], 0), Utility.parseInt(countArr[1], 0)};
                }

                String remainCount = decrypt(es_remainCount);
                if (remainCount.contains(RESULT_KEY)) {
                    String[] countArr = Utility.strSplit(remainCount.substring(RESULT_KEY.length()), "<ELEMENT>");
                    rresult.remainCount = new int[]{Utility.parseInt(countArr[0], 0), Utility.parseInt(countArr[1], 0)};
                }

                String reward = decrypt(es_reward);
                if (reward.contains(RESULT_KEY)) {
                    rresult.rewardPoint = Utility.parseInt(reward.substring(RESULT_KEY.length()), 0);
                }

                String point = decrypt(es_point);
                if (point.contains(RESULT_KEY)) {
                    String str_point = point.substring(RESULT_KEY.length());
                    // As with the purchase list, a negative point value is ignored and the balance
                    // is left unchanged.
                    int p = Utility.parseInt(str_point);
                    if (p >= 0) {
                        PurchaseStatus.getObject().setPoint(p);
                    }
                }
                return rresult;
            }
        } catch (java.lang.Exception e) {
            lastException = e.toString();

            changeDomain();
        }
        return null;
    }

    /**
     * Only ERROR leads to a retry. SUCCESS and FAIL are final, and the same tid is used on every
     * attempt.
     */
    public static int registRecommend(int service, String deviceID, String account, String recUser) {
        Sleeper sleeper = new Sleeper(TIMEOUT);
        final String orderID = getTID();
        for (int i = 0; i < RETRY_COUNT; i++) {
            sleeper.setStart();
            int result = registRecommendInner(service, deviceID, account, recUser, orderID);
            if (result != COMMON_REGIST.ERROR) return result;
            if (i < RETRY_COUNT - 1) sleeper.sleep();
        }
        RequestClient.sendError(service, deviceID, account, "통신오류. 추천등록 실패" + (lastException != null ? " " + lastException : ""));
        return COMMON_REGIST.ERROR;
    }

    private static int registRecommendInner(int service, String deviceID, String account, String recUser, String orderID) {
        // An empty or null recommended user returns FAIL without contacting the server, which also
        // prevents any retry or error report.
        if (recUser == null || recUser.length() <= 0) return COMMON_REGIST.FAIL;
        int result = COMMON_REGIST.FAIL;
        try {
            String enService = encrypt(String.valueOf(service));
            String enDeviceID = encrypt(deviceID);
            String enAccount = encrypt(account);
            String enRecUser = encrypt(recUser);
            String enVendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
            String enOrderID = encrypt(orderID);

            String callURL = getFullURL(RECOMMEND_REGIST_URL) + "?deviceID=" + enDeviceID;
            if (enAccount != null) callURL += "&account=" + enAccount;
            callURL += "&user=" + enRecUser;
            callURL += "&vendor=" + enVendor;
            callURL += "&tid=" + enOrderID;
            callURL += "&service=" + enService;

            byte[] callResult = Utility.getURLData(callURL, TIMEOUT);
            // A missing reply is ERROR, which is retried, as opposed to an unrecognised reply,
            // which stays FAIL.
            if (callResult == null) return COMMON_REGIST.ERROR;
            String state = new String(callResult).trim();
            state = decrypt(state);
            if (state.contains(RESULT_KEY)) {
                int resultInt = Utility.parseInt(state.substring(RESULT_KEY.length()));
                // A positive number in the reply is taken as the new point balance and marks
                // success.
                if (resultInt > 0) {
                    result = COMMON_REGIST.SUCCESS;
                    PurchaseStatus.getObject().setPoint(resultInt);
                }
            }
        } catch (java.lang.Exception e) {
            lastException = e.toString();

            changeDomain();
            result = COMMON_REGIST.ERROR;
        }
        return result;
    }

    /**
     * Retry wrapper for the review-user registration, with the same ERROR-only retry rule and one
     * tid shared by all attempts.
     */
    public static int registReviewUser(int service, String deviceID, String account) {
        Sleeper sleeper = new Sleeper(TIMEOUT);
        final String orderID = getTID();
        for (int i = 0; i < RETRY_COUNT; i++) {
            sleeper.setStart();
            int result = registReviewUserInner(service, deviceID, account, orderID);
            if (result != COMMON_REGIST.ERROR) return result;
            if (i < RETRY_COUNT - 1) sleeper.sleep();
        }
        RequestClient.sendError(service, deviceID, account, "통신오류. 리뷰유저등록 실패" + (lastException != null ? " " + lastException : ""));
        return COMMON_REGIST.ERROR;
    }

    private static int registReviewUserInner(int service, String deviceID, String account, String orderID) {
        // FAIL is the default, so a reply without RESULT_KEY or with a non-positive number is
        // final and is not retried.
        int result = COMMON_REGIST.FAIL;
        try {
            String enService = encrypt(String.valueOf(service));
            String enDeviceID = encrypt(deviceID);
            String enAccount = encrypt(account);
            String enVendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
            String enOrderID = encrypt(orderID);

            String callURL = getFullURL(REVIEW_REGIST_URL) + "?deviceID=" + enDeviceID;
            if (enAccount != null) callURL += "&account=" + enAccount;
            callURL += "&vendor=" + enVendor;
            callURL += "&tid=" + enOrderID;
            callURL += "&service=" + enService;

            byte[] callResult = Utility.getURLData(callURL, TIMEOUT);
            if (callResult == null) return COMMON_REGIST.ERROR;
            String state = new String(callResult).trim();
            state = decrypt(state);
            if (state.contains(RESULT_KEY)) {
                int resultInt = Utility.parseInt(state.substring(RESULT_KEY.length()));
                if (resultInt > 0) {
                    result = COMMON_REGIST.SUCCESS;
                    PurchaseStatus.getObject().setPoint(resultInt);
                }
            }
        } catch (java.lang.Exception e) {
            lastException = e.toString();

            changeDomain();
            result = COMMON_REGIST.ERROR;
        }
        return result;
    }

    /**
     * Retries only on ERROR. The survey answer goes out as "answer", and the version string is
     * encrypted and sent unchanged.
     */
    public static int registSurvey(int service, String deviceID, String account, int type, int intParam, String version) {
        Sleeper sleeper = new Sleeper(TIMEOUT);
        final String orderID = getTID();
        for (int i = 0; i < RETRY_COUNT; i++) {
            sleeper.setStart();
            int result = registSurveyInner(service, deviceID, account, orderID, type, intParam, version);
            if (result != COMMON_REGIST.ERROR) return result;
            if (i < RETRY_COUNT - 1) sleeper.sleep();
        }
        RequestClient.sendError(service, deviceID, account, "통신오류. 설문답변등록 실패" + (lastException != null ? " " + lastException : ""));
        return COMMON_REGIST.ERROR;
    }

    private static int registSurveyInner(int service, String deviceID, String account, String orderID, int type, int intParam, String version) {
        int result = COMMON_REGIST.FAIL;
        try {
            String enService = encrypt(String.valueOf(service));
            String enDeviceID = encrypt(deviceID);
            String enAccount = encrypt(account);
            String enVendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
            String enOrderID = encrypt(orderID);
            String enType = encrypt(String.valueOf(type));
            String enIntParam = encrypt(String.valueOf(intParam));
            // The reward sent is whatever getPurchaseList last stored in
            // Env.SET_RATING_REWARD_POINT, or that field's initial value if no settings section
            // has been parsed yet.
            String enReward = encrypt(String.valueOf(Env.SET_RATING_REWARD_POINT));
            String enVersion = encrypt(version);


            String callURL = getFullURL(REGIST_SURVEY_URL) + "?deviceID=" + enDeviceID;
            if (enAccount != null) callURL += "&account=" + enAccount;
            callURL += "&vendor=" + enVendor;
            callURL += "&tid=" + enOrderID;
            callURL += "&service=" + enService;
            callURL += "&type=" + enType;
            callURL += "&answer=" + enIntParam;
            callURL += "&reward=" + enReward;
            callURL += "&version=" + enVersion;

            byte[] callResult = Utility.getURLData(callURL, TIMEOUT);
            if (callResult == null) return COMMON_REGIST.ERROR;
            String state = new String(callResult).trim();
            state = decrypt(state);
            if (state.contains(RESULT_KEY)) {
                int resultInt = Utility.parseInt(state.substring(RESULT_KEY.length()));
                // As in the other registration calls, a positive reply value becomes the new point
                // balance.
                if (resultInt > 0) {
                    result = COMMON_REGIST.SUCCESS;
                    PurchaseStatus.getObject().setPoint(resultInt);
                }
            }
        } catch (java.lang.Exception e) {
            lastException = e.toString();

            changeDomain();
            result = COMMON_REGIST.ERROR;
        }
        return result;
    }

    /**
     * Makes a single attempt with no retry, using Utility.callURL and its own timeout of 30000,
     * and ignores any reply. It is called by most wrappers after their final failure. Exceptions
     * here switch the domain but do not overwrite lastException.
     */
    public static void sendError(int service, String deviceID, String account, Object er) {
        final String orderID = getTID();
        try {
            String enService = encrypt(String.valueOf(service));
            String enDeviceID = encrypt(deviceID);
            String enAccount = encrypt(account);
            String enVendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));
            // The API level and device model are sent with every report, and the error object is
            // turned into text by Debug.getTrace before it is encrypted.
            String enApi = encrypt(String.valueOf(Utility.getApiLevel()));
            String enModel = encrypt(Utility.getDeviceModel());
            String enEr = encrypt(Debug.getTrace(er));
            String enOrderID = encrypt(orderID);

            String callURL = getFullURL(ERROR_SEND_URL) + "?deviceID=" + enDeviceID;
            if (enAccount != null) callURL += "&account=" + enAccount;
            callURL += "&vendor=" + enVendor;
            callURL += "&al=" + enApi;
            callURL += "&mo=" + enModel;
            callURL += "&er=" + enEr;
            callURL += "&tid=" + enOrderID;
            callURL += "&service=" + enService;

            Utility.callURL(callURL, 30000);
        } catch (java.lang.Exception e) {

            changeDomain();
        }
    }

    /**
     * Retries the event email registration only on ERROR. No tid is sent for this request.
     */
    public static int registBithumbEmail(int service, String deviceID, String account, String email) {
        Sleeper sleeper = new Sleeper(TIMEOUT);
        for (int i = 0; i < RETRY_COUNT; i++) {
            sleeper.setStart();
            int result = registBithumbEmailInner(service, deviceID, account, email);
            if (result != COMMON_REGIST.ERROR) return result;
            if (i < RETRY_COUNT - 1) sleeper.sleep();
        }
        RequestClient.sendError(service, deviceID, account, "통신오류. 빗썸 이벤트 등록 실패" + (lastException != null ? " " + lastException : ""));
        return COMMON_REGIST.ERROR;
    }

    private static int registBithumbEmailInner(int service, String deviceID, String account, String email) {
        // An empty or null email returns FAIL at once, so no request, retry or error report
        // happens.
        if (email == null || email.length() <= 0) return COMMON_REGIST.FAIL;
        int result = COMMON_REGIST.FAIL;
        try {
            String enService = encrypt(String.valueOf(service));
            String enDeviceID = encrypt(deviceID);
            String enAccount = encrypt(account);
            String enEmail = encrypt(email);
            String enVendor = encrypt(String.valueOf(VersionControl.SERVICE.getVendor()));

            String callURL = getFullURL(EVENT_BITHUMB_URL) + "?deviceID=" + enDeviceID;
            if (enAccount != null) callURL += "&account=" + enAccount;
            callURL += "&email=" + enEmail;
            callURL += "&vendor=" + enVendor;
            callURL += "&service=" + enService;

            byte[] callResult = Utility.getURLData(callURL, TIMEOUT);
            if (callResult == null) return COMMON_REGIST.ERROR;
            String state = new String(callResult).trim();
            state = decrypt(state);
            if (state.contains(RESULT_KEY)) {
                String[] splitState = Utility.strSplit(state.substring(RESULT_KEY.length()), "<ELEMENT>");
                // Success requires at least five fields. The same five Env event fields that the
                // purchase list fills are overwritten here, so whichever call finishes last
                // decides their values.
                if (splitState.length >= 5) {
                    Env.BITHUMB_EVENT_EMAIL = splitState[0];
                    Env.BITHUMB_EVENT_STATUS = Utility.parseInt(splitState[1]);
                    Env.BITHUMB_EVENT_WRITETIME = splitState[2];
                    Env.BITHUMB_EVENT_REWARDTIME = splitState[3];
                    Env.BITHUMB_EVENT_URL = splitState[4];
                    result = COMMON_REGIST.SUCCESS;
                }
            }
        } catch (java.lang.Exception e) {
            lastException = e.toString();

            changeDomain();
            result = COMMON_REGIST.ERROR;
        }
        return result;
    }

    /**
     * Result codes for purchaseContents. ERROR (-1) means the attempt can be retried, FAIL (0) is
     * a final refusal and SUCCESS (1) means the purchase was recorded. The fields are not final.
     */
    public static class PURCHASE_RESULT {
        public static int SUCCESS = 1;
        public static int FAIL = 0;
        public static int ERROR = -1;
    }

    /**
     * Result codes for the registration calls, with the same meaning: only ERROR leads to a retry.
     */
    public static class COMMON_REGIST {
        public static int SUCCESS = 1;
        public static int FAIL = 0;
        public static int ERROR = -1;
    }

    public static String encrypt(String data) {
        // Applies the shared key with "UTF8" as the charset. Every query value goes through here,
        // and the callers test for a null result only on the account value.
        return Encryption.encryptHex(Encryption.JSP_PARAM_KEY, data, "UTF8");
    }

    public static String decrypt(String data) {
        // Inverse of encrypt with the same key and charset. Each reply group is decrypted on its
        // own, never the body as a whole.
        return Encryption.decryptHex(Encryption.JSP_PARAM_KEY, data, "UTF8");
    }

    public static String getTID() {
        // The transaction id is the current time in Timestamp.toString form. Wrappers create it
        // once before their retry loop, so all attempts of one logical call share it.
        return new Timestamp(System.currentTimeMillis()).toString();
    }


}
