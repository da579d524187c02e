/* Stand-in for Play services' Auth: silent sign-in answers later on the main thread, with the
 * account that GoogleApiClient.setSignedInAccount set, or fails without one. */
package com.google.android.gms.auth.api;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public class Auth {

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            final OptionalPendingResult<GoogleSignInResult> pending = new OptionalPendingResult<GoogleSignInResult>();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pending.setResult(new GoogleSignInResult(GoogleApiClient.getSignedInAccount()));
                }
            });
            return pending;
        }
    }
}
