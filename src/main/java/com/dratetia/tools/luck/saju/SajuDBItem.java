package com.dratetia.tools.luck.saju;

/**
 * 사주운세 한 row를 가리키는 객체
 */
public class SajuDBItem {
	/**
	 * Saju index column of the row.
	 */
	public int oneLife;
	/**
	 * Fortune index column of the row.
	 */
	public int longLife;
	public String contents;

	/** for Debugging */
	@Override
	public String toString() {
		return oneLife + "\t" + longLife + "\t" + contents;
	}
}
