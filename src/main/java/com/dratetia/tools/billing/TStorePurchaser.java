/*
 * Adapts the IapPlugin billing SDK to the Purchaser interface. A purchase sends a payment request,
 * a restore sends a purchase-history command, and a consume sends an item-use command. The plugin
 * answers through onResponse or onError, which post to the UI thread. processResponse then
 * branches on requestMode, which the last requestPurchase or requestRestore call set, so only one
 * kind of request should be outstanding at a time. billItem and billItems keep the items from
 * those calls so responses can be matched to them. dispose exits the plugin, and no request may be
 * sent after that.
 */
package com.dratetia.tools.billing;

import android.content.Intent;
import android.os.Bundle;

import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;
import com.skplanet.dodo.helper.CommandBuilder;
import com.skplanet.dodo.helper.ConverterFactory;
import com.skplanet.dodo.pdu.Response;
import com.dratetia.service.AppSetting;
import com.dratetia.service.BillItem;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;

import java.util.List;
import java.util.TimerTask;
import java.util.Vector;

public class TStorePurchaser extends Purchaser implements IapPlugin.RequestCallback {
    private static final boolean IS_TEST = false;
    /**
     * The two modes tell processResponse how to read the shared callback; the constructor starts
     * in restore mode, since it sets 0.
     */
    private static int REQUEST_MODE_PURCHASE = 1;
    private static int REQUEST_MODE_RESTORE = 0;
    private BillItem[] billItems;

    private int requestMode;

    private IapPlugin mPlugin;
    private BillItem billItem;
    /**
     * Guards against handling a successful payment response twice; requestPurchase resets it for
     * each new purchase.
     */
    private boolean isPurchaseComplete = false;

    /**
     * makeCommandRequest maps these ids to CommandBuilder calls; any other value gives a null
     * command, and requestCommand then returns false.
     */
    private static class COMMAND {
        public static final int REQUEST_PURCHASE_HISTORY = 0;
        public static final int CHECK_PURCHASABILITY = 1;
        public static final int REQUEST_PRODUCT_INFO = 2;
        public static final int ITEM_USE = 3;
    }

