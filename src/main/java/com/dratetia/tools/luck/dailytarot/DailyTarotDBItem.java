/*
 * Holds one tarot card entry: the constructor sets every field in parameter order, and toString
 * joins the same fields with tabs in that order, one line per card.
 */
package com.dratetia.tools.luck.dailytarot;

public class DailyTarotDBItem {
	public int num;
	public int direction;
	public String cardTitle;

	public String mean1;
	public String mean2;
	public String total;
	public String love;
	public String money;
	public String health;

	public DailyTarotDBItem(int num, int direction, String cardTitle, String mean1, String mean2, String total, String love, String money, String health) {
		this.num = num;
		this.direction = direction;
		this.cardTitle = cardTitle;
		this.mean1 = mean1;
		this.mean2 = mean2;
		this.total = total;
		this.love = love;
		this.money = money;
		this.health = health;
	}
	
	public String toString() {
		return num + "\t" + direction + "\t" + cardTitle + "\t" + mean1 + "\t" + mean2 + "\t" + total + "\t" + love + "\t" + money + "\t" + health;
	}
}
