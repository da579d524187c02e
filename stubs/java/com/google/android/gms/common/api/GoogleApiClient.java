/* Stand-in for Play services' API client. Only a test's own setSignedInAccount sets an account.
 * With none, connect() fails with a resolution, the sign-in screen; with one, it succeeds. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    private static GoogleSignInAccount sAccount = null;

    public static void setSignedInAccount(GoogleSignInAccount account) {
        sAccount = account;
    }

    public static GoogleSignInAccount getSignedInAccount() {
        return sAccount;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient mClient;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
            mClient = new GoogleApiClient(callbacks, failed);
        }

        /**
         * The Api is ignored here, while Play services adds it to the client.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return mClient;
        }
    }

    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailed;
    private boolean mConnected = false;

    private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
        mCallbacks = callbacks;
        mFailed = failed;
    }

    /**
     * Callbacks run at once, inside connect(), unlike Play services, where connect() returns first
     * and connects in the background.
     */
    public void connect() {
        mConnected = sAccount != null;
        if (mConnected) {
            mCallbacks.onConnected(null);
        } else {
            mFailed.onConnectionFailed(new ConnectionResult(new Intent("com.google.android.gms.SIGN_IN")));
        }
    }

    public boolean isConnected() {
        return mConnected;
    }
}
