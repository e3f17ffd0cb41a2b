// Stand-in for the Google Play Licensing Library (com.google.android.vending.licensing), which needs the Play Store app.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow(int reason);
    void dontAllow(int reason);
    void applicationError(int errorCode);
}
