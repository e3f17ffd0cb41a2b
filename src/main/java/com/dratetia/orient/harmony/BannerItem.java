/*
 * Keeps a shared, app-wide set of banner types to display and maps each type to its drawable.
 * Callers clear the set, add the types that should appear, then query isShow and getBannerImage.
 * The Hashtable stores each type as both key and value, so only whether a key is present matters.
 */
package com.dratetia.orient.harmony;

import java.util.Hashtable;

public class BannerItem {
	public static int BANNER_RECOMMEND 		= 1;
	public static int BANNER_FREE_CHARGE 	= 2;
	public static int BANNER_LOVE_TAROT 	= 3;
	public static int BANNER_DREAM_FREE 	= 4;
	public static int BANNER_REVIEW 		= 5;
	public static int BANNER_EVENT_BITHUMB 	= 6;
	
	public static Hashtable<Integer, Integer> bannerHash = new Hashtable<Integer, Integer>();
	
	public static void clearBannerInfo() {
		bannerHash.clear();
	}
	
	public static void addBannerInfo(int bannerType) {
		// Adding a type that is already present overwrites the entry, so the set is unchanged.
		bannerHash.put(bannerType, bannerType);
	}
	
	public static boolean isShow(int bannerType) {
		return bannerHash.containsKey(bannerType);
	}

	public static int getBannerImage(int type) {
		if(type == BANNER_REVIEW)
			return R.drawable.banner_review;
		else if(type == BANNER_RECOMMEND)
			return R.drawable.banner_recommend;
		else if(type == BANNER_FREE_CHARGE)
			return R.drawable.banner_free_charge;
		else if(type == BANNER_LOVE_TAROT)
			return R.drawable.banner_love_tarot;
		else if(type == BANNER_DREAM_FREE)
			return R.drawable.banner_dream_free;
		else if(type == BANNER_EVENT_BITHUMB)
			return R.drawable.banner_event_bithumb;
		// Any number that matches no banner constant, for example 0 or 7, gives -1 rather than a
		// resource id.
		return -1;
	}
}
