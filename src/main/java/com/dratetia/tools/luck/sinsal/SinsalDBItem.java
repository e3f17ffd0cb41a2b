package com.dratetia.tools.luck.sinsal;

public class SinsalDBItem {
	/**
	 * The num column of the SINSAL row these texts came from.
	 */
	public int num;
	/**
	 * title and contents are the same for every pillar; the joo_ fields hold the texts of the pillar
	 * asked for (year, month, day or hour columns of the SINSAL table).
	 */
	public String title, contents, joo_contents, joo_guide, joo_guide_point;
}
