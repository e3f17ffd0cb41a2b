// Stand-in for the Play Install Referrer Library (com.android.installreferrer.api), which needs the Play Store app.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);
    void onInstallReferrerServiceDisconnected();
}
