/*
 * Base for store-specific purchasers that holds the settings, activity and listener shared by
 * subclasses, and picks an implementation in getPurchaser.
 */
package com.dratetia.tools.billing;

import android.content.Intent;

import com.dratetia.service.AppSetting;
import com.dratetia.service.BillItem;
import com.dratetia.tools.view.ExtActivity;

public abstract class Purchaser {
    protected AppSetting appSetting;
    /**
     * Protected and reassignable, so a subclass such as NewGooglePurchaser can swap it after
     * construction.
     */
    protected PurchaseListener listener;
    protected ExtActivity activity;

    /**
     * Vendor 1 gets a new TStorePurchaser on each call. Any other value gets the shared
     * NewGooglePurchaser, which after its first creation uses only the listener argument.
     */
    public static Purchaser getPurchaser(AppSetting appSetting, BillItem[] billItems, ExtActivity activity,
                                         PurchaseListener listener) {
        if (appSetting.getVendor() == 1) {
            return new TStorePurchaser(appSetting, activity, listener);
        } else {
            return NewGooglePurchaser.getInstance(appSetting, billItems, activity, listener);
        }
    }

    public Purchaser(AppSetting appSetting, ExtActivity activity, PurchaseListener listener) {
        this.appSetting = appSetting;
        this.activity = activity;
        this.listener = listener;
    }

    public abstract void dispose();

    public abstract void requestRestore(BillItem[] billItems);

    public abstract void requestPurchase(BillItem item, boolean isRestore);

    public abstract boolean isVirtualStore(AppSetting appSetting);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void resume();
}
