/*
 * Builds a two-tab list screen under the love tarot title and opens TarotChoiceActivity for a
 * tapped row. The starting tab comes from the launching intent. init builds the whole layout: the
 * title bar, the back and user buttons, two tab labels, and a list filled from StaticDBManager for
 * page tab+1. Choosing a different tab stores the new index and calls init again, which replaces
 * all views and reloads the list. The UserLayer created in init is hidden on each resume, and the
 * back key closes it before leaving the screen.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListItem;
import com.dratetia.tools.view.ExtListView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Vector;

public class LoveTarotListActivity extends ExtActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Tab buttons take IDs counting up from ID_BUTTON_TAB_START: init builds two, 1001 and 1002.
     * onClick treats any id from 1001 to 1100 as a tab.
     */
    public static final int ID_BUTTON_BACK = 101;
    public static final int ID_BUTTON_USER = 102;
    public static final int ID_BUTTON_TAB_START = 1001;
    public static final int ID_BUTTON_TAB_END = 1100;

    private UserLayer userLayer;
    /**
     * Zero-based index of the selected tab. The page sent to the database, to the adapter and to
     * TarotChoiceActivity is tab+1.
     */
    private int tab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Returning before init leaves userLayer null, which is why onResume and onBackPressed
        // check it for null.
        if(!isAppAlive())
        {
            finish();
            return;
        }

        // Defaults to the first tab when the extra is absent.
        tab = getIntent().getIntExtra("PARAM_NAME_PAGE_TAB", 0);

        init();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Hides the user layer every time the screen comes back to the foreground.
        if(userLayer != null)
            userLayer.setVisible(false, false);
    }

    private void init()
    {
        VirtualLayout layout = new VirtualLayout(this);
        layout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

        TextView textView = new TextView(this);
        ViewInitializer.initText(textView, LuckItem.getTitle(LuckItem.LOVE_TAROT, -1, -1, -1), -16777216, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 2 + 28, 0, 0));
        textView.setTypeface(Env.FONT_YETCHE);
        textView.setTextScaleX(0.95f);
        textView.setBackgroundResource(LuckItem.getTitleBackground(LuckItem.LOVE_TAROT));
        layout.addView(textView, VirtualLayoutParam.newInstance(0, 0, 720, 120));

        ScaleButton button = new ScaleButton(this);
        ViewInitializer.initButton(button, ID_BUTTON_BACK, this);
        button.setBackgroundResource(R.drawable.common_title_button_back);
        layout.addView(button, VirtualLayoutParam.newInstance(5, 10, 100, 100));

        button = new ScaleButton(this);
        ViewInitializer.initButton(button, ID_BUTTON_USER, this);
        button.setBackgroundResource(R.drawable.common_title_button_user);
        layout.addView(button, VirtualLayoutParam.newInstance(720 - 105, 10, 100, 100));

        String[] tabName = new String[] {"애정타로", "연인타로"};
        // Each tab is 340 virtual units wide, so the two tabs sit at x 20 and 360 and together
        // cover 20 to 700 of the 720-unit width.
        int width = 680/2;
        int left = 20;
        int[] textColor = new int[] {Color.argb(255, 73, 8, 19), 0xffffffff};
        int[] tabBackground = new int[] {R.drawable.recommend_tab_pressed, R.drawable.recommend_tab_normal};
        for(int i=0; i < 2; i++)
        {
            textView = new TextView(this);
            // The selected tab gets dark red text on the pressed background. The other tab gets
            // white text on the normal background.
            ViewInitializer.initText(textView, tabName[i], ((i==tab)?textColor[0]:textColor[1]), ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
            ViewInitializer.initButton(textView, ID_BUTTON_TAB_START+i, this);
            textView.setBackgroundResource(((i==tab)?tabBackground[0]:tabBackground[1]));
            textView.setSingleLine();
            layout.addView(textView, VirtualLayoutParam.newInstance(left+i*width, 140, width, 70));
        }

        ExtListView listView = new ExtListView(this, 0);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(0);
        listView.setOnItemClickListener(this);
        // The list starts at y 230, just below the tabs (140 + 70 = 210), and stops 20 units above
        // the full height.
        layout.addView(listView, VirtualLayoutParam.newInstance(0, 230, 720, Env.FULL_HEIGHT - 230 - 20));

        // For example, tab 1 gives page 2. The adapter passes the same value on as the row's
        // tarotType, and LoveTarotListItem styles value 2 as the couple variant.
        int page = tab+1;
        Vector<ExtListItem> list = StaticDBManager.getObject(this).getLoveTarotList(page);
        listView.setAdapter(new LoveTarotListAdapter(list, page, this));

        // A new layer is made on every init call, so switching tabs replaces the previous one.
        userLayer = new UserLayer(this);
        userLayer.add(layout, 120);

        setContentView(layout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Here id is the row's database item id, which LoveTarotListItem.onClick passes as
        // item.getItemId().
        Intent i = new Intent(this, TarotChoiceActivity.class);
        i.putExtra("PARAM_NAME_TITLE_TEXT", LuckItem.getTitle(LuckItem.LOVE_TAROT, -1, -1, -1));
        i.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.LOVE_TAROT);
        // The parameter joins the page and the item id with a pipe; for example, tab 1 and id 15
        // give "2|15".
        i.putExtra("PARAM_NAME_CONTENTS_PARAM", (tab+1)+"|"+id);
        i.putExtra("PARAM_NAME_CONTENTS_POINT", LuckItem.getPrice(20));
        forwardStartActivity(i);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if(id == ID_BUTTON_BACK)
        {
            backwardFinish();
        }
        else if(id == ID_BUTTON_USER)
        {
            userLayer.setVisible(!userLayer.getVisible(), true);
        }
        else if(id >= ID_BUTTON_TAB_START && id <= ID_BUTTON_TAB_END)
        {
            // Tapping the tab that is already selected does nothing. Any other tab rebuilds the
            // entire screen through init.
            if(tab != id - ID_BUTTON_TAB_START)
            {
                tab = id - ID_BUTTON_TAB_START;
                init();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The back key first closes an open user layer, and only leaves the screen when the layer
        // is hidden.
        if(userLayer != null && userLayer.getVisible())
        {
            userLayer.setVisible(false, true);
        }
        else
        {
            backwardFinish();
        }
    }
}
