/*
 * Callbacks through which a Purchaser reports setup results, purchases, restores, cancellations
 * and already-owned items.
 */
package com.dratetia.tools.billing;

import com.dratetia.service.BillItem;

public interface PurchaseListener {
    void restoreFail();

    void alreadyPurchased();

    void purchaseCancel();

    void purchase(BillItem billItem);

    void purchaseRestore(BillItem billItem);

    void purchaseSetupComplete(Purchaser purchaser, boolean isSuccess, String message);
}
