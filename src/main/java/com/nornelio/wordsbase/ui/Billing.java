/*
 * Keeps one shared BillingHelper for in-app purchases and routes its asynchronous results through
 * three listener objects that each hold a reference back to this instance. The helper is created
 * lazily by initBilling, which queryInventory and launchPurchase each call first, and dispose
 * clears it so the next call builds a new one. Purchases are checked by verifyPayload against a
 * developer payload built as the purchase code from getPurchaseCode followed by the sku, plus a
 * signature check with the public key from GameSettings. The package-visible fields listener,
 * callback and restoring are shared with the listener classes in this package.
 */
package com.nornelio.wordsbase.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.DebugLog;
import com.nornelio.wordsbase.store.PurchaseResultCallback;
import com.nornelio.wordsbase.billing.util.BillingHelper;
import com.nornelio.wordsbase.billing.util.BillingNotifier;
import com.nornelio.wordsbase.billing.util.Inventory;
import com.nornelio.wordsbase.billing.util.Purchase;
import com.nornelio.wordsbase.billing.util.PurchaseSecurity;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.List;

public class Billing {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static volatile Billing instance = new Billing();
    /**
     * Null until initBilling builds it, and set back to null by a dispose that succeeds.
     */
    BillingHelper billingClient = null;
    /**
     * callback is set through setCallback, and ConsumeListener calls its onResult(true, false)
     * after each credited consume.
     */
    PurchaseResultCallback listener = null, callback = null;
    /**
     * Set to true by queryInventory when active is true, and overwritten with the active argument
     * by launchPurchase; queryInventory never resets it to false.
     */
    boolean restoring = false;
    /**
     * dispose unregisters this receiver from the context it is given.
     */
    BroadcastReceiver receiver = new BillingNotifier(new BillingRestoreListener(this));
    /**
     * These listeners are built once per instance and reused for every query, purchase and consume
     * call.
     */
    private BillingHelper.QueryInventoryFinishedListener queryListener = new InventoryListener(this);
    protected BillingHelper.OnPurchaseFinishedListener purchaseListener = new PurchaseListener(this);
    private BillingHelper.OnConsumeFinishedListener consumeListener = new ConsumeListener(this);

    private Billing() {
    }

    /**
     * Does nothing when a helper already exists or AppConfig.BILLING_ENABLED is false, so callers
     * can run it before every operation. If the BillingHelper constructor throws, the field stays
     * null and the next call tries again. Setup then continues asynchronously and reports to
     * BillingSetupListener.
     */
    private void initBilling(Context context) {
        if (this.billingClient == null && AppConfig.BILLING_ENABLED) {
            try {
                this.billingClient = new BillingHelper(context, GameSettings.getInstance().getPublicKey());
                if (this.billingClient != null) {
                    this.billingClient.enableDebugLogging(false, "BILLING");
                    this.billingClient.finishAsyncOperation();
                    this.billingClient.startSetup(new BillingSetupListener(this, context));
                }
            } catch (Exception e) {
                DebugLog.logBilling("init: " + e.getMessage());
            }
        }
    }

    /**
     * May return null before init or after dispose.
     */
    public BillingHelper getBilling() {
        return this.billingClient;
    }

    public void init(Context context) {
        initBilling(context);
    }

    public void setListener(PurchaseResultCallback listener) {
        this.listener = listener;
    }

    public static Billing getInstance() {
        return instance;
    }

    /**
     * If the helper's dispose throws, the field is not cleared and finishAsyncOperation is called
     * on it instead. Unregistering is wrapped separately because Android's unregisterReceiver
     * throws when the receiver is not registered, and that case is ignored.
     */
    public void dispose(Context context) {
        try {
            if (this.billingClient != null) {
                this.billingClient.dispose();
                this.billingClient = null;
            }
        } catch (Exception e) {
            DebugLog.logBilling("dispose: " + e.getMessage());
            if (this.billingClient != null) this.billingClient.finishAsyncOperation();
        }
        try {
            if (!(context == null || this.receiver == null)) {
                context.unregisterReceiver(this.receiver);
            }
        } catch (Exception e2) {
        }
    }

    /**
     * With active true, shows the restore toast and marks the query as a restore. A non-empty pack
     * list from CreditStore is passed with true to the longer queryInventoryAsync form; an empty
     * list uses the plain form. Either way the result goes to queryListener.
     */
    public void queryInventory(Context context, boolean active) {
        initBilling(context);
        try {
            if (this.billingClient != null) {
                DebugLog.logBilling("query inventory");
                if (active) {
                    ToastHelper.showResource(context, StringIds.buy_restore_start, Toast.LENGTH_LONG, null);
                    this.restoring = true;
                }
                List<String> sl = CreditStore.getInstance().getPackList();
                if (sl.size() > 0) {
                    this.billingClient.queryInventoryAsync(true, sl, null, this.queryListener);
                } else {
                    this.billingClient.queryInventoryAsync(this.queryListener);
                }
            }
        } catch (Exception e) {
            DebugLog.logBilling("query inventory: " + e.getMessage());
            if (this.billingClient != null) this.billingClient.finishAsyncOperation();
        }
    }

