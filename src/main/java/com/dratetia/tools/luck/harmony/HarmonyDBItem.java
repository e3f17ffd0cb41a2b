/*
 * Holds one couple reading row keyed by category and both partners' numbers, printed
 * tab-separated.
 */
package com.dratetia.tools.luck.harmony;

public class HarmonyDBItem {
	public int ctg;
	public int mNum;
	public int fNum;
	public String point;
	public String contents;
	
	@Override
	public String toString() {
		return ctg + "\t" + mNum + "\t" + fNum + "\t" + point + "\t" + contents;
	}
}
