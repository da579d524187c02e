/* Stand-in for Play services' ConnectionResult: a failed connection and its resolution. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {

    /**
     * Play services holds a PendingIntent and an error code; this stub holds a plain Intent and no
     * code.
     */
    private final Intent mResolution;

    public ConnectionResult(Intent resolution) {
        mResolution = resolution;
    }

    public boolean hasResolution() {
        return mResolution != null;
    }

    /**
     * This stub calls startActivityForResult, where Play services starts the PendingIntent's
     * IntentSender; the stub never throws SendIntentException.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(mResolution, requestCode);
    }
}
