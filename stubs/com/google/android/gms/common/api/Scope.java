// Stand-in for Google Play services, whose host (Play services and a Google account) can't be had
// here: the members the app calls.
package com.google.android.gms.common.api;

/** An OAuth scope a client asks for. */
public final class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
