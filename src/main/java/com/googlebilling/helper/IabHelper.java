/*
 * Talks to the Play Store's in-app billing service, API version 3. startSetup binds the service
 * and must finish first, because the other calls use mService unchecked: before a connection, or
 * after a disconnect, they come back as code -1002. Inventory queries and consumes run on new
 * threads and post their listeners to the main thread. The purchase flow starts the store's buy
 * screen and finishes only when the Activity passes its result to handleActivityResult. Every
 * service call goes through call, and purchase data must pass verifyPurchase before a Purchase is
 * built.
 */
package com.googlebilling.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing API 3 through the Play Store's billing service; listeners are called on the main thread.
 */
public class IabHelper {
    /**
     * Codes from 0 up come from the store; the negative ones are this class's own, for failures
     * around a call rather than in the store's answer.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /** A call to the billing service that answers a response code. */
    private interface ServiceCall {
        int run() throws Exception;
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so listeners posted from worker threads run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    private IInAppBillingService mService;
    /**
     * State of the purchase flow that is waiting; a second launch overwrites both, so the next
     * matching result goes to the later listener.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The service binding is held on the application context, which outlives the caller's
        // Activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public IInAppBillingService getService() {
        return mService;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A null binder gives a null service, which setup reports as code 3 instead of
                // calling through it.
                mService = IInAppBillingService.Stub.asInterface(service);
                // 0 means purchases of inapp items work; any other code reaches the listener as a
                // failure.
                listener.onIabSetupFinished(call("Setup", () -> mService == null
                        ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
                        : mService.isBillingSupported(3, mContext.getPackageName(), "inapp")));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        // Android refuses implicit service intents, so the intent is pinned to the Play Store
        // package; a false answer means no connection will come, so the listener hears 3 here.
        if (!mContext.bindService(serviceIntent.setPackage("com.android.vending"), connection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(call("Setup", () -> BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        new Thread(() -> {
            Inventory inventory = new Inventory();
            IabResult result = call("Inventory", () -> {
                Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
                if (owned.getInt("RESPONSE_CODE") != BILLING_RESPONSE_RESULT_OK) {
                    return owned.getInt("RESPONSE_CODE");
                }
                ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The two lists pair by index; one bad signature fails the whole query with -1003,
                // and the listener then gets null instead of the items added so far.
                for (int i = 0; i < purchaseData.size(); i++) {
                    if (!verifyPurchase(purchaseData.get(i), signatures.get(i))) {
                        return IABHELPER_VERIFICATION_FAILED;
                    }
                    // Purchase data that is not valid JSON throws JSONException, which call
                    // reports as -1002.
                    inventory.addPurchase(new Purchase(purchaseData.get(i), signatures.get(i)));
                }
                return BILLING_RESPONSE_RESULT_OK;
            });
            mHandler.post(() -> listener.onQueryInventoryFinished(result, result.isSuccess() ? inventory : null));
        }).start();
    }

    /**
     * The service call blocks, so it runs on its own thread; whatever code consumePurchase answers
     * reaches the listener with the same purchase.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(() -> {
            IabResult result = call("Consume " + purchase.getSku(),
                    () -> mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken()));
            mHandler.post(() -> listener.onConsumeFinished(purchase, result));
        }).start();
    }

    /**
     * The buy intent is fetched on the calling thread, and a failure reaches the listener on that
     * thread too.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        IabResult result = call("Buy intent for " + sku, () -> {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", "");
            if (buyIntentBundle.getInt("RESPONSE_CODE") == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // The flow's state is kept only once a buy intent exists, so a failed fetch leaves
                // any earlier flow's state in place.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                // A SendIntentException from starting the screen comes back from call as -1004.
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
            }
            // Any non-zero code, such as 4 for a product the store doesn't sell, makes a failure
            // that is answered with no purchase.
            return buyIntentBundle.getInt("RESPONSE_CODE");
        });
        if (result.isFailure()) {
            listener.onIabPurchaseFinished(result, null);
        }
    }

    /** False when the result is not the purchase flow's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the listener runs, so a repeated result with the same code is ignored and
        // each flow is answered once.
        mPurchaseListener = null;
        // A one-element array carries the purchase out of the lambda, which can only capture
        // effectively final locals.
        Purchase[] purchase = new Purchase[1];
        IabResult result = call("Purchase", () -> {
            // A missing RESPONSE_CODE counts as 0; null data throws inside the lambda and is
            // reported as -1002.
            int response = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // The store's code wins over the Activity's: store code 1 with RESULT_OK gives 1,
            // while code 0 with RESULT_CANCELED gives -1005.
            if (response != BILLING_RESPONSE_RESULT_OK || resultCode != Activity.RESULT_OK) {
                return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_USER_CANCELLED;
            }
            // Missing data or a missing signature also ends here, because verifyPurchase turns the
            // NullPointerException into false.
            if (!verifyPurchase(purchaseData, signature)) {
                return IABHELPER_VERIFICATION_FAILED;
            }
            purchase[0] = new Purchase(purchaseData, signature);
            return BILLING_RESPONSE_RESULT_OK;
        });
        // Runs on whichever thread delivered the Activity result; the purchase is null on every
        // failure.
        listener.onIabPurchaseFinished(result, purchase[0]);
        return true;
    }

    /** True when the signature is the app key's SHA1withRSA signature of the data. */
    private boolean verifyPurchase(String signedData, String signature) {
        // The key is decoded and parsed on every call; getBytes uses the default charset, UTF-8 on
        // Android, and any decode, key or signature error answers false.
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    /** Runs the call; an exception is a failure with IabHelper's code for it (a malformed answer by default). */
    private IabResult call(String operation, ServiceCall call) {
        // The catches must stay in this order, since both specific exceptions are also Exceptions;
        // the last catch turns anything else, such as a missing list, into -1002.
        int response;
        try {
            response = call.run();
        } catch (RemoteException e) {
            response = IABHELPER_REMOTE_EXCEPTION;
        } catch (IntentSender.SendIntentException e) {
            response = IABHELPER_SEND_INTENT_FAILED;
        } catch (Exception e) {
            response = IABHELPER_BAD_RESPONSE;
        }
        IabResult result = new IabResult(response, operation);
        // Off unless enableDebugLogging(true) was called; a line reads, e.g., IabResult: Setup
        // failed (response: 3).
        if (mDebugLog) {
            Log.d("IabHelper", result.toString());
        }
        return result;
    }
}
