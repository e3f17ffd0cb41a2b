// Stand-in for Google Play Billing Library (com.android.billingclient.api), which needs the Play Store app.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