    /**
     * The request code and the payload both come from getPurchaseCode. For example, sku
     * "level_easy" gives code 1 and payload "1level_easy", which is the string verifyPayload later
     * expects.
     */
    public void launchPurchase(Activity activity, String sku, boolean active) {
        try {
            initBilling(activity.getApplicationContext());
            if (this.billingClient != null) {
                DebugLog.logBilling("launch purchase: code=" + getPurchaseCode(sku)+" sku="+sku);
                this.restoring = active;
                Analytics.getInstance().trackEventWithLabel("store", "purchase", "launch");
                this.billingClient.launchPurchaseFlow(activity, sku, getPurchaseCode(sku), this.purchaseListener, getPurchaseCode(sku)+sku);
            }
        } catch (Exception e) {
            DebugLog.logBilling("launch purchase exception: " + e.getMessage());
            if (this.billingClient != null) this.billingClient.finishAsyncOperation();
            e.printStackTrace();
        }
    }

    /**
     * Verifies the purchase against the code derived from its own sku before consuming it. If
     * verification fails, the purchase is not consumed. If another async operation is running, the
     * exception is logged and the consume is dropped.
     */
    public void consume(Purchase p) {
        if (p == null || !verifyPayload(p, getPurchaseCode(p.getSku()), p.getSku())) {
            DebugLog.logBilling("consume purchase: verification failed");
            return;
        }
        try {
            this.billingClient.consumeAsync(p, this.consumeListener);
        } catch (BillingHelper.AsyncInProgressException e) {
            DebugLog.logBilling("consume purchase exception: " + e.getMessage());
        }
    }

    public void setCallback(PurchaseResultCallback listener) {
        this.callback = listener;
    }

    /**
     * Order matters: "_ads" and "_all" are tested first, so "no_ads_easy" gives 15, not 1. Only
     * the exact sku "ads" gives 32. A "pack" prefix or any "hint" substring gives 64, and null or
     * an unmatched sku gives 0.
     */
    int getPurchaseCode(String sku) {
        if (sku != null) {
            if (sku.contains("_ads") || sku.contains("_all")) {
                return 15;
            } else if (sku.contains("_easy")) {
                return 1;
            } else if (sku.contains("_medium")) {
                return 2;
            } else if (sku.contains("_hard")) {
                return 4;
            } else if (sku.contains("_english")) {
                return 8;
            } else if (sku.equals("ads")) {
                return 32;
            } else if (sku.startsWith("pack")) {
                return 64;
            }
            else if (sku.contains("hint"))
                return 64;
        }
        return 0;
    }

    /**
     * When the inventory has no purchase for pid, verifyPayload receives null and this returns
     * false.
     */
    boolean verifyPurchase(Inventory inv, String pid, int chk) {
        Purchase p = inv.getPurchase(pid);
        return verifyPayload(p, chk, pid);
    }

    /**
     * Tries the codes in the same order getPurchaseCode uses and returns on the first match. A
     * purchase with an empty payload is decided by the signature check alone on the first call.
     */
    boolean verifyAnyPurchase(Purchase p, String pid) {
        if (verifyPayload(p, 15, pid)) {
            return true;
        }
        if (verifyPayload(p, 1, pid)) {
            return true;
        }
        if (verifyPayload(p, 2, pid)) {
            return true;
        }
        if (verifyPayload(p, 4, pid)) {
            return true;
        }
        if (verifyPayload(p, 8, pid)) {
            return true;
        }
        if (verifyPayload(p, 32, pid)) {
            return true;
        }
        if (verifyPayload(p, 64, pid)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for a null purchase or a sku other than pid. An empty payload is accepted on
     * signature alone. Otherwise, for example, chk 2 and pid "set_medium" require payload
     * "2set_medium" and a valid signature.
     */
    private boolean verifyPayload(Purchase p, int chk, String pid) {
        if (p == null) {
            return false;
        }
        if (pid.equals(p.getSku())) {
            if (TextUtils.isEmpty(p.getDeveloperPayload())) {
                DebugLog.logBilling("verifyDeveloperPayloadAndSignature: only signature");
                return PurchaseSecurity.verifyPurchase(PurchaseSecurity.generatePublicKey(GameSettings.getInstance().getPublicKey()), p.getSignedData(), p.getSignature());
            }
            DebugLog.logBilling("verifyDeveloperPayloadAndSignature: payload and signature");
            // the payload is the purchase code followed by the sku
            if (p.getDeveloperPayload().equals(String.valueOf(chk) + pid) && PurchaseSecurity.verifyPurchase(PurchaseSecurity.generatePublicKey(GameSettings.getInstance().getPublicKey()), p.getSignedData(), p.getSignature())) {
                return true;
            }
        }
        return false;
    }
}
