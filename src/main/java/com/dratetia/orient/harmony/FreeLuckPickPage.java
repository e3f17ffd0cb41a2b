/*
 * Builds the screens that let a user pick an item for one fortune category, adding views to a
 * caller-supplied LinearLayout and, for a few categories, to an overlay VirtualLayout. addPickPage
 * dispatches on pickType to exactly one builder. Most builders pad with addSpace, place
 * fixed-position cells in a VirtualLayout and wire every cell to the shared OnClickListener. Tab
 * buttons use ids from 1001 and pickable cells or rows use ids from 2001, so one listener can tell
 * them apart by id. The static tabLocationView is cleared at each dispatch and set only by
 * builders that draw a gender tab bar; getMaxTabLocation reads it afterwards.
 */
package com.dratetia.orient.harmony;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.Ganji;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.face.FaceDBItem;
import com.dratetia.tools.luck.hand.HandDBItem;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtListItem;
import com.dratetia.tools.view.ExtListView;
import com.dratetia.tools.view.ExtScrollView;
import com.dratetia.tools.view.ExtScrollViewLabel;
import com.dratetia.tools.view.ScaleFrameLayout;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Vector;

/**
 * Every member is static, so the only state shared between calls is tabLocationView; the drawable
 * tables are read-only lookups indexed by cell position.
 */
public class FreeLuckPickPage {
	//*********** MENU ***********
	private static final int[][] FACE_MENU_BACKGROUND = new int[][] {
		//*** MALE ***
		new int[] {
			R.drawable.facemenu_m_0,
			R.drawable.facemenu_m_1,
			R.drawable.facemenu_m_2,
			R.drawable.facemenu_m_3,
			R.drawable.facemenu_m_4,
			R.drawable.facemenu_m_5,
			R.drawable.facemenu_m_6,
			R.drawable.facemenu_m_7,
			R.drawable.facemenu_m_8,
		},
		//*** FEMALE ***
		new int[] {
			R.drawable.facemenu_w_0,
			R.drawable.facemenu_w_1,
			R.drawable.facemenu_w_2,
			R.drawable.facemenu_w_3,
			R.drawable.facemenu_w_4,
			R.drawable.facemenu_w_5,
			R.drawable.facemenu_w_6,
			R.drawable.facemenu_w_7,
			R.drawable.facemenu_w_8,
		}
	};
	/**
	 * Indexed as [gender][faceType][position]: two gender blocks of nine face-type rows, each row
	 * holding six to nine drawables. Row lengths differ between the blocks (male row 0 has nine
	 * entries, female row 0 has eight). The number of shapes loaded for a gender and face type
	 * must not exceed the matching row length, or the icon lookup in addFacePickPage throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[][][] FACE_CONTENTS_BACKGROUND = new int[][][] {
		//*** 남성 ***
		new int[][] {
			new int[] {
				R.drawable.face_m_0_01,
				R.drawable.face_m_0_02,
				R.drawable.face_m_0_03,
				R.drawable.face_m_0_04,
				R.drawable.face_m_0_05,
				R.drawable.face_m_0_06,
				R.drawable.face_m_0_07,
				R.drawable.face_m_0_08,
				R.drawable.face_m_0_09,
			},
			new int[] {
				R.drawable.face_m_1_01,
				R.drawable.face_m_1_02,
				R.drawable.face_m_1_03,
				R.drawable.face_m_1_04,
				R.drawable.face_m_1_05,
				R.drawable.face_m_1_06,
			},
			new int[] {
				R.drawable.face_m_2_01,
				R.drawable.face_m_2_02,
				R.drawable.face_m_2_03,
				R.drawable.face_m_2_04,
				R.drawable.face_m_2_05,
				R.drawable.face_m_2_06,
				R.drawable.face_m_2_07,
				R.drawable.face_m_2_08,
				R.drawable.face_m_2_09,
			},
			new int[] {
				R.drawable.face_m_3_01,
				R.drawable.face_m_3_02,
				R.drawable.face_m_3_03,
				R.drawable.face_m_3_04,
				R.drawable.face_m_3_05,
				R.drawable.face_m_3_06,
				R.drawable.face_m_3_07,
				R.drawable.face_m_3_08,
				R.drawable.face_m_3_09,
			},
			new int[] {
				R.drawable.face_m_4_01,
				R.drawable.face_m_4_02,
				R.drawable.face_m_4_03,
				R.drawable.face_m_4_04,
				R.drawable.face_m_4_05,
				R.drawable.face_m_4_06,
				R.drawable.face_m_4_07,
				R.drawable.face_m_4_08,
				R.drawable.face_m_4_09,
			},
			new int[] {
				R.drawable.face_m_5_01,
				R.drawable.face_m_5_02,
				R.drawable.face_m_5_03,
				R.drawable.face_m_5_04,
				R.drawable.face_m_5_05,
				R.drawable.face_m_5_06,
				R.drawable.face_m_5_07,
				R.drawable.face_m_5_08,
			},
			new int[] {
				R.drawable.face_m_6_01,
				R.drawable.face_m_6_02,
				R.drawable.face_m_6_03,
				R.drawable.face_m_6_04,
				R.drawable.face_m_6_05,
				R.drawable.face_m_6_06,
				R.drawable.face_m_6_07,
				R.drawable.face_m_6_08,
				R.drawable.face_m_6_09,
			},
			new int[] {
				R.drawable.face_m_7_01,
				R.drawable.face_m_7_02,
				R.drawable.face_m_7_03,
				R.drawable.face_m_7_04,
				R.drawable.face_m_7_05,
				R.drawable.face_m_7_06,
				R.drawable.face_m_7_07,
				R.drawable.face_m_7_08,
			},
			new int[] {
				R.drawable.face_m_8_01,
				R.drawable.face_m_8_02,
				R.drawable.face_m_8_03,
				R.drawable.face_m_8_04,
				R.drawable.face_m_8_05,
				R.drawable.face_m_8_06,
			}
		},
		//*** 여성 ***
		new int[][] {
			new int[] {
				R.drawable.face_w_0_01,
				R.drawable.face_w_0_02,
				R.drawable.face_w_0_03,
				R.drawable.face_w_0_04,
				R.drawable.face_w_0_05,
				R.drawable.face_w_0_06,
				R.drawable.face_w_0_07,
				R.drawable.face_w_0_08,
			},
			new int[] {
				R.drawable.face_w_1_01,
				R.drawable.face_w_1_02,
				R.drawable.face_w_1_03,
				R.drawable.face_w_1_04,
				R.drawable.face_w_1_05,
				R.drawable.face_w_1_06,
			},
			new int[] {
				R.drawable.face_w_2_01,
				R.drawable.face_w_2_02,
				R.drawable.face_w_2_03,
				R.drawable.face_w_2_04,
				R.drawable.face_w_2_05,
				R.drawable.face_w_2_06,
				R.drawable.face_w_2_07,
				R.drawable.face_w_2_08,
				R.drawable.face_w_2_09,
			},
			new int[] {
				R.drawable.face_w_3_01,
				R.drawable.face_w_3_02,
				R.drawable.face_w_3_03,
				R.drawable.face_w_3_04,
				R.drawable.face_w_3_05,
				R.drawable.face_w_3_06,
				R.drawable.face_w_3_07,
				R.drawable.face_w_3_08,
				R.drawable.face_w_3_09,
			},
			new int[] {
				R.drawable.face_w_4_01,
				R.drawable.face_w_4_02,
				R.drawable.face_w_4_03,
				R.drawable.face_w_4_04,
				R.drawable.face_w_4_05,
				R.drawable.face_w_4_06,
				R.drawable.face_w_4_07,
				R.drawable.face_w_4_08,
				R.drawable.face_w_4_09,
			},
			new int[] {
				R.drawable.face_w_5_01,
				R.drawable.face_w_5_02,
				R.drawable.face_w_5_03,
				R.drawable.face_w_5_04,
				R.drawable.face_w_5_05,
				R.drawable.face_w_5_06,
				R.drawable.face_w_5_07,
				R.drawable.face_w_5_08,
			},
			new int[] {
				R.drawable.face_w_6_01,
				R.drawable.face_w_6_02,
				R.drawable.face_w_6_03,
				R.drawable.face_w_6_04,
				R.drawable.face_w_6_05,
				R.drawable.face_w_6_06,
				R.drawable.face_w_6_07,
				R.drawable.face_w_6_08,
				R.drawable.face_w_6_09,
			},
			new int[] {
				R.drawable.face_w_7_01,
				R.drawable.face_w_7_02,
				R.drawable.face_w_7_03,
				R.drawable.face_w_7_04,
				R.drawable.face_w_7_05,
				R.drawable.face_w_7_06,
				R.drawable.face_w_7_07,
				R.drawable.face_w_7_08,
			},
			new int[] {
				R.drawable.face_w_8_01,
				R.drawable.face_w_8_02,
				R.drawable.face_w_8_03,
				R.drawable.face_w_8_04,
				R.drawable.face_w_8_05,
				R.drawable.face_w_8_06,
			}
		},
	};
	
	/**
	 * Eight category icons indexed by cell position in addHandPickPage, so
	 * HandDBItem.CATEGORY_NAME must have no more than eight entries.
	 */
	private static final int[] HAND_MENU_BACKGROUND = new int[] {
		R.drawable.handmenu_0,
		R.drawable.handmenu_1,
		R.drawable.handmenu_2,
		R.drawable.handmenu_3,
		R.drawable.handmenu_4,
		R.drawable.handmenu_5,
		R.drawable.handmenu_6,
		R.drawable.handmenu_7,
	};
	
