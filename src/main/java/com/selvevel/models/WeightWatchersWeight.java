package com.selvevel.models;

import com.google.gson.annotations.SerializedName;

/**
 * One weight as the partner sync sends and returns it: the body weight in kilograms as text, the
 * time in seconds since 1970 and "1" for a deleted reading.
 */
public class WeightWatchersWeight {

    @SerializedName("weight")
    public String bodyWeight;

    @SerializedName("timestamp")
    public long timestamp;

    @SerializedName("is_deleted")
    public String isDeleted = "0";

    @SerializedName("source")
    public String source;

    @SerializedName("notes")
    public String notes;
}
