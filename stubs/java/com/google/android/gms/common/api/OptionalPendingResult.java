/* Stand-in for Play services' OptionalPendingResult: a result that is already done. */
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> {

    private final R mResult;

    public OptionalPendingResult(R result) {
        mResult = result;
    }

    public boolean isDone() {
        return true;
    }

    public R get() {
        return mResult;
    }
}
