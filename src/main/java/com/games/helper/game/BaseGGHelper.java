/*
 * Wraps a GoogleApiClient for Play Games sign-in. init builds the client and registers this object
 * for both connection callbacks. beginUserInitiatedSignIn connects; on success the listener gets
 * onSignInSucceeded. A failure that has a resolution starts the resolution screen with request
 * code 9001. The result of that screen comes back through onActivityResult, which either
 * reconnects or reports onSignInFailed. init must run before the other calls, because they use the
 * client and listener it sets.
 */
package com.games.helper.game;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/** Play services sign-in for GGHelper: connects the client and reports to a GameHelperListener. */
public class BaseGGHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * A bit flag tested with &, so clients of 1 or 3 both add the Games API, while 0 builds a
     * client with no API.
     */
    public static final int CLIENT_GAMES = 1;
    /**
     * Request code of the resolution screen; onActivityResult ignores results with any other code.
     */
    protected static final int RC_RESOLVE = 9001;

    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    protected Activity mActivity = null;
    protected GoogleApiClient mGoogleApiClient = null;
    /**
     * Set to true by init; nothing in this class reads it.
     */
    protected boolean mSetupDone = false;
    private GameHelperListener mListener = null;

    public void init(Activity activity, int clients, GameHelperListener listener) {
        mActivity = activity;
        mListener = listener;
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity, this, this);
        if ((clients & CLIENT_GAMES) != 0) {
            builder.addApi(Games.API);
        }
        mGoogleApiClient = builder.build();
        mSetupDone = true;
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public boolean isSignedIn() {
        // False before init as well as while the client is disconnected.
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        // Throws NullPointerException if init has not run.
        mGoogleApiClient.connect();
    }

    /** The sign-in screen's result: RESULT_OK connects again, anything else fails the sign-in. */
    public void onActivityResult(int request, int response, Intent data) {
        if (request == RC_RESOLVE) {
            if (response == Activity.RESULT_OK) {
                // The new connect ends in onConnected or onConnectionFailed again, so a second
                // failure with a resolution opens the screen once more.
                mGoogleApiClient.connect();
            } else {
                mListener.onSignInFailed();
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                // The outcome comes back through onActivityResult with RC_RESOLVE.
                result.startResolutionForResult(mActivity, RC_RESOLVE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                // The resolution screen could not be started, so sign-in fails at once.
                mListener.onSignInFailed();
            }
        } else {
            mListener.onSignInFailed();
        }
    }
}
