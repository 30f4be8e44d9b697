/*
 * Signs the player in through a Google API client with the Plus and Games APIs, reads their
 * all-time leaderboard score, submits scores, opens the leaderboard and achievement screens, and
 * unlocks or increments achievements. It also sets up an IabHelper for in-app purchases, consumes
 * owned consumables, launches purchases, and fetches prices on a background thread. All state
 * lives in static fields, so onCreate must run first: it builds the client, connects, then fills
 * the key maps and starts billing setup. The host activity must forward onStart, onStop and
 * onActivityResult here. Results go back through U3dPlugin.Android_BillingCallBack and
 * Android_GetBillingOrderCallBack.
 */
package com.galrovel.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.Plus;
import com.googlebilling.helper.IabHelper;
import com.googlebilling.helper.IabResult;
import com.googlebilling.helper.Inventory;
import com.googlebilling.helper.Purchase;
import com.googlebilling.helper.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Google Play billing, leaderboards and achievements for the Unity plugin.
 */
public class Googlebilling {
    /**
     * Shared by every sign-in, leaderboard and achievement call. It is null until SetListener
     * runs, so calling any of those public methods before onCreate throws NullPointerException.
     */
    private static GoogleApiClient mGoogleApiClient;
    /**
     * Set from Plus.AccountApi in OnConnected each time the client connects, and stays empty until
     * then.
     */
    private static String mAccountName = "";
    /**
     * Raw all-time public score on whichever board LEADERBOARD_ID names at connection time. It
     * keeps its previous value, initially 0, when the player has no score.
     */
    public static long mAccountScore = 0;

    /**
     * Holds the last board chosen by showLeaderboards or commit. A later reconnect loads the score
     * of that board, not this initial one: after commit("score.3", n), OnConnected reads the
     * "score.3" board.
     */
    private static String LEADERBOARD_ID = "CgkI6K_KxNEdEAIQBg";
    /**
     * Overwritten by UnLockAchievement and IncrementAchievement with the ID looked up for their
     * key.
     */
    private static String ACHIEVEMENT_ID = "CgkI6K_KxNEdEAIQAA";
    /**
     * Passed with the Games screens; onActivityResult reacts only to RC_SIGN_IN and to codes the
     * billing helper claims, so nothing is done when these screens close.
     */
    private static final int REQUEST_LEADERBOARD = 100;
    private static final int REQUEST_ACHIEVEMENTS = 100;
    static final String TAG = "MainActivity";
    // Consumable SKUs
    public static String[] SKU_STAR = {"Ball_2"};
    /**
     * Taken from mHelper inside getPrice on each call, so it is only usable after billing setup
     * has bound the service.
     */
    private static IInAppBillingService billingservice;
    /**
     * Maps the caller's product keys such as "Ball_2" to Play SKUs. It is filled in googl_init and
     * read by purchase, inventory and price code; a key with no entry yields a null SKU.
     */
    public static HashMap<String, String> billingcode;
    /**
     * Request code for the sign-in resolution started in onConnectionFailed; onActivityResult
     * reconnects when this code comes back with RESULT_OK.
     */
    protected static final int RC_SIGN_IN = 0;

