// Stand-in for the T store in-app purchase SDK (com.skplanet.dodo), which needs the T store app.
package com.skplanet.dodo.helper;

public class CommandBuilder {
    public String requestPurchaseHistory(String appId, String[] productIds) {
        return command("request_purchase_history", appId, productIds);
    }

    public String checkPurchasability(String appId, String[] productIds) {
        return command("check_purchasability", appId, productIds);
    }

    public String requestProductInfo(String appId) {
        return command("request_product_info", appId, null);
    }

    public String itemUse(String appId, String[] productIds) {
        return command("change_product_properties", appId, productIds);
    }

    private static String command(String method, String appId, String[] productIds) {
        return method + " " + appId + (productIds == null ? "" : " " + String.join(",", productIds));
    }
}
