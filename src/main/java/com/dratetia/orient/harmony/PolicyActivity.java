/*
 * Shows the service terms on one screen: a title bar, a back button, and a scrolling text rendered
 * from the HTML in Env.POLICY[0]. Both the back button and the system back key close it through
 * backwardFinish.
 */
package com.dratetia.orient.harmony;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class PolicyActivity extends ExtActivity implements View.OnClickListener
{
    public static final int ID_BUTTON_BACK = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A finished app skips building the layout entirely.
        if(!isAppAlive())
        {
            finish();
            return;
        }

        init();
    }

    public void init()
    {
        VirtualLayout layout = new VirtualLayout(this);
        layout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

        TextView textView = new TextView(this);
        ViewInitializer.initText(textView, "서비스 이용약관", -16777216, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 2 + 28, 0, 0));
        textView.setTypeface(Env.FONT_YETCHE);
        textView.setTextScaleX(0.95f);
        textView.setBackgroundResource(R.drawable.contents_title_background);
        layout.addView(textView, VirtualLayoutParam.newInstance(0, 0, 720, 120));

        ScaleButton button = new ScaleButton(this);
        ViewInitializer.initButton(button, ID_BUTTON_BACK, this);
        button.setBackgroundResource(R.drawable.common_title_button_back);
        layout.addView(button, VirtualLayoutParam.newInstance(5, 10, 100, 100));

        ExtScrollView scrollView = new ExtScrollView(this);
        scrollView.setVerticalFadingEdgeEnabled(false);
        // The scroll area fills everything below the 120-unit title bar.
        layout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT - 120));

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // 20 virtual units of padding on every side of the terms text.
        contentLayout.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
        scrollView.addView(contentLayout);

        textView = new TextView(this);
        // Html.fromHtml turns the stored markup into styled text before it is set on the view.
        ViewInitializer.initText(textView, Html.fromHtml(Env.POLICY[0]), 0xff1c2026, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(0, 0, 0, 0));
        ViewInitializer.setLineSpacing(textView, 60);
        contentLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if(id == ID_BUTTON_BACK)
        {
            backwardFinish();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Matches the on-screen back button, so both exits use the same transition.
        backwardFinish();
    }
}
