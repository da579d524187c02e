/* Stand-in for Play services' OptionalPendingResult: a result that comes once. */
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> {

    private R mResult;
    private boolean mDone;
    private ResultCallback<R> mCallback;

    /**
     * Tests call this to deliver the result; Play services' class has no public setter.
     */
    public void setResult(R result) {
        mResult = result;
        mDone = true;
        if (mCallback != null) {
            mCallback.onResult(result);
        }
    }

    public boolean isDone() {
        return mDone;
    }

    public R get() {
        return mResult;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        mCallback = callback;
        if (mDone) {
            callback.onResult(mResult);
        }
    }
}