	/**
	 * Twelve icons indexed 0–11 by cell position in both zodiac grids, paired by the same index
	 * with Ganji.ZODIAC for the labels.
	 */
	private static final int[] ZODIACAL_MENU_BACKGROUND = new int[] {
		R.drawable.zodiacal_menu_00,
		R.drawable.zodiacal_menu_01,
		R.drawable.zodiacal_menu_02,
		R.drawable.zodiacal_menu_03,
		R.drawable.zodiacal_menu_04,
		R.drawable.zodiacal_menu_05,
		R.drawable.zodiacal_menu_06,
		R.drawable.zodiacal_menu_07,
		R.drawable.zodiacal_menu_08,
		R.drawable.zodiacal_menu_09,
		R.drawable.zodiacal_menu_10,
		R.drawable.zodiacal_menu_11
	};
	
	/**
	 * Twelve icons indexed by cell position; both constellation grids pair entry j with
	 * LuckUser.CONSTELLATION_ARRAY[j] and with the date range that starts in month j + 1.
	 */
	private static final int[] CONSTELLATION_MENU_BACKGROUND = new int[] {
		R.drawable.constellation_menu_00,
		R.drawable.constellation_menu_01,
		R.drawable.constellation_menu_02,
		R.drawable.constellation_menu_03,
		R.drawable.constellation_menu_04,
		R.drawable.constellation_menu_05,
		R.drawable.constellation_menu_06,
		R.drawable.constellation_menu_07,
		R.drawable.constellation_menu_08,
		R.drawable.constellation_menu_09,
		R.drawable.constellation_menu_10,
		R.drawable.constellation_menu_11
	};
	
	/**
	 * Four icons paired by index with LuckUser.BLOOD_ARRAY; the blood grid loop runs exactly four
	 * times.
	 */
	private static final int[] BLOOD_MENU_BACKGROUND = new int[] {
		R.drawable.blood_menu_00,
		R.drawable.blood_menu_01,
		R.drawable.blood_menu_02,
		R.drawable.blood_menu_03
	};
	
