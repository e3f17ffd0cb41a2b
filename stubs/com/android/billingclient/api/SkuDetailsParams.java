// Stand-in for Google Play Billing Library (com.android.billingclient.api), which needs the Play Store app.
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    private final List<String> skusList;

    private SkuDetailsParams(List<String> skusList) {
        this.skusList = skusList;
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skusList;

        /**
         * The type is dropped here; the library keeps it, and its build() throws without one.
         */
        public Builder setType(String type) {
            return this;
        }

        public Builder setSkusList(List<String> skusList) {
            this.skusList = skusList;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skusList);
        }
    }
}
