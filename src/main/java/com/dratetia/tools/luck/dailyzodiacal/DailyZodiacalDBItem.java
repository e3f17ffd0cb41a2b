/*
 * Plain record for one daily zodiac entry; toString joins every field with tabs.
 */
package com.dratetia.tools.luck.dailyzodiacal;

public class DailyZodiacalDBItem {
	public int num;
	public String total;
	public String guide;
	public String guidePoint;
	public String age0;
	public String age1;
	public String age2;
	public String age3;
	
	public String toString() {
		return num + "\t" + total + "\t" + guide + "\t" + guidePoint + "\t" + age0 + "\t" + age1 + "\t" + age2 + "\t" + age3;
	}
}
