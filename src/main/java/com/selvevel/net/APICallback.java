package com.selvevel.net;

import com.google.gson.Gson;
import com.selvevel.base.BaseResponse;
import com.selvevel.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for every API call: a successful answer goes to onSuccess; an answer that carries an
 * error code, an HTTP error or a network failure goes to onApiError. Both do nothing unless
 * overridden, so a call whose answer nobody needs can pass a plain APICallback.
 */
public class APICallback<T> implements Callback<T> {

    private static final String LOG_TAG = "APICallback";
    public static final String NETWORK_ERROR = "NETWORK_ERROR";

    public void onSuccess(T data) {
    }

    /**
     * isNetworkAvailable is false when the server could not be reached.
     */
    public void onApiError(String code, String message, boolean isNetworkAvailable) {
        LogUtils.w(LOG_TAG, code + ": " + message);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful()) {
            if (body instanceof BaseResponse && ((BaseResponse) body).errorCode != null) {
                onApiError(((BaseResponse) body).errorCode, ((BaseResponse) body).errorMessage, true);
            } else {
                onSuccess(body);
            }
            return;
        }
        BaseResponse error = null;
        try {
            error = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
        } catch (Exception e) {
            LogUtils.w(LOG_TAG, "Unreadable error body: " + e.getMessage());
        }
        if (error != null && error.errorCode != null) {
            onApiError(error.errorCode, error.errorMessage, true);
        } else {
            onApiError(String.valueOf(response.code()), response.message(), true);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onApiError(NETWORK_ERROR, t.getMessage(), false);
    }
}
