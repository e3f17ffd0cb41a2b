package com.dratetia.orient.harmony;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.ViewInitializer.GRAVITY;
import com.dratetia.tools.view.ViewInitializer.TYPE_FACE;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

/**
 * Shows one dream's reading by its DREAM_SEARCH_DATA _id ("PARAM_NAME_DREAM_ID"). Today's free
 * dream ("PARAM_NAME_DREAM_IS_VIEW") and history entries ("PARAM_NAME_IS_HISTORY") are free; any
 * other dream needs the dream pass, and without it the pass is offered through PreviewActivity
 * instead. A dream shown outside history is counted and written to history by its id.
 */
public class DreamContentsActivity extends ExtActivity implements OnClickListener {

	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_USER = 102;

	/**
	 * The good, interpersonal, money and health grades run from 0 to GRADE_MAX, higher is better;
	 * the marker moves left to right over the bar.
	 */
	public static final int GRADE_MAX = 5;

	private int dreamID;
	private boolean isView = false;
	private boolean isHistory = false;

	private DreamDBContentsItem item;

	private UserLayer userLayer;

	@Override
	protected void onResume() {
		super.onResume();

		// userLayer exists only once a found dream has been laid out. Each return to the screen
		// starts with the layer closed.
		if (userLayer != null) {
			userLayer.setVisible(false, false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Leaves before any extra is read or any view is built.
		if (!isAppAlive()) {
			finish();
			return;
		}

		Intent intent = getIntent();
		// A missing id reads as -1.
		dreamID = intent.getIntExtra("PARAM_NAME_DREAM_ID", -1);
		isView = intent.getBooleanExtra("PARAM_NAME_DREAM_IS_VIEW", false);
		isHistory = intent.getBooleanExtra("PARAM_NAME_IS_HISTORY", false);

		// Without the pass (or this dream bought) the pass is offered in place of this screen, at
		// the price the dream buttons show.
		if (!isView && !isHistory && !PurchaseStatus.getObject().isPurchaseContents(LuckItem.DREAM, PurchaseStatus.getDreamParam(dreamID))) {
			Intent nextIntent = new Intent(this, PreviewActivity.class);
			nextIntent.putExtra("PARAM_NAME_CONTENTS_TYPE", LuckItem.DREAM);
			nextIntent.putExtra("PARAM_NAME_CONTENTS_POINT", LuckItem.getPrice(15));
			// Leaving before the contents load means an unpaid dream is neither counted nor
			// written to history.
			forwardStartActivity(nextIntent);
			finish();
			return;
		}

		item = StaticDBManager.getObject(this).getDreamContents(dreamID);

		// Reopening from history neither counts a view nor writes history again. HistoryListActivity
		// parses the id back from the param.
		if (item != null && !isHistory) {
			Env.addContentsViewCount(this);
			DynamicDBManager.getObject(this).insertHistory(item.title, LuckItem.DREAM, String.valueOf(item.id));
		}

		init();
	}

	private void init() {
		VirtualLayout layout = new VirtualLayout(this);
		// Positions and sizes below are in the 720-wide virtual space, and toReal scales a length
		// to the screen.
		layout.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));

		TextView textView = new TextView(this);
		ViewInitializer.initText(textView, LuckItem.getTitle(LuckItem.DREAM, -1, -1, -1), Color.BLACK, TYPE_FACE.NORMAL, GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0, 0));
		textView.setTypeface(Env.FONT_YETCHE);
		textView.setTextScaleX(0.95f);
		textView.setBackgroundResource(LuckItem.getTitleBackground(LuckItem.DREAM));
		// The title bar is 120 high. The scroll view and the user layer both start at y 120 so
		// they sit under it.
		layout.addView(textView, VirtualLayoutParam.newInstance(0, 0, 720, 120));

		ScaleButton button = new ScaleButton(this);
		ViewInitializer.initButton(button, ID_BUTTON_BACK, this);
		button.setBackgroundResource(R.drawable.common_title_button_back);
		layout.addView(button, VirtualLayoutParam.newInstance(5, 10, 100, 100));

