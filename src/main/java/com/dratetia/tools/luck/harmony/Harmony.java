package com.dratetia.tools.luck.harmony;

import com.dratetia.tools.luck.Ganji;
import com.dratetia.tools.luck.LuckUser;
import com.dratetia.tools.luck.LuckUtility;

public class Harmony {
	public static final int CTG_TOTAL = 0;
	public static final int CTG_CHAR = 1;
	public static final int CTG_FIVE = 2;
	public static final int CTG_BODY = 3;
	public static final int CTG_LOVE = 4;
	public static final int CTG_PARTNER = 5;
	public static final int CTG_MARRY_GUIDE = 6;
	public static final int CTG_MARRY_AFTER = 7;
	public static final int CTG_GUIDE = 8;
	public static final int CTG_SEX = 9;
	
	public static final String TITLE_ARRAY[] = {
		"", "", "", "", "", "", "", "", "", ""
	};
	
	public static String getHarmonyTitle(int ctg) {
		if ((ctg>=0) && (ctg<TITLE_ARRAY.length)) return TITLE_ARRAY[ctg];
		else return null;
	}
	
	/**
	 * Couple sections in page order: the paid sub items show index 0 (HARMONY_TOTAL), 1 (SEX),
	 * 2 (GUIDE), 3 (MARRY_AFTER) and 4 (MARRY_GUIDE). CTG_GUIDE is read only as the guide of index 0,
	 * never as a section. getHarmonyIndex reads 0, 7, 8, 9 by both day stems and 2, 6 by the
	 * couple's element counts.
	 */
	public static int[] HARMONY_CATEGORY = {CTG_TOTAL, CTG_SEX, CTG_FIVE, CTG_MARRY_AFTER, CTG_MARRY_GUIDE, CTG_GUIDE};
	/**
	 * Sections read for each person alone: getAnalyzeIndex reads 1, 4 by day stem, 5 by zodiac and
	 * 3 by element counts. None is also a couple category, so HARMONY keys of one ctg never mix.
	 */
	public static int[] ANALYZE_CATEGORY = {CTG_CHAR, CTG_LOVE, CTG_PARTNER, CTG_BODY};
	
	public static int[][] getHarmonyIndex(int ctg, int mYear, int mMonth, int mDay, int mHour, int mGender, int fYear, int fMonth, int fDay, int fHour) {
		if ((mHour<0) || (mHour>=12)) mHour = 0; 
		if ((fHour<0) || (fHour>=12)) fHour = 0;
		if ((ctg == 0) || (ctg==7) || (ctg == 8) || (ctg == 9)) {
			int[] GATE = {
					Ganji.getDayGAN(mYear, mMonth, mDay, mHour), 
					Ganji.getDayGAN(fYear, fMonth, fDay, fHour), 
			};
			if (mGender == LuckUser.SEX.MALE) return new int[][] {{GATE[0], GATE[1]}};
			else return new int[][] {{GATE[1], GATE[0]}};
		} else {
			// count the five elements over both people's gan/ji pillars
			int[][] index = new int[5][2];
			int[] elements = new int[5];
			for (int g=0; g<2; g++) {
				int[][] ganji = null;
				if (g==0) ganji = Ganji.getGANJI(mYear, mMonth, mDay, mHour);
				else ganji = Ganji.getGANJI(fYear, fMonth, fDay, fHour);
				for (int jp=0; jp<ganji.length; jp++) {
					int gan = Ganji.getElementFromGAN(ganji[jp][0]);
					int ji = Ganji.getElementFromJI(ganji[jp][1]);
					elements[gan]++;
					elements[ji]++;
				}
			}
			for (int k=0; k<index.length; k++) {
				index[k][0] = k;
				index[k][1] = (elements[k] <= 1) ? 0 : ((elements[k] <= 3) ? 1 : 2);
			}
			return index;
		}
	}
	
	public static int[][] getAnalyzeIndex(int ctg, int year, int month, int day, int hour, int gender) {
		if ((hour<0) || (hour>=12)) hour = 0; 
		if ((ctg == 1) || (ctg == 4)) {
			int[][] index = new int[1][2];
			index[0][0] = gender;
			index[0][1] = Ganji.getDayGAN(year, month, day, hour);
			return index;
		} else if (ctg == 5) {
			int[][] index = new int[1][2];
			index[0][0] = gender;
			index[0][1] = LuckUtility.getZodiacalIndex(year, month, day, hour);
			return index;
		} else {
			int[][] index = new int[5][2];
			int[] elements = new int[5];
			int[][] ganji = null;
			ganji = Ganji.getGANJI(year, month, day, hour);
			for (int jp=0; jp<ganji.length; jp++) {
				int gan = Ganji.getElementFromGAN(ganji[jp][0]);
				int ji = Ganji.getElementFromJI(ganji[jp][1]);
				elements[gan]++;
				elements[ji]++;
			}
			for (int k=0; k<index.length; k++) {
				index[k][0] = k;
				index[k][1] = (elements[k] <= 0) ? 0 : ((elements[k] <= 1) ? 1 : 2);
			}
			return index;
		}
	}
}
