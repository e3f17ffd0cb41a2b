/*
 * Lists the users kept by DynamicDBManager in one of three modes taken from the intent: managing
 * the current user, picking a partner, or picking a partner and then opening a preview. onResume
 * rebuilds the whole view tree through init and restores the list's scroll position, so changes
 * made in UserAddActivity show on return. A row reports which of its buttons was pressed (101
 * select, 102 edit, 103 delete). Delete raises a bottom confirmation sheet over a dimmer. A guide
 * overlay is governed by run-time flags, and a second guide appears after the user count grows.
 * Back closes the guide first, then the sheet, and only then the activity.
 */
package com.dratetia.orient.harmony;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratetia.tools.common.AnimateTool;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class UserListActivity extends ExtActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The values index LIST_TITLE; any non-zero type makes getUserList receive true.
     */
    public static class LIST_TYPE {
        public static final int USER_SELECT  = 0;
        public static final int PARTNER_SELECT = 1;
        public static final int PARTNER_SELECT_AND_PREVIEW = 2;
        public static final String LIST_TITLE[] = {
                "사용자관리", "파트너선택", "파트너선택",
        };

    }

    /**
     * These IDs (101–105) go through onClick; the row buttons' 101–103 come separately via
     * getPressedButtonID in onItemClick.
     */
    private static final int ID_BUTTON_BACK   = 0x65;
    private static final int ID_BUTTON_ADD    = 0x66;
    private static final int ID_BUTTON_DELETE = 0x67;
    private static final int ID_BUTTON_CANCEL = 0x68;
    private static final int ID_BUTTON_GUIDE_VIEW=0x69;

    /**
     * Milliseconds for the sheet slide and the dimmer fade, and for the touch lock around them.
     */
    private static final int ANIMATE_TIME = 300;

    private int listType;
    private int contentsType;
    private int contentsPoint;

    private ExtListView listView;
    private TextView noResultShower;

    private VirtualLayout buttonLayer;
    private ImageView centerLayerDisabler;
    private boolean isShowButtonLayer = false;
    private int deleteButtonPosition;

    private VirtualLayout guideLayout;
    /**
     * Starts very large so the first init never sees a rise; after each init it holds that pass's
     * count, so only growth between resumes can show the second guide.
     */
    private int oldUserCount = 100000000;
    /**
     * Remembers which flag to mark complete when the guide is dismissed by a tap or by back.
     */
    private String nowGuideParam = "PARAM_NAME_USER_LIST_GUIDE_1_VIEW";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // finish() inside onCreate ends the activity without reaching onResume, so init never runs
        // in this case.
        if (!isAppAlive()) {
            finish();
        }
        else {
            Intent intent = getIntent();
            listType = intent.getIntExtra("PARAM_NAME_USERLIST_TYPE", LIST_TYPE.USER_SELECT);
            contentsType = intent.getIntExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.HARMONY);
            contentsPoint = intent.getIntExtra("PARAM_NAME_CONTENTS_POINT", 0);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // On the first resume listView is null, so no scroll is restored; later resumes carry the
        // old list's position into the rebuilt one.
        init(listView != null ? listView.getScrollPositionY() : null);
    }

    /**
     * Builds a fresh layout on each call and replaces every view field, including listView,
     * buttonLayer and guideLayout.
     */
    private void init(int[] prevScrollPosition)
    {
        VirtualLayout rlayout = new VirtualLayout(this);
        rlayout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

        TextView title = new TextView(this);
        ViewInitializer.initText(title, LIST_TYPE.LIST_TITLE[listType], 0xff000000, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0,30,0,0));
        title.setTypeface(Env.FONT_YETCHE);
        title.setTextScaleX(0.95f);
        title.setBackgroundResource(R.drawable.contents_title_background);
        rlayout.addView(title, VirtualLayoutParam.newInstance(0,0,720,120));

        ScaleButton btn = new ScaleButton(this);
        ViewInitializer.initButton(btn, ID_BUTTON_BACK, this);
        btn.setBackgroundResource(R.drawable.common_title_button_back);
        rlayout.addView(btn, VirtualLayoutParam.newInstance(5,10,100,100));

        btn = new ScaleButton(this);
        ViewInitializer.initButton(btn, ID_BUTTON_ADD, this);
        btn.setBackgroundResource(R.drawable.common_title_button_add);
        rlayout.addView(btn, VirtualLayoutParam.newInstance(615, 10, 100, 100));

        listView = new ExtListView(this, 0);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(VirtualLayoutParam.toReal(20));
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(Color.TRANSPARENT);
        // The list starts below the 120-unit title at y 140 and is FULL_HEIGHT-160 units tall.
        rlayout.addView(listView, VirtualLayoutParam.newInstance(0,140,720,Env.FULL_HEIGHT-120-40));

        Env.getCurrentUser(this);
        // Both partner modes pass true; only USER_SELECT (0) passes false.
        UserListAdapter adapter = new UserListAdapter(DynamicDBManager.getObject(this).getUserList((listType!=0 ? true :false ), this), this);
        listView.setAdapter(adapter);

        noResultShower = new TextView(this);
        ViewInitializer.initText(noResultShower, "등록된 사용자가 없습니다.", Env.FONT_COLOR,ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_LEFT, 30, new Rect(20,20,0,0));
        rlayout.addView(noResultShower, VirtualLayoutParam.newInstance(20,140,720-40,-2));
        // The empty-list message is created visible and hidden only when the adapter has rows.
        if ( listView.getCount() > 0 ) {
            noResultShower.setVisibility(View.INVISIBLE);
        }

        // Semi-transparent dimmer under the sheet; it becomes clickable only while the sheet is
        // up, so taps do not reach the list.
        centerLayerDisabler = new ImageView(this);
        centerLayerDisabler.setBackgroundColor(Color.argb(128, 0, 0, 0));
        centerLayerDisabler.setClickable(false);
        centerLayerDisabler.setSoundEffectsEnabled(false);
        centerLayerDisabler.setVisibility(View.INVISIBLE);
        rlayout.addView(centerLayerDisabler, VirtualLayoutParam.newInstance(0,0,720, Env.FULL_HEIGHT));

        buttonLayer = new VirtualLayout(this);
        buttonLayer.setBackgroundColor(Color.WHITE);
        // The sheet is parked at y = FULL_HEIGHT, just below the screen, until showButtonLayer
        // moves it.
        rlayout.addView(buttonLayer, VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT, 720, 200));

        ScaleButton btnDelete = new ScaleButton(this);
        ViewInitializer.initText(btnDelete, "삭    제", 0xffffffff, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0,20,0,0));
        ViewInitializer.initButton(btnDelete, ID_BUTTON_DELETE, this);
        btnDelete.setBackgroundResource(R.drawable.common_button_delete_normal);
        buttonLayer.addView(btnDelete,VirtualLayoutParam.newInstance(90, 20, 540, 70));

        ScaleButton btnCancel = new ScaleButton(this);
        ViewInitializer.initText(btnCancel, "취    소", 0xffffffff, ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0,20,0,0));
        ViewInitializer.initButton(btnCancel, ID_BUTTON_CANCEL, this);
        btnCancel.setBackgroundResource(R.drawable.common_button_cancel_normal);
        buttonLayer.addView(btnCancel,VirtualLayoutParam.newInstance(90, 110, 540, 70));

        // Restored only after the adapter is set, so the saved position applies to the new rows.
        if ( prevScrollPosition != null ) {
            listView.setInitPosition(prevScrollPosition);
        }

        if ( Utility.isRunTime(this, "PARAM_NAME_USER_LIST_GUIDE_1_VIEW") ) { //처음 실행했을때
            nowGuideParam = "PARAM_NAME_USER_LIST_GUIDE_1_VIEW";
            addGuide(rlayout, DynamicDBManager.getObject(this).getUserList((listType!=0 ? true :false ), this).size(), true);
        } else if ( DynamicDBManager.getObject(this).getUserList((listType!=0 ? true :false ), this).size() > oldUserCount ) { //사용자가 추가된경우.
            if ( Utility.isRunTime(this, "PARAM_NAME_USER_LIST_GUIDE_2_VIEW") ) {
                nowGuideParam = "PARAM_NAME_USER_LIST_GUIDE_2_VIEW";
                addGuide(rlayout, DynamicDBManager.getObject(this).getUserList((listType!=0 ? true :false ), this).size(), false);
            }
        }
        // Saved for the comparison on the next resume.
        oldUserCount = DynamicDBManager.getObject(this).getUserList((listType!=0 ? true :false ), this).size();

        setContentView(rlayout);
    }

    /**
     * The overlay covers the screen and is a button with ID_BUTTON_GUIDE_VIEW, so any tap on it
     * dismisses it.
     */
    public void addGuide(VirtualLayout vlayout, int userCount, boolean first)
    {
        guideLayout = new VirtualLayout(this);
        guideLayout.setBackgroundColor(0xC0000000);
        ViewInitializer.initButton(guideLayout, ID_BUTTON_GUIDE_VIEW, this);
        vlayout.addView(guideLayout, VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));

        if ( userCount < 2 && first ) { //처음이고 사용자가 0~1개일때의 안내문
            TextView guideUpper = new TextView(this);
            guideUpper.setBackgroundResource(R.drawable.user_list_guide_upper_nonuser);
            guideLayout.addView(guideUpper,VirtualLayoutParam.newInstance(0,10, 720, 200));
        }
        else { //그 외에는 사용자목록에 관한 안내문을 준다.
            TextView guideUpper = new TextView(this);
            guideUpper.setBackgroundResource(R.drawable.user_list_guide_upper_existuser);
            guideLayout.addView(guideUpper,VirtualLayoutParam.newInstance(0,10, 720, 100));

            // Each row takes 130 units. For example, 3 users give 145+260 = 405. With a
            // FULL_HEIGHT of 1280, 10 users give 1315, which steps down by 130 until 665 + 500
            // fits. 0 users give 15.
            int midPosition = 145+(userCount-1)*130; //두번째 안내글까지의 Y좌표
            while ( midPosition+500 > Env.FULL_HEIGHT ) {
                midPosition-=130;
            }

            TextView guideMiddle = new TextView(this);
            guideMiddle.setBackgroundResource(R.drawable.user_list_guide_middle_existuser);
            guideLayout.addView(guideMiddle,VirtualLayoutParam.newInstance(0, midPosition, 720, 250));

            TextView guideLower = new TextView(this);
            guideLower.setBackgroundResource(R.drawable.user_list_guide_lower_existuser);
            // The lower picture sits 150 units below the middle picture's bottom edge.
            guideLayout.addView(guideLower,VirtualLayoutParam.newInstance(0,midPosition+250+150, 720, 100));

            // Whatever flag led here, this branch marks the second guide's flag complete.
            Utility.isRunTimeComplete(this, "PARAM_NAME_USER_LIST_GUIDE_2_VIEW");
        }
    }

    /**
     * Updates the empty message and marks the current user's row, but only on rows that are laid
     * out, since getChildCount counts on-screen children.
     */
    public void setCurrentUser()
    {
        if ( listView.getCount() <= 0 ) {
            if ( noResultShower != null ) {
                noResultShower.setVisibility(View.VISIBLE);
            }
        }
        else {
            if ( noResultShower != null ) {
                noResultShower.setVisibility(View.INVISIBLE);
            }
            int count = listView.getChildCount();
            LuckUser currentUser = Env.getCurrentUser(this);
            // -1 when there is no current user.
            int currentUserID = currentUser != null ? currentUser.getID() : -1;
            for ( int n = 0 ; n < count ; n ++ ) {
                View view = listView.getChildAt(n);
                if ( view instanceof UserListItem ) {
                    ((UserListItem) view).setCurrentUser(currentUserID);
                }
            }
        }
    }

    public boolean hideGuideView()
    {
        if ( guideLayout == null ) {
            return false;
        }
        // The field is cleared first, so a second call returns false. The old overlay fades out
        // but stays in the layout, with clicks turned off so taps pass through.
        final VirtualLayout tempLayout = guideLayout;
        guideLayout = null;
        tempLayout.setClickable(false);
        AnimateTool.alphaAnimate(1, 0, 200, true, tempLayout, null);
        return true;
    }

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    /**
     * Takes the ID separately so onBackPressed can trigger cancel with a null view.
     */
    public void onClick(View v, int id) {
        if ( id == ID_BUTTON_BACK ) {
            backwardFinish();
        }
        else if ( id == ID_BUTTON_GUIDE_VIEW){
            if ( hideGuideView() ) {
                Utility.isRunTimeComplete(this, nowGuideParam);
            }
        }
        else if ( id == ID_BUTTON_ADD ) {
            Intent intent = new Intent(this, UserAddActivity.class);
            // In the partner modes a new user is preset to the opposite sex of the current user,
            // when there is one.
            if ( listType != LIST_TYPE.USER_SELECT ) {
                LuckUser user = Env.getCurrentUser(this);
                if ( user != null ) {
                    intent.putExtra("PARAM_NAME_USER_SEX", user.getSex() == LuckUser.SEX.MALE ? LuckUser.SEX.FEMALE : LuckUser.SEX.MALE);
                }
            }
            forwardStartActivity(intent);
        }
        else if ( id == ID_BUTTON_CANCEL ) {
            hideButtonLayer();
        }
        else if ( id == ID_BUTTON_DELETE ) {
            // The sheet closes in both cases; the row to delete is the position stored by
            // showButtonLayer.
            hideButtonLayer();
            if ( deleteButtonPosition >= 0 ) {
                LuckUser item = (LuckUser) listView.getItem(deleteButtonPosition);
                if ( item != null ) {
                    // Removes the row from the list, then the record by its ID, then refreshes the
                    // empty message and the current-user mark.
                    listView.remove(deleteButtonPosition);
                    DynamicDBManager.getObject(this).deleteUser(item.getID());
                    setCurrentUser();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row view tells which of its sub-buttons was pressed.
        final UserListItem item = (UserListItem)view;
        // 101: 선택, 102: 수정, 103: 삭제 버튼
        if ( item.getPressedButtonID() == 101 ) {
            LuckUser user = item.getItem();
            if ( listType == LIST_TYPE.USER_SELECT ) {
                Env.setCurrentUser(user.getID(), this);
                setCurrentUser();
                Utility.toast("현재 사용자가 "+user.getName()+"님으로 변경되었습니다.", this);
                backwardFinish();
            }
            else if ( listType == LIST_TYPE.PARTNER_SELECT ) {
                Env.setCurrentPartner(user.getID(), this);
                Utility.toast("궁합 상대가 "+user.getName()+"님으로 변경되었습니다.", this);
                backwardFinish();
            }
            else if ( listType == LIST_TYPE.PARTNER_SELECT_AND_PREVIEW ) {
                Env.setCurrentPartner(user.getID(), this);
                Intent intent = new Intent(this, PreviewActivity.class);
                intent.putExtra("PARAM_NAME_CONTENTS_TYPE", contentsType);
                intent.putExtra("PARAM_NAME_CONTENTS_POINT", contentsPoint);
                forwardStartActivity(intent);
                // Ends this list after starting the preview, so back from the preview does not
                // return here.
                finish();
            }
        }
        else if ( item.getPressedButtonID() == 102 ) {
            LuckUser user = item.getItem();
            Intent intent = new Intent(this, UserAddActivity.class);
            intent.putExtra("PARAM_NAME_USER_ID", user.getID());
            forwardStartActivity(intent);
        }
        else if ( item.getPressedButtonID() == 103 ) {
            showButtonLayer(position);
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes an open guide first, then the delete sheet, and only after those finishes
        // the activity.
        if ( hideGuideView() ) {
            Utility.isRunTimeComplete(this, nowGuideParam);
        } else {
            if ( isShowButtonLayer ) {
                onClick(null, ID_BUTTON_CANCEL);
            }
            else {
                backwardFinish();
            }
        }
    }

    public void showButtonLayer(int position)
    {
        isShowButtonLayer = true;
        deleteButtonPosition = position;
        // Touch stays off for ANIMATE_TIME so the sheet cannot be used mid-slide.
        setTouchEnable(false);
        centerLayerDisabler.setClickable(true);
        AnimateTool.alphaAnimate(0, 1, ANIMATE_TIME, true, centerLayerDisabler, null);
        // Moved to its final place and then translated from 200 units below, so it slides up from
        // the bottom edge.
        buttonLayer.setLayoutParams(VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT - 200, 720, 200));
        AnimateTool.translateAnimate(0,0,VirtualLayoutParam.toReal(200),0, ANIMATE_TIME, true, buttonLayer, null);
        setTouchEnable(true, ANIMATE_TIME);
    }

    private void hideButtonLayer()
    {
        isShowButtonLayer = false;
        setTouchEnable(false);
        centerLayerDisabler.setClickable(false);
        AnimateTool.alphaAnimate(1, 0, ANIMATE_TIME, true, centerLayerDisabler, null);
        // The reverse of showButtonLayer: it is parked below the screen and translated from 200
        // units above, so it seems to slide down out of view.
        buttonLayer.setLayoutParams(VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT, 720, 200));
        AnimateTool.translateAnimate(0,0,VirtualLayoutParam.toReal(-200),0, ANIMATE_TIME, true, buttonLayer, null);
        setTouchEnable(true, ANIMATE_TIME);
    }
}