		// No user button for history entries, nor behind the not-found alert.
		if (!isHistory && item != null) {
			button = new ScaleButton(this);
			ViewInitializer.initButton(button, ID_BUTTON_USER, this);
			button.setBackgroundResource(R.drawable.common_title_button_user);
			// At 615 + 100 the user button ends 5 inside the right edge, mirroring the back button
			// at x 5.
			layout.addView(button, VirtualLayoutParam.newInstance(615, 10, 100, 100));
		}

		// An unknown id shows the title bar behind an alert that leaves the screen.
		if (item == null) {
			// The layout is set before the alert so the title bar shows behind it. Returning here
			// leaves userLayer null, which onResume and onBackPressed check for.
			setContentView(layout);
			Utility.showAlert(this, "안  내", "해당 꿈해몽 정보가 없습니다.\n이전 화면으로 이동됩니다.", "확인", null, new OnClickListener() {
				@Override
				public void onClick(View v) {
					backwardFinish();
				}
			});
			return;
		}

		ExtScrollView scrollView = new ExtScrollView(this);
		scrollView.setVerticalFadingEdgeEnabled(true);
		scrollView.setFadingEdgeLength(VirtualLayoutParam.toReal(5));
		// Fills the rest of the screen below the title bar.
		layout.addView(scrollView, VirtualLayoutParam.newInstance(0, 120, 720, Env.FULL_HEIGHT - 120));

		LinearLayout listLayout = new LinearLayout(this);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
		scrollView.addView(listLayout);

		ContentsViewPage.addDateLabel(item.title, false, 40, new Rect(0, 30, 0, 30), listLayout, this);
		ContentsViewPage.addSpace(20, listLayout, this);
		ContentsViewPage.addContents("꿈풀이", item.contents, listLayout, this);

		ContentsViewPage.addLabel("꿈지수", listLayout, this);
		ContentsViewPage.addSpace(20, listLayout, this);
		addGrade("길흉", item.good, listLayout);
		addGrade("대인", item.interpersonal, listLayout);
		addGrade("재물", item.money, listLayout);
		addGrade("건강", item.health, listLayout);
		ContentsViewPage.addSpace(40, listLayout, this);

		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.drawable.contents_end_background);
		listLayout.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, VirtualLayoutParam.toReal(26)));

		userLayer = new UserLayer(this);
		// Created after every other child, so whatever it adds to layout comes last in drawing
		// order.
		userLayer.add(layout, 120);

		setContentView(layout);
	}

	/**
	 * A sub-label and a grade bar drawn like ContentsViewPage.addDailyPoint's; grades outside 0 to
	 * GRADE_MAX sit at the nearer end.
	 */
	private void addGrade(String title, int grade, LinearLayout parent) {
		ContentsViewPage.addSubLabel(title, parent, this);

		VirtualLayout layout = new VirtualLayout(this);
		// -1 is MATCH_PARENT. The 90-high row holds the 60-high bar at y 15 and the full-height
		// marker.
		parent.addView(layout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(90)));
		TextView viewBackground = new TextView(this);
		viewBackground.setBackgroundResource(R.drawable.contents_grade_background);
		layout.addView(viewBackground, VirtualLayoutParam.newInstance(20, 15, 640, 60));
		TextView viewPoint = new TextView(this);
		viewPoint.setBackgroundResource(R.drawable.contents_grade_foreground);
		// Grade 3 puts the marker at 640 * 3 / 5 + 20 - 15 = 389. Grade 0 puts it at 5 and grade 5
		// at 645, centred on the bar's ends at 20 and 660.
		int value = Math.max(0, Math.min(GRADE_MAX, grade));
		// The 30-wide marker is centred on its spot of the 640-wide bar that starts at x 20.
		layout.addView(viewPoint, VirtualLayoutParam.newInstance(Math.round(640f * value / GRADE_MAX) + 20 - 15, 0, 30, 90));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (ID_BUTTON_BACK == id) {
			backwardFinish();
		}
		else if (ID_BUTTON_USER == id) {
			// The user button, and so this branch, exists only when userLayer was created.
			userLayer.setVisible(!userLayer.getVisible(), true);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open user layer. Only a second press leaves the screen.
		if (userLayer != null && userLayer.getVisible()) {
			userLayer.setVisible(false, true);
		}
		else {
			backwardFinish();
		}
	}

}
