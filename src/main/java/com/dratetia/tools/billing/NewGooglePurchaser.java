/*
 * Connects to Google Play Billing, keeps per-SKU LiveData for product details and purchase state,
 * and reports purchases, restores, cancellations and already-owned items to a PurchaseListener.
 * The constructor builds the known SKU lists from the bill items, creates the LiveData and starts
 * the connection. When onBillingSetupFinished reports OK, it queries SKU details and refreshes
 * owned purchases; on failure or disconnect it reconnects after a doubling delay. Owned purchases
 * go through processPurchaseList, which checks signatures, updates SKU state, and either consumes
 * dynamic items or acknowledges the others. Consume callbacks then notify the listener for each
 * matching bill item. One static instance is created, and later getInstance calls only swap the
 * listener and refresh purchases.
 */
package com.dratetia.tools.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.Transformations;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dratetia.service.AppSetting;
import com.dratetia.service.BillItem;
import com.dratetia.tools.billing.googlelib.Security;
import com.dratetia.tools.billing.googlelib.SingleMediatorLiveEvent;
import com.dratetia.tools.view.ExtActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewGooglePurchaser extends Purchaser implements LifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener, SkuDetailsResponseListener {
    /**
     * When true, the next auto-consume purchase seen by processPurchaseList is left unconsumed and
     * the flag is cleared, so exactly one consumption is skipped.
     */
    public static boolean isSKipConsume = false;

    /**
     * The reconnect delay starts here and doubles after each failed attempt up to the maximum
     * below: 1s, 2s, 4s, 8s, 16s, 32s, then 64s is capped to 60s.
     */
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1_000L;
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000L * 60L; // 1 minute
    /**
     * SKU details are re-queried on LiveData activation only when the last OK details response is
     * older than this interval.
     */
    private static final long SKU_DETAILS_REQUERY_TIME = 1000L * 60L * 60L * 4L; // 4 hours

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile NewGooglePurchaser sInstance;
    private final BillingClient billingClient;

    // Billing client state
    private boolean billingSetupComplete = false;
    // Known SKUs
    private final List<String> knownInappSKUs;
    /**
     * Created empty and nothing adds to it, so the SUBS details query in querySkuDetailsAsync is
     * skipped.
     */
    private final List<String> knownSubscriptionSKUs;
    /**
     * Keys of DYNAMIC bill items, whose purchases are consumed rather than acknowledged. Array
     * slots for other items stay null, so the set can hold a null entry.
     */
    private final Set<String> knownAutoConsumeSKUs;

    // SKU liveData maps
    private final Map<String, MutableLiveData<SkuState>> skuStateMap = new HashMap<>();
    private final Map<String, MutableLiveData<SkuDetails>> skuDetailsLiveDataMap = new HashMap<>();
    /**
     * Keeps consumePurchase from starting a second consume for an equal Purchase before the first
     * callback removes it.
     */
    private final Set<Purchase> purchaseConsumptionInProcess = new HashSet<>();

    private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
    /**
     * Main-looper handler that schedules the delayed reconnect attempts.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final SingleMediatorLiveEvent<List<String>> newPurchase = new SingleMediatorLiveEvent<>();
    private final SingleMediatorLiveEvent<List<String>> purchaseConsumed = new SingleMediatorLiveEvent<>();
    /**
     * Set true when a billing flow launches OK; resume skips refreshing while it is true.
     */
    private final MutableLiveData<Boolean> billingFlowInProcess = new MutableLiveData<>();
    /**
     * Starts at minus the requery interval, so the first activation always queries:
     * elapsedRealtime is never negative, and now + 4h exceeds 4h.
     */
    private long skuDetailsResponseTime = -SKU_DETAILS_REQUERY_TIME;

    /**
     * Time of the last accepted restore request, used for the 500 ms debounce in requestRestore.
     */
    private long lastRestoreTime = 0;
    /**
     * Time of the last accepted purchase request, used for the 500 ms debounce in requestPurchase.
     */
    private long lastPurchaseTime = 0;

    /**
     * Latches to false once isVirtualStore sees details for exactly as many SKUs as there are bill
     * items.
     */
    private boolean isVirtualStore = true;
    private HashMap<String, String> skuForVirtualStore = null;
    private BillItem[] billItemsForPurchase;
    private BillItem[] billItemsForRestore;

    private NewGooglePurchaser(AppSetting appSetting, BillItem[] billItems, ExtActivity activity,
                               PurchaseListener listener) {
        super(appSetting, activity, listener);

        billItemsForPurchase = billItems;
        // One extra slot at the end holds a fixed SKU, so knownInappSKUs has billItems.length + 1
        // entries; for example, 3 items give 4 SKUs.
        String[] skuList = new String[billItems.length + 1];
        String[] autoConsume = new String[billItems.length];
        skuList[skuList.length - 1] = "8890";
        for (int i = 0; i < billItemsForPurchase.length; i++) {
            skuList[i] = billItemsForPurchase[i].getKey();
            // Only DYNAMIC items are marked for auto-consume.
            if (billItemsForPurchase[i].getType() == BillItem.BILL_TYPE.DYNAMIC) {
                autoConsume[i] = billItemsForPurchase[i].getKey();
            }
        }

        // Set before the connection starts, ahead of any signature check in isSignatureValid.
        Security.setKey(appSetting.getAppKey());

        knownInappSKUs = Arrays.asList(skuList);
        knownSubscriptionSKUs = new ArrayList<>();
        knownAutoConsumeSKUs = new HashSet<>(Arrays.asList(autoConsume));

        // enablePendingPurchases lets pending purchases be delivered; processPurchaseList only
        // maps them to SKU_STATE_PENDING and never consumes or acknowledges them.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // The result arrives later through onBillingSetupFinished or onBillingServiceDisconnected.
        billingClient.startConnection(this);

        // Fills both SKU maps for every known SKU; lookups elsewhere return null for any other
        // SKU.
        initializeLiveData();
    }

    @Override
    public void requestRestore(BillItem[] billItems) {
        // Calls within 500 ms of the last accepted one are dropped, and the timestamp is updated
        // even when setup is incomplete and nothing else happens.
        final long now = System.currentTimeMillis();
        if ((now - lastRestoreTime) < 500L) {
            return;
        }
        lastRestoreTime = now;

        try {
            // Before setup the request is dropped, not queued; onBillingSetupFinished runs its own
            // restore refresh.
            if (!billingSetupComplete) {
                return; // wait
            }
            billItemsForRestore = billItems;
            // Passing true makes processPurchaseList report results through the listener's restore
            // callbacks.
            refreshPurchasesAsync(true);
        } catch (Exception e) {
        }
    }

    @Override
    public void requestPurchase(BillItem item, boolean isFirst) {
        final long now = System.currentTimeMillis();
        if ((now - lastPurchaseTime) < 500L) {
            return;
        }
        lastPurchaseTime = now;

        try {
            // Starts a flow only if the key's SkuDetails are already loaded; otherwise nothing
            // happens and no callback fires. A key with no LiveData entry throws, and the
            // exception is caught here.
            launchBillingFlow(activity, item.getKey());
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isVirtualStore(AppSetting appSetting) {
        try {
            if (!isVirtualStore) {
                return false;
            }
            if (skuForVirtualStore == null) {
                return false;
            }
            isVirtualStore = skuForVirtualStore.size() != billItemsForPurchase.length;
            return isVirtualStore;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Double-checked locking creates the instance once. Later calls ignore appSetting, billItems
     * and activity; they only swap the listener and refresh purchases as a restore.
     */
    public static NewGooglePurchaser getInstance(AppSetting appSetting, BillItem[] billItems, ExtActivity activity,
                                                 PurchaseListener listener) {
        try {
            if (sInstance == null) {
                synchronized (NewGooglePurchaser.class) {
                    if (sInstance == null) {
                        sInstance = new NewGooglePurchaser(appSetting, billItems, activity, listener);
                    }
                }
            } else {
                sInstance.setListener(listener);
                sInstance.refreshPurchasesAsync(true);
            }
        } catch (Exception e) {
        }
        return sInstance;
    }

    /**
     * Per-SKU purchase state. isPurchased counts only PURCHASED_AND_ACKNOWLEDGED, and canPurchase
     * allows only UNPURCHASED or no value.
     */
    private enum SkuState {
        SKU_STATE_UNPURCHASED,
        SKU_STATE_PENDING,
        SKU_STATE_PURCHASED,
        SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        final int response = billingResult.getResponseCode();
        // Combines the code and message for the failure report to the listener.
        final String debugMessage = response + "_" + billingResult.getDebugMessage();
        if (response == BillingClient.BillingResponseCode.OK) {
            // Resets the backoff so that a later disconnect starts again from 1s.
            reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
            billingSetupComplete = true;
            querySkuDetailsAsync();
            refreshPurchasesAsync(true);
            listener.purchaseSetupComplete(this, true, null);
        } else {
            retryBillingServiceConnectionWithExponentialBackoff();
            listener.purchaseSetupComplete(this, false, debugMessage);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        billingSetupComplete = false;
        retryBillingServiceConnectionWithExponentialBackoff();
    }

    /**
     * Posts a reconnect after the current delay, then doubles the delay for the next failure,
     * capped at one minute.
     */
    private void retryBillingServiceConnectionWithExponentialBackoff() {
        handler.postDelayed(() -> {
            billingClient.startConnection(this);
        }, reconnectMilliseconds);
        reconnectMilliseconds = Math.min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
    }

    private void addSkuLiveData(List<String> skuList) {
        for (String sku : skuList) {
            final MutableLiveData<SkuState> skuStateLiveData = new MutableLiveData<>();
            //LiveData is lazily loaded when it becomes active, therefore we can put all skus here
            final MutableLiveData<SkuDetails> skuDetailsLiveData = new MutableLiveData<SkuDetails>() {
                @Override
                protected void onActive() {
                    // The timestamp is set before the query, so other LiveData activating soon
                    // after see a fresh time and do not send another query.
                    final long currentTime = SystemClock.elapsedRealtime();
                    if (currentTime - skuDetailsResponseTime > SKU_DETAILS_REQUERY_TIME) {
                        skuDetailsResponseTime = SystemClock.elapsedRealtime();
                        querySkuDetailsAsync();
                    }
                }
            };
            skuStateMap.put(sku, skuStateLiveData);
            skuDetailsLiveDataMap.put(sku, skuDetailsLiveData);
        }
    }

    private void initializeLiveData() {
        addSkuLiveData(knownInappSKUs);
        addSkuLiveData(knownSubscriptionSKUs);
        // An initial false lets resume treat no flow as in progress.
        billingFlowInProcess.setValue(false);
    }

    public final LiveData<List<String>> observeNewPurchases() {
        return newPurchase;
    }

    public final LiveData<List<String>> observeConsumedPurchases() {
        return purchaseConsumed;
    }

    public LiveData<Boolean> isPurchased(String sku) {
        // Pending and unacknowledged purchases map to false here.
        return Transformations.map(skuStateMap.get(sku), skuState -> skuState == SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
    }

    /**
     * Sets false until details are loaded, then true only when the state is unset or UNPURCHASED.
     */
    private void canPurchaseFromSkuDetailsAndPurchaseLiveData(@NonNull MediatorLiveData<Boolean> mediatorLiveData,
                                                              @NonNull LiveData<SkuDetails> skuDetailsLiveData,
                                                              @NonNull LiveData<SkuState> skuStateLiveData) {
        final SkuState purchaseState = skuStateLiveData.getValue();
        final SkuDetails skuDetails = skuDetailsLiveData.getValue();
        if (skuDetails == null) {
            //skuDetails not loaded
            mediatorLiveData.setValue(false);
        } else {
            mediatorLiveData.setValue(purchaseState == null || purchaseState == SkuState.SKU_STATE_UNPURCHASED);
        }
    }

    public LiveData<Boolean> canPurchase(String sku) {
        final MediatorLiveData<Boolean> canPurchaseLiveData = new MediatorLiveData<>();
        final LiveData<SkuDetails> skuDetailsLiveData = skuDetailsLiveDataMap.get(sku);
        final LiveData<SkuState> skuStateLiveData = skuStateMap.get(sku);

        //Set an initial value, then recompute whenever either source changes
        canPurchaseFromSkuDetailsAndPurchaseLiveData(canPurchaseLiveData, skuDetailsLiveData, skuStateLiveData);
        canPurchaseLiveData.addSource(skuDetailsLiveData, skuDetails -> canPurchaseFromSkuDetailsAndPurchaseLiveData(canPurchaseLiveData, skuDetailsLiveData, skuStateLiveData));
        canPurchaseLiveData.addSource(skuStateLiveData, purchase -> canPurchaseFromSkuDetailsAndPurchaseLiveData(canPurchaseLiveData, skuDetailsLiveData, skuStateLiveData));

        return canPurchaseLiveData;
    }

    public final LiveData<String> getSkuTitle(String sku) {
        return Transformations.map(skuDetailsLiveDataMap.get(sku), SkuDetails::getTitle);
    }

    public final LiveData<String> getSkuPrice(String sku) {
        return Transformations.map(skuDetailsLiveDataMap.get(sku), SkuDetails::getPrice);
    }

    public final LiveData<String> getSkuDescription(String sku) {
        return Transformations.map(skuDetailsLiveDataMap.get(sku), SkuDetails::getDescription);
    }

    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
        final int response = billingResult.getResponseCode();
        final String debugMessage = billingResult.getDebugMessage();
        // Only SKUs found in skuDetailsLiveDataMap are posted and counted; a failed or empty
        // response leaves skuForVirtualStore unchanged.
        if (response == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            HashMap<String, String> skuForVS = new HashMap<>();
            for (SkuDetails skuDetails : skuDetailsList) {
                final String sku = skuDetails.getSku();
                final MutableLiveData<SkuDetails> detailsMutableLiveData = skuDetailsLiveDataMap.get(sku);
                if (null != detailsMutableLiveData) {
                    detailsMutableLiveData.postValue(skuDetails);
                    skuForVS.put(sku, sku);
                }
            }
            // Replaced only when at least one SKU matched, so an unmatched response keeps the
            // previous set.
            if (skuForVS.size() > 0) {
                skuForVirtualStore = skuForVS;
            }
        }
        // An OK response stamps the time; a failure restores the negative value, so the next
        // activation queries again at once.
        if (response == BillingClient.BillingResponseCode.OK) {
            skuDetailsResponseTime = SystemClock.elapsedRealtime();
        } else {
            skuDetailsResponseTime = -SKU_DETAILS_REQUERY_TIME;
        }
    }

    /**
     * Sends separate INAPP and SUBS queries, and both answer through onSkuDetailsResponse.
     */
    private void querySkuDetailsAsync() {
        final List<String> skuList = knownInappSKUs;
        if (skuList != null && !skuList.isEmpty()) {
            final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setType(BillingClient.SkuType.INAPP);
            params.setSkusList(knownInappSKUs);
            billingClient.querySkuDetailsAsync(params.build(), this);
        }
        final List<String> subscriptionSkuList = knownSubscriptionSKUs;
        if (subscriptionSkuList != null && !subscriptionSkuList.isEmpty()) {
            final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setType(BillingClient.SkuType.SUBS);
            params.setSkusList(knownSubscriptionSKUs);
            billingClient.querySkuDetailsAsync(params.build(), this);
        }
    }

    /**
     * Queries owned in-app purchases and passes all known in-app SKUs, so any known SKU that is
     * not owned is reset to UNPURCHASED; non-OK responses are ignored.
     */
    public void refreshPurchasesAsync(boolean isRestore) {
        try {
            PurchasesResponseListener responseListener = (billingResult, list) -> {
                int response = billingResult.getResponseCode();
                if (response == BillingClient.BillingResponseCode.OK) {
                    processPurchaseList(list, knownInappSKUs, isRestore);
                }
            };
            billingClient.queryPurchasesAsync("inapp", responseListener);
        } catch (Exception e) {
        }

    }

    /**
     * Synchronous query. It returns each owned purchase of itemType that contains at least one of
     * the skus, listed once even when several match, or an empty list on a non-OK response.
     */
    private List<Purchase> getPurchases(String[] skus, String itemType) {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(itemType);
        BillingResult billingResult = purchasesResult.getBillingResult();

        List<Purchase> collectPurchases = new LinkedList<>();

        final int response = billingResult.getResponseCode();
        if (response == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    for (String sku : skus) {
                        for (String sku2 : purchase.getSkus()) {
                            if (sku2.equals(sku) && !collectPurchases.contains(purchase)) {
                                collectPurchases.add(purchase);
                            }
                        }
                    }
                }
            }
        }

        return collectPurchases;
    }

    /**
     * Consumes only the first owned in-app purchase that contains sku; the labeled break ends both
     * loops.
     */
    public void consumeInappPurchase(String sku, boolean isRestore) {

        PurchasesResponseListener responseListener = (billingResult, list) -> {
            final int response = billingResult.getResponseCode();
            if (response == BillingClient.BillingResponseCode.OK) {
                inappLoop:
                for (Purchase purchase : list) {
                    for (String sku2 : purchase.getSkus()) {
                        if (sku2.equals(sku)) {
                            consumePurchase(purchase, isRestore);
                            break inappLoop;
                        }
                    }
                }
            }
        };
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, responseListener);
    }

    /**
     * Maps the Play purchase state to SkuState for each known SKU in the purchase, skips unknown
     * SKUs, and treats UNSPECIFIED_STATE as unpurchased.
     */
    private void setSkuStateFromPurchase(Purchase purchase) {
        for (String purchaseSku : purchase.getSkus()) {
            final MutableLiveData<SkuState> skuStateLiveData = skuStateMap.get(purchaseSku);
            if (null == skuStateLiveData) {
                continue;
            }
            int purchaseState = purchase.getPurchaseState();
            switch (purchaseState) {
                case Purchase.PurchaseState.PENDING:
                    skuStateLiveData.postValue(SkuState.SKU_STATE_PENDING);
                    break;
                case Purchase.PurchaseState.UNSPECIFIED_STATE:
                    skuStateLiveData.postValue(SkuState.SKU_STATE_UNPURCHASED);
                    break;
                case Purchase.PurchaseState.PURCHASED:
                    if (purchase.isAcknowledged()) {
                        skuStateLiveData.postValue(SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
                    } else {
                        skuStateLiveData.postValue(SkuState.SKU_STATE_PURCHASED);
                    }
                    break;
            }
        }
    }

    /**
     * Unknown SKUs are ignored.
     */
    private void setSkuState(String sku, SkuState skuState) {
        final MutableLiveData<SkuState> skuStateMutableLiveData = skuStateMap.get(sku);
        if (null != skuStateMutableLiveData) {
            skuStateMutableLiveData.postValue(skuState);
        }
    }

    /**
     * Records each known SKU it sees. For PURCHASED purchases with a valid signature, it consumes
     * auto-consume ones or acknowledges unacknowledged ones; other states only update SKU state.
     * When skusToUpdate is given, known SKUs missing from the list are reset.
     */
    private void processPurchaseList(List<Purchase> purchases, final List<String> skusToUpdate, boolean isRestore) {
        final HashSet<String> updatedSkus = new HashSet<>();
        boolean isAnyAutoConsume = false;
        if (null != purchases) {
            for (final Purchase purchase : purchases) {
                for (final String sku : purchase.getSkus()) {
                    final MutableLiveData<SkuState> skuStateLiveData = skuStateMap.get(sku);
                    if (null == skuStateLiveData) {
                        continue;
                    }
                    // Recorded before the signature check, so even a purchase with an invalid
                    // signature keeps its SKU from being reset below.
                    updatedSkus.add(sku);
                }
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // A purchase that fails the check gets no state update, consume or
                    // acknowledge.
                    if (!isSignatureValid(purchase)) {
                        continue;
                    }
                    setSkuStateFromPurchase(purchase);

                    // The flag turns true on an auto-consume SKU and is cleared with a break when
                    // a non-auto SKU follows one; for a single-SKU purchase it simply tells
                    // whether that SKU is auto-consume.
                    boolean allSkusAutoConsume = false;
                    for (String sku : purchase.getSkus()) {
                        if (knownAutoConsumeSKUs.contains(sku)) {
                            allSkusAutoConsume = true;
                        } else if (allSkusAutoConsume) {
                            allSkusAutoConsume = false;
                            break;
                        }
                    }
                    if (allSkusAutoConsume) {
                        if (isSKipConsume) {
                            isSKipConsume = false;
                            continue;
                        }
                        consumePurchase(purchase, isRestore);
                        // Marks that restore results will come from consume callbacks instead of
                        // the null restore call below.
                        isAnyAutoConsume = true;
                    } else if (!purchase.isAcknowledged()) {
                        // On OK, the SKUs become acknowledged and are posted as a new purchase; a
                        // failed acknowledge leaves them PURCHASED.
                        final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (String sku : purchase.getSkus()) {
                                    setSkuState(sku, SkuState.SKU_STATE_PURCHASED_AND_ACKNOWLEDGED);
                                }
                                newPurchase.postValue(purchase.getSkus());
                            }
                        };
                        billingClient.acknowledgePurchase(
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build(),
                                acknowledgePurchaseResponseListener);
                    }
                } else {
                    setSkuStateFromPurchase(purchase);
                }
            }
        }
        // onPurchasesUpdated passes null, so a flow result never resets the other SKUs.
        if (skusToUpdate != null) {
            for (final String sku : skusToUpdate) {
                if (!updatedSkus.contains(sku)) {
                    setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
                }
            }
        }

        // When nothing was sent for consumption, a restore ends with a single
        // purchaseRestore(null); otherwise each consume callback reports its item.
        if (isRestore) {
            if (!isAnyAutoConsume) {
                listener.purchaseRestore(null);
            }
        }
    }

    /**
     * Consumes asynchronously. On OK it reports each SKU with a bill item to the listener as a
     * purchase or a restore, depending on isRestore.
     */
    private void consumePurchase(final Purchase purchase, boolean isRestore) {
        if (purchaseConsumptionInProcess.contains(purchase)) {
            return;
        }
        purchaseConsumptionInProcess.add(purchase);
        final ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            // Removed before checking the result, so a failed consume can be tried again later.
            purchaseConsumptionInProcess.remove(purchase);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                purchaseConsumed.postValue(purchase.getSkus());
                for (String sku : purchase.getSkus()) {
                    // SKUs without a bill item, such as the extra entry in knownInappSKUs, get no
                    // listener call but are still reset.
                    BillItem billItem = getBillItem(sku);
                    if (billItem != null) {
                        if (!isRestore) {
                            NewGooglePurchaser.this.listener.purchase(billItem);
                        } else {
                            NewGooglePurchaser.this.listener.purchaseRestore(billItem);
                        }
                    }
                    // Reset because a consumed item can be bought again.
                    setSkuState(sku, SkuState.SKU_STATE_UNPURCHASED);
                }
                newPurchase.postValue(purchase.getSkus());
            }
        };

        billingClient.consumeAsync(
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build(),
                listener);
    }

    /**
     * Does nothing if the SKU's details are not loaded yet. When oldSkus are given, it first looks
     * up owned subscriptions to replace.
     */
    public void launchBillingFlow(Activity activity, String sku, String... oldSkus) {

        final LiveData<SkuDetails> skuDetailsLiveData = skuDetailsLiveDataMap.get(sku);
        final SkuDetails skuDetails = skuDetailsLiveData.getValue();

        if (null != skuDetails) {
            if (oldSkus != null && oldSkus.length > 0) {
                final PurchasesResponseListener purchasesResponseListener = (billingResult, list) -> {
                    List<Purchase> collectPurchases = new LinkedList<>();
                    final int response = billingResult.getResponseCode();
                    if (response == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            for (String sku1 : oldSkus) {
                                for (String sku2 : purchase.getSkus()) {
                                    if (sku2.equals(sku1) && !collectPurchases.contains(purchase)) {
                                        collectPurchases.add(purchase);
                                    }
                                }
                            }
                        }
                    }
                    final BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    builder.setSkuDetails(skuDetails);
                    // Launches only with exactly one matching old purchase; with zero or several,
                    // no flow starts.
                    if (collectPurchases.size() == 1) {
                        Purchase purchase = collectPurchases.get(0);
                        builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldSkuPurchaseToken(collectPurchases.get(0).getPurchaseToken())
                                .build());

                        final int launchResponse = billingClient.launchBillingFlow(activity, builder.build()).getResponseCode();
                        if (launchResponse == BillingClient.BillingResponseCode.OK) {
                            billingFlowInProcess.postValue(true);
                        }
                    }
                };
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchasesResponseListener);
            } else {
                final BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSkuDetails(skuDetails);
                final int response = billingClient.launchBillingFlow(activity, builder.build()).getResponseCode();
                if (response == BillingClient.BillingResponseCode.OK) {
                    billingFlowInProcess.postValue(true);
                }
            }
        }
    }

    public LiveData<Boolean> getBillingFlowInProcess() {
        return billingFlowInProcess;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        final int response = billingResult.getResponseCode();
        switch (response) {
            case BillingClient.BillingResponseCode.OK:
                if (null != purchases) {
                    processPurchaseList(purchases, null, false);
                    // Returning here skips the reset below, so billingFlowInProcess keeps the
                    // value set at launch.
                    return;
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                listener.purchaseCancel();
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                listener.alreadyPurchased();
                break;
            // Other errors make no listener call and only reset the flag.
            default:

        }
        billingFlowInProcess.postValue(false);
    }

    private boolean isSignatureValid(Purchase purchase) {
        return Security.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature());
    }

    /**
     * Runs on ON_RESUME of a lifecycle this observer is added to, and refreshes as a restore once
     * setup is done unless a flow is marked in progress.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        try {
            Boolean value = billingFlowInProcess.getValue();
            if (billingSetupComplete && (value == null || !value)) {
                refreshPurchasesAsync(true);
            }
        } catch (Exception e) {
        }
    }

    public void dispose() {
    }

    /**
     * Linear search by key. It returns null on no match, and also for a null key, whose exception
     * is caught.
     */
    public BillItem getBillItem(String key) {
        try {
            for (int i = 0; i < billItemsForPurchase.length; i++) {
                if (key.equals(billItemsForPurchase[i].getKey())) {
                    return billItemsForPurchase[i];
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Replaces the listener for all later callbacks, including those from requests already in
     * flight.
     */
    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }
}
