// Stand-in for the in-app billing v3 helper (com.google.android.vending.billing, the IabHelper sample code), which needs the Play Store app.
// Nothing is owned.
package com.google.android.vending.billing;

public class Inventory {
    Inventory() {
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
