// Stand-in for Google Play services' Plus API (not rebuilt): the signed-in account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public class Plus {
    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

    public static class AccountApi {
        public static String getAccountName(GoogleApiClient client) {
            return client.accountName;
        }

        /** Forgets the account until the next connect. */
        public static void clearDefaultAccount(GoogleApiClient client) {
            // Unlike Play services, this stub also disconnects the client here.
            client.disconnect();
        }
    }
}
