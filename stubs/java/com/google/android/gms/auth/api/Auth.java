/* Stand-in for Play services' Auth: silent sign-in is done at once, with the account that
 * GoogleApiClient.setSignedInAccount set, or failed without one. */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public class Auth {

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            return new OptionalPendingResult<GoogleSignInResult>(new GoogleSignInResult(GoogleApiClient.getSignedInAccount()));
        }
    }
}
