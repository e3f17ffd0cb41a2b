/*
 * Holds the app's service setting and its six purchase items as static fields shared across the
 * program. Each BillItem is built with SERVICE, so SERVICE must be initialized first, which its
 * earlier declaration ensures. Items differ only in amount, amount label and product code.
 */
package com.dratetia.orient.harmony;

import com.dratetia.service.AppSetting;
import com.dratetia.service.BillItem;

public class VersionControl
{
	public static AppSetting SERVICE 		= AppSetting.ORIENT_HARMONY.
													setVendor(0, "2014-01-01 00:00:00.0");
	
	public static BillItem BILL_ITEM_1000 	= new BillItem(BillItem.BILL_TYPE.DYNAMIC, 1000, "1000", "0910016939", SERVICE);
	public static BillItem BILL_ITEM_2000 	= new BillItem(BillItem.BILL_TYPE.DYNAMIC, 2000, "2000", "0910016940", SERVICE);
	public static BillItem BILL_ITEM_3000 	= new BillItem(BillItem.BILL_TYPE.DYNAMIC, 3000, "3000", "0910016941", SERVICE);
	public static BillItem BILL_ITEM_5000 	= new BillItem(BillItem.BILL_TYPE.DYNAMIC, 5000, "5000", "0910016942", SERVICE);
	public static BillItem BILL_ITEM_10000 	= new BillItem(BillItem.BILL_TYPE.DYNAMIC, 10000, "10000", "0910016943", SERVICE);
	public static BillItem BILL_ITEM_20000	= new BillItem(BillItem.BILL_TYPE.DYNAMIC, 20000, "20000", "0910019115", SERVICE);
	
	/**
	 * Gathers the same six items above, from 1000 to 20000 in ascending order, into one array for
	 * restore.
	 */
	public static BillItem[] BILL_ITEM_FOR_RESTORE	= new BillItem[]{BILL_ITEM_1000, BILL_ITEM_2000, BILL_ITEM_3000,
																				BILL_ITEM_5000, BILL_ITEM_10000, BILL_ITEM_20000};
}
