/*
 * Writes error lines to Android's log under the Googlebilling tag.
 */
package com.galrovel.helper;

import android.util.Log;

public class Logger {
    static final String TAG = "Googlebilling";

    public static void LogError(String message) {
        Log.e(TAG, message);
    }
}
