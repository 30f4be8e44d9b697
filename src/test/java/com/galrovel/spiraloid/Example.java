/*
 * Besides the session in run, holds the static helpers GooglebillingTest imports to set up the
 * phone: a Google account, the store bound as the billing service, an answer to the buy screen,
 * and a wait that runs the main thread until a log line shows up. The session calls Googlebilling
 * in the order a game would, from scoring through a purchase to signing out.
 */
package com.galrovel.spiraloid;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.PlayStoreBillingService;
import com.galrovel.helper.Googlebilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/**
 * The example (mvn -q test -Dtest=Example; surefire skips it otherwise): Robolectric is the phone, this class Unity's scripts. It prints
 * every log line; those tagged "Unity" are what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // Sending ShadowLog to standard output is what prints the lines.
        ShadowLog.stream = System.out;
        addGoogleAccount("player@gmail.com");
        PlayStoreBillingService store = new PlayStoreBillingService(RuntimeEnvironment.getApplication(),
                Map.of("spiraloid_goldorb", "$0.99"));
        // Account and store come first, since building the Activity starts billing setup and
        // sign-in at once.
        installPlayStore(store);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity activity = controller.get();
        // The inventory listener's line means setup and the first query are done before the game's
        // calls begin.
        awaitLog("MainActivity", "QueryInventoryFinishedListener!");

        Googlebilling.commit("score.0", 700);
        Googlebilling.showLeaderboards("score.0");
        Googlebilling.UnLockAchievement("played.100");
        Googlebilling.IncrementAchievement("jumps.1000", "5");
        Googlebilling.ShowAchievementWin();
        Googlebilling.google_pay("Ball_2");
        answerBuyScreen(activity, store);
        Googlebilling.GetOrder();
        // The price answer is awaited before signing out.
        awaitLog("Unity", "Android_GetBillingOrderCallBack");
        Googlebilling.LoginOut();
        Log.i("Example", "mAccountScore " + Googlebilling.mAccountScore);
        // Stopping ends the session by disconnecting the games client.
        controller.pause().stop();
    }

    public static void addGoogleAccount(String name) {
        // Robolectric's AccountManager keeps the account; GoogleApiClient's connect signs in as
        // the first com.google account it finds.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
    }

    /** Binds the store as the Play Store app is bound on a phone. */
    public static void installPlayStore(PlayStoreBillingService store) {
        // Robolectric hands this store's binder to the app's bindService, so IabHelper's setup
        // connects to it; with no store installed, setup fails with 3, as one test checks.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "PlayStoreBillingService"), store);
    }

    /** The player leaves the buy screen; its answer goes through the Activity. */
    public static void answerBuyScreen(Activity activity, PlayStoreBillingService store) {
        // Takes the next Activity started for result, which must be the buy screen; if none was
        // started, this throws NullPointerException.
        Intent buyScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult calls the Activity's onActivityResult with the request code the screen was
        // started with, so the answer passes through MainActivity, Googlebilling and IabHelper
        // like a real one.
        shadowOf(activity).receiveResult(buyScreen, Activity.RESULT_OK, store.answer(buyScreen));
    }

    /** Runs the main thread until a line under the tag holds the text; returns it. */
    public static String awaitLog(String tag, String text) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, because inventory and consume work runs
        // on threads outside the main looper.
        for (int i = 0; i < 500; i++) {
            // Idling runs whatever those threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.contains(text)) {
                    return item.msg;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no log line under " + tag + " holds " + text);
    }
}
