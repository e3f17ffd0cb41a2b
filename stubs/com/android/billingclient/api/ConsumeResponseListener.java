// Stand-in for Google Play Billing Library (com.android.billingclient.api), which needs the Play Store app.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
