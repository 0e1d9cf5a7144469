// Stand-in for Google Play services, whose host (Play services and a Google account) can't be had
// here: the members the app calls.
package com.google.android.gms.common.api;

/** An API a client asks for. */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
