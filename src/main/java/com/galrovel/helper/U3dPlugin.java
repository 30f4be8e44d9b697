/*
 * Static calls that pass answers to Unity's U3dPlugin object through UnityPlayer's message call.
 */
package com.galrovel.helper;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * The bridge to Unity: its current Activity, and the answers sent back to the "U3dPlugin" game object.
 */
public class U3dPlugin {
    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    public static void Android_BillingCallBack(String state, String result) {
        // Unity gets one string, with state and result joined by a pipe: state 1 and result Ball_2
        // send 1|Ball_2.
        UnityPlayer.UnitySendMessage("U3dPlugin", "Android_BillingCallBack", state + "|" + result);
    }

    public static void Android_GetBillingOrderCallBack(String price) {
        UnityPlayer.UnitySendMessage("U3dPlugin", "Android_GetBillingOrderCallBack", price);
    }
}
