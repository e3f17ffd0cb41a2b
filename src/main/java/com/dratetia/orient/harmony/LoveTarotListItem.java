/*
 * A single list row: a 680-unit clickable frame holding a header image, a tail image, a numbered
 * title and a question text. tarotType 2 selects the couple colours and drawables, and any other
 * value selects the fun ones. Clicks on the frame are forwarded to the parent ListView's
 * OnItemClickListener as if the row itself were clicked, with the database item id as the id.
 * reset refills the texts of a recycled row and alternates its background by position parity.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class LoveTarotListItem extends VirtualLayout implements View.OnClickListener
{
    public static final int TAROT_TYPE_SINGLE = 1;
    public static final int TAROT_TYPE_COUPLE = 2;
    public static final int ID_BUTTON_THIS = 101;

    /**
     * Indexed by position % 2, so even rows use the first colour and odd rows the second.
     */
    public static final int[] BACKGROUND_COLOR = new int[] {0x14b67828, 0x40ffffff};

    private int tarotType;
    private Activity activity;

    private ScaleFrameLayout thisLayout;
    private LoveTarotDBListItem item;
    /**
     * Parity of the last background applied. Starting at -1 makes the first reset always set a
     * colour.
     */
    private int oldPosition = -1;
    private TextView titleView;
    private TextView contentsView;

    /**
     * Id of the last view clicked; getPressedButtonID returns it.
     */
    private int pressedID;
    private int padding;

    public LoveTarotListItem(int tarotType, Activity activity, int padding)
    {
        super(activity);

        this.tarotType = tarotType;
        this.activity = activity;
        this.padding = padding;

        init();
    }

    protected void init()
    {
        thisLayout = new ScaleFrameLayout(activity);
        thisLayout.setPadding(VirtualLayoutParam.toReal(20), 0, VirtualLayoutParam.toReal(20), 0);
        ViewInitializer.initButton(thisLayout, ID_BUTTON_THIS, this);

        TextView textView = new TextView(activity);
        // Any tarotType other than TAROT_TYPE_COUPLE falls back to the fun drawables, here and for
        // the tail and title colour below.
        textView.setBackgroundResource(tarotType == TAROT_TYPE_COUPLE ? R.drawable.psytest_list_header_love : R.drawable.psytest_list_header_fun);
        thisLayout.addView(textView, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(12), VirtualLayoutParam.toReal(100), Gravity.LEFT));

        textView = new TextView(activity);
        textView.setBackgroundResource(tarotType == TAROT_TYPE_COUPLE ? R.drawable.psytest_list_tail_love : R.drawable.psytest_list_tail_fun);
        thisLayout.addView(textView, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(100), Gravity.RIGHT));

        titleView = new TextView(activity);
        ViewInitializer.initText(titleView, null, tarotType == TAROT_TYPE_COUPLE ? 0xffea1890 : 0xff1a78e8, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER_LEFT, 30, new Rect(30, 2 + 1, 0, 0));
        thisLayout.addView(titleView, new FrameLayout.LayoutParams(VirtualLayoutParam.toReal(220), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP));

        contentsView = new TextView(activity);
        ViewInitializer.initText(contentsView, null, Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER_LEFT, 30, new Rect(220, 2 + 1, 40, 0));
        thisLayout.addView(contentsView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.TOP));

        // The constructor's padding is the frame's x offset; the adapter passes 20, so the
        // 680-unit frame has 20 units on each side within 720.
        VirtualLayoutParam params = VirtualLayoutParam.newInstance(padding, 0, 680, 100);
        addView(thisLayout, params);
    }

    @Override
    public void onClick(View v)
    {
        pressedID = v.getId();

        // The row must sit directly inside a ListView for this cast. The reported position is
        // corrected for header views, and the id is taken from the item stored by the last
        // reset(position, item).
        ListView listView = (ListView)getParent();
        if(listView != null)
        {
            AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
            if(listener != null)
                listener.onItemClick(listView, this, listView.getPositionForView(this) - listView.getHeaderViewsCount(), item.getItemId());
        }
    }

    public int getPressedButtonID()
    {
        return pressedID;
    }

    public void reset(int position, LoveTarotDBListItem item)
    {
        this.item = item;
        // Positions are zero-based, so the number shown is position+1, which makes the first row
        // question 1.
        reset(position, "Question "+ Utility.fillString(position+1, 2)+".", this.item.question);
    }

    /**
     * Gives the frame this row's id and replaces its listener. After this, clicks no longer reach
     * the ListView through onClick.
     */
    public void changeOnClickListener(OnClickListener listener)
    {
        thisLayout.setId(getId());
        thisLayout.setOnClickListener(listener);
    }

    public void reset(int position, String title, String contents)
    {
        titleView.setText(title);
        contentsView.setText(contents);

        // Recycled rows only repaint their background when the parity changes from the one last
        // applied.
        int idx = position%2;
        if(idx != oldPosition)
        {
            thisLayout.setBackgroundColor(BACKGROUND_COLOR[idx]);
            oldPosition = idx;
        }
    }

    public LoveTarotDBListItem getItem()
    {
        return item;
    }
}
