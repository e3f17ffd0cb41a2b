/*
 * Describes a purchasable item by billing type, price and two store product keys, and picks the
 * key for the current vendor from its AppSetting. Two items compare equal only when type, price
 * and resolved keys all match.
 */
package com.dratetia.service;

public class BillItem {
	public static class BILL_TYPE {
		public static int DYNAMIC = 1;
		public static int STATIC  = 0;
		public static int SUBSCRIBE = 2;
	}
	
	private int billType;
	private int price;
	
	private String playStoreKey;
	private String tStoreKey;
	
	private AppSetting appSetting;
	
	public BillItem(int billType, int price, String playStoreKey, String tStoreKey, AppSetting appSetting) {
		super();
		this.billType 		= billType;
		this.price 			= price;
		this.playStoreKey 	= playStoreKey;
		this.tStoreKey 		= tStoreKey;
		this.appSetting 	= appSetting;
	}	
	
	public int getType() {
		return billType;
	}
	
	public int getPrice() {
		return price;
	}
	
	public String getKey() {
		// vendor 1 is T store
		if (appSetting.getVendor() == 1){
			return tStoreKey;
		}
		return playStoreKey;
	}
	
	public boolean compare(BillItem item){
		if (billType != item.getType()){
			return false;
		}
		if (price != item.getPrice()){
			return false;
		}
		// Each item resolves its key through its own AppSetting, so items bound to different
		// settings may compare different keys; a null key on either side makes them unequal.
		if (getKey() == null || item.getKey() == null){
			return false;
		}
		String strMyKey = getKey();
		String strOtherKey = item.getKey();
		return strMyKey.equals(strOtherKey);
	}
}
