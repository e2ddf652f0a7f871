/*
 * Runs the app's in-app billing against the store's bound service in a fixed order: startSetup
 * binds and, once the service reports in-app support, sets setupDone, and every later operation
 * first checks that the helper is set up and not disposed. launchPurchaseFlow, queryInventoryAsync
 * and consumeAsync each claim the single async slot through flagStartAsync, and
 * finishAsyncOperation frees it before the listener is told. Inventory and consume work is posted
 * to a main-looper handler. A purchase instead waits for the host activity to pass its
 * onActivityResult to handleActivityResult, which matches the saved request code and listener.
 * dispose unbinds and clears that shared state.
 */
package com.nornelio.wordsbase.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (API 3, item type "inapp"): set-up, inventory
 * queries, the purchase flow and consumption. Every purchase the store reports is checked against
 * the app's public key before it is used; one that fails makes the whole query fail. One async
 * operation runs at a time, and its result reaches the listener on the main thread.
 */
public class BillingHelper {
    // Response codes of the store
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Reported by setup both when no service resolves the bind intent and when the connected
     * binder gives no interface.
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // The helper's own response codes
    public static final int HELPER_ERROR_BASE = -1000;
    public static final int HELPER_REMOTE_EXCEPTION = -1001;
    public static final int HELPER_BAD_RESPONSE = -1002;
    public static final int HELPER_VERIFICATION_FAILED = -1003;
    public static final int HELPER_SEND_INTENT_FAILED = -1004;
    public static final int HELPER_USER_CANCELLED = -1005;
    public static final int HELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int HELPER_MISSING_TOKEN = -1007;
    public static final int HELPER_UNKNOWN_ERROR = -1008;
    public static final int HELPER_INVALID_CONSUMPTION = -1010;

