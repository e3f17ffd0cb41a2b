// Stand-in for the T store in-app purchase SDK (com.skplanet.dodo), which needs the T store app.
// Every request is taken and then answered with an error, so nothing is ever paid.
package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class IapPlugin {
    public interface RequestCallback {
        void onResponse(IapResponse data);

        void onError(String cause, String errcode, String errmsg);
    }

    private IapPlugin() {
    }

    public static IapPlugin getPlugin(Context context, String mode) {
        return new IapPlugin();
    }

    public Bundle sendPaymentRequest(String appId, String productId, String productName, String tid,
                                     String bpInfo, String userId, boolean flag, RequestCallback callback) {
        return answerError(callback);
    }

    public Bundle sendCommandRequest(String command, RequestCallback callback) {
        return answerError(callback);
    }

    public void exit() {
    }

    private static Bundle answerError(RequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError("T store is not available", "-1", null));
        Bundle out = new Bundle();
        out.putString("req.id", "1");
        return out;
    }
}
