package com.selvevel.base;

import com.google.gson.annotations.SerializedName;

/**
 * Fields that every API answer may carry: a refused call sets the error code and message, which
 * APICallback hands to onApiError.
 */
public class BaseResponse {

    @SerializedName("error_code")
    public String errorCode;

    @SerializedName("error_message")
    public String errorMessage;
}
