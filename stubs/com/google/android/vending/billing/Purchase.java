// Stand-in for the in-app billing v3 helper (com.google.android.vending.billing, the IabHelper sample code), which needs the Play Store app.
// Never made here, since nothing is bought.
package com.google.android.vending.billing;

public class Purchase {
    private int mPurchaseState;
    private String mDeveloperPayload;

    private Purchase() {
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
