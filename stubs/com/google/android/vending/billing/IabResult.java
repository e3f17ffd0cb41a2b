// Stand-in for the in-app billing v3 helper (com.google.android.vending.billing, the IabHelper sample code), which needs the Play Store app.
package com.google.android.vending.billing;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        // The message is kept as given, unlike the sample, which appends the response description.
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
