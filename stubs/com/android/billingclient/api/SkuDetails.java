// Stand-in for Google Play Billing Library (com.android.billingclient.api), which needs the Play Store app.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    /**
     * Empty here; Play gives the listed price.
     */
    public String getPrice() {
        return "";
    }

    public String getDescription() {
        return "";
    }
}
