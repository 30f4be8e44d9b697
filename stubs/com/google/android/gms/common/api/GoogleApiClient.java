// Stand-in for Google Play services (not rebuilt): connect signs in as the phone's first Google account.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder extends GoogleApiClient {
        public Builder(Context context) {
            super(context);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public Builder addApi(String api) {
            // Ignores the API, as addScope ignores the scope; the real builder records both.
            return this;
        }

        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return this;
        }
    }

    private final Context context;
    ConnectionCallbacks callbacks;
    OnConnectionFailedListener failedListener;
    public String accountName;

    GoogleApiClient(Context context) {
        this.context = context;
    }

    /**
     * Calls back on the caller's thread before returning, where the real client connects
     * asynchronously.
     */
    public void connect() {
        if (isConnected()) {
            return;
        }
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            failedListener.onConnectionFailed(new ConnectionResult(4) /* sign-in required */);
            return;
        }
        accountName = accounts[0].name;
        callbacks.onConnected(null);
    }

    public void disconnect() {
        accountName = null;
    }

    public boolean isConnected() {
        return accountName != null;
    }
}
