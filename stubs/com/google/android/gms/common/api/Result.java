// Stand-in for Google Play services, whose host (Play services and a Google account) can't be had
// here: the members the app calls.
package com.google.android.gms.common.api;

/** What a call answers. */
public interface Result {
    Status getStatus();
}
