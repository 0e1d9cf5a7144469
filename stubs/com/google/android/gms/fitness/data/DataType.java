// Stand-in for Google Play services, whose host (Play services and a Google account) can't be had
// here: the members the app calls.
package com.google.android.gms.fitness.data;

/** A kind of fitness data. */
public final class DataType {

    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight");

    private final String name;

    private DataType(String name) {
        this.name = name;
    }
}