	//*********** CONTENTS ***********
	private static final int[][] HAND_CONTENTS_BACKGROUND = new int[][] {
		new int[] {
			R.drawable.hand_0_0,
			R.drawable.hand_0_1,
			R.drawable.hand_0_2,
			R.drawable.hand_0_3,
			R.drawable.hand_0_4,
			R.drawable.hand_0_5,
		},
		new int[] {
			R.drawable.hand_1_0,
			R.drawable.hand_1_1,
			R.drawable.hand_1_2,
			R.drawable.hand_1_3,
			R.drawable.hand_1_4,
			R.drawable.hand_1_5,
		},
		new int[] {
			R.drawable.hand_2_0,
			R.drawable.hand_2_1,
			R.drawable.hand_2_2,
			R.drawable.hand_2_3,
			R.drawable.hand_2_4,
			R.drawable.hand_2_5,
		},
		new int[] {
			R.drawable.hand_3_0,
			R.drawable.hand_3_1,
			R.drawable.hand_3_2,
			R.drawable.hand_3_3,
			R.drawable.hand_3_4,
			R.drawable.hand_3_5,
		},
		new int[] {
			R.drawable.hand_4_0,
			R.drawable.hand_4_1,
			R.drawable.hand_4_2,
			R.drawable.hand_4_3,
			R.drawable.hand_4_4,
			R.drawable.hand_4_5,
		},
		new int[] {
			R.drawable.hand_5_0,
			R.drawable.hand_5_1,
			R.drawable.hand_5_2,
			R.drawable.hand_5_3,
			R.drawable.hand_5_4,
			R.drawable.hand_5_5,
		},
		new int[] {
			R.drawable.hand_6_0,
			R.drawable.hand_6_1,
			R.drawable.hand_6_2,
			R.drawable.hand_6_3,
			R.drawable.hand_6_4,
			R.drawable.hand_6_5,
		},
		new int[] {
			R.drawable.hand_7_0,
			R.drawable.hand_7_1,
			R.drawable.hand_7_2,
			R.drawable.hand_7_3,
			R.drawable.hand_7_4,
			R.drawable.hand_7_5,
		},
	};
	
	/**
	 * Points at the in-page tab bar of the most recent page built through addPickPage, or is null
	 * when that page drew no tab bar.
	 */
	private static View tabLocationView = null;
	
	public static int getMaxTabLocation() {
		// toVirtual turns the pixel top back into the virtual units used for positions. getTop
		// reflects the last layout pass and reads 0 before the first one, so the result is
		// meaningful only once the tab bar has been laid out.
		return tabLocationView == null ? 0 : VirtualLayoutParam.toVirtual(tabLocationView.getTop()) - 20;
	}
	
	/**
	 * Clears tabLocationView and then calls the single builder whose constant matches pickType; a
	 * pickType matching none of them adds nothing and leaves tabLocationView null. faceType
	 * reaches only the face page, and tabMode reaches only the face and monthly constellation
	 * pages.
	 */
	public static void addPickPage(
		int pickType, 
		int gender, int faceType, 
		int tabMode, 
		LinearLayout mainLayout, 
		VirtualLayout subTabLayout, 
		OnClickListener listener, 
		ExtActivity activity
	) {
		// Cleared first, so that a tab bar from an earlier call is not reported by
		// getMaxTabLocation after a call whose page has no tabs.
		tabLocationView = null;
		if (pickType == LuckItem.FACE)
			addFacePickPage(pickType, gender, faceType, tabMode, mainLayout, subTabLayout, listener, activity);
		else if (pickType == LuckItem.HAND)
			addHandPickPage(pickType, gender, mainLayout, subTabLayout, listener, activity);
		else if (pickType == LuckItem.LUCK_DAILY_ZODIACAL)
			addDailyZodiacalPickPage(pickType, mainLayout, subTabLayout, listener, activity);
		else if (pickType == LuckItem.LUCK_MONTYLY_CONSTELLATION)
			addMonthlyConstellationPickPage(pickType, tabMode, mainLayout, subTabLayout, listener, activity);
		else if (pickType == LuckItem.HARMONY_CONSTELLATION)
			addHarmonyConstellationPickPage(pickType, gender, mainLayout, subTabLayout, listener, activity);
		else if (pickType == LuckItem.HARMONY_ZODIACAL)
			addHarmonyZodiacalPickPage(pickType, gender, mainLayout, subTabLayout, listener, activity);
		else if (pickType == LuckItem.HARMONY_BLOOD)
			addHarmonyBloodPickPage(pickType, gender, mainLayout, subTabLayout, listener, activity);
		else if (pickType == LuckItem.LOVE_PSYCHOTEST || pickType == LuckItem.FUN_PSYCHOTEST)
			addPsychoTestPickPage(pickType, gender, mainLayout, subTabLayout, listener, activity);
	}
	
