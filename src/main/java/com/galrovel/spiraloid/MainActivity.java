/*
 * Each override lets Unity's player handle the step first, then calls Googlebilling's static
 * handler of the same name with the same arguments.
 */
package com.galrovel.spiraloid;

import android.content.Intent;
import android.os.Bundle;

import com.galrovel.helper.Googlebilling;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher Activity: Unity's player, with its lifecycle handed on to Googlebilling.
 */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Googlebilling.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Googlebilling.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, Googlebilling's screens open nothing until the Activity starts again, as the
        // tests show.
        Googlebilling.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Googlebilling.onActivityResult(requestCode, resultCode, data);
    }
}
