package com.dratetia.tools.luck.saju;

/**
 * 사주운세 서브운세 한 row를 가리키는 객체
 */
public class SajuSubDBItem {
	/** 년, 월, 일, 시 */
	public int ctg;
	/** 사주 index */
	public int rstKey;
	/** 사주 이름 */
	public String title;
	/** 내용 */
	public String contents;

	/** for Debugging */
	@Override
	public String toString() {
		// Tab-separated debug output.
		return ctg + "\t" + rstKey + "\t" + title + "\t" + contents;
	}
}