    public TStorePurchaser(AppSetting appSetting, ExtActivity activity, PurchaseListener listener) {
        super(appSetting, activity, listener);
        this.requestMode = 0;

        // The instance creates this plugin once and uses it for every request until dispose sets
        // it to null.
        mPlugin = IapPlugin.getPlugin(this.activity, "release");

        if (this.listener != null) {
            // The setup notice is delayed 50 ms by a timer and posted to the UI thread, so the
            // listener gets it after the constructor has returned, and it always reports success
            // with no error.
            Utility.timerTask(new TimerTask() {
                @Override
                public void run() {
                    if (TStorePurchaser.this.listener != null) {
                        TStorePurchaser.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TStorePurchaser.this.listener.purchaseSetupComplete(TStorePurchaser.this, true, null);
                            }
                        });
                    }
                }
            }, 50);
        }
    }


    /**
     * Throttle for restores: a call within 500 ms of the last accepted one is dropped silently.
     * With calls at 1000, 1300 and 1600 ms, the second is ignored (300 < 500) and the third is
     * accepted (600 ≥ 500 after 1000).
     */
    private long lastRestoreTime = 0;

    @Override
    public void requestRestore(BillItem[] billItems) {
        long now_time = System.currentTimeMillis();
        if (now_time - lastRestoreTime < 500) return;
        lastRestoreTime = now_time;

        // The mode must be set before sending, so the callback is parsed as a history response.
        requestMode = REQUEST_MODE_RESTORE;
        this.billItems = billItems;

        // A false result means the command could not be built or no request id came back, so no
        // callback is expected and the alert is the only feedback.
        if (!requestCommand(COMMAND.REQUEST_PURCHASE_HISTORY, billItems, this)) {
            Utility.showAlert(activity, null, "구매내역 복구 요청에 실패하였습니다. 네트웍 연결 상태를 확인해주세요.", "OK", null, null);
        }
    }

    private long lastPurchaseTime = 0;

    @Override
    public void requestPurchase(BillItem billItem, boolean isResponseNeeded) {
        long now_time = System.currentTimeMillis();
        if (now_time - lastPurchaseTime < 500) return;
        lastPurchaseTime = now_time;

        requestMode = REQUEST_MODE_PURCHASE;
        isPurchaseComplete = false;
        this.billItem = billItem;
        if (!requestPayment(billItem)) {
            Utility.showAlert(activity, null, "구매 요청에 실패하였습니다. 네트웍 연결 상태를 확인해주세요.", "OK", null, null);
        }
    }

    /**
     * Fire-and-forget: consumeCallback ignores both outcomes and the return value of
     * requestCommand is discarded.
     */
    public void requestConsume(BillItem billItem){
        requestCommand(COMMAND.ITEM_USE, new BillItem[] { billItem }, consumeCallback);
    }

    private static IapPlugin.RequestCallback consumeCallback = new IapPlugin.RequestCallback() {
        @Override
        public void onResponse(IapResponse data) {

        }

        @Override
        public void onError(String cause, String errcode, String errmsg) {

        }
    };

    @Override
    public void resume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void dispose() {
        if (mPlugin != null) {
            mPlugin.exit();
            mPlugin = null;
        }
    }

    /**
     * The device ID, with '_' replaced by 'X', goes into two argument positions. The request
     * counts as sent only when the returned Bundle holds a non-empty "req.id".
     */
    private boolean requestPayment(BillItem billItem) {
        String deviceID = Utility.getDeviceID(activity).replace('_', 'X');
        Bundle outData = mPlugin.sendPaymentRequest(appSetting.getAppKey(), billItem.getKey(), null, deviceID, null, deviceID, false, this);
        if (outData == null) return false;
        String reqID = outData.getString("req.id");
        return reqID != null && reqID.length() != 0;
    }

    /**
     * Returns false for an unknown command type, a null Bundle from the plugin, or a missing or
     * empty request id.
     */
    private boolean requestCommand(int command_type, BillItem[] billItems, IapPlugin.RequestCallback callback) {
        String command = makeCommandRequest(command_type, billItems);
        if (command == null) return false;
        Bundle outData = mPlugin.sendCommandRequest(command, callback);
        if (outData == null) return false;
        String reqID = outData.getString("req.id");
        return reqID != null && reqID.length() != 0;
    }

    /**
     * skus stays null when billItems is null or empty; otherwise it holds each item's key in the
     * same order. The product-info command ignores skus.
     */
    private String makeCommandRequest(int command_type, BillItem[] billItems) {
        String skus[] = null;
        if (billItems != null && billItems.length > 0) {
            skus = new String[billItems.length];
            for (int cnt = 0; cnt < skus.length; ++cnt) skus[cnt] = billItems[cnt].getKey();
        }
        if (command_type == COMMAND.REQUEST_PURCHASE_HISTORY) {
            return new CommandBuilder().requestPurchaseHistory(appSetting.getAppKey(), skus);
        } else if (command_type == COMMAND.CHECK_PURCHASABILITY) {
            return new CommandBuilder().checkPurchasability(appSetting.getAppKey(), skus);
        } else if (command_type == COMMAND.REQUEST_PRODUCT_INFO) {
            return new CommandBuilder().requestProductInfo(appSetting.getAppKey());
        } else if (command_type == COMMAND.ITEM_USE) {
            return new CommandBuilder().itemUse(appSetting.getAppKey(), skus);
        }
        return null;
    }

    @Override
    public void onResponse(final IapResponse data) {
        // Handling is posted to the UI thread because processResponse shows alerts and calls the
        // listener.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                processResponse(data);
            }
        });
    }

    public void processResponse(IapResponse data) {
        // Purchase path: empty content, or a response that fails to parse or has no method, only
        // shows an alert and the listener is not told.
        if (requestMode == REQUEST_MODE_PURCHASE) {
            if (data == null || data.getContentLength() <= 0) {
                Utility.showAlert(activity, null, "구매 실패. 네트웍 상태를 확인해주세요", "OK", null, null);
                return;
            }
            Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
            if (response == null || response.method == null) {
                Utility.showAlert(activity, null, "구매 실패. 네트웍 상태를 확인해주세요", "OK", null, null);
                return;
            }

            // Any code other than "0000" is a failure. For the six codes listed next, a STATIC
            // item is reported as already purchased, and any other type is consumed while the user
            // is asked to retry. Every remaining code reports a cancel.
            if (!response.result.code.equals("0000")) {

                if (response.result.code.equals("3111") || response.result.code.equals("3112") || response.result.code.equals("3113") || response.result.code.equals("3116") || response.result.code.equals("3117") || response.result.code.equals("3211")) {
                    if (this.billItem.getType() == BillItem.BILL_TYPE.STATIC) {
                        listener.alreadyPurchased();
                    } else {
                        // consume 요청을 보내자
                        requestConsume(this.billItem);
                        Utility.showAlert(activity, null, "일시적인 네트웍 오류가 발생했습니다.\n다시 구매를 시도해주세요.", "OK", null, null);
                    }
                } else {
                    listener.purchaseCancel();
                }
            } else {
                if (isPurchaseComplete) {
                    // payment response를 두번 받는 경우가 있다
                    // response는 한개만 유효한 것이고 나머지는 무시하도록 한다
                    return;
                }
                isPurchaseComplete = true;

                listener.purchase(billItem);

                // 스토어 거래건 Consume 시키자
                if (this.billItem.getType() == BillItem.BILL_TYPE.DYNAMIC) {
                    requestConsume(this.billItem);
                }
            }
        } else if (requestMode == REQUEST_MODE_RESTORE) {
            // Restore path: each product with a non-null id is compared with every requested item
            // by key and reported only when validity is 1. With products A (validity 1) and B
            // (validity 0) and items A, B, C, only A is restored; a key repeated in billItems is
            // reported once for each copy.
            if (data != null && data.getContentLength() > 0) {
                Response response = ConverterFactory.getConverter().fromJson(data.getContentToString());
                if (response == null || response.method == null) {
                    Utility.showAlert(activity, null, "구매내역 확인 실패. 네트웍 상태를 확인해주세요", "OK", null, null);
                    return;
                }
                Vector<BillItem> restoredItems = new Vector<BillItem>();
                List<Response.Product> products = response.result.product;
                if (products != null) {
                    for (int cnt = 0; cnt < products.size(); ++cnt) {
                        Response.Product product = products.get(cnt);
                        if (product == null || product.id == null) continue;
                        for (int cnt2 = 0; cnt2 < billItems.length; ++cnt2) {
                            BillItem item = billItems[cnt2];
                            if (product.id.equals(item.getKey()) && product.validity == 1) {
                                listener.purchaseRestore(item);
                            }
                        }
                    }
                }
            } else {
                Utility.showAlert(activity, null, "구매내역 확인 실패. 네트웍 상태를 확인해주세요", "OK", null, null);
            }
        }
    }

    @Override
    public void onError(String cause, String errcode, final String errmsg) {
        // Errors from either mode only show an alert, using a generic message when errmsg is null;
        // the listener is not notified.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utility.showAlert(activity, null, errmsg == null ? "TStore 구매 또는 구매내역 복구 중 오류가 발생하였습니다." : errmsg, "OK", null, null);
            }
        });
    }

    @Override
    public boolean isVirtualStore(AppSetting appSetting) {
        return false;
    }
}
