/*
 * Holds one single-person reading row keyed by category, sex and number, printed tab-separated in
 * field order.
 */
package com.dratetia.tools.luck.harmony;

public class HarmonyAnalyzeDBItem {
	public static final int CTG_FIVE_ELEMENT = 3;
	public static final int CTG_ZODIACAL = 2;
	public static final int CTG_CONSTELLATION = 1;
	public static final int CTG_BLOOD = 0;
	
	public int ctg;
	public int sex;
	public int num;
	public String contents;
	
	@Override
	public String toString() {
		return ctg + "\t" + sex + "\t" + num + "\t" + contents;
	}
}
