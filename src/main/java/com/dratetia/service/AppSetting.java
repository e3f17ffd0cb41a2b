package com.dratetia.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Identity of one of the maker's apps: its service id for the server, its store ids and the key
 * its licence and purchase checks use, and the vendor (0 Play store, 1 T store) it is sold on.
 */
public class AppSetting
{
	public static final int PRIVACY_POLICY_ORIENT = 0;

	// The Play licence/billing public key is not part of this tree: the checks that use it refuse.
	public static final AppSetting ORIENT_HARMONY = new AppSetting(1, "com.dratetia.orient.harmony", "", "");
	public static final AppSetting ORIENT_FREE = new AppSetting(2, "com.dratetia.orient.free", "", "");

	private int serviceID;
	private String playStoreAppID;
	private String tStoreAppID;
	private String appKey;
	private int vendor;

	/**
	 * vendor is left at 0 (Play store) until setVendor is called.
	 */
	private AppSetting(int serviceID, String playStoreAppID, String tStoreAppID, String appKey)
	{
		this.serviceID = serviceID;
		this.playStoreAppID = playStoreAppID;
		this.tStoreAppID = tStoreAppID;
		this.appKey = appKey;
	}

	/**
	 * The main app as the server describes it: its name, store ids and key. Its tojung menu and
	 * shuffle settings belong to that app and are not used here.
	 */
	public AppSetting(String name, String playStoreAppID, String tStoreAppID, String appKey, boolean tojungShowEnable, int shuffleOpenCount)
	{
		// Service id 0 marks the server-described app, apart from the fixed ids 1 and 2.
		this(0, playStoreAppID, tStoreAppID, appKey);
	}

	/** The vendor the app is sold on from the given time on; returns this for chaining. */
	public AppSetting setVendor(int vendor, String since)
	{
		this.vendor = vendor;
		return this;
	}

	public int getVendor()
	{
		return vendor;
	}

	public int getServiceID()
	{
		return serviceID;
	}

	public String getAppKey()
	{
		return appKey;
	}

	public String getPlayStoreAppID()
	{
		return playStoreAppID;
	}

	/** The app's page in its vendor's store. */
	public Intent getStoreIntent(Context context)
	{
		// Only vendor 1 opens the T store page. Every other value, 0 included, opens the Play
		// store page.
		if (vendor == 1)
			return new Intent(Intent.ACTION_VIEW, Uri.parse("tstore://PRODUCT_VIEW/" + tStoreAppID + "/0"));
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + playStoreAppID));
	}

	/** Whether the adult-only reading is offered: as the server's setting says. */
	public boolean isOnlyAdult(boolean setDailySex)
	{
		return setDailySex;
	}

	/** The price with 10% VAT. */
	public int getIncludeTax(int price)
	{
		// Integer arithmetic rounds down, so 1000 gives 1100 and 999 gives 1098. price * 110
		// overflows int above 19,522,578.
		return price * 110 / 100;
	}

	public static String getPrivacyPolicy(String appName, int kind)
	{
		// kind does not change the text.
		return "<b>" + appName + " 개인정보 처리방침</b><br><br>"
				+ "1. 수집하는 정보: 기기 식별값, 구글 계정, 사용자가 입력한 이름, 성별, 생년월일, 태어난 시, 혈액형<br><br>"
				+ "2. 이용 목적: 운세 풀이, 포인트 및 구매 내역 관리, 문의 응대<br><br>"
				+ "3. 보관: 입력한 사용자 정보는 기기 안에만 저장되며, 구매 내역은 서비스 제공 기간 동안 보관합니다.<br><br>"
				+ "4. 문의: 앱의 문의하기 메뉴를 이용해 주십시오.";
	}
}
