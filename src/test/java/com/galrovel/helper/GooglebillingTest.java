/*
 * Robolectric tests that drive Googlebilling the way Unity does, through its static calls. They
 * check what it did from log lines, from the lines under the Unity tag and from the in-memory sets
 * in Games. Each test builds MainActivity through start, with a Google account and
 * PlayStoreBillingService as it asks, and waits until billing setup has finished before calling
 * in. The assertions also pin the mapping from game names, such as played.100 and jumps.1000, to
 * fixed Games achievement ids.
 */
package com.galrovel.helper;

import static com.galrovel.spiraloid.Example.addGoogleAccount;
import static com.galrovel.spiraloid.Example.answerBuyScreen;
import static com.galrovel.spiraloid.Example.awaitLog;
import static com.galrovel.spiraloid.Example.installPlayStore;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.PlayStoreBillingService;
import com.galrovel.spiraloid.MainActivity;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GooglebillingTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The one product the store sells, with the price it lists.
     */
    final Map<String, String> goldOrb = Map.of("spiraloid_goldorb", "$0.99");

    /**
     * The account and the store must exist before the Activity is built, since building it runs
     * the onCreate and onStart that begin billing setup and sign-in.
     */
    private ActivityController<MainActivity> start(boolean withAccount, PlayStoreBillingService store) throws Exception {
        if (withAccount) {
            addGoogleAccount("player@gmail.com");
        }
        if (store != null) {
            installPlayStore(store);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting here means later calls find the billing service bound.
        awaitLog("MainActivity", "Setup finished.");
        return controller;
    }

    @Test
    public void startSignsInAndSetsUpBillingThroughTheActivity() throws Exception {
        // Billing and game screens start from the Activity U3dPlugin returns, so it must be this
        // very one.
        assertSame(start(true, new PlayStoreBillingService(app, goldOrb)).get(), U3dPlugin.getActivity());
        awaitLog("Googlebilling", "mAccountName :player@gmail.com");
        awaitLog("MainActivity", "Setup successful. Querying inventory.");
    }

    @Test
    public void unpaidBuyAnswersFailureToUnityAndNoOtherScreenAnswersForIt() throws Exception {
        PlayStoreBillingService store = new PlayStoreBillingService(app, goldOrb);
        Activity activity = start(false, store).get();
        Googlebilling.google_pay("Ball_2");
        // Request code 100, a cancel and no data must not be taken as the buy screen's answer.
        Googlebilling.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
        // The store answers code 1, so the flow fails and Unity hears state 1 with the game's item
        // name.
        answerBuyScreen(activity, store);
        awaitLog("Unity", "U3dPlugin.Android_BillingCallBack(1|Ball_2)");
    }

    @Test
    public void paidAnswersWhoseSignaturesDoNotVerifyFailInventoryAndBuy() throws Exception {
        // Data that parses, paired below with a signature that isn't the app key's.
        String paid = "{\"productId\":\"spiraloid_goldorb\",\"purchaseToken\":\"t\"}";
        PlayStoreBillingService store = new PlayStoreBillingService(app, goldOrb) { // paid, set by the test
            @Override
            public Intent answer(Intent buyScreen) {
                return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", paid)
                        .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle owned = super.getPurchases(apiVersion, packageName, type, continuationToken);
                // The lists are appended to, so the query sees one owned purchase that fails
                // verification.
                owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(paid);
                owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("c2lnbmF0dXJl");
                return owned;
            }
        };
        Activity activity = start(false, store).get();
        // That one bad purchase fails the whole query, so the listener logs null instead of an
        // inventory.
        assertEquals("QueryInventoryFinishedListener!null", awaitLog("MainActivity", "QueryInventoryFinishedListener!"));
        Googlebilling.google_pay("Ball_2");
        answerBuyScreen(activity, store);
        // The answer has code 0 and RESULT_OK, so it gets as far as verification and fails there
        // with -1003.
        awaitLog("IabHelper", "Purchase failed (response: -1003)");
        awaitLog("Unity", "U3dPlugin.Android_BillingCallBack(1|Ball_2)");
    }

    @Test
    public void priceIsBlankUntilTheMappedProductIsListed() throws Exception {
        // The map can change, and the store reads it on every call, so the product can be listed
        // after the Activity is up.
        Map<String, String> prices = new HashMap<>();
        start(false, new PlayStoreBillingService(app, prices));
        Googlebilling.GetOrder();
        // While the product isn't listed, GetOrder still answers Unity, with a blank price.
        awaitLog("Unity", "U3dPlugin.Android_GetBillingOrderCallBack( )");
        prices.putAll(goldOrb);
        Googlebilling.GetOrder();
        // Each GetOrder asks the store again, so the price appears as soon as the map holds it.
        awaitLog("Unity", "U3dPlugin.Android_GetBillingOrderCallBack($0.99)");
    }

    @Test
    public void withoutBillingServiceOrGoogleAccountNothingIsQueriedOrSent() throws Exception {
        // With neither account nor store, binding fails, setup reports 3 and no inventory query
        // starts.
        start(false, null);
        awaitLog("IabHelper", "Setup failed (response: 3)");
        assertFalse(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(item -> item.msg.contains("Querying")));
        Googlebilling.UnLockAchievement("played.500");
        // With no one signed in, the unlock never reaches Games.
        assertFalse(Games.Achievements.unlocked.contains("CgkI6K_KxNEdEAIQAQ"));
        addGoogleAccount("player@gmail.com");
        // A sign-in result connects again once an account exists.
        Googlebilling.onActivityResult(Googlebilling.RC_SIGN_IN, Activity.RESULT_OK, null);
        awaitLog("Googlebilling", "mAccountName :player@gmail.com");
    }

    @Test
    public void signInLoadsTheCommittedScoreAndStopDisconnects() throws Exception {
        ActivityController<MainActivity> controller = start(true, null);
        Googlebilling.commit("score.0", 700);
        Googlebilling.LoginOut();
        // After a commit of 700, LoginOut leaves mAccountScore holding it.
        assertEquals(700, Googlebilling.mAccountScore);

        // Stopping disconnects and restarting signs in again, so this unlock reaches Games.
        controller.pause().stop().restart();
        Googlebilling.UnLockAchievement("played.1000");
        assertTrue(Games.Achievements.unlocked.contains("CgkI6K_KxNEdEAIQAg"));
        controller.stop();
        Googlebilling.showLeaderboards("score.1");
        // After a stop, showLeaderboards starts no screen.
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
        // Counts every logged sign-in in this test; a connect added or dropped anywhere in these
        // steps changes the 4.
        assertEquals(4, ShadowLog.getLogsForTag("Googlebilling").stream()
                .filter(item -> item.msg.contains("mAccountName :player@gmail.com")).count());
    }

    @Test
    public void screensOpenWithRequest100AndAchievementsReachTheMappedIds() throws Exception {
        ShadowActivity activity = shadowOf(start(true, null).get());
        Googlebilling.showLeaderboards("score.1");
        ShadowActivity.IntentForResult leaderboards = activity.getNextStartedActivityForResult();
        Googlebilling.ShowAchievementWin();
        ShadowActivity.IntentForResult achievements = activity.getNextStartedActivityForResult();
        // Both screens use request code 100, the code the unpaid-buy test sends back with a
        // cancel.
        assertEquals(100, leaderboards.requestCode);
        assertEquals("com.google.android.gms.games.LEADERBOARDS", leaderboards.intent.getAction());
        assertEquals(100, achievements.requestCode);
        assertEquals("com.google.android.gms.games.ACHIEVEMENTS", achievements.intent.getAction());

        Googlebilling.UnLockAchievement("played.100");
        Googlebilling.IncrementAchievement("jumps.1000", "5");
        Googlebilling.IncrementAchievement("jumps.1000", "5");
        assertTrue(Games.Achievements.unlocked.contains("CgkI6K_KxNEdEAIQAA"));
        // Increments add up: two steps of 5 give 10 under the mapped id.
        assertEquals(Integer.valueOf(10), Games.Achievements.steps.get("CgkI6K_KxNEdEAIQAw"));
    }
}
