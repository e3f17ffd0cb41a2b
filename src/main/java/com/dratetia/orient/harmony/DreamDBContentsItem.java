package com.dratetia.orient.harmony;

/**
 * One DREAM_SEARCH_DATA row as StaticDBManager.getDreamContents reads it; only contents was
 * stored encrypted.
 */
public class DreamDBContentsItem {
	public int id;
	public String keyword;
	public String ctgKeyword;
	public String title;
	public String contents;
	/**
	 * good through health are the grades DreamContentsActivity clamps to 0..GRADE_MAX.
	 */
	public int good;
	public int interpersonal;
	public int money;
	public int health;
	public int hitcount;
}
