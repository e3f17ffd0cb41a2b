/*
 * Shows the saved fortune history as a list, with a back button, a delete-all button and a bottom
 * sheet that confirms deletes. Each onResume rebuilds the whole screen through init, keeping the
 * old list's scroll position and reloading rows from DynamicDBManager. Tapping a row either opens
 * its contents in one of three viewer activities or opens the sheet for that row. The sheet stores
 * its target in deleteButtonPosition, and its delete button then removes one row or all rows from
 * both the list and the store. isShowButtonLayer tracks whether the sheet is up, so Back closes
 * the sheet first.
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
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListView;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

public class HistoryListActivity extends ExtActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static final int ID_BUTTON_BACK = 101;
	public static final int ID_BUTTON_DELETE_ALL = 102;
	public static final int ID_BUTTON_DELETE = 103;
	public static final int ID_BUTTON_CANCEL = 104;
	/**
	 * Length passed to every fade and slide animation and to the delayed touch re-enable, so all
	 * of them use the same duration.
	 */
	private static final int ANIMATE_TIME = 300;

	private ExtListView listView;
	/**
	 * Bottom sheet holding the delete and cancel buttons; init parks it just below the screen at y
	 * = Env.FULL_HEIGHT.
	 */
	private VirtualLayout buttonLayer;
	private ScaleButton deleteButton;
	private TextView noResultShower;
	/**
	 * Half-transparent black overlay over the whole screen; it is made clickable while the sheet
	 * is up so it takes the touches that would otherwise reach the list beneath.
	 */
	private ImageView centerLayerDisabler;
	private boolean isShowButtonLayer = false;
	/**
	 * -1 means the sheet deletes every row, and 0 or more is the list position of the single row
	 * to delete; any other negative value makes the delete button only close the sheet.
	 */
	private int deleteButtonPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Finishing here leaves no content view, and Android does not go on to onResume for an
		// activity finished in onCreate, so init is not reached.
		if (!isAppAlive()) {
			finish();
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On the first resume listView is still null, so the list starts at the top; on later
		// resumes the old list's scroll offset is read before init replaces it.
		int[] pos = null;
		if (listView != null) {
			pos = listView.getScrollPositionY();
		}

		init(pos);
	}

	private void init(int[] initPos) {
		VirtualLayout root = new VirtualLayout(this);
		root.setTileBackgroundResource(R.drawable.contents_background,
				VirtualLayoutParam.toReal(720));
		{
			TextView title = new TextView(this);
			ViewInitializer.initText(title, "보관함", Color.BLACK,
					ViewInitializer.TYPE_FACE.NORMAL,
					ViewInitializer.GRAVITY.TOP_CENTER, 60, new Rect(0, 30, 0,
							0));
			title.setTypeface(Env.FONT_YETCHE);
			title.setTextScaleX(0.95f);
			title.setBackgroundResource(R.drawable.contents_title_background);
			root.addView(title, VirtualLayoutParam.newInstance(0, 0, 720, 120));
		}

		{
			ScaleButton button = new ScaleButton(this);
			ViewInitializer.initButton(button, ID_BUTTON_BACK, this);
			button.setBackgroundResource(R.drawable.common_title_button_back);
			root.addView(button,
					VirtualLayoutParam.newInstance(5, 10, 100, 100));
		}

		{
			ScaleButton button = new ScaleButton(this);
			ViewInitializer.initButton(button, ID_BUTTON_DELETE_ALL, this);
			button.setBackgroundResource(R.drawable.common_title_button_delete_all);
			root.addView(button,
					VirtualLayoutParam.newInstance(560, 10, 140, 100));
		}

		{
			TextView title = new TextView(this);
			ViewInitializer
					.initText(
							title,
							"이용하신 운세는 보관함에 자동 저장됩니다.\n보관함의 운세는 1주일간 보존됩니다.",
							0xFF33281C, ViewInitializer.TYPE_FACE.NORMAL,
							ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0,
									25, 0, 0));
			ViewInitializer.setLineSpacing(title, 40);
			title.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000,
					VirtualLayoutParam.toReal(10)));
			root.addView(title,
					VirtualLayoutParam.newInstance(60, 140, 600, 120));
		}

		{
			listView = new ExtListView(this, 0);
			listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
			listView.setDividerHeight(VirtualLayoutParam.toReal(20));
			listView.setOnItemClickListener(this);
			listView.setBackgroundColor(Color.TRANSPARENT);
			// The list starts at y 280, below the 120-unit title and the notice box that ends at
			// 260. Its height Env.FULL_HEIGHT - 300 leaves 20 units free at the bottom.
			root.addView(listView, VirtualLayoutParam.newInstance(0, 280, 720,
					Env.FULL_HEIGHT - 120 - 160 - 20));

			// Rows are loaded again from the store on every init, so the list shows any deletes
			// and new history each time the screen resumes.
			HistoryListAdapter adapter = new HistoryListAdapter(DynamicDBManager
					.getObject(this).getHistoryList(), this);
			listView.setAdapter(adapter);

			noResultShower = new TextView(this);
			ViewInitializer.initText(noResultShower, "보관함이 비어있습니다.",
					Env.FONT_COLOR, ViewInitializer.TYPE_FACE.NORMAL,
					ViewInitializer.GRAVITY.TOP_LEFT, 30,
					new Rect(20, 20, 0, 0));
			root.addView(noResultShower, VirtualLayoutParam.newInstance(20, 280,
					680, -2));

			// The empty message is added visible and is hidden only when the adapter reports at
			// least one row.
			if (listView.getCount() > 0) {
				noResultShower.setVisibility(View.INVISIBLE);
			}
		}

		{
			// Added after the list and before the sheet, so it covers the list but stays under the
			// sheet's buttons.
			centerLayerDisabler = new ImageView(this);
			centerLayerDisabler.setBackgroundColor(Color.argb(128, 0, 0, 0));
			centerLayerDisabler.setClickable(false);
			centerLayerDisabler.setSoundEffectsEnabled(false);
			centerLayerDisabler.setVisibility(View.INVISIBLE);
			root.addView(centerLayerDisabler,
					VirtualLayoutParam.newInstance(0, 0, 720, Env.FULL_HEIGHT));
		}

		{
			buttonLayer = new VirtualLayout(this);
			buttonLayer.setBackgroundColor(Color.WHITE);
			// With its top at the screen bottom, the 200-unit sheet starts fully off screen until
			// showButtonLayer moves it up.
			root.addView(buttonLayer,
					VirtualLayoutParam.newInstance(0, Env.FULL_HEIGHT, 720, 200));

			deleteButton = new ScaleButton(this);
			// The text is left empty because showButtonLayer sets the single-delete or delete-all
			// caption each time the sheet opens.
			ViewInitializer.initText(deleteButton, "", Color.WHITE,
					ViewInitializer.TYPE_FACE.NORMAL,
					ViewInitializer.GRAVITY.TOP_CENTER, 30,
					new Rect(0, 20, 0, 0));
			ViewInitializer.initButton(deleteButton, ID_BUTTON_DELETE, this);
			deleteButton
					.setBackgroundResource(R.drawable.common_button_delete_normal);
			buttonLayer.addView(deleteButton,
					VirtualLayoutParam.newInstance(90, 20, 540, 70));

			ScaleButton cancelButton = new ScaleButton(this);
			ViewInitializer.initText(cancelButton, "취    소", Color.WHITE,
					ViewInitializer.TYPE_FACE.NORMAL,
					ViewInitializer.GRAVITY.TOP_CENTER, 30,
					new Rect(0, 20, 0, 0));
			ViewInitializer.initButton(cancelButton, ID_BUTTON_CANCEL, this);
			cancelButton
					.setBackgroundResource(R.drawable.common_button_cancel_normal);
			buttonLayer.addView(cancelButton,
					VirtualLayoutParam.newInstance(90, 110, 540, 70));

		}

		// The scroll position is restored only after the adapter is set, so the user keeps their
		// place when returning to this screen.
		if (initPos != null) {
			listView.setInitPosition(initPos);
		}

		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		// Delegates to the id-based overload so onBackPressed can reuse the same button handling.
		onClick(v.getId());
	}

	public void onClick(int id) {
		if (id == ID_BUTTON_BACK) {
			backwardFinish();
		} else if (id == ID_BUTTON_DELETE_ALL) {
			// -1 marks the delete-all case for the delete button.
			showButtonLayer("전체삭제", -1);
		} else if (id == ID_BUTTON_CANCEL) {
			hideButtonLayer();
		} else if (id == ID_BUTTON_DELETE) {
			hideButtonLayer();

			// The item is read before remove so its store id comes from the row at that position,
			// not from the row that shifts into it.
			if (deleteButtonPosition >= 0) {
				HistoryDBListItem item = (HistoryDBListItem) listView
						.getItem(deleteButtonPosition);
				listView.remove(deleteButtonPosition);
				DynamicDBManager.getObject(this).deleteHistory(
						(int) item.getItemId());
				if (noResultShower != null) {
					noResultShower
							.setVisibility(listView.getCount() <= 0 ? View.VISIBLE
									: View.INVISIBLE);
				}
			} else if (deleteButtonPosition == -1) {
				// Instead of removing rows one by one, the whole screen is rebuilt from the
				// now-empty store, which shows the empty message and resets the scroll to the top.
				DynamicDBManager.getObject(this).deleteAllHistory();
				init(null);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked view is cast to HistoryListItem, and its pressed-button id picks the action:
		// ID_BUTTON_BACK opens the saved contents and ID_BUTTON_DELETE opens the sheet for this
		// position.
		HistoryListItem listItem = (HistoryListItem) view;
		if (listItem.getPressedButtonID() == ID_BUTTON_BACK) {
			HistoryDBListItem item = listItem.getItem();
			gotoHistoryContents(item);
		} else if (listItem.getPressedButtonID() == ID_BUTTON_DELETE) {
			showButtonLayer("삭    제", position);
		}
	}

	/**
	 * Chooses the viewer by contentsType. The listed free types go to FreeLuckViewActivity with
	 * the raw parameter string, DREAM goes to DreamContentsActivity with a numeric id, and every
	 * other type goes to ContentsViewActivity. Each intent sets PARAM_NAME_IS_HISTORY to true.
	 */
	private void gotoHistoryContents(HistoryDBListItem item) {
		int contentsType = item.contentsType;
		if (item.contentsType == LuckItem.FACE
				|| contentsType == LuckItem.HAND
				|| contentsType == LuckItem.LUCK_DAILY_ZODIACAL
				|| contentsType == LuckItem.LUCK_MONTYLY_CONSTELLATION
				|| contentsType == LuckItem.HARMONY_CONSTELLATION
				|| contentsType == LuckItem.HARMONY_ZODIACAL
				|| contentsType == LuckItem.HARMONY_BLOOD
				|| contentsType == LuckItem.LOVE_PSYCHOTEST
				|| contentsType == LuckItem.FUN_PSYCHOTEST) {
			Intent intent = new Intent(this, FreeLuckViewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE",
					contentsType);
			intent.putExtra("PARAM_NAME_CONTENTS_PARAM",
					item.contentsParam);
			intent.putExtra("PARAM_NAME_IS_HISTORY", true);

			forwardStartActivity(intent);
		} else if (contentsType == LuckItem.DREAM) {
			// A negative parsed id ends the method without opening any screen.
			int dreamID = Utility.parseInt(item.contentsParam);
			if (dreamID < 0)
				return;

			Intent intent = new Intent(this, DreamContentsActivity.class);
			intent.putExtra("PARAM_NAME_DREAM_ID", dreamID);
			intent.putExtra("PARAM_NAME_IS_HISTORY", true);

			forwardStartActivity(intent);
		} else {
			Intent intent = new Intent(this, ContentsViewActivity.class);
			intent.putExtra("PARAM_NAME_CONTENTS_TYPE",
					contentsType);
			intent.putExtra("PARAM_NAME_CONTENTS_PARAM",
					item.contentsParam);
			intent.putExtra("PARAM_NAME_IS_HISTORY", true);

			forwardStartActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// While the sheet is up, Back acts like the cancel button and only closes the sheet.
		if (isShowButtonLayer) {
			onClick(ID_BUTTON_CANCEL);
			return;
		}

		backwardFinish();
	}

	public void showButtonLayer(String title, int position) {
		isShowButtonLayer = true;

		deleteButton.setText(title);
		deleteButtonPosition = position;

		// Touch is turned off before the animations start, and the later call passes ANIMATE_TIME
		// so that turning it back on is tied to the animation length.
		setTouchEnable(false);
		centerLayerDisabler.setClickable(true);
		AnimateTool.alphaAnimate(0f, 1f, ANIMATE_TIME, true, centerLayerDisabler,
				null);

		// The layout is moved to its final spot first and then translated from 200 units below
		// back to zero offset, so the sheet appears to slide up from the bottom edge.
		buttonLayer.setLayoutParams(VirtualLayoutParam.newInstance(0,
				Env.FULL_HEIGHT - 200, 720, 200));
		AnimateTool.translateAnimate(0, 0, VirtualLayoutParam.toReal(200), 0,
				ANIMATE_TIME, true, buttonLayer, null);

		setTouchEnable(true, ANIMATE_TIME);
	}

	private void hideButtonLayer() {
		isShowButtonLayer = false;
		setTouchEnable(false);
		centerLayerDisabler.setClickable(false);
		AnimateTool.alphaAnimate(1f, 0f, ANIMATE_TIME, true, centerLayerDisabler,
				null);
		// Mirrors showButtonLayer: the sheet jumps to its off-screen spot but starts translated
		// 200 units up, so it appears to slide down out of view.
		buttonLayer.setLayoutParams(VirtualLayoutParam.newInstance(0,
				Env.FULL_HEIGHT, 720, 200));
		AnimateTool.translateAnimate(0, 0, VirtualLayoutParam.toReal(-200), 0,
				ANIMATE_TIME, true, buttonLayer, null);

		setTouchEnable(true, ANIMATE_TIME);
	}

}