    // The helper object
    static IabHelper mHelper;
    /**
     * Parallel lists built in GetOrder: price_list index i holds the price for sku_list index i.
     * Each price starts as a single space, which is what gets reported if no matching SKU comes
     * back.
     */
    private static ArrayList<String> price_list;
    private static ArrayList<String> sku_list;
    // Listener that's called when we finish querying the items we own
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs once after billing setup queries owned items. For each consumable key it maps to a
        // SKU, and for the first owned purchase found it starts consumption and returns, so at
        // most one consumption begins per query. A null inventory does nothing, and the result
        // status is not checked.
        @Override
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d(TAG, "QueryInventoryFinishedListener!" + inventory);
            if (inventory == null) {
                return;
            }
            for (int i = 0; i < SKU_STAR.length; i++) {
                // An unmapped key gives a null SKU, for which getPurchase is asked about null.
                Purchase gasPurchase = inventory.getPurchase(billingcode.get(SKU_STAR[i]));
                Log.e(TAG, "onQueryInventoryFinished: " + gasPurchase);
                if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
                    Log.d(TAG, "We have gas. Consuming it.");
                    // Consuming the purchase is what lets the same consumable be bought again.
                    mHelper.consumeAsync(inventory.getPurchase(billingcode.get(SKU_STAR[i])),
                            mConsumeFinishedListener);
                    return;
                }
            }
        }
    };
    // 消耗内购的回调 消耗内购 再次购买才会生效
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Only logs. The item has already been reported to the caller in mPurchaseFinishedListener
        // before consumption starts, so a failed consume grants nothing extra and leaves the item
        // owned for the next inventory query.
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase
                    + ", result: " + result);
            // The helper may have been cleared while consumption ran, in which case the result is
            // ignored.
            if (mHelper == null)
                return;
            if (result.isSuccess()) {
                Log.d(TAG, "----------Consumption successful. Provisioning.");
            } else {
                Log.d(TAG, "----------Consumption no-successful. Provisioning.");
            }
        }
    };
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    // 购买的回调 查看是否购买
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Maps the purchase outcome to a state string for the caller: "2" on success, "1" on
        // failure, "0" otherwise. The string is paired with productCode, the key saved by the
        // latest google_pay call.
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: "
                    + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;

            if (result.isSuccess()) {
                // 已经购买了 进行消耗 再次购买才会显示
                Log.e("wangce", "----------2222222222222222222222222222222222GooglePlay  isSuccess");
                // Success is reported before consumption finishes, so the caller learns of the
                // purchase even if the consume below later fails.
                showPayResultOffLine("2", productCode);
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (result.isFailure()) {
                showPayResultOffLine("1", productCode);
                Log.e("wangce", "----------11111111111111111111111111111111111GooglePlay  isFailure");
            } else {
                showPayResultOffLine("0", productCode);
                Log.e("wangce", "----------00000000000000000000000000000000000GooglePlay  NO");
            }
        }
    };
    /**
     * The caller-side key of the purchase in progress. A second google_pay before the first
     * finishes overwrites it, and the first result is then reported under the second key.
     */
    public static String productCode = null;

    /**
     * Order matters: SetListener creates the client that Login uses, and googl_init fills the ID
     * maps and starts billing. Any exception is logged and swallowed, and the remaining steps are
     * skipped; a throw in Login, for example, leaves billing and the maps uninitialised.
     */
    public static void onCreate() {
        try {
            SetListener();
            Login();
            googl_init();
        } catch (Exception e) {
            Logger.LogError("初始化google 保错：" + e);
        }

    }


    private static void SetListener() {
        // When a connection succeeds, OnConnected runs. When it fails with a resolution, the
        // sign-in UI is launched with RC_SIGN_IN, and its result returns through onActivityResult,
        // which reconnects.
        mGoogleApiClient = new GoogleApiClient.Builder(U3dPlugin.getActivity()).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnectionSuspended(int cause) {
                Logger.LogError("=========wangce===========================================onConnectionSuspended  " + cause);

            }

            @Override
            public void onConnected(Bundle bundle) {
                Logger.LogError("=========wangce===========================================onConnected");
                OnConnected();
            }
        }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                Logger.LogError("=================wangce onConnectionFailed=================onConnectionFailed  getErrorCode:" + connectionResult.getErrorCode());

                // Without a resolution nothing is done, so the client stays disconnected until the
                // next connect from onStart, Login or a screen request.
                if (connectionResult.hasResolution()) {
                    try {
                        connectionResult.startResolutionForResult(U3dPlugin.getActivity(), RC_SIGN_IN);
                    } catch (IntentSender.SendIntentException e) {
                        // The intent was canceled before it was sent.  Return to the default
                        // state and attempt to connect to get an updated ConnectionResult.
                        mGoogleApiClient.connect();
                    }
                }

            }
        }).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
    }

    /**
     * Reads the account name, then loads the player's score asynchronously. loginCallback runs
     * only when that load returns, whether or not a score exists.
     */
    private static void OnConnected() {
        mAccountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
        Logger.LogError(" ======= onConnected" + "====== mAccountName :" + mAccountName);

        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient,
                LEADERBOARD_ID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
                LeaderboardScore score = loadPlayerScoreResult.getScore();

                // A null score means the player has no entry on this board, and mAccountScore is
                // left unchanged.
                if (score != null) {
                    Log.i(TAG, "onResult " + score.getDisplayScore() + " rawScore:" + score.getRawScore());
                    mAccountScore = score.getRawScore();
                }
                loginCallback();
            }
        });
    }

    /**
     * Empty hook called after every score load in OnConnected.
     */
    protected static void loginCallback() {
    }


    /**
     * If already connected, the post-connect work runs immediately. Otherwise connect() is
     * asynchronous and the onConnected callback runs OnConnected later.
     */
    private static void Login() {
        if (mGoogleApiClient.isConnected()) {
            Logger.LogError("========= Google Play ===========================login00000");
            OnConnected();
        } else {
            Logger.LogError("========= Google Play ===========================login11111");
            mGoogleApiClient.connect();
        }
    }


    /**
     * Does nothing when not connected. When connected, it clears the default account and
     * disconnects, then connects again at once, so the connect result arrives through the
     * callbacks set up in SetListener.
     */
    public static void LoginOut() {
        Logger.LogError("========= Google Play ===========================loginOut0000");
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();

            mGoogleApiClient.connect();
            Logger.LogError("========= Google Play ===========================loginOut1111");
        }
    }


    /**
     * Connects on every activity start; a success triggers OnConnected and another score load.
     */
    public static void onStart() {
        Logger.LogError("=======  google  ================  google onStart =========");
        mGoogleApiClient.connect();
    }

    /**
     * Disconnects only if connected, so calling it on an idle client is harmless.
     */
    public static void onStop() {
        if (mGoogleApiClient.isConnected()) {
            Logger.LogError("=======  google  ================  google onStop =========");
            mGoogleApiClient.disconnect();
        }
    }

    // --------------------------------------------------------------------------------------------------------------------------------------------------
    //----------------------------------------------------------- 排行榜 成就  --------------------------------------------------------------------------
    public static void showLeaderboards(String Key) {

        // An unknown key stores null in LEADERBOARD_ID. The intent below opens the list of all
        // leaderboards, so the chosen ID affects only the score OnConnected loads next.
        LEADERBOARD_ID = leaderboard_id.get(Key);
        Logger.LogError("============showLeaderboards================================================" + "LEADERBOARD_ID: " + LEADERBOARD_ID);
        if (mGoogleApiClient.isConnected()) {
            Logger.LogError("============showLeaderboards================================================已连接");

            U3dPlugin.getActivity().startActivityForResult(Games.Leaderboards
                    .getAllLeaderboardsIntent(mGoogleApiClient),
                    REQUEST_LEADERBOARD);
        } else {
            Logger.LogError("============showLeaderboards================================================没有连接");
            // Only starts connecting; the screen is not shown after the connection completes, so
            // the caller must request it again.
            mGoogleApiClient.connect();
        }
    }

    /**
     * Looks up the board for key and submits score only while connected. When offline the score is
     * dropped, with no queue and no connect attempt.
     */
    public static void commit(String key, long score) {
        LEADERBOARD_ID = leaderboard_id.get(key);
        Logger.LogError("============commit================================================" + "LEADERBOARD_ID: " + LEADERBOARD_ID + "   Score:  " + score);


        if (mGoogleApiClient.isConnected()) {
            Logger.LogError("============showLeaderboards================================================已连接");
            Games.Leaderboards.submitScore(mGoogleApiClient, LEADERBOARD_ID, score);
        }
    }

    public static void ShowAchievementWin() {

        // Opens the achievements screen when connected; otherwise it only starts a connection, and
        // the caller must retry.
        if (mGoogleApiClient.isConnected()) {
            U3dPlugin.getActivity().startActivityForResult(
                    Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_ACHIEVEMENTS);
        } else {
            Logger.LogError("============youkunyu  解锁成就================================================没有连接");
            mGoogleApiClient.connect();
        }

    }

    /**
     * 解锁 成就
     */
    public static void UnLockAchievement(String my_achievement_id) {

        // An unknown key gives a null ID, which is still stored. While disconnected the unlock is
        // only logged and is not retried later.
        ACHIEVEMENT_ID = achievement_id.get(my_achievement_id);

        if (!mGoogleApiClient.isConnected()) {

            Logger.LogError("============youkunyu  解锁成就================================================没有连接");
        } else {
            Logger.LogError("============youkunyu  解锁成就================================================已连接");
            Games.Achievements.unlock(mGoogleApiClient, ACHIEVEMENT_ID);
        }
    }


    public static void IncrementAchievement(String my_incremental_achievment_id, String my_Incrementvalue) {
        ACHIEVEMENT_ID = achievement_id.get(my_incremental_achievment_id);
        if (!mGoogleApiClient.isConnected()) {

            Logger.LogError("============youkunyu  累计解锁增量成就================================================没有连接");
        } else {
            Logger.LogError("============youkunyu  累计解锁增量成就================================================已连接");
            // The step count is parsed from text: "5" increments by 5, while "5.0" or an empty
            // string throws NumberFormatException.
            Games.Achievements.increment(mGoogleApiClient, ACHIEVEMENT_ID, Integer.parseInt(my_Incrementvalue));

        }
    }

    /**
     * Both maps are null until googl_init runs; lookups before that throw NullPointerException.
     */
    public static HashMap<String, String> achievement_id;
    public static HashMap<String, String> leaderboard_id;

    // ----------------------------------------------------------
    private static void googl_init() {
        // The maps are filled before the two guard checks below, so leaderboard and achievement
        // lookups still work if a guard throws, although billing then stays unset because mHelper
        // is never created.
        billingcode = new HashMap<String, String>();
        billingcode.put("Ball_2", "spiraloid_goldorb");

        leaderboard_id = new HashMap<String, String>();
        leaderboard_id.put("score.0", "CgkI6K_KxNEdEAIQBg");
        leaderboard_id.put("score.1", "CgkI6K_KxNEdEAIQBQ");
        leaderboard_id.put("score.2", "CgkI6K_KxNEdEAIQEg");
        leaderboard_id.put("score.3", "CgkI6K_KxNEdEAIQBw");
        leaderboard_id.put("score.4", "CgkI6K_KxNEdEAIQCQ");
        leaderboard_id.put("score.5", "CgkI6K_KxNEdEAIQEQ");
        leaderboard_id.put("score.6", "CgkI6K_KxNEdEAIQEA");
        leaderboard_id.put("score.7", "CgkI6K_KxNEdEAIQCA");
        leaderboard_id.put("score.8", "CgkI6K_KxNEdEAIQDw");

        achievement_id = new HashMap<String, String>();
        achievement_id.put("played.100", "CgkI6K_KxNEdEAIQAA");
        achievement_id.put("played.500", "CgkI6K_KxNEdEAIQAQ");
        achievement_id.put("played.1000", "CgkI6K_KxNEdEAIQAg");
        achievement_id.put("jumps.1000", "CgkI6K_KxNEdEAIQAw");
        achievement_id.put("jumps.5000", "CgkI6K_KxNEdEAIQBA");
        achievement_id.put("jumps.10000", "CgkI6K_KxNEdEAIQCw");
        achievement_id.put("gems.1000", "CgkI6K_KxNEdEAIQDA");
        achievement_id.put("gems.5000", "CgkI6K_KxNEdEAIQDQ");
        achievement_id.put("gems.10000", "CgkI6K_KxNEdEAIQDg");

        // 需要用到你的公钥字符串内购验证
        String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY";

        if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
        }
        // Refuses to run under a package name starting with "com.example"; the exception
        // propagates to onCreate, which logs it.
        if (U3dPlugin.getActivity().getPackageName().startsWith("com.example")) {
            throw new RuntimeException("Please change the sample's package name! See README.");
        }

        Log.d(TAG, "Creating IAB helper.");


        // 开始安装内购
        mHelper = new IabHelper(U3dPlugin.getActivity(), base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Setup is asynchronous. Only when it succeeds and the helper still exists does it query
        // inventory, which hands off to mGotInventoryListener.
        Log.d(TAG, "Starting setup.");

        // OnIabSetupFinishedListener 内购安装完毕 的回调
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null)
                    return;
                if (result.isSuccess()) {
                    Log.e("wangce ", "----------GooglePlay  Googlebilling isSuccess");
                }
                // IAB is fully set up. Now, let's get an inventory of stuff we
                // own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                // 安装完毕 扫描
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });

        // Returns before setup completes, so purchases and price queries made right after onCreate
        // may reach a helper that is not ready.
        Log.e("wangce ", "---------------------------Init2");
    }


    /**
     * Verifies the developer payload of a purchase.
     */
    static boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        /*
         * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 *
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 *
		 * So a good developer payload has these characteristics:
		 *
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 *
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 *
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

        return true;
    }


    /**
     * Saves the caller's key for the result callback, maps it to a Play SKU and starts the
     * purchase UI with request code 10001. That code comes back through onActivityResult to
     * mHelper, which then calls mPurchaseFinishedListener.
     */
    public static void google_pay(String strPay) {
        String strProduct = billingcode.get(strPay);
        Log.e("wangce", "---------Googlebilling.java  google_pay()" + strProduct);
        productCode = strPay;
        // 发起购买流程，结果通过 mPurchaseFinishedListener 回调
        mHelper.launchPurchaseFlow(U3dPlugin.getActivity(), strProduct, 10001,
                mPurchaseFinishedListener);
    }


    /**
     * Must be called from the host activity's onActivityResult. Without it, neither the sign-in
     * resolution nor a purchase flow would complete.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // A successful sign-in resolution reconnects the client. Every result is also offered to
        // the billing helper, which reports whether the request code was its own.
        if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK) {
            mGoogleApiClient.connect();
        }

        // Pass on the activity result to the helper for handling
        if (mHelper != null) {
            if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }

    /**
     * Requires READ_PHONE_STATE; without it the method returns and no price callback is sent at
     * all. The lists are reset here and the price query runs on a new thread because getSkuDetails
     * is a blocking remote call.
     */
    public static void GetOrder() {

        int res = U3dPlugin.getActivity().getPackageManager().checkPermission(
                "android.permission.READ_PHONE_STATE", U3dPlugin.getActivity()
                        .getPackageName());
        if (res == PackageManager.PERMISSION_GRANTED) {
            sku_list = new ArrayList<String>();
            price_list = new ArrayList<String>();

            sku_list.add(billingcode.get("Ball_2"));
            price_list.add(" ");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    getPrice();
                }
            }).start();
        }


    }

    /**
     * Queries billing API version 3 for "inapp" SKUs, passing the IDs under "ITEM_ID_LIST". Each
     * JSON entry in "DETAILS_LIST" is parsed, and its price is copied into price_list at the index
     * of the matching sku_list entry. It relies on GetOrder having built those lists first.
     */
    private static void getPrice() {
        ArrayList<String> skus = new ArrayList<String>();
        // Adding your inapp item codes here.
        skus.add(billingcode.get("Ball_2"));

        billingservice = mHelper.getService();
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skus);
        try {
            Bundle skuDetails = billingservice.getSkuDetails(3,
                    U3dPlugin.getActivity().getPackageName(), "inapp",
                    querySkus);
            // Whether the bundle is empty, the list is missing, or prices were found, exactly one
            // callback is sent with price_list index 0. That value is " " when no entry matched,
            // and the store price when the entry for billingcode "Ball_2" came back.
            if (!skuDetails.isEmpty()) {

                ArrayList<String> responseList = skuDetails
                        .getStringArrayList("DETAILS_LIST");
                if (responseList != null) {
                    for (String thisResponse : responseList) {
                        try {
                            // An entry that fails to parse is skipped, leaving the " " price at
                            // its index.
                            SkuDetails sku = new SkuDetails(thisResponse);
                            for (int i = 0; i < sku_list.size(); i++) {
                                if (sku_list.get(i).equals(sku.getSku()))
                                    price_list.set(i, sku.getPrice());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    Log.e("YOUKUNYU", "--------getPrice:" + price_list.get(0));
                    // Runs on the background thread started in GetOrder, not on the main thread.
                    U3dPlugin.Android_GetBillingOrderCallBack(price_list.get(0));
                } else {
                    Log.e("YOUKUNYU", "--------No NetWork getPrice:" + price_list.get(0));
                    U3dPlugin.Android_GetBillingOrderCallBack(price_list.get(0));
                }
            } else {
                Log.e("YOUKUNYU", "--------No NetWork getPrice:" + price_list.get(0));
                U3dPlugin.Android_GetBillingOrderCallBack(price_list.get(0));
            }

        } catch (RemoteException e) {
            // A RemoteException ends the query without any callback.
            e.printStackTrace();
        }

    }

    /**
     * Forwards the state code ("0", "1" or "2") and the caller-side product key unchanged.
     */
    protected static void showPayResultOffLine(String state, String result) {
        U3dPlugin.Android_BillingCallBack(state, result);
    }
}
