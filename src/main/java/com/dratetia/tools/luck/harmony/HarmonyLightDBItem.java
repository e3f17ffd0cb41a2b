/*
 * Holds one couple reading row keyed by category and both partners' numbers; the nested class's
 * static fields hold category values 0 to 2.
 */
package com.dratetia.tools.luck.harmony;

public class HarmonyLightDBItem {
	public static class CATEGORY {
		public static int BLOOD = 0;
		public static int CONTELLATION = 1;
		public static int ZODIACAL = 2;
	}
	public int ctg;
	public int mNum;
	public int fNum;
	public String contents;
	
	@Override
	public String toString() {
		return ctg + "\t" + mNum + "\t" + fNum + "\t" + contents;
	}
}