    /**
     * Passed as the API version on every call to the service, so each request asks for API 3
     * behaviour.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    // Keys of the store's bundles and intents
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * When the owned-items bundle carries this token, there are more pages, and queryPurchases
     * sends it back to fetch the next one.
     */
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    /**
     * The key under which querySkuDetails puts each batch of skus in the query bundle.
     */
    private static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    /**
     * Called once per startSetup, either from the service connection or at once when binding isn't
     * possible.
     */
    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onInventoryQueryFinished(BillingResult result, Inventory inventory);
    }

    /**
     * The purchase is non-null on success and also when signature verification fails, so the
     * listener can see which sku failed; on every other result it is null.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    /**
     * Unlike the other listeners, the purchase comes before the result here.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    /** Thrown when an async operation is asked for while another one is still running. */
    public static class AsyncInProgressException extends Exception {
        public AsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Not final because dispose sets it to null.
     */
    private Context context;
    private final String signatureBase64;
    /**
     * Bound to the main looper, so the posted inventory and consume work, and their listener
     * calls, run on the main thread whatever thread started them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the service connects; set back to null on disconnect or dispose.
     */
    private IInAppBillingService service = null;
    private ServiceConnection serviceConnection = null;
    /**
     * Only becomes true once isBillingSupported answers OK; checkSetupDone gates every operation
     * on it.
     */
    private boolean setupDone = false;
    private boolean disposed = false;
    private boolean debugLog = false;
    private String debugTag = "BillingHelper";
    /**
     * The single async slot: flagStartAsync sets it and records the operation's name for the error
     * message, and finishAsyncOperation clears both.
     */
    private boolean asyncInProgress = false;
    private String asyncOperation = "";
    /**
     * The pending purchase: handleActivityResult accepts a result only when its request code
     * matches this one and a listener is still stored.
     */
    private int requestCode;
    private OnPurchaseFinishedListener purchaseListener = null;

    /**
     * base64PublicKey is the app's public key from the store's console; every purchase is
     * checked with it.
     */
    public BillingHelper(Context ctx, String base64PublicKey) {
        // The application context is kept, so binding and unbinding use the same context and the
        // helper holds no reference to an activity.
        this.context = ctx.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        this.debugLog = enable;
        this.debugTag = tag;
    }

    /**
     * Binds to the store's billing service and checks that it supports in-app items. Without a
     * service on the device the listener hears BILLING_UNAVAILABLE at once.
     */
    public void startSetup(final SetupFinishedListener listener) {
        checkNotDisposed();
        // A second startSetup after success throws instead of binding again.
        if (setupDone) throw new IllegalStateException("Billing helper is already set up.");

        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("billing service disconnected");
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored, and the listener is never
                // called.
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                BillingResult result;
                if (service == null) {
                    result = new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
                } else {
                    try {
                        int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                        if (response == BILLING_RESPONSE_RESULT_OK) {
                            setupDone = true;
                            result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
                        } else {
                            result = new BillingResult(response, "Error checking for billing v3 support.");
                        }
                    } catch (RemoteException e) {
                        result = new BillingResult(HELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                    }
                }
                logDebug("setup: " + result.getMessage());
                // The listener hears every outcome from here: success, no interface, unsupported
                // type, or a remote failure.
                if (listener != null) listener.onSetupFinished(result);
            }
        };

        // The intent is pinned to the store's package, so only that package's billing service can
        // match it.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Binding is tried only when some service resolves the intent. A failed bind is reported
        // the same way as a missing service.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (services != null && !services.isEmpty() && context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            // The connection is kept only when the bind succeeded, so dispose unbinds only what
            // was actually bound.
            serviceConnection = connection;
        } else if (listener != null) {
            listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /** Unbinds from the service; the helper can't be used afterwards. */
    public void dispose() {
        logDebug("disposing");
        // Cleared before unbinding, so from here checkSetupDone rejects every operation.
        setupDone = false;
        if (serviceConnection != null && context != null) {
            context.unbindService(serviceConnection);
        }
        // Once disposed, posted work only frees the async slot, and a null purchaseListener makes
        // handleActivityResult return false.
        disposed = true;
        context = null;
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    /**
     * Asks the store for the item's buy screen; its result comes back through the activity's
     * onActivityResult to handleActivityResult. When the store refuses, the listener hears its
     * response at once. extraData becomes the purchase's developer payload.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnPurchaseFinishedListener listener, String extraData) throws AsyncInProgressException {
        checkNotDisposed();
        // Both checks come before the slot is claimed, so a failed check leaves the slot free.
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        BillingResult result;
        try {
            logDebug("constructing buy intent for " + sku);
            // extraData is sent to the store as the purchase's developer payload.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new BillingResult(response, "Unable to buy item");
            } else {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
                // Saved only once a buy intent exists; the purchase's result is matched against
                // them later.
                this.requestCode = requestCode;
                this.purchaseListener = listener;
                // The buy screen's result returns to act.onActivityResult under requestCode; an
                // empty fill-in intent and zero flags are passed.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // The async slot stays claimed. It is freed only by handleActivityResult or by a
                // direct call to finishAsyncOperation.
                return;
            }
        } catch (IntentSender.SendIntentException e) {
            result = new BillingResult(HELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        // On any failure the pending listener is dropped and the slot freed before the listener
        // hears the error with a null purchase.
        this.purchaseListener = null;
        finishAsyncOperation();
        logDebug("purchase: " + result.getMessage());
        if (listener != null) listener.onPurchaseFinished(result, null);
    }

    /**
     * Takes the buy screen's result when requestCode is the pending purchase's; returns false for
     * any other result. A purchase whose signature doesn't verify is reported as a failure.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the caller handle results that aren't this purchase's. A repeated
        // result with the same code is also refused, because the listener is cleared on first use.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before reporting, so each purchase result is delivered once.
        purchaseListener = null;
        // After dispose the stored listener is null and the method has already returned, so these
        // checks run only on a live helper.
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The slot is freed before the listener runs, so the listener may start the next
        // operation, such as consumeAsync.
        finishAsyncOperation();

        BillingResult result;
        Purchase purchase = null;
        if (data == null) {
            result = new BillingResult(HELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            // A missing RESPONSE_CODE in the extras counts as OK.
            int responseCode = getResponseCode(data.getExtras());
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            // Four cases: OK result with OK code parses and verifies the data; OK result with
            // another code passes on the store's code; a cancelled result gives USER_CANCELLED;
            // any other result code gives UNKNOWN_PURCHASE_RESPONSE.
            if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
                if (purchaseData == null || dataSignature == null) {
                    result = new BillingResult(HELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
                } else {
                    try {
                        // The purchase is built before it is verified, so a failed signature can
                        // still name the sku and hand the purchase to the listener.
                        purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
                        if (verified(purchaseData, dataSignature)) {
                            result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success");
                        } else {
                            result = new BillingResult(HELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
                        }
                    } catch (JSONException e) {
                        // Data that isn't JSON gives no purchase.
                        purchase = null;
                        result = new BillingResult(HELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                result = new BillingResult(responseCode, "Problem purchasing item.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new BillingResult(HELPER_USER_CANCELLED, "User canceled.");
            } else {
                result = new BillingResult(HELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            }
        }
        logDebug("purchase: " + result.getMessage());
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws AsyncInProgressException {
        // Owned items only; no product details are asked for.
        queryInventoryAsync(false, null, null, listener);
    }

    /**
     * Queries the owned items and, with querySkuDetails, the details of the owned items and of
     * moreItemSkus. The app sells no subscriptions, so moreSubsSkus is not queried. The inventory is
     * null on failure.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus, List<String> moreSubsSkus, final QueryInventoryFinishedListener listener) throws AsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        // The query runs later on the main thread, after this call returns, and its service calls
        // block that thread while they run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When dispose came between posting and running, only the slot is freed and the
                // listener hears nothing.
                if (disposed) {
                    finishAsyncOperation();
                    return;
                }
                Inventory inventory = new Inventory();
                BillingResult result = queryInventory(inventory, querySkuDetails, moreItemSkus);
                // Freed before the listener runs, so the listener can start another operation at
                // once.
                finishAsyncOperation();
                logDebug("inventory: " + result.getMessage());
                // A failed query may have added some purchases already, but the listener then gets
                // no inventory at all.
                if (listener != null) listener.onInventoryQueryFinished(result, result.isSuccess() ? inventory : null);
            }
        });
    }

    /** Consumes an owned item, so that it can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws AsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    finishAsyncOperation();
                    return;
                }
                // Freed before the listener, as in the inventory query.
                BillingResult result = consume(purchase);
                finishAsyncOperation();
                logDebug("consume: " + result.getMessage());
                if (listener != null) listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /** Ends the running async operation, so that the next one may start. */
    public void finishAsyncOperation() {
        asyncOperation = "";
        asyncInProgress = false;
    }

    /** A code's description, e.g. "4:Item unavailable" or "-1003:Purchase signature verification failed". */
    public static String getResponseDesc(int code) {
        // Each entry's position in storeMessages is its code: "4:Item unavailable" is at index 4,
        // and the last of the nine entries is 8.
        String[] storeMessages = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        // Eleven entries in code order from -1001 down to -1010, with "0:OK" at index 0. Any
        // helper code without a constant still needs its entry here to keep later indexes right.
        String[] helperMessages = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
                + "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");
        // For example, -1010 gives index 10, "-1010:Invalid consumption attempt", and -1011 gives
        // index 11, past the end, so the text is "-1011:Unknown helper error".
        if (code <= HELPER_ERROR_BASE) {
            int index = HELPER_ERROR_BASE - code;
            if (index < helperMessages.length) return helperMessages[index];
            return code + ":Unknown helper error";
        }
        // Negative codes above the helper range and store codes above 8 fall here: 9 reads
        // "9:Unknown" and -5 reads "-5:Unknown".
        if (code < 0 || code >= storeMessages.length) return code + ":Unknown";
        return storeMessages[code];
    }

    /**
     * Owned items are queried first because the details query needs their skus. Remote and JSON
     * failures become result codes instead of escaping.
     */
    private BillingResult queryInventory(Inventory inventory, boolean querySkuDetails, List<String> moreItemSkus) {
        try {
            // A verification failure returns VERIFICATION_FAILED even though the verified
            // purchases are already in the inventory, so the whole query fails.
            int response = queryPurchases(inventory);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new BillingResult(response, "Error refreshing inventory (querying owned items).");
            }
            if (querySkuDetails) {
                response = querySkuDetails(inventory, moreItemSkus);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    return new BillingResult(response, "Error refreshing inventory (querying prices of items).");
                }
            }
            return new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        } catch (RemoteException e) {
            return new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            return new BillingResult(HELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
    }

    /** Adds each owned item whose signature verifies; any that doesn't gives VERIFICATION_FAILED. */
    private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        boolean verificationFailed = false;
        String continueToken = null;
        // The first page is asked for with a null token, and paging goes on until the store sends
        // no token or an empty one.
        do {
            Bundle ownedItems = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCode(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            // All three lists must be present, or the page counts as a bad response.
            if (!ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
                return HELPER_BAD_RESPONSE;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            // The data and signature lists are parallel: entry i of each belongs to the same
            // purchase.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                // An unverified purchase is left out of the inventory, but the loop goes on so
                // that every verified one is still added.
                if (verified(purchaseData, signature)) {
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
                } else {
                    logDebug("purchase signature verification FAILED: " + purchaseData);
                    verificationFailed = true;
                }
            }
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        // The failure is reported only after every page has been read.
        return verificationFailed ? HELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    /** Details of the owned items and moreSkus, asked 20 at a time (the store's limit). */
    private int querySkuDetails(Inventory inventory, List<String> moreSkus) throws RemoteException, JSONException {
        // Owned skus come first, then each extra sku not yet listed: owned [a, b] and extra [b, c]
        // give [a, b, c].
        ArrayList<String> skuList = new ArrayList<>(inventory.getAllOwnedSkus());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skuList.contains(sku)) skuList.add(sku);
            }
        }
        // The store is asked in batches of 20 skus: 45 skus give queries for 0 to 19, 20 to 39 and
        // 40 to 44.
        for (int start = 0; start < skuList.size(); start += 20) {
            Bundle query = new Bundle();
            // subList is a view, so it is copied into the ArrayList that putStringArrayList needs.
            query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, new ArrayList<>(skuList.subList(start, Math.min(start + 20, skuList.size()))));
            Bundle skuDetails = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
            // Without a details list, the store's code is returned when it isn't OK; otherwise a
            // missing list is a bad response.
            if (!skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
                int response = getResponseCode(skuDetails);
                return response != BILLING_RESPONSE_RESULT_OK ? response : HELPER_BAD_RESPONSE;
            }
            // Each product is stored under its sku, so a sku listed twice keeps the later details.
            for (String json : skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
                inventory.addProduct(new Product(json));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    private BillingResult consume(Purchase itemInfo) {
        // Only items of type "inapp" can be consumed; any other type fails before the service is
        // called.
        if (!ITEM_TYPE_INAPP.equals(itemInfo.getItemType())) {
            return new BillingResult(HELPER_INVALID_CONSUMPTION, "Items of type '" + itemInfo.getItemType() + "' can't be consumed.");
        }
        String token = itemInfo.getToken();
        String sku = itemInfo.getSku();
        // Without a token there is nothing to send, so the service is not called.
        if (TextUtils.isEmpty(token)) {
            return new BillingResult(HELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + sku);
        }
        try {
            int response = service.consumePurchase(API_VERSION, context.getPackageName(), token);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                return new BillingResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + sku);
            }
            return new BillingResult(response, "Error consuming sku " + sku);
        } catch (RemoteException e) {
            return new BillingResult(HELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + sku);
        }
    }

    /** A key that isn't a valid RSA key verifies nothing. */
    private boolean verified(String purchaseData, String signature) {
        try {
            // generatePublicKey throws IllegalArgumentException for a key that doesn't parse,
            // which is turned into false here.
            return PurchaseSecurity.verifyPurchase(signatureBase64, purchaseData, signature);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** A missing code means OK; a code of another type is a bad response. */
    private int getResponseCode(Bundle bundle) {
        // A null bundle is treated the same as a missing code, so it reads as OK.
        Object o = bundle == null ? null : bundle.get(RESPONSE_CODE);
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Integer) return (Integer) o;
        // A Long code is narrowed to int.
        if (o instanceof Long) return (int) ((Long) o).longValue();
        logDebug("unexpected type for response code: " + o.getClass().getName());
        return HELPER_BAD_RESPONSE;
    }

    private void flagStartAsync(String operation) throws AsyncInProgressException {
        // The message names both the refused operation and the one still holding the slot.
        if (asyncInProgress) {
            throw new AsyncInProgressException("Can't start async operation (" + operation + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) throw new IllegalStateException("Billing helper is not set up. Can't perform operation: " + operation);
    }

    private void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("Billing helper was disposed of, so it cannot be used.");
    }

    /**
     * Silent unless enableDebugLogging turned logging on; it then logs under the tag given there.
     */
    private void logDebug(String msg) {
        if (debugLog) Log.d(debugTag, msg);
    }
}
