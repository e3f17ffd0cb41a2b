/*
 * Shows a dream-interpretation screen in one of three modes, chosen from the launching intent: a
 * plain mode with four tabs, a category mode for one dictionary row, or an analyzed mode for one
 * analyzed theme. init builds the whole view tree in code. For the search modes it wires up an
 * edit field, a suggestion popup linked to DreamKeywordProcessor, and a row of removable keyword
 * chips. The chips are backed by searchKeywordVector and searchKeywordHash, which must stay in
 * step; resetList reads them, queries StaticDBManager and pushes the result into listView. Clicks,
 * list taps and the Enter key arrive through onClick, onItemClick and onKey, and grid taps reopen
 * this same activity with a category or theme index.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtEditText;
import com.dratetia.tools.view.ExtListView;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.EDIT_TYPE;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Hashtable;
import java.util.Vector;

public class DreamMainActivity extends ExtActivity implements View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener, TextWatcher {

    /**
     * View IDs handed to ViewInitializer.initButton; onClick dispatches on them, so each must stay
     * distinct and outside the ranges declared below.
     */
    public static final int ID_BUTTON_BACK = 101;
    public static final int ID_BUTTON_USER = 102;

    public static final int ID_EDIT_TEXT = 103;
    public static final int ID_BUTTON_ERASE = 104;
    public static final int ID_BUTTON_ADD_SEARCH = 105;
    public static final int ID_BUTTON_NEW_SEARCH = 106;

    /**
     * Inclusive ID range for tab buttons; onClick turns an ID into a tab index by subtracting the
     * start, so 1002 selects tab 1.
     */
    public static final int ID_BUTTON_TAB_START = 1001;
    public static final int ID_BUTTON_TAB_END = 1100;

    public static final int ID_LIST_DREAM = 201;
    public static final int ID_LIST_KEYWORD = 202;

    /**
     * Mode values kept in searchType; the dictionary and analyzed modes never look at the tab.
     */
    public static final int SEARCH_TYPE_NORMAL = 0;
    public static final int SEARCH_TYPE_DICTIONARY = 1;
    public static final int SEARCH_TYPE_ANALYZED = 2;
    /**
     * Inclusive range for dictionary grid cells: cell i gets ID 1301 + i, and onClick subtracts
     * the start to recover i as the dictionary index.
     */
    public static final int ID_BUTTON_DICTIONARY_START = 1301;
    public static final int ID_BUTTON_DICTIONARY_END = 1400;

    /**
     * Same scheme for the analyzed grid, where cell i gets 1501 + i.
     */
    public static final int ID_BUTTON_ANALYZED_START = 1501;
    public static final int ID_BUTTON_ANALYZED_END = 1600;

    /**
     * Parallel to DICTIONARY_KEYWORD and DICTIONARY_ICON: all three have 14 rows indexed by
     * dictionaryIndex, so adding a category means adding a row to each.
     */
    public static final String[] DICTIONARY_TITLE = {"애인, 결혼, 사랑",
            "섹스, 성기, 나체",
            "신체, 머리, 치아",
            "가족, 친척, 아기",
            "사람, 감정",
            "귀신, 종교, 신",
            "죽음, 질병, 사고",
            "돈, 보석",
            "배설물, 피",
            "동물",
            "식물",
            "자연, 장소",
            "사물, 색깔, 숫자",
            "음식, 의복"
    };

    /**
     * Row dictionaryIndex is passed to getSearchList as the category filter in dictionary mode.
     */
    public static final String[][] DICTIONARY_KEYWORD = {
            {"애인", "결혼", "사랑"},
            {"섹스", "성기", "나체"},
            {"신체", "머리", "치아"},
            {"가족", "친척", "아기"},
            {"사람", "감정"},
            {"종교", "신", "귀신"},
            {"시체", "죽음", "질병", "사고"},
            {"돈", "보석", "복권"},
            {"배설물", "피"},
            {"고양이", "개", "쥐", "뱀", "동물"},
            {"식물"},
            {"자연", "장소"},
            {"사물", "색깔", "숫자"},
            {"음식", "의복"}
    };

    public static final int[] DICTIONARY_ICON = {
            R.drawable.dictionary_icon_00,
            R.drawable.dictionary_icon_01,
            R.drawable.dictionary_icon_02,
            R.drawable.dictionary_icon_03,
            R.drawable.dictionary_icon_04,
            R.drawable.dictionary_icon_05,
            R.drawable.dictionary_icon_06,
            R.drawable.dictionary_icon_07,
            R.drawable.dictionary_icon_08,
            R.drawable.dictionary_icon_09,
            R.drawable.dictionary_icon_10,
            R.drawable.dictionary_icon_11,
            R.drawable.dictionary_icon_12,
            R.drawable.dictionary_icon_13
    };

    /**
     * Parallel to ANALYZED_ICON, with 8 entries each, indexed by analyzedIndex, which resetList
     * also passes to getSearchList in analyzed mode.
     */
    public static final String[] ANALYZED_TITLE = {"사랑",
            "재물",
            "승진",
            "결혼",
            "아기",
            "건강",
            "취업",
            "합격"
    };

    public static final int[] ANALYZED_ICON = {
            R.drawable.analyzed_icon_00,
            R.drawable.analyzed_icon_01,
            R.drawable.analyzed_icon_02,
            R.drawable.analyzed_icon_03,
            R.drawable.analyzed_icon_04,
            R.drawable.analyzed_icon_05,
            R.drawable.analyzed_icon_06,
            R.drawable.analyzed_icon_07
    };

    /**
     * Chip button IDs start just above this value; onClick treats any ID at or above it that no
     * earlier range matched as a chip to remove.
     */
    public static int KEYWORD_ID_START = 10000;

    private UserLayer userLayer;

    private ExtEditText editText;
    private ScaleButton addSearchButton;
    private ScaleButton eraseButton;
    private ScaleButton newSearchButton;

    private LinearLayout searchKeywordLayout;
    private TextView searchCountLabel;

    /**
     * Exists only in the result-list layout built at the end of init; resetList writes into it.
     */
    private ExtListView listView;
    private TextView noResultShower;

    /**
     * Created in onCreate before init, because init links the suggestion list to it and
     * onTextChanged forwards each edit to it.
     */
    DreamKeywordProcessor dreamKeywordProcessor;

    /**
     * Tab index in plain mode: 0 date-based keyword list, 1 free search, 2 dictionary grid, 3
     * analyzed grid.
     */
    private int tab = 0;

    private int searchType = SEARCH_TYPE_NORMAL;
    /**
     * Indexes taken from the intent, where -1 means absent; onCreate only switches mode when the
     * index lies inside the matching array.
     */
    private int dictionaryIndex = -1;
    private int analyzedIndex = -1;

    /**
     * Fixed keyword pool of 18 entries: tab 0 picks one by date, and tab 1 picks one at random for
     * the hint and an automatic first search.
     */
    private static final String[] POP_KEYWORD = {"애인", "머리", "뱀", "개", "돈", "옷", "신발", "아기", "대변", "치아", "연예인", "자동차", "고양이", "결혼", "피", "불", "칼", "시체"};
    /**
     * Chosen once per activity instance, so the hint and the auto-search in onCreate use the same
     * keyword.
     */
    private int popKeywordIndex = Utility.getRandomInt(POP_KEYWORD.length);

    /**
     * Ordered, duplicate-free list of active search keywords; searchKeywordHash maps each chip's
     * view ID back to its keyword, and the add, remove and removeAll methods change both together.
     */
    private Vector<String> searchKeywordVector = new Vector<String>();
    private Hashtable<Integer, String> searchKeywordHash = new Hashtable<Integer, String>();

    /**
     * Static counter shared by every instance of this activity, so chip IDs keep rising across
     * instances and are not reused while the process lives.
     */
    private static int nowKeywordID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when isAppAlive reports false, before any field or view is set up.
        if (!isAppAlive()) {
            this.finish();
            return;
        }

        Intent intent = getIntent();
        dictionaryIndex = intent.getIntExtra("PARAM_NAME_DREAM_DICTIONARY", -1);
        analyzedIndex = intent.getIntExtra("PARAM_NAME_DREAM_ANALYZED", -1);
        // The dictionary index wins when both extras are valid; an out-of-range index such as 14
        // falls through to the next check and can end in plain mode.
        if (dictionaryIndex >= 0 && dictionaryIndex < DICTIONARY_TITLE.length)
            searchType = SEARCH_TYPE_DICTIONARY;
        else if (analyzedIndex >= 0 && analyzedIndex < ANALYZED_TITLE.length)
            searchType = SEARCH_TYPE_ANALYZED;
        else {
            searchType = SEARCH_TYPE_NORMAL;
            // The tab extra is read only in plain mode; otherwise tab keeps its default 0.
            tab = intent.getIntExtra("PARAM_NAME_PAGE_TAB", 0);
        }
        // Must come before init, which calls dreamKeywordProcessor.link on the suggestion list.
        dreamKeywordProcessor = new DreamKeywordProcessor(this, searchType);
        init();

        // Tab 1 opens with a search already run. The random keyword is typed in and the search
        // handler is called directly, which relies on init having created editText and
        // newSearchButton.
        if (searchType == SEARCH_TYPE_NORMAL && this.tab == 1) {
            String cts = POP_KEYWORD[popKeywordIndex];
            editText.setText(cts);

            onClick(newSearchButton);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the user layer each time the screen returns, passing false as the second argument,
        // where the toggle in onClick passes true.
        if (userLayer != null)
            userLayer.setVisible(false, false);
    }

    /**
     * Puts the count label as the first child of the chip row; resetList later rewrites its text
     * with the result count. No ID is assigned to it here, so the ID match in removeSearchKeyword
     * passes over it.
     */
    private void addDefaultKeywordLabel() {
        if (searchKeywordLayout != null) {
            searchCountLabel = new TextView(this);
            searchCountLabel.setSingleLine();
            ViewInitializer.initText(searchCountLabel, "검색키워드 :", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 24, new Rect(0, 13, 0, 0));
            searchKeywordLayout.addView(searchCountLabel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, VirtualLayoutParam.toReal(50)));
        }
    }

    /**
     * Returns early for a keyword already present, so one word never gets two chips. Otherwise it
     * takes a fresh ID, records it in the hash and adds a chip button carrying that ID; tapping
     * the chip reaches the last branch of onClick, which removes it.
     */
    private void addSearchKeyword(String cts) {
        if (searchKeywordVector.contains(cts))
            return;

        searchKeywordVector.add(cts);

        int keywordID = getSearchKeywordID();
        searchKeywordHash.put(keywordID, cts);

        if (searchKeywordLayout != null) {
            ScaleButton button = new ScaleButton(this);
            ViewInitializer.initText(button, cts + "ⓧ", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 24, new Rect(5, 13, 10, 0));
            ViewInitializer.initButton(button, keywordID, this);
            button.setSingleLine();
            searchKeywordLayout.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, VirtualLayoutParam.toReal(50)));
        }
    }

    /**
     * The hash decides: an unknown ID returns early without touching the vector or the views.
     * Otherwise it drops the keyword and removes the first child whose ID matches.
     */
    private void removeSearchKeyword(int keywordID) {
        String cts = searchKeywordHash.remove(keywordID);
        if (cts == null)
            return;

        searchKeywordVector.remove(cts);

        View child;
        // The count is read once, but the loop stops right after the single removal, so the
        // shrinking child list is never indexed past its end.
        int count = searchKeywordLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            child = searchKeywordLayout.getChildAt(i);
            if (child.getId() == keywordID) {
                searchKeywordLayout.removeViewAt(i);
                break;
            }
        }
    }

    /**
     * Returns null rather than an empty array when no keyword is set; resetList passes that null
     * on to getSearchList.
     */
    private String[] getSearchKeyword() {
        if (searchKeywordVector.size() == 0)
            return null;

        String[] keyword = new String[searchKeywordVector.size()];
        searchKeywordVector.toArray(keyword);
        return keyword;
    }

    /**
     * Also removes the count label, so callers that want it back must call addDefaultKeywordLabel,
     * as the new-search branch of onClick does.
     */
    private void removeAllSearchKeyword() {
        searchKeywordHash.clear();
        searchKeywordVector.clear();
        if (searchKeywordLayout != null)
            searchKeywordLayout.removeAllViews();
    }

    /**
     * Pre-increment plus offset: the first call returns 10001 and the next 10002. Being static
     * synchronized, it guards the shared counter across instances.
     */
    private static synchronized int getSearchKeywordID() {
        return ++nowKeywordID + KEYWORD_ID_START;
    }

    /**
     * Picks the title-bar text; any plain-mode tab above 2 gets the last title. The array lookups
     * stay in range only because onCreate selects these modes after checking the bounds.
     */
    private String getTitleForSearchType() {
        if (searchType == SEARCH_TYPE_NORMAL) {
            if (tab == 0)
                return "오늘무료꿈";
            else if (tab == 1)
                return "빠른해몽";
            else if (tab == 2)
                return "해몽백과";
            else
                return "좋은꿈";
        } else if (searchType == SEARCH_TYPE_DICTIONARY) {
            return DICTIONARY_TITLE[dictionaryIndex];
        } else {
            return ANALYZED_TITLE[analyzedIndex];
        }
    }

    /**
     * Re-queries the database and refills listView. Plain tab 0 ignores the chips and uses a
     * date-driven keyword: if getAbsoluteDate returned 40, then 40 % 18 = 4 selects the fifth pool
     * entry, the same value init shows in its banner.
     */
    private void resetList() {

        String keywords[];
        if (searchType == SEARCH_TYPE_NORMAL && tab == 0) {
            keywords = new String[1];
            keywords[0] = POP_KEYWORD[LuckUtility.getAbsoluteDate() % POP_KEYWORD.length];
        } else
            keywords = getSearchKeyword();

        // The three modes differ only in the extra arguments: plain passes no filter and -1,
        // dictionary passes its keyword row, and analyzed passes its index.
        Vector dreamItem;
        if (searchType == SEARCH_TYPE_NORMAL)
            dreamItem = StaticDBManager.getObject(this).getSearchList(keywords, null, -1);
        else if (searchType == SEARCH_TYPE_DICTIONARY)
            dreamItem = StaticDBManager.getObject(this).getSearchList(keywords, DICTIONARY_KEYWORD[dictionaryIndex], -1);
        else
            dreamItem = StaticDBManager.getObject(this).getSearchList(keywords, null, analyzedIndex);

        listView.reset(dreamItem);

        // The number in the label counts results, not keywords; it falls back to the bare label on
        // null or empty results.
        if (searchCountLabel != null) {
            if (dreamItem != null && dreamItem.size() > 0) {
                searchCountLabel.setText("검색키워드(" + dreamItem.size() + ") :");
            } else {
                searchCountLabel.setText("검색키워드 :");
            }
            // Requests a layout so the wrap-content label resizes to its new text.
            searchCountLabel.requestLayout();
        }

        // The no-result text appears only when a search with at least one keyword came back empty;
        // with no keywords, an empty list shows nothing.
        if ((dreamItem == null || dreamItem.size() <= 0)
                && keywords != null && keywords.length > 0)
            noResultShower.setVisibility(View.VISIBLE);
        else
            noResultShower.setVisibility(View.INVISIBLE);

    }

    /**
     * Builds the full view tree and installs it with setContentView, so calling it again, as a tab
     * change in onClick does, replaces every view and the user layer; the keyword vector and hash
     * are not reset here. The layout depends on searchType and tab: a banner for plain tab 0, a
     * search bar for plain tab 1 and both other modes, grids for plain tabs 2 and 3, and the
     * result list in every case except the grids.
     */
    private void init() {
        VirtualLayout vl = new VirtualLayout(this);
        // Coordinates in this method are virtual units given to VirtualLayoutParam, on the
        // 720-wide scale that the title bar uses.
        vl.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        vl.addView(ll, VirtualLayoutParam.newInstance(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        VirtualLayout vlTitle = new VirtualLayout(this);
        ll.addView(vlTitle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(120)));
        TextView textView = new TextView(this);
        ViewInitializer.initText(textView, getTitleForSearchType(), Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
        textView.setTypeface(Env.FONT_YETCHE);
        textView.setTextScaleX(0.95f);
        textView.setBackgroundResource(R.drawable.contents_title_background);
        vlTitle.addView(textView, VirtualLayoutParam.newInstance(0, 0, 720, 120));
        ScaleButton btnBack = new ScaleButton(this);
        ViewInitializer.initButton(btnBack, ID_BUTTON_BACK, this);
        btnBack.setBackgroundResource(R.drawable.common_title_button_back);
        vlTitle.addView(btnBack, VirtualLayoutParam.newInstance(5, 10, 100, 100));
        ScaleButton btnUser = new ScaleButton(this);
        ViewInitializer.initButton(btnUser, ID_BUTTON_USER, this);
        btnUser.setBackgroundResource(R.drawable.common_title_button_user);
        vlTitle.addView(btnUser, VirtualLayoutParam.newInstance(615, 10, 100, 100));

        // Plain tab 0 gets a spacer, then a banner naming the day's keyword, computed the same way
        // as in resetList so the banner and the list agree.
        if (searchType == SEARCH_TYPE_NORMAL && tab == 0) {
            ll.addView(new TextView(this), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));
            String todayKeyword = POP_KEYWORD[LuckUtility.getAbsoluteDate() % POP_KEYWORD.length];
            String tts = "<small><small><small>오늘의무료꿈 : </small></small></small>" + todayKeyword + "<small><small><small>꿈</small></small></small>";
            textView = new TextView(this);
            ViewInitializer.initText(textView, Html.fromHtml(tts), Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 45, 0, 0));
            textView.setBackgroundDrawable(Utility.getRoundRectDrawable(-1435504, VirtualLayoutParam.toReal(10)));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(150));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            ll.addView(textView,lp);

        } else if ((searchType == SEARCH_TYPE_NORMAL && tab == 1) || searchType == SEARCH_TYPE_DICTIONARY || searchType == SEARCH_TYPE_ANALYZED) {
            ll.addView(new TextView(this), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(20)));

            int color[] = {-16706237, -12122053, -14924024};
            int iconNewSearch[] = {R.drawable.dream_main_button_new_search_01,
                    R.drawable.dream_main_button_new_search_02,
                    R.drawable.dream_main_button_new_search_03};
            int iconAddSearch[] = {R.drawable.dream_main_button_add_search_01,
                    R.drawable.dream_main_button_add_search_02,
                    R.drawable.dream_main_button_add_search_03};

            // colorIndex is 0, 1 or 2 by mode and selects the bar colour and the matching button
            // images from the three-entry arrays above.
            int colorIndex;
            if (searchType == SEARCH_TYPE_DICTIONARY)
                colorIndex = 1;
            else if (searchType == SEARCH_TYPE_ANALYZED)
                colorIndex = 2;
            else
                colorIndex = 0;

            VirtualLayout vlSearch = new VirtualLayout(this);
            vlSearch.setBackgroundDrawable(Utility.getRoundRectDrawable(color[colorIndex], VirtualLayoutParam.toReal(10)));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(680), VirtualLayoutParam.toReal(150));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            ll.addView(vlSearch, lp);

            {
                editText = new ExtEditText(this);
                // The hint shows the random popular keyword in plain mode and a generic prompt
                // otherwise.
                ViewInitializer.initText(editText, null, Env.LABEL_COLOR, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(40, 25, 40, 0));
                if (searchType == SEARCH_TYPE_NORMAL)
                    ViewInitializer.initEdit(editText, EDIT_TYPE.SINGLE, "인기검색어 : " + POP_KEYWORD[popKeywordIndex], Color.argb(255, 150, 150, 150));
                else
                    ViewInitializer.initEdit(editText, EDIT_TYPE.SINGLE, "단어를 입력하세요", Color.argb(255, 150, 150, 150));
                ViewInitializer.initButton(editText, ID_EDIT_TEXT, this);
                // The IME search action, key listener and text watcher all lead to searches: Enter
                // goes through onKey, and each edit goes through onTextChanged. Input is capped at
                // 200 characters.
                editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                editText.invisibleKeyboardFirst();
                editText.setOnKeyListener(this);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                editText.setBackgroundResource(R.drawable.dream_main_textinput);
                editText.addTextChangedListener(this);
                vlSearch.addView(editText, VirtualLayoutParam.newInstance(20, 20, 400, 80));
            }

            {
                eraseButton = new ScaleButton(this);
                ViewInitializer.initButton(eraseButton, ID_BUTTON_ERASE, this);
                eraseButton.setBackgroundResource(R.drawable.dream_main_button_erase);
                // Sits over the right end of the edit field (the field spans 20 to 420, the button
                // 340 to 420) and stays hidden until onTextChanged sees non-blank text.
                vlSearch.addView(eraseButton, VirtualLayoutParam.newInstance(340, 20, 80, 80));
                eraseButton.setVisibility(View.INVISIBLE);
            }

            {
                newSearchButton = new ScaleButton(this);
                ViewInitializer.initText(newSearchButton, "검색", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 30, new Rect(0, 25, 0, 0));
                ViewInitializer.initButton(newSearchButton, ID_BUTTON_NEW_SEARCH, this);
                newSearchButton.setBackgroundResource(iconNewSearch[colorIndex]);
                newSearchButton.setCenterGap(0, -10);
                vlSearch.addView(newSearchButton, VirtualLayoutParam.newInstance(430, 20, 120, 80));
            }

            {
                addSearchButton = new ScaleButton(this);
                ViewInitializer.initText(addSearchButton, "결과내\n검색", Color.WHITE, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(0, 13, 0, 0));
                ViewInitializer.initButton(addSearchButton, ID_BUTTON_ADD_SEARCH, this);
                ViewInitializer.setLineSpacing(addSearchButton, 30);
                addSearchButton.setBackgroundResource(iconAddSearch[colorIndex]);
                addSearchButton.setCenterGap(0, -10);
                vlSearch.addView(addSearchButton, VirtualLayoutParam.newInstance(560, 20, 100, 80));
            }

            {
                // Suggestion popup added to the outer layout vl rather than to ll, so it is placed
                // over the content instead of in the vertical stack. Its y position depends on the
                // mode; it starts hidden and is linked to DreamKeywordProcessor below.
                ExtListView keywordListView = new ExtListView(this, 0);
                keywordListView.setOnItemClickListener(this);
                keywordListView.setId(ID_LIST_KEYWORD);
                keywordListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                keywordListView.setDividerHeight(0);
                keywordListView.setAdapter(new DreamKeywordListAdapter(null, this));
                keywordListView.setVisibility(View.INVISIBLE);
                keywordListView.setPadding(0, VirtualLayoutParam.toReal(10), 0, VirtualLayoutParam.toReal(10));

                // The background is drawn in code as a 340-square filled bitmap with a white
                // stroke of width 4, wrapped as a nine-patch whose chunk is built from 2 and 338
                // on both axes.
                Bitmap bm = Bitmap.createBitmap(VirtualLayoutParam.toReal(340),
                        VirtualLayoutParam.toReal(340),
                        Bitmap.Config.ARGB_8888);
                Canvas cs = new Canvas(bm);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.argb(255, 110, 177, 218));
                cs.drawRect(0, 0, VirtualLayoutParam.toReal(340), VirtualLayoutParam.toReal(340), paint);
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(VirtualLayoutParam.toReal(4));
                cs.drawRect(0, 0, VirtualLayoutParam.toReal(340), VirtualLayoutParam.toReal(340), paint);
                byte ninePatch[] = Utility.getNinePatchChunk(VirtualLayoutParam.toReal(2), VirtualLayoutParam.toReal(338),
                        VirtualLayoutParam.toReal(2), VirtualLayoutParam.toReal(338));
                keywordListView.setBackgroundDrawable(new NinePatchDrawable(bm, ninePatch, new Rect(), null));

                vl.addView(keywordListView, VirtualLayoutParam.newInstance(70, searchType == SEARCH_TYPE_NORMAL ? 312 : 242, 340, 340));
                dreamKeywordProcessor.link(keywordListView);
            }

            {
                // Chips sit in a horizontal scroller under the edit field, so a long keyword row
                // scrolls sideways; the count label goes in first.
                HorizontalScrollView scrollView = new HorizontalScrollView(this);
                scrollView.setVerticalFadingEdgeEnabled(false);
                scrollView.setHorizontalFadingEdgeEnabled(false);
                scrollView.setSmoothScrollingEnabled(true);
                vlSearch.addView(scrollView, VirtualLayoutParam.newInstance(50, 100, 580, 50));

                searchKeywordLayout = new LinearLayout(this);
                searchKeywordLayout.setOrientation(LinearLayout.HORIZONTAL);
                scrollView.addView(searchKeywordLayout);
                addDefaultKeywordLabel();
            }
        }

        // Plain tab 2 shows a grid of dictionary categories, and each cell starts this activity
        // again in dictionary mode.
        if (searchType == SEARCH_TYPE_NORMAL && tab == 2) {
            ExtScrollView scrollView = new ExtScrollView(this);
            ll.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            VirtualLayout vlDictionary = new VirtualLayout(this);
            vlDictionary.setPadding(0, VirtualLayoutParam.toReal(40), 0, VirtualLayoutParam.toReal(40));
            scrollView.addView(vlDictionary);

            for (int i = 0; i < DICTIONARY_TITLE.length; i++) {
                // the second category is not shown in the grid
                if (i == 1)
                    continue;

                // Closes the gap left by the skipped index: i = 0 uses slot 0, i = 2 uses slot 1,
                // and i = 4 uses slot 3. Slots fill three per row at a spacing of 220, so slot 3
                // lands at x = 40, y = 220, and the 13 shown cells take five rows.
                int rightPadding;
                if (i > 1)
                    rightPadding = i - 1;
                else
                    rightPadding = i;

                ScaleFrameLayout button = new ScaleFrameLayout(this);
                // The ID uses i, not the slot, so onClick recovers the real dictionary index.
                ViewInitializer.initButton(button, i + ID_BUTTON_DICTIONARY_START, this);
                button.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
                button.setBackgroundResource(R.drawable.free_luck_pick_item_background);
                vlDictionary.addView(button, VirtualLayoutParam.newInstance((rightPadding % 3) * 220 + 40, (rightPadding / 3) * 220, 200, 200));

                TextView textItem = new TextView(this);
                textItem.setBackgroundResource(DICTIONARY_ICON[i]);
                button.addView(textItem, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL));

                textItem = new TextView(this);
                ViewInitializer.initText(textItem, DICTIONARY_TITLE[i], -2039584, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(0, 0, 0, 0));
                textItem.setSingleLine();
                button.addView(textItem, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        } else if (searchType == SEARCH_TYPE_NORMAL && tab == 3) {
            ExtScrollView scrollView = new ExtScrollView(this);
            ll.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            VirtualLayout vlDictionary = new VirtualLayout(this);
            vlDictionary.setPadding(0, VirtualLayoutParam.toReal(40), 0, VirtualLayoutParam.toReal(40));
            scrollView.addView(vlDictionary);

            // Plain tab 3 shows the same three-column grid for the 8 analyzed themes; i = 7 lands
            // at x = 260, y = 440.
            for (int i = 0; i < ANALYZED_TITLE.length; i++) {
                ScaleFrameLayout button = new ScaleFrameLayout(this);
                ViewInitializer.initButton(button, i + ID_BUTTON_ANALYZED_START, this);
                button.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
                button.setBackgroundResource(R.drawable.free_luck_pick_item_background);
                vlDictionary.addView(button, VirtualLayoutParam.newInstance((i % 3) * 220 + 40, (i / 3) * 220, 200, 200));

                TextView textItem = new TextView(this);
                textItem.setBackgroundResource(ANALYZED_ICON[i]);
                button.addView(textItem, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL));

                textItem = new TextView(this);
                ViewInitializer.initText(textItem, ANALYZED_TITLE[i], -2039584, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 24, new Rect(0, 0, 0, 0));
                textItem.setSingleLine();
                button.addView(textItem, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        } else {
            // Result list with the no-result label pinned over its top; built for plain tabs 0 and
            // 1 and for both other modes.
            RelativeLayout rl;

            {
                rl = new RelativeLayout(this);
                rl.setPadding(VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(0), VirtualLayoutParam.toReal(20));
                ll.addView(rl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                listView = new ExtListView(this, 0);
                listView.setDividerHeight(VirtualLayoutParam.toReal(0));
                listView.setOnItemClickListener(this);
                listView.setId(ID_LIST_DREAM);
                listView.setBackgroundColor(Color.TRANSPARENT);
                rl.addView(listView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                // The adapter variant is the mode value 0, 1 or 2, or 3 for plain tab 0.
                int menuID = searchType;
                if (searchType == SEARCH_TYPE_NORMAL && tab == 0)
                    menuID = 3;

                DreamListAdapter adapter = new DreamListAdapter(null, menuID, this);
                listView.setAdapter(adapter);

                noResultShower = new TextView(this);
                ViewInitializer.initText(noResultShower, "검색 결과가 없습니다.", Env.FONT_COLOR, TYPE_FACE.NORMAL, GRAVITY.TOP_LEFT, 30, new Rect(40, 10, 0, 0));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                rl.addView(noResultShower, lp);
                noResultShower.setVisibility(View.INVISIBLE);

                // Fills the list at once: in plain tab 0 with the day's keyword, elsewhere with
                // whatever keywords are currently set.
                resetList();
            }

        }

        // The user layer gets the root layout and 120, the same value as the title bar height.
        userLayer = new UserLayer(this);
        userLayer.add(vl, 120);

        setContentView(vl);

    }

    @Override
    public void onClick(View v) {
        // The fixed IDs and the tab, dictionary and analyzed ranges are all tested before the
        // open-ended chip check at the end, which catches any ID at or above KEYWORD_ID_START.
        int id = v.getId();
        if (id == ID_BUTTON_BACK)
            backwardFinish();
        else if (id == ID_BUTTON_USER)
            userLayer.setVisible(!userLayer.getVisible(), true);
        else if (id >= ID_BUTTON_TAB_START && id <= ID_BUTTON_TAB_END) {
            // Rebuilds only when the tab really changes.
            if (tab != id - ID_BUTTON_TAB_START) {
                tab = id - ID_BUTTON_TAB_START;
                init();
            }
        } else if (id == ID_BUTTON_NEW_SEARCH || id == ID_BUTTON_ADD_SEARCH) {
            // Input is trimmed and must be a single word: empty input or an inner space shows an
            // alert and returns before any keyword state changes.
            String text = editText.getText().toString().trim();
            if (text == null || text.length() <= 0) {
                Utility.showAlert(this, null, "내용을 입력하세요", "확인", null, null);
                return;
            } else if (text.indexOf(' ') >= 0) {
                Utility.showAlert(this, null, "먼저 한단어만 입력하세요.\n‘결과내재검색’메뉴로 순차적으로 범위를 좁혀나갈 수 있습니다.", "확인", null, null);
                return;
            }

            // A new search clears all chips and restores the count label; an added search keeps
            // the existing chips and appends to them.
            if (id == ID_BUTTON_NEW_SEARCH) {
                removeAllSearchKeyword();
                addDefaultKeywordLabel();
            }

            // Text with a space was rejected above, so the split input holds no space; the field
            // is cleared before the chips are added, then the list is re-queried and the keyboard
            // hidden.
            String[] keywordArr = Utility.strSplit(text, " ");
            editText.setText(null);
            for (int i = 0; i < keywordArr.length; i++) {
                addSearchKeyword(keywordArr[i]);
            }

            resetList();
            Utility.hideKeyboard(this, editText);
        } else if (id == ID_EDIT_TEXT) {
            // The first tap on the field clears the hint and removes the click listener, so this
            // branch runs at most once per field.
            editText.setHint(null);
            editText.setOnClickListener(null);
        } else if (id == ID_BUTTON_ERASE) {
            editText.setText(null);
        } else if (id >= ID_BUTTON_DICTIONARY_START && id <= ID_BUTTON_DICTIONARY_END) {
            // Opens a new instance of this activity in dictionary mode; ID 1303 passes index 2.
            Intent intent = new Intent(this, DreamMainActivity.class);
            intent.putExtra("PARAM_NAME_DREAM_DICTIONARY", id - ID_BUTTON_DICTIONARY_START);
            forwardStartActivity(intent);
        } else if (id >= ID_BUTTON_ANALYZED_START && id <= ID_BUTTON_ANALYZED_END) {
            Intent intent = new Intent(this, DreamMainActivity.class);
            intent.putExtra("PARAM_NAME_DREAM_ANALYZED", id - ID_BUTTON_ANALYZED_START);
            forwardStartActivity(intent);
        } else if (id >= KEYWORD_ID_START) {
            // Any remaining ID at or above 10000 is a chip: remove it and re-query.
            removeSearchKeyword(id);
            resetList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dream rows open DreamContentsActivity with the row ID narrowed to int; the view flag is
        // true only for plain tab 0.
        if (parent.getId() == ID_LIST_DREAM) {
            Intent intent = new Intent(this, DreamContentsActivity.class);
            intent.putExtra("PARAM_NAME_DREAM_ID", (int) id);
            intent.putExtra("PARAM_NAME_DREAM_IS_VIEW", (searchType == SEARCH_TYPE_NORMAL && tab == 0));
            forwardStartActivity(intent);
        } else if (parent.getId() == ID_LIST_KEYWORD) {
            // Relies on the keyword adapter supplying DreamKeywordListItem views. A picked
            // suggestion replaces the field text and runs a new search, so earlier chips are
            // cleared.
            DreamKeywordListItem keywordListItem = (DreamKeywordListItem) view;

            String cts = keywordListItem.getText();
            editText.setText(cts);
            editText.setSelection(cts.length());

            onClick(newSearchButton);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only Enter key-down starts a search and is consumed; the matching key-up and every other
        // key return false to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            onClick(newSearchButton);
            return true;
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Forwarded on each edit before the erase button is updated.
        dreamKeywordProcessor.onTextChanged(s, start, before, count);
        if (eraseButton != null) {
            // Blank or whitespace-only text hides the erase button; setText(null) in onClick also
            // passes through here and hides it.
            if (s == null || s.length() <= 0 || s.toString().trim().length() <= 0)
                eraseButton.setVisibility(View.INVISIBLE);
            else
                eraseButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open user layer; only a second press leaves through backwardFinish.
        if (userLayer != null && userLayer.getVisible())
            userLayer.setVisible(false, true);
        else
            backwardFinish();
    }

}