	/**
	 * Shows one of two screens. With gender or faceType at -1 it draws male/female tabs and a grid
	 * of face categories for tabMode; otherwise it loads the shapes for that gender and face type
	 * from StaticDBManager and shows them as a grid. In both screens cell j gets id 2001 + j, so
	 * the listener receives a category index on the first screen and a shape index on the second.
	 */
	public static void addFacePickPage(
		int pickType, 
		int gender, int faceType, 
		int tabMode, 
		LinearLayout mainLayout, 
		VirtualLayout subTabLayout, 
		OnClickListener listener, 
		ExtActivity activity
	) {
		// Either value at -1 selects the category menu, where tabMode rather than gender decides
		// which gender's icons and backgrounds appear.
		if (gender == -1 || faceType == -1) {
			String[] tabNames = new String[] {"남성", "여성"};
			// This tab bar scrolls with the content; storing it in tabLocationView lets
			// getMaxTabLocation report where it sits.
			VirtualLayout tabLayout = new VirtualLayout(activity);
			tabLocationView = tabLayout;
			mainLayout.addView(tabLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(70)));
			// Two tabs, each 680 / 2 = 340 virtual units wide, at x = 0 and x = 340. The tab whose
			// index equals tabMode gets the pressed background and dark text, the other gets the
			// normal background and white text.
			for (int j = 0; j < 2; j ++) {
				TextView textView = new TextView(activity);
				ViewInitializer.initText(textView, tabNames[j], j == tabMode ? Color.argb(0xFF, 0x49, 0x08, 0x13) : Color.WHITE, 
					ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
				// Tab ids are 1001 and 1002, kept apart from the 2001-based item ids that the same
				// listener receives.
				ViewInitializer.initButton(textView, j + 1001, listener);
				textView.setTypeface(Env.FONT_YETCHE);
				textView.setTextScaleX(0.95f);
				textView.setBackgroundResource(j == tabMode ? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal);
				tabLayout.addView(textView, VirtualLayoutParam.newInstance(j * 680 / 2, 0, 680 / 2, 70));
			}
			
			// A second copy of the tab bar goes into subTabLayout as an overlay;
			// setVisibleFromViewPosition receives the in-page tab bar and the enclosing scroll
			// view, which ties the overlay's visibility to how far that tab bar has scrolled.
			ExtScrollViewLabel subScrollView = new ExtScrollViewLabel(activity);
			subScrollView.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
			// The cast requires mainLayout's direct parent to be an ExtScrollView; any other
			// parent throws ClassCastException here.
			subScrollView.setVisibleFromViewPosition(tabLayout, (ExtScrollView)mainLayout.getParent(), 140, Integer.MAX_VALUE);
			subTabLayout.addView(subScrollView, VirtualLayoutParam.newInstance(0, 120, 720, 110));
			
			// A 5-unit-high shadow strip across the overlay's top, drawn from a generated
			// bottom-direction shadow image in translucent black.
			TextView textView = new TextView(activity);
			textView.setBackgroundDrawable(Utility.getShadowImage(activity, VirtualLayoutParam.toReal(720), VirtualLayoutParam.toReal(5), Utility.SHADOW_DIRECTION.BOTTOM, Color.argb(0xD0, 0x00, 0x00, 0x00)));
			subScrollView.addView(textView, VirtualLayoutParam.newInstance(0, 0, 720, 5));
			
			// The same two tabs with the same ids as the in-page bar, shifted 20 units right and
			// 20 down inside the overlay, so either copy sends the same click to the listener.
			for (int j = 0; j < 2; j ++) {
				textView = new TextView(activity);
				ViewInitializer.initText(textView, tabNames[j], j == tabMode ? Color.argb(0xFF, 0x49, 0x08, 0x13) : Color.WHITE, 
					ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
				ViewInitializer.initButton(textView, j + 1001, listener);
				textView.setTypeface(Env.FONT_YETCHE);
				textView.setTextScaleX(0.95f);
				textView.setBackgroundResource(j == tabMode ? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal);
				subScrollView.addView(textView, VirtualLayoutParam.newInstance(j * 680 / 2 + 20, 20, 680 / 2, 70));
			}
			
			addSpace(40, mainLayout, activity);
			
			VirtualLayout itemsLayout = new VirtualLayout(activity);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the grid spans the full width and
			// takes the height its cells need.
			mainLayout.addView(itemsLayout, new LinearLayout.LayoutParams(-1, -2));
			
			// One cell per face category; each FACE_MENU_BACKGROUND row has nine entries, so more
			// than nine categories would index past the row.
			for (int j = 0; j < FaceDBItem.CATEGORY_NAME.length; j ++) {
				ScaleFrameLayout frameLayout = new ScaleFrameLayout(activity);
				ViewInitializer.initButton(frameLayout, j + 2001, listener);
				frameLayout.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
				// tabMode 0 picks the male cell background and any other value the female one,
				// while the icon lookup below indexes FACE_MENU_BACKGROUND by tabMode, so tabMode
				// must be 0 or 1.
				frameLayout.setBackgroundResource(
					tabMode == 0 ? 
					R.drawable.free_luck_pick_item_male_background : 
					R.drawable.free_luck_pick_item_female_background);
				
				// Three-column grid of 200 x 200 cells on a 220 pitch with a 20-unit left margin:
				// cell j = 4 falls in column 1, row 1, at x = 1 * 220 + 20 = 240, y = 1 * 220 =
				// 220.
				itemsLayout.addView(frameLayout, VirtualLayoutParam.newInstance(j % 3 * 220 + 20, j / 3 * 220, 200, 200));
				
				TextView textLayout = new TextView(activity);
				textLayout.setBackgroundResource(FACE_MENU_BACKGROUND[tabMode][j]);
				frameLayout.addView(textLayout, new FrameLayout.LayoutParams(
					VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
				
				// The category label is pinned to the cell bottom on a single line, below the 130
				// x 130 icon centred at the top.
				TextView contentsTextView = new TextView(activity);
				ViewInitializer.initText(contentsTextView, FaceDBItem.getCategoryName(j), 0xffe0e0e0, 
					ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
				contentsTextView.setSingleLine();
				frameLayout.addView(contentsTextView, new FrameLayout.LayoutParams(
					-1, -2, Gravity.BOTTOM));
			}	
		} else {
			// When this method is reached through addPickPage, tabLocationView stays null because
			// this branch adds no tab bar.
			addSpace(20, mainLayout, activity);
			
			VirtualLayout itemsLayout = new VirtualLayout(activity);
			mainLayout.addView(itemsLayout, new LinearLayout.LayoutParams(-1, -2));
			
			// The cell count follows the rows returned for this gender and face type; an empty
			// result leaves an empty grid between the spacers.
			Vector<FaceDBItem> items = StaticDBManager.getObject(activity).getFace(gender, faceType);
			for (int j = 0; j < items.size(); j ++) {
				FaceDBItem item = items.get(j);
				
				ScaleFrameLayout frameLayout = new ScaleFrameLayout(activity);
				ViewInitializer.initButton(frameLayout, j + 2001, listener);
				frameLayout.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(13));
				// gender 0 uses the male cell background and any other value the female one, but
				// the icon lookup below still needs gender to be 0 or 1.
				frameLayout.setBackgroundResource(gender == 0 ? 
						R.drawable.free_luck_pick_item_male_background : 
						R.drawable.free_luck_pick_item_female_background);
				
				itemsLayout.addView(frameLayout, VirtualLayoutParam.newInstance(j % 3 * 220 + 20, j / 3 * 220, 200, 200));
				
				
				TextView textView = new TextView(activity);
				// Icon picked by gender, face type and cell position: gender must be 0 or 1,
				// faceType 0–8, and j below that row's length.
				textView.setBackgroundResource(FACE_CONTENTS_BACKGROUND[gender][faceType][j]);
				frameLayout.addView(textView, new FrameLayout.LayoutParams(
						VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
				
				textView = new TextView(activity);
				// Shape names use text size 24, smaller than the size 30 used for category labels.
				ViewInitializer.initText(textView, item.shapeName, 0xffe0e0e0, 
					ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 0, 0, 0));
				textView.setSingleLine();
				frameLayout.addView(textView, new FrameLayout.LayoutParams(
					-1, -2, Gravity.BOTTOM));
			}
		}
		// This trailing space is added after either screen.
		addSpace(40, mainLayout, activity);
	}
	
	/**
	 * Works like the face page but draws no tabs. gender -1 shows the hand category grid built
	 * from HandDBItem.CATEGORY_NAME. Any other value is passed to StaticDBManager.getHand and also
	 * used as the row of HAND_CONTENTS_BACKGROUND, which has eight rows of six icons, so the value
	 * must be 0–7 and the result must hold at most six items.
	 */
	public static void addHandPickPage(
		int pickType, 
		int gender, 
		LinearLayout mainLayout, 
		VirtualLayout subTabLayout, 
		OnClickListener listener, 
		ExtActivity activity
	) {
		if (gender == -1) {
			addSpace(20, mainLayout, activity);
			
			VirtualLayout itemsLayout = new VirtualLayout(activity);
			mainLayout.addView(itemsLayout, new LinearLayout.LayoutParams(-1, -2));
			
			for (int j = 0; j < HandDBItem.CATEGORY_NAME.length; j ++) {
				ScaleFrameLayout frameLayout = new ScaleFrameLayout(activity);
				ViewInitializer.initButton(frameLayout, j + 2001, listener);
				frameLayout.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
				frameLayout.setBackgroundResource(R.drawable.free_luck_pick_item_background);
				
				itemsLayout.addView(frameLayout, VirtualLayoutParam.newInstance(j % 3 * 220 + 20, j / 3 * 220, 200, 200));
				
				TextView textView = new TextView(activity);
				textView.setBackgroundResource(HAND_MENU_BACKGROUND[j]);
				frameLayout.addView(textView, new FrameLayout.LayoutParams(
					VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
				
				textView = new TextView(activity);
				ViewInitializer.initText(textView, HandDBItem.getCategoryName(j), 0xffe0e0e0, 
					ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
				textView.setSingleLine();
				frameLayout.addView(textView, new FrameLayout.LayoutParams(
					-1, -2, Gravity.BOTTOM));
			}
		} else {
			addSpace(20, mainLayout, activity);
			
			VirtualLayout itemsLayout = new VirtualLayout(activity);
			mainLayout.addView(itemsLayout, new LinearLayout.LayoutParams(-1, -2));
			
			// Each returned item becomes a cell whose id is 2001 plus its position in the Vector.
			Vector<HandDBItem> items = StaticDBManager.getObject(activity).getHand(gender);
			for (int j = 0; j < items.size(); j ++) {
				HandDBItem item = items.get(j);
				
				ScaleFrameLayout frameLayout = new ScaleFrameLayout(activity);
				ViewInitializer.initButton(frameLayout, j + 2001, listener);
				frameLayout.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(13));
				frameLayout.setBackgroundResource(R.drawable.free_luck_pick_hand_background);
				
				// Two-column grid of 310 x 200 cells on a 330 horizontal and 220 vertical pitch:
				// cell j = 5 sits at x = 1 * 330 + 20 = 350, y = 2 * 220 = 440.
				itemsLayout.addView(frameLayout, VirtualLayoutParam.newInstance(j % 2 * 330 + 20, j / 2 * 220, 310, 200));
				
				
				TextView textView = new TextView(activity);
				// Icon at row gender, column j; every HAND_CONTENTS_BACKGROUND row holds six
				// entries, so j must stay below 6.
				textView.setBackgroundResource(HAND_CONTENTS_BACKGROUND[gender][j]);
				frameLayout.addView(textView, new FrameLayout.LayoutParams(
						VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
				
				textView = new TextView(activity);
				ViewInitializer.initText(textView, item.shapeName, 0xffe0e0e0, 
					ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 0, 0, 0));
				textView.setSingleLine();
				frameLayout.addView(textView, new FrameLayout.LayoutParams(
					-1, -2, Gravity.BOTTOM));
			}	
		}
		addSpace(40, mainLayout, activity);
	}
	
	/**
	 * Draws a fixed grid of twelve zodiac cells with no tabs and no database lookup. Cell j gets
	 * id 2001 + j and its label is Ganji.ZODIAC[j] followed by a fixed suffix, so Ganji.ZODIAC
	 * must hold at least twelve names.
	 */
	public static void addDailyZodiacalPickPage(
		int pickType, 
		LinearLayout mainLayout, 
		VirtualLayout subTabLayout, 
		OnClickListener listener, 
		ExtActivity activity
	) {
		addSpace(20, mainLayout, activity);
		
		VirtualLayout itemsLayout = new VirtualLayout(activity);
		mainLayout.addView(itemsLayout, new LinearLayout.LayoutParams(-1, -2));
		
		// Twelve cells fill four full rows of the three-column grid; the last, j = 11, lands in
		// column 2, row 3, at x = 460, y = 660.
		for (int j = 0; j < 12; j ++) {
			ScaleFrameLayout frameLayout = new ScaleFrameLayout(activity);
			ViewInitializer.initButton(frameLayout, j + 2001, listener);
			frameLayout.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
			frameLayout.setBackgroundResource(R.drawable.free_luck_pick_item_background);
			
			itemsLayout.addView(frameLayout, VirtualLayoutParam.newInstance(j % 3 * 220 + 20, j / 3 * 220, 200, 200));
			
			TextView textView = new TextView(activity);
			textView.setBackgroundResource(ZODIACAL_MENU_BACKGROUND[j]);
			frameLayout.addView(textView, new FrameLayout.LayoutParams(
				VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
			
			textView = new TextView(activity);
			ViewInitializer.initText(textView, Ganji.ZODIAC[j] + "띠", 0xffe0e0e0, 
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
			textView.setSingleLine();
			frameLayout.addView(textView, new FrameLayout.LayoutParams(
				-1, -2, Gravity.BOTTOM));
		}	
		
		addSpace(40, mainLayout, activity);
	}
	
	/**
	 * Always draws the male/female tab bar and its overlay copy, built exactly as on the face
	 * category menu. A two-column grid of twelve constellation cells follows, with a background
	 * chosen by tabMode. Each cell shows the icon at the top left, the name to its right and a
	 * date range along the bottom. The cell ids 2001–2012 do not depend on tabMode, so the ids
	 * alone do not tell the listener which tab is active.
	 */
	public static void addMonthlyConstellationPickPage(
		int pickType, 
		int tabMode, 
		LinearLayout mainLayout, 
		VirtualLayout subTabLayout, 
		OnClickListener listener, 
		ExtActivity activity
	) {
		String[] tabNames = new String[] {"남성", "여성"};
		VirtualLayout tabLayout = new VirtualLayout(activity);
		// Registers this tab bar so getMaxTabLocation reports its position for this page.
		tabLocationView = tabLayout;
		mainLayout.addView(tabLayout, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(70)));
		for (int j = 0; j < 2; j ++) {
			TextView textView = new TextView(activity);
			ViewInitializer.initText(textView, tabNames[j], j == tabMode ? Color.argb(0xFF, 0x49, 0x08, 0x13) : Color.WHITE, 
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
			ViewInitializer.initButton(textView, j + 1001, listener);
			textView.setTypeface(Env.FONT_YETCHE);
			textView.setTextScaleX(0.95f);
			textView.setBackgroundResource(j == tabMode ? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal);
			tabLayout.addView(textView, VirtualLayoutParam.newInstance(j * 680 / 2, 0, 680 / 2, 70));
		}
		
		ExtScrollViewLabel subScrollView = new ExtScrollViewLabel(activity);
		subScrollView.setTileBackgroundResource(R.drawable.contents_background, VirtualLayoutParam.toReal(720));
		// As on the face page, mainLayout's parent must be an ExtScrollView or this cast throws.
		subScrollView.setVisibleFromViewPosition(tabLayout, (ExtScrollView)mainLayout.getParent(), 140, Integer.MAX_VALUE);
		subTabLayout.addView(subScrollView, VirtualLayoutParam.newInstance(0, 120, 720, 110));
		
		TextView textView = new TextView(activity);
		textView.setBackgroundDrawable(Utility.getShadowImage(activity, VirtualLayoutParam.toReal(720), VirtualLayoutParam.toReal(5), Utility.SHADOW_DIRECTION.BOTTOM, Color.argb(0xD0, 0x00, 0x00, 0x00)));
		subScrollView.addView(textView, VirtualLayoutParam.newInstance(0, 0, 720, 5));
		
		for (int j = 0; j < 2; j ++) {
			textView = new TextView(activity);
			ViewInitializer.initText(textView, tabNames[j], j == tabMode ? Color.argb(0xFF, 0x49, 0x08, 0x13) : Color.WHITE, 
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
			ViewInitializer.initButton(textView, j + 1001, listener);
			textView.setTypeface(Env.FONT_YETCHE);
			textView.setTextScaleX(0.95f);
			textView.setBackgroundResource(j == tabMode ? R.drawable.recommend_tab_pressed : R.drawable.recommend_tab_normal);
			subScrollView.addView(textView, VirtualLayoutParam.newInstance(j * 680 / 2 + 20, 20, 680 / 2, 70));
		}
		
		addSpace(40, mainLayout, activity);
		
		VirtualLayout itemsLayout = new VirtualLayout(activity);
		mainLayout.addView(itemsLayout, new LinearLayout.LayoutParams(-1, -2));
		
		for (int j = 0; j < 12; j ++) {
			ScaleFrameLayout frameLayout = new ScaleFrameLayout(activity);
			ViewInitializer.initButton(frameLayout, j + 2001, listener);
			frameLayout.setPadding(
				VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(15), 
				VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(13));
			// tabMode 0 selects the male-named background and any other value the female-named
			// one.
			frameLayout.setBackgroundResource(
				tabMode == 0 ? 
				R.drawable.free_luck_pick_constellation_male_background : 
				R.drawable.free_luck_pick_constellation_female_background);
			
			itemsLayout.addView(frameLayout, VirtualLayoutParam.newInstance(j % 2 * 330 + 20, j / 2 * 220, 310, 200));
			
			TextView contentBackTextView = new TextView(activity);
			contentBackTextView.setBackgroundResource(CONSTELLATION_MENU_BACKGROUND[j]);
			frameLayout.addView(contentBackTextView, new FrameLayout.LayoutParams(
				VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.LEFT | Gravity.TOP));
			
			// The range starts in month j + 1 on CONSTELLATION_DAY[j] and ends in the following
			// month, one day before the next entry's start day. The modulo wraps the last sign:
			// for j = 11 the start month is 12, and the end month is (12 % 12) + 1 = 1 with end
			// day CONSTELLATION_DAY[0] - 1.
			String itemName = LuckUser.CONSTELLATION_ARRAY[j] + "자리";
			String sCMonth = Utility.fillString(j + 1, 2);
			String sCDay = Utility.fillString(LuckUser.CONSTELLATION_DAY[j], 2);
			String eCMonth = Utility.fillString((j + 1) % 12 + 1, 2);
			String eCDay = Utility.fillString(LuckUser.CONSTELLATION_DAY[(j + 1) % 12] - 1, 2);
			String itemDate = sCMonth + "월 " + sCDay + "일 ~ " + eCMonth + "월 " + eCDay + "일";
			
			textView = new TextView(activity);
			// The name is pushed 50 units down inside a 140 x 130 box anchored top right, so it
			// sits beside the 130 x 130 icon anchored top left.
			ViewInitializer.initText(textView, itemName, 0xffe0e0e0, 
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 50, 0, 0));
			textView.setSingleLine();
			frameLayout.addView(textView, new FrameLayout.LayoutParams(
				VirtualLayoutParam.toReal(140), VirtualLayoutParam.toReal(130), Gravity.RIGHT | Gravity.TOP));
			
			textView = new TextView(activity);
			ViewInitializer.initText(textView, itemDate, 0xffe0e0e0, 
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 0, 0, 0));
			textView.setSingleLine();
			frameLayout.addView(textView, new FrameLayout.LayoutParams(
				-1, -2, Gravity.BOTTOM));
		}	
		
		addSpace(40, mainLayout, activity);
	}
	
	/**
	 * Draws a prompt banner and the same twelve-cell constellation grid as the monthly page,
	 * without tabs. gender works as a two-way switch: -1 picks the prompt naming the male side and
	 * the male-named background, and any other value picks the female versions. The cell ids are
	 * 2001–2012 either way.
	 */
	public static void addHarmonyConstellationPickPage(
		int pickType, 
		int gender, 
		LinearLayout mainLayout, 
		VirtualLayout subTabLayout, 
		OnClickListener listener, 
		ExtActivity activity
	) {
		addSpace(20, mainLayout, activity);
		
		TextView menuTextView = new TextView(activity);
		ViewInitializer.initText(menuTextView, gender == -1 ? "남성의 별자리를 선택해주세요" : "여성의 별자리를 선택해주세요", 0xff33281c,
			ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
		// The banner is a rounded rectangle with a 10-unit radius in translucent black, sized 640
		// x 70 and centred by the layout gravity.
		menuTextView.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000, VirtualLayoutParam.toReal(10)));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			VirtualLayoutParam.toReal(640), VirtualLayoutParam.toReal(70));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mainLayout.addView(menuTextView, params);
		
		addSpace(40, mainLayout, activity);
		
		VirtualLayout itemsLayout = new VirtualLayout(activity);
		mainLayout.addView(itemsLayout, new LinearLayout.LayoutParams(-1, -2));
		
		for (int j = 0; j < 12; j ++) {
			ScaleFrameLayout frameLayout = new ScaleFrameLayout(activity);
			ViewInitializer.initButton(frameLayout, j + 2001, listener);
			frameLayout.setPadding(
				VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(15), 
				VirtualLayoutParam.toReal(15), VirtualLayoutParam.toReal(13));
			frameLayout.setBackgroundResource(
				gender == -1 ? 
				R.drawable.free_luck_pick_constellation_male_background : 
				R.drawable.free_luck_pick_constellation_female_background);
			
			itemsLayout.addView(frameLayout, VirtualLayoutParam.newInstance(j % 2 * 330 + 20, j / 2 * 220, 310, 200));
			
			TextView contentBackTextView = new TextView(activity);
			contentBackTextView.setBackgroundResource(CONSTELLATION_MENU_BACKGROUND[j]);
			frameLayout.addView(contentBackTextView, new FrameLayout.LayoutParams(
				VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.LEFT | Gravity.TOP));
			
			String itemName = LuckUser.CONSTELLATION_ARRAY[j] + "자리";
			String sCMonth = Utility.fillString(j + 1, 2);
			String sCDay = Utility.fillString(LuckUser.CONSTELLATION_DAY[j], 2);
			// Same date-range arithmetic as the monthly page, including the wrap from the twelfth
			// sign back to month 1.
			String eCMonth = Utility.fillString((j + 1) % 12 + 1, 2);
			String eCDay = Utility.fillString(LuckUser.CONSTELLATION_DAY[(j + 1) % 12] - 1, 2);
			String itemDate = sCMonth + "월 " + sCDay + "일 ~ " + eCMonth + "월 " + eCDay + "일";
			
			TextView textView = new TextView(activity);
			ViewInitializer.initText(textView, itemName, 0xffe0e0e0, 
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 50, 0, 0));
			textView.setSingleLine();
			frameLayout.addView(textView, new FrameLayout.LayoutParams(
				VirtualLayoutParam.toReal(140), VirtualLayoutParam.toReal(130), Gravity.RIGHT | Gravity.TOP));
			
			textView = new TextView(activity);
			ViewInitializer.initText(textView, itemDate, 0xffe0e0e0, 
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 24, new Rect(0, 0, 0, 0));
			textView.setSingleLine();
			frameLayout.addView(textView, new FrameLayout.LayoutParams(
				-1, -2, Gravity.BOTTOM));
		}	
		
		addSpace(40, mainLayout, activity);
	}
	
	/**
	 * Shows a prompt banner over the three-column zodiac grid used by the daily page. gender -1
	 * selects the male prompt and male cell background, and any other value the female ones. Cell
	 * ids are 2001–2012 in both cases.
	 */
	public static void addHarmonyZodiacalPickPage(
		int pickType, 
		int gender, 
		LinearLayout mainLayout, 
		VirtualLayout subTabLayout, 
		OnClickListener listener, 
		ExtActivity activity
	) {
		addSpace(20, mainLayout, activity);
		
		TextView menuTextView = new TextView(activity);
		ViewInitializer.initText(menuTextView, gender == -1 ? "남성의 띠를 선택해주세요" : "여성의 띠를 선택해주세요", 0xff33281c, 
			ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
		menuTextView.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000, VirtualLayoutParam.toReal(10)));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			VirtualLayoutParam.toReal(640), VirtualLayoutParam.toReal(70));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mainLayout.addView(menuTextView, params);

		addSpace(40, mainLayout, activity);
		
		VirtualLayout itemsLayout = new VirtualLayout(activity);
		mainLayout.addView(itemsLayout, new LinearLayout.LayoutParams(-1, -2));
		
		for (int j = 0; j < 12; j ++) {
			ScaleFrameLayout frameLayout = new ScaleFrameLayout(activity);
			ViewInitializer.initButton(frameLayout, j + 2001, listener);
			frameLayout.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
			frameLayout.setBackgroundResource(gender == -1 ?
				R.drawable.free_luck_pick_item_male_background :
				R.drawable.free_luck_pick_item_female_background);

			itemsLayout.addView(frameLayout, VirtualLayoutParam.newInstance(j % 3 * 220 + 20, j / 3 * 220, 200, 200));

			TextView textView = new TextView(activity);
			textView.setBackgroundResource(ZODIACAL_MENU_BACKGROUND[j]);
			frameLayout.addView(textView, new FrameLayout.LayoutParams(
				VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL));

			textView = new TextView(activity);
			ViewInitializer.initText(textView, Ganji.ZODIAC[j] + "띠", 0xffe0e0e0,
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
			textView.setSingleLine();
			frameLayout.addView(textView, new FrameLayout.LayoutParams(
				-1, -2, Gravity.BOTTOM));
		}
		
		addSpace(40, mainLayout, activity);
	}
	
	/**
	 * Shows a prompt banner over a 2 x 2 block of blood-type cells in the two-column layout, with
	 * rows at y = 0 and y = 220. Label j is LuckUser.BLOOD_ARRAY[j] plus a suffix, so that array
	 * needs at least four entries.
	 */
	public static void addHarmonyBloodPickPage(
		int pickType, 
		int gender, 
		LinearLayout mainLayout, 
		VirtualLayout subTabLayout, 
		OnClickListener listener, 
		ExtActivity activity
	) {
		addSpace(20, mainLayout, activity);
		
		TextView menuTextView = new TextView(activity);
		ViewInitializer.initText(menuTextView, gender == -1 ? "남성의 혈액형을 선택해주세요" : "여성의 혈액형을 선택해주세요", 0xff33281c, 
			ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 20, 0, 0));
		menuTextView.setBackgroundDrawable(Utility.getRoundRectDrawable(0x30000000, VirtualLayoutParam.toReal(10)));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			VirtualLayoutParam.toReal(640), VirtualLayoutParam.toReal(70));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		mainLayout.addView(menuTextView, params);
		
		addSpace(40, mainLayout, activity);
		
		VirtualLayout itemsLayout = new VirtualLayout(activity);
		mainLayout.addView(itemsLayout, new LinearLayout.LayoutParams(-1, -2));
		
		for (int j = 0; j < 4; j ++) {
			ScaleFrameLayout frameLayout = new ScaleFrameLayout(activity);
			ViewInitializer.initButton(frameLayout, j + 2001, listener);
			frameLayout.setPadding(0, VirtualLayoutParam.toReal(15), 0, VirtualLayoutParam.toReal(10));
			// These cells use the hand-named male and female backgrounds, chosen by whether gender
			// is -1, and take the 310 x 200 two-column size.
			frameLayout.setBackgroundResource(gender == -1 ? 
					R.drawable.free_luck_pick_hand_male_background : 
					R.drawable.free_luck_pick_hand_female_background);
			
			itemsLayout.addView(frameLayout, VirtualLayoutParam.newInstance(j % 2 * 330 + 20, j / 2 * 220, 310, 200));
			
			TextView textView = new TextView(activity);
			textView.setBackgroundResource(BLOOD_MENU_BACKGROUND[j]);
			frameLayout.addView(textView, new FrameLayout.LayoutParams(
					VirtualLayoutParam.toReal(130), VirtualLayoutParam.toReal(130), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
			
			textView = new TextView(activity);
			ViewInitializer.initText(textView, LuckUser.BLOOD_ARRAY[j] + "형", 0xffe0e0e0, 
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.TOP_CENTER, 30, new Rect(0, 0, 0, 0));
			textView.setSingleLine();
			frameLayout.addView(textView, new FrameLayout.LayoutParams(
				-1, -2, Gravity.BOTTOM));
		}	
		
		addSpace(40, mainLayout, activity);
	}
	
	/**
	 * Serves both psychological-test types in two steps. With gender -1 it puts a list of tests
	 * into subTabLayout. Otherwise it uses gender as the lookup key and shows that test's
	 * question, followed by one clickable row per answer in mainLayout. Both steps report choices
	 * to the listener as ids starting at 2001.
	 */
	public static void addPsychoTestPickPage(
		int pickType, 
		int gender, 
		LinearLayout mainLayout, 
		VirtualLayout subTabLayout, 
		OnClickListener listener, 
		ExtActivity activity
	) {
		// LOVE_PSYCHOTEST selects category 0, and every other pickType, including FUN_PSYCHOTEST,
		// selects category 1.
		int category = pickType == LuckItem.LOVE_PSYCHOTEST ? 0 : 1;
		if (gender == -1) {
			// A ListView reports clicks through OnItemClickListener instead of OnClickListener, so
			// this adapter turns each row click into the view-id form the listener already
			// handles.
			OnItemClickListener itemClickListener = new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Forward the list click as a click on a view carrying the item id
					View fake_view = new View(activity);
					// Adding 2001 maps the adapter's row id into the same range as the grid cells
					// and answer rows, so row id 0 arrives as 2001; the sum is narrowed to int.
					fake_view.setId((int)(id + 2001));
					listener.onClick(fake_view);
				}
			};
			
			ExtListView listView = new ExtListView(activity, 0);
			listView.setDividerHeight(0);
			listView.setBackgroundColor(Color.TRANSPARENT);
			listView.setOnItemClickListener(itemClickListener);
			// The list is placed at y = 140 with height Env.FULL_HEIGHT minus 160 (120 plus 40).
			subTabLayout.addView(listView, VirtualLayoutParam.newInstance(0, 140, 720, Env.FULL_HEIGHT - 120 - 40));
			// Passes 1 to the adapter for love tests and 2 otherwise; the answer rows below follow
			// the same 1-or-2 rule.
			int sizeEach = (pickType == LuckItem.LOVE_PSYCHOTEST ? 1 : 2);
			listView.setAdapter(new PsychoTestListAdapter(StaticDBManager.getObject(activity).getPsychoTestList(category), sizeEach, activity));
		} else {
			// Both the question and its answers are looked up with gender as the key.
			PsychoTestDBListItem item = StaticDBManager.getObject(activity).getPsychoTest(gender);
			Vector<ExtListItem> list = StaticDBManager.getObject(activity).getPsychoResult(gender);
			
			FreeLuckViewPage.addPsychoTestLabel("Question", pickType, mainLayout, activity);
			
			addSpace(20, mainLayout, activity);
			
			TextView textView = new TextView(activity);
			ViewInitializer.initText(textView, item.contents, Env.FONT_COLOR, 
				ViewInitializer.TYPE_FACE.NORMAL, ViewInitializer.GRAVITY.CENTER, 30, new Rect(25, 27, 25, 0));
			ViewInitializer.setLineSpacing(textView, 54);
			textView.setBackgroundResource(R.drawable.psytest_question_background);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(VirtualLayoutParam.toReal(660), VirtualLayoutParam.toReal(244));
			params.gravity = Gravity.CENTER_HORIZONTAL;
			mainLayout.addView(textView, params);
			
			addSpace(20, mainLayout, activity);
			
			FreeLuckViewPage.addPsychoTestSublabel("Answer", mainLayout, activity);
			
			addSpace(20, mainLayout, activity);
			
			int typeLength = (pickType == LuckItem.LOVE_PSYCHOTEST ? 1 : 2);
			for (int j = 0; j < list.size(); j ++) {
				// The cast assumes getPsychoResult fills its Vector with PsychoTestDBListItem
				// objects; any other ExtListItem subtype throws ClassCastException.
				PsychoTestDBListItem item1 = (PsychoTestDBListItem)list.elementAt(j);
				
				PsychoTestListItem listItem = new PsychoTestListItem(typeLength, activity, 0);
				// Row j is labelled with its 1-based number, passed through Utility.fillString
				// with width 2, followed by the answer title.
				listItem.reset(j, "Answer " + Utility.fillString(j + 1, 2) + ".", item1.title);
				// Answer j gets id 2001 + j, so the first answer reaches the listener as 2001,
				// matching the id scheme of the list step.
				listItem.setId(j + 2001);
				listItem.changeOnClickListener(listener);
				
				mainLayout.addView(listItem, new LinearLayout.LayoutParams(-1, VirtualLayoutParam.toReal(100)));
			}
			
			// Only this step pads mainLayout; the list step adds nothing to mainLayout.
			addSpace(40, mainLayout, activity);
		}
	}
	
	/**
	 * Delegates to ContentsViewPage.addSpace, through which every spacer in these builders is
	 * added.
	 */
	public static void addSpace(int height, LinearLayout mainLayout, Activity activity) {
		ContentsViewPage.addSpace(height, mainLayout, activity);
	}
}
