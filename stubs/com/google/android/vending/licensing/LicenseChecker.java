// Stand-in for the Google Play Licensing Library (com.google.android.vending.licensing), which needs the Play Store app.
// The licence server always refuses: every check answers dontAllow(Policy.NOT_LICENSED).
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        // This stub never asks the policy, unlike the library, which allows at once on a cached
        // licence.
        new Handler(Looper.getMainLooper()).post(() -> callback.dontAllow(Policy.NOT_LICENSED));
    }

    public void onDestroy() {
    }
}
