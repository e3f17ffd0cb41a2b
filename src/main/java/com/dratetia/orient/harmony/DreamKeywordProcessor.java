/*
 * Builds one table of dream keywords, shared by every instance, then answers typing with up to 30
 * matching keywords shown in a linked ExtListView. Keywords are grouped by Korean.getFirstChar of
 * their uppercased first character. Each text change looks up the group for the typed text's first
 * character and keeps the keywords whose isInclude accepts the text. It then resizes and shows the
 * list, or hides it when nothing matches. link must be called first: until then onTextChanged
 * returns at once.
 */
package com.dratetia.orient.harmony;

import android.content.Context;
import android.view.View;

import com.dratetia.tools.common.Korean;
import com.dratetia.tools.view.ExtListItem;
import com.dratetia.tools.view.ExtListView;
import com.dratetia.tools.view.VirtualLayoutParam;

import java.util.Hashtable;
import java.util.Vector;

public class DreamKeywordProcessor {
	private ExtListView listView;
	private boolean isListViewVisible = false;
	private int searchType;
	
	/**
	 * Result buffer shared by all instances and handed to the list view, so a later search
	 * overwrites what an earlier one showed.
	 */
	private static Vector<ExtListItem> tempVector = new Vector<ExtListItem>(1000);
	/**
	 * Stays null until the first constructor call fills it. After that, every instance reuses it
	 * whatever context it was built with.
	 */
	private static Hashtable<String, Vector<DreamKeyword>> itemHash = null;
	
	public DreamKeywordProcessor(Context context, int type) {
		searchType = type;
		if(itemHash == null) {
			itemHash = new Hashtable<String, Vector<DreamKeyword>>();
			
			Vector<String> tempKeywordVector = StaticDBManager.getObject(context).getAllKeyword();
				
			String strKeyword;
			int len = tempKeywordVector.size();
			char chFirst = 0;
			char chOldFirst = 0;
			// This local shadows the static tempVector field and holds the group currently being
			// filled.
			Vector<DreamKeyword> tempVector = null;
				
			// keywords are grouped by their first character
			for (int i = 0; i < len; i++) {
				strKeyword = tempKeywordVector.get(i);
				chFirst = Korean.getFirstChar(strKeyword.toUpperCase().charAt(0));
				// A new group starts whenever the first character differs from the previous
				// keyword's, so keywords sharing a first character must arrive adjacent. A later
				// run with the same key replaces the earlier vector. The null test covers a first
				// keyword whose character equals the initial 0.
				if (chFirst != chOldFirst || tempVector == null) {
					tempVector = new Vector<DreamKeyword>();
					itemHash.put(String.valueOf(chFirst), tempVector);
					chOldFirst = chFirst;
				}
				tempVector.add(new DreamKeyword(strKeyword));
			}
		}
	}

	public void link(ExtListView lv) {
		listView = lv;
		isListViewVisible = false;
	}
	

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (listView == null) return;
		// Empty or whitespace-only input hides the list.
		if (s == null || s.length() <= 0 || s.toString().trim().length() <= 0) {
			hideListView();
			return;
		}
		
		String strInpKeyword = s.toString().trim();
		char chUpperFirst = Korean.getFirstChar(strInpKeyword.toUpperCase().charAt(0));
		
		// The key is derived the same way as in the constructor, so the typed first character
		// selects exactly one group.
		Vector<DreamKeyword> tempVector = itemHash.get(String.valueOf(chUpperFirst));
		if (tempVector == null) {
			hideListView();
			return;
		}
		
		int i;
		int tempVectorSize, tempVectorMaxSize;
		DreamKeyword dk;
		
		DreamKeywordProcessor.tempVector.clear();
		
		// The scan stops once 30 matches are collected, even if more of the group would match.
		for (i = 0, tempVectorSize = tempVector.size(), tempVectorMaxSize = 30; i < tempVectorSize && DreamKeywordProcessor.tempVector.size() < tempVectorMaxSize; i++) {
			dk = tempVector.get(i);
			if (dk.isInclude(strInpKeyword)) DreamKeywordProcessor.tempVector.add(dk);
		}
		
		if (DreamKeywordProcessor.tempVector.size() >= 1 && listView != null) {
			listView.reset(DreamKeywordProcessor.tempVector);
			int y = (searchType == 0) ? 312 : 242;
			// The height grows 58 per row plus 20, capped at 340: 3 matches give 194, while 6 give
			// 368 and are capped. y is 312 for searchType 0 and 242 otherwise.
			int h = Math.min(340, DreamKeywordProcessor.tempVector.size() * 58 + 20);
			listView.setLayoutParams(VirtualLayoutParam.newInstance(70, y, 340, h));
			listView.setPadding(0, VirtualLayoutParam.toReal(10), 0, VirtualLayoutParam.toReal(10));
			showListView();
			listView.setSelection(0);
		} else {
			hideListView();
		}
	}
	
	public void showListView() {
		if (listView == null) return;
		// The flag skips repeated visibility changes when the state already matches.
		if (isListViewVisible == false) {
			isListViewVisible = true;
			listView.setScrollbarDisableFirst();
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideListView() {
		if (listView == null) return;
		if (isListViewVisible) {
			isListViewVisible = false;
			listView.setVisibility(View.INVISIBLE);
		}
	}
	
}
