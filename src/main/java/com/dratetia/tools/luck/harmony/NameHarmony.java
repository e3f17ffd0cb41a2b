/*
 * Scores two names by strokes: each character's stroke sum goes into one interleaved row, which is
 * folded pairwise modulo 10 down to a two-digit score.
 */
package com.dratetia.tools.luck.harmony;

import com.dratetia.tools.common.Korean;

public class NameHarmony {
	public final static int FIRST_CHAR_STROKE[] = {

	};
		
	public final static char MIDDLE_CHAR_STROKE[] = {

	};
	
	public final static int LAST_CHAR_STROKE[] = {

	};
	
	
	public static int[][] getNameHarmony(String girlname, String boyName) {
		if ((girlname == null) || (boyName==null)) return null;
		girlname = girlname.trim();
		boyName = boyName.trim();
		girlname = girlname.replace(" ", "");
		boyName = boyName.replace(" ", "");
		// Both names must hold 2 to 4 characters after spaces are removed, else null.
		if ((girlname.length() < 2) || (girlname.length() > 4)) return null;
		if ((boyName.length() < 2) || (boyName.length() > 4)) return null;
		int size = 0;
		// Row 0 has room for twice the longer name; a shorter name leaves trailing zeros, e.g.
		// lengths 3 and 2 give size 6 with column 5 still 0.
		if (girlname.length() > boyName.length()) size = girlname.length()*2;
		else size = boyName.length()*2;
		int[][] index = new int[size][size];
		// first row interleaves the stroke counts of both names
		for (int gp = 0; gp < girlname.length(); gp++) {
			index[0][gp*2] = getCharStrokes(girlname.charAt(gp));
			if (index[0][gp*2] < 0) return null;
		}
		for (int bp = 0; bp < boyName.length(); bp++) {
			index[0][bp*2+1] = getCharStrokes(boyName.charAt(bp));
			if (index[0][bp*2+1] < 0) return null;
		}
		// each following row sums neighbouring values modulo 10
		for (int p=1; p<index.length-1; p++) {
			for (int a=0; a<(index[0].length-p); a++) {
				index[p][a] = (index[p-1][a] + index[p-1][a+1]) % 10;
			}
		}
		// Row size-2 has exactly two values, joined as tens and units; e.g. strokes 3,5,4,6 fold
		// to 8,9,0 then 7,9, giving 79.
		index[index.length-1][0] = index[index.length-2][0] * 10 + index[index.length-2][1];
		if (index[index.length-1][0] == 0) index[index.length-1][0] = 100;
		return index;
	}
	
	public static int getCharStrokes(char c) {
		int strokes = 0;
		int fp = Korean.getFirstCharIndex(c);
		// A negative part index gives -1, which getNameHarmony turns into null.
		if (fp < 0) return -1;
		strokes += FIRST_CHAR_STROKE[fp];
		int mp = Korean.getMiddleCharIndex(c);
		if (mp < 0) return -1;
		strokes += MIDDLE_CHAR_STROKE[mp];
		int lp = Korean.getLastCharIndex(c);
		if (lp < 0) return -1;
		strokes += LAST_CHAR_STROKE[lp];
		return strokes;
	}
}
