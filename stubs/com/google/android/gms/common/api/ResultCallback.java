// Stand-in for Google Play services, whose host (Play services and a Google account) can't be had
// here: the members the app calls.
package com.google.android.gms.common.api;

/** Receives a call's answer. */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
