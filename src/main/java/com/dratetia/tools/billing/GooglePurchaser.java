/*
 * Drives in-app billing through IabHelper and reports outcomes to the PurchaseListener. Purchase,
 * restore and consume requests each start one async helper call and return early while another is
 * in progress. Results come back through the three listener callbacks, which read shared fields
 * (billItem, billItems, consumeItem, restoreMode, isForcedConsume) set just before the call.
 * Inventory queries serve both restore and consume, so restoreMode picks the branch that handles
 * the result. A failed purchase of an owned dynamic item with forced consume first consumes the
 * item, then relaunches the purchase from onConsumeFinished.
 */
package com.dratetia.tools.billing;

import android.content.Intent;

import com.google.android.vending.billing.IabHelper;
import com.google.android.vending.billing.IabResult;
import com.google.android.vending.billing.Inventory;
import com.google.android.vending.billing.Purchase;
import com.dratetia.service.AppSetting;
import com.dratetia.service.BillItem;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.view.ExtActivity;

import java.util.Vector;

public class GooglePurchaser extends Purchaser implements 
		IabHelper.QueryInventoryFinishedListener,
		IabHelper.OnIabPurchaseFinishedListener,
		IabHelper.OnConsumeFinishedListener{
	
	private final static int RC_REQUEST = 12345;
	/**
	 * Sent as developer payload with every purchase flow; verifyDeveloperPayload accepts only
	 * purchases whose payload starts with it.
	 */
	private final static String PAY_PRIVATE_KEY = "YAN_PAY_PRIVATE_VERY_VERY_VERY_VERY_HARD_KEY";

	private IabHelper mHelper;
	private static int RESTORE_MODE_RESTORE = 0;
	private static int RESTORE_MODE_CONSUME = 1;
	
	/**
	 * Chooses which branch handles the next inventory result; starts as RESTORE_MODE_RESTORE.
	 */
	private int restoreMode = 0;
	
	/**
	 * Cached answer of isVirtualStore; once false it stays false and the helper is no longer
	 * asked.
	 */
	private boolean isVirtualStore = true;

	private BillItem billItem;
	private BillItem[] billItems; 
	private boolean isForcedConsume;
	
	private BillItem consumeItem;
	
	private long lastRestoreTime = 0;
	private long lastPurchaseTime = 0;
	
	/**
	 * Set only on the already-owned path so onConsumeFinished knows a purchase retry is pending.
	 */
	private boolean isErrorConsume = false;

	public GooglePurchaser(final AppSetting appSetting, final ExtActivity parent,
			final PurchaseListener listener) {
		super(appSetting, parent, listener);

		// Reports setup only while mHelper is still set, so a result arriving after dispose is
		// dropped.
		IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (mHelper != null) {
					GooglePurchaser.this.listener.purchaseSetupComplete(
							GooglePurchaser.this, result.isSuccess(), null);
				}
			}
		};

		// Up to three attempts, sleeping 100 ms after each of the first two failures; a success
		// returns before the failure report below.
		for (int i = 0; i < 3; ++i) {
			try {
				mHelper = new IabHelper(activity, appSetting.getAppKey());
				mHelper.enableDebugLogging(false);
				mHelper.startSetup(onIabSetupFinishedListener);
				return;
			} catch (Exception e) {
				if (i < 2) {
					Utility.sleep(100);
				}
			}
		}
		// all setup attempts failed
		listener.purchaseSetupComplete(GooglePurchaser.this, false, null);
	}

	@Override
	public boolean isVirtualStore(AppSetting appSetting) {
		if (isVirtualStore == false)
			return false;
		if (mHelper != null) {
			// The helper is asked only when no async operation runs; otherwise false is returned
			// and the cache is left unchanged.
			if (mHelper.mAsyncInProgress == false) {
				isVirtualStore = mHelper.isVirtualStore(appSetting
						.getPlayStoreAppID());
			} else {
				return false;
			}
		} else {
			return false;
		}
		return isVirtualStore;
	}

	@Override
	public void requestRestore(BillItem[] billItems) {
		requestRestore(billItems, true);
	}
	
	private void requestRestore(BillItem[] billItems, boolean isFirst) {
		// Calls within 500 ms of the last one are ignored: after a call at 1,000 ms, one at 1,300
		// ms returns, one at 1,600 ms proceeds.
		long currTime = System.currentTimeMillis();
		if ((currTime - lastRestoreTime) < 500) {
			return;
		}
		lastRestoreTime = currTime;
		
		try {
			if (mHelper == null || mHelper.mAsyncInProgress == true) {
				return;
			}
			restoreMode = RESTORE_MODE_RESTORE;
			this.billItems = billItems;
			mHelper.queryInventoryAsync(this);
		} catch (Exception e) {
			// One retry after 1 s; the sleep outlasts the 500 ms throttle, so the retry is not
			// ignored.
			if (isFirst) {
				Utility.sleep(1000);
				requestRestore(billItems, false);
			}
		}
	}

	public void requestConsume(BillItem billItem) {
		requestConsume(billItem, true);
	}
	
	private void requestConsume(BillItem billItem, boolean isFirst) {
		try {
			if (mHelper == null || mHelper.mAsyncInProgress == true) {
				return;
			}
			restoreMode = RESTORE_MODE_CONSUME;
			if (billItem == null) {
				return;
			}
			this.consumeItem = billItem;
			mHelper.queryInventoryAsync(this);
		} catch (Exception e) {
			if (isFirst) {
				Utility.sleep(1000);
				requestConsume(billItem, false);
			}
		}
	}

	@Override
	public void requestPurchase(BillItem billItem, boolean forceConsume) {
		requestPurchase(billItem, forceConsume, true);
	}
	
	private void requestPurchase(BillItem billItem, boolean forceConsume, boolean isFirst) {
		long currTime = System.currentTimeMillis();
		// Same 500 ms throttle as restore, tracked separately.
		if ((currTime - lastPurchaseTime) < 500) {
			return;
		}
		lastPurchaseTime = currTime;
		
		try {
			if (mHelper == null || mHelper.mAsyncInProgress == true) {
				return;
			}

			isForcedConsume	= forceConsume;
			this.billItem = billItem;
			
			// Subscriptions need helper support; without it the user gets an alert and no flow
			// starts.
			if (this.billItem.getType() == BillItem.BILL_TYPE.SUBSCRIBE &&
					!mHelper.subscriptionsSupported()) {
				Utility.showAlert(activity, null, "Subscriptions not supported on your device yet. Sorry!", "OK", null, null);
				return;
			}
			
			if (this.billItem.getType() != BillItem.BILL_TYPE.SUBSCRIBE) {
				mHelper.launchPurchaseFlow(activity, this.billItem.getKey(), 
						RC_REQUEST, this, PAY_PRIVATE_KEY);		        
			} else {
				mHelper.launchPurchaseFlow(activity, this.billItem.getKey(), "subs",
						RC_REQUEST, this, PAY_PRIVATE_KEY);
			}
	    } catch (Exception e) {
			if (isFirst) {
				Utility.sleep(1000);
				requestPurchase(billItem, forceConsume, false);
			}
	    }
	}
	
	private void requestConsumeInner(Purchase purchase) {
		requestConsumeInner(purchase, 1);
	}
	
	/**
	 * tTimes counts attempts: the first call passes 1 and retries continue while tTimes <= 5,
	 * giving up to six attempts one second apart.
	 */
	private void requestConsumeInner(Purchase purchase, int tTimes) {
		try {
			if (mHelper != null) {
				mHelper.consumeAsync(purchase, this);
			}
		} catch (Exception e) {
			if (tTimes <= 5) {
				Utility.sleep(1000);
				requestConsumeInner(purchase, tTimes + 1);
			}
		}
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		Purchase purchase;
		// Consume branch: looks up the purchase for consumeItem and consumes it if present; a
		// failed query ends silently.
		if (restoreMode == RESTORE_MODE_CONSUME) {
			if (result.isFailure()) {
				return;
			}

			if (consumeItem == null) {
				return;
			}

			// consume
			purchase = inventory
					.getPurchase(consumeItem.getKey());
			if (purchase != null) {
				requestConsumeInner(purchase);
			}
		} else if (restoreMode == RESTORE_MODE_RESTORE) {
			// Restore branch: a failed query is reported through restoreFail, while an empty item
			// list ends silently.
			if (result.isFailure()) {
				listener.restoreFail();
				return;
			}
			if (billItems == null || billItems.length <= 0) {
				return;
			}
	
			Vector<Purchase> consumePurchase = new Vector<Purchase>();
			// Each item whose purchase carries a valid payload is reported through
			// purchaseRestore, except purchases in state 1 or 2.
			for (int i = 0; i < billItems.length; ++i) {
				purchase = inventory.getPurchase(billItems[i].getKey());
				if (purchase != null && verifyDeveloperPayload(purchase)) {
					if (purchase.getPurchaseState() == 1 ||
							purchase.getPurchaseState() == 2) {
						continue;
					}
					// consume for only dynamic item
					listener.purchaseRestore(billItems[i]);
					if (billItems[i].getType() == BillItem.BILL_TYPE.DYNAMIC &&
							consumePurchase.size() == 1) {
						requestConsumeInner(purchase);
					}
				}
			}
		}
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		// Only response 7 is handled specially; every other failure is reported as purchaseCancel.
		if (result.isFailure()) {
			// 7: item already owned
			if (result.getResponse() == 7){
				if (isForcedConsume && 
						billItem.getType() == BillItem.BILL_TYPE.DYNAMIC){
					// consume the owned item, then retry the purchase
					isErrorConsume = true;
					requestConsume(billItem);
				} else {
					listener.alreadyPurchased();
				}
			} else {
				listener.purchaseCancel();
			}
			return;
		}

		// A successful purchase without the expected payload prefix is also reported as cancelled.
		if (!verifyDeveloperPayload(purchase)) {
			listener.purchaseCancel();
			return;
		}
		
		// Listener exceptions are swallowed so a dynamic item is still consumed below.
		try {
			listener.purchase(billItem);
		} catch (Exception e) {
		}
		
		// operation end
		if (billItem != null && 
				billItem.getType() == BillItem.BILL_TYPE.DYNAMIC) {
			requestConsumeInner(purchase);
		}
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		// The flag is cleared first, so the consume that follows the retried purchase does not
		// trigger another retry. After a successful consume the purchase is relaunched with the
		// same item and force flag, and the 1 s sleep also clears the 500 ms purchase throttle.
		if (isErrorConsume) {
			isErrorConsume = false;
			//다시 구매로 이동
			if (result != null && result.isSuccess()) {
				Utility.sleep(1000);
				requestPurchase(billItem, isForcedConsume);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResult(requestCode, resultCode, data, true);
	}
	
	/**
	 * Forwards the result to the helper, retrying once after 1 s if it throws.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, boolean isFirst) {
		try {
			if (mHelper != null) {
				mHelper.handleActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
			if (isFirst) {
				Utility.sleep(1000);
				onActivityResult(requestCode, resultCode, data, false);
			}
		}
	}

	/**
	 * A payload equal to the key, or the key followed by more text, passes; a shorter payload or
	 * one differing in its leading characters fails. The length check keeps substring from
	 * throwing.
	 */
	private boolean verifyDeveloperPayload(Purchase p) {
		if (p == null)
			return false;
	
		String payload = p.getDeveloperPayload();
		if (payload == null || payload.length() < PAY_PRIVATE_KEY.length()) {
			return false;
		}
		
		// payload must start with PAY_PRIVATE_KEY
		String compString = payload.substring(0, PAY_PRIVATE_KEY.length());
		return compString.equals(PAY_PRIVATE_KEY);
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Nulling mHelper makes later requests and the setup callback do nothing; any error from
		// the helper's dispose is ignored.
		try {
			if (mHelper != null) {
				mHelper.dispose();
				mHelper = null;
			}
		} catch (Throwable th) {
		}
	}
}
