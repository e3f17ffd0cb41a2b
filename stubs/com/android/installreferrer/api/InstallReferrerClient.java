// Stand-in for the Play Install Referrer Library (com.android.installreferrer.api), which needs the Play Store app.
// It connects and reports no referrer unless a test has called setReferrerForTest.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
    }

    private static String referrer = "";

    /** For tests only: the referrer the next clients report. */
    public static void setReferrerForTest(String testReferrer) {
        referrer = testReferrer;
    }

    private InstallReferrerClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public void startConnection(InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK));
    }

    public ReferrerDetails getInstallReferrer() {
        return new ReferrerDetails(referrer);
    }

    /**
     * Does nothing here; the library unbinds from the Play Store service.
     */
    public void endConnection() {
    }
}
