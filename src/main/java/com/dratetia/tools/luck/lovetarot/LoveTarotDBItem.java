/*
 * Holds one tarot question with its answer texts, from which getRandomIndex draws a non-blank
 * answer slot.
 */
package com.dratetia.tools.luck.lovetarot;

import com.dratetia.tools.common.Utility;

public class LoveTarotDBItem {
	public int category;
	public int num;
	public String question;
	public String[] contents;
	
	public LoveTarotDBItem(int category, int num, String question, String[] contents) {
		this.category = category;
		this.num = num;
		this.question = question;
		this.contents = contents;
	}
	
	/**
	 * Redraws Utility.getRandomInt(22) until the drawn slot is non-null and not blank after
	 * trimming, and returns only then.
	 */
	public int getRandomIndex() {
		while (true) {
			int ptr = Utility.getRandomInt(22);
			if (contents[ptr] == null) continue;
			if (contents[ptr].trim().length() <= 0) continue;
			return ptr;
		}
	}
	
	@Override
	public String toString() {
		// Reads contents[0] through contents[21], so contents needs at least 22 entries.
		return category + "\t" + num + "\t" + question +
				"\t" + contents[0]+ "\t" + contents[1]
				+ "\t" + contents[2]+ "\t" + contents[3]
				+ "\t" + contents[4]+ "\t" + contents[5]
				+ "\t" + contents[6]+ "\t" + contents[7]
				+ "\t" + contents[8]+ "\t" + contents[9]
				+ "\t" + contents[10]+ "\t" + contents[11]
				+ "\t" + contents[12]+ "\t" + contents[13]
				+ "\t" + contents[14]+ "\t" + contents[15]
				+ "\t" + contents[16]+ "\t" + contents[17]
				+ "\t" + contents[18]+ "\t" + contents[19]
				+ "\t" + contents[20]+ "\t" + contents[21];
	}
}
