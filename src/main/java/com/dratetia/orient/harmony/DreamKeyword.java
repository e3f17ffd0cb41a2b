package com.dratetia.orient.harmony;

import com.dratetia.tools.common.KoreanCompare;
import com.dratetia.tools.view.ExtListItem;

/**
 * One autocomplete keyword. The matching (prefix, initial consonants, a last syllable typed
 * without its final consonant) is KoreanCompare's; the word itself comes back through getName.
 */
public class DreamKeyword extends KoreanCompare implements ExtListItem {

	public DreamKeyword(String keyword) {
		super(keyword);
	}

	@Override
	public long getItemId() {
		// Keywords carry no id; the suggestion click reads the row's text instead.
		return 0;
	}

	@Override
	public String getLabel() {
		// Keyword rows carry no label.
		return null;
	}

	@Override
	public int getType() {
		// Every keyword is the same type, matching the single row view the adapter builds.
		return 0;
	}
}
