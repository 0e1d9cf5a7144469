/*
 * Declares the backend endpoints as Retrofit calls and builds one shared implementation of them.
 * getService returns the instance held in the nested Holder class, which is built the first time
 * Holder is used. It takes its base URL from the api_base_url string resource, uses Gson to
 * convert JSON, and has a callback executor that posts every callback to the main looper. Callers
 * enqueue the returned Call with an APICallback.
 */
package com.selvevel.net;

import android.os.Handler;
import android.os.Looper;

import com.selvevel.R;
import com.selvevel.SelvevelApplication;
import com.selvevel.base.BaseResponse;
import com.selvevel.managers.GeneralInfoManager;
import com.selvevel.models.Badge;
import com.selvevel.models.ListResponse;
import com.selvevel.models.PhotoUrl;
import com.selvevel.models.User;
import com.selvevel.models.WeightWatchersWeights;

import java.util.concurrent.Executor;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's backend. Its address is the api_base_url setting; signed-in calls carry the user's
 * token. Answers come back on the main thread.
 */
public interface RetrofitAPI {

    /**
     * Header name for the user's token; each endpoint that needs it takes the token as a call
     * parameter.
     */
    String TOKEN_HEADER = "X-User-Token";

    @FormUrlEncoded
    @POST("users/login")
    Call<User> wwLogin(@Field("wwuid") String partnerUserId, @Field("first_name") String firstName,
                       @Field("signature") String signature);

    @FormUrlEncoded
    @POST("users/{userId}")
    Call<User> editUser(@Path("userId") long userId, @Field("user") String userJson, @Header(TOKEN_HEADER) String token);

    @GET("users/{userId}/users/{otherUserId}")
    Call<User> getUser(@Path("userId") long userId, @Path("otherUserId") long otherUserId, @Header(TOKEN_HEADER) String token);

    @POST("images")
    Call<PhotoUrl> uploadImage(@Body MultipartBody body);

    @GET("users/{userId}/badges")
    Call<ListResponse<Badge>> getUserBadges(@Path("userId") long userId, @Query("platform") int platform,
                                            @Header(TOKEN_HEADER) String token);

    @FormUrlEncoded
    @POST("users/{userId}/active_scale")
    Call<BaseResponse> setActiveScaleUser(@Path("userId") long userId, @Field("scale_id") String scaleId,
                                          @Header(TOKEN_HEADER) String token);

    /**
     * The weights go as one JSON string in a form field, together with the partner token from the
     * previous sync answer and the time zone offset.
     */
    @FormUrlEncoded
    @POST("users/{userId}/weights")
    Call<WeightWatchersWeights> wwSync(@Field("weights") String weightsJson, @Field("ww_token") String partnerToken,
                                       @Field("timezone_offset") int timeZoneOffset, @Path("userId") long userId,
                                       @Field("platform") int platform, @Header(TOKEN_HEADER) String token);

    @GET("general_info")
    Call<GeneralInfoManager.GeneralInfo> getGeneralInfo();

    static RetrofitAPI getService() {
        return Holder.service;
    }

    /**
     * Class initialisation builds the service once, on the first getService call, and the JVM
     * guards against two threads building it twice.
     */
    final class Holder {
        private static final RetrofitAPI service = new Retrofit.Builder()
                .baseUrl(SelvevelApplication.getContext().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    // Callbacks are posted to the main looper, so APICallback code may touch views
                    // and fields that the UI thread reads.
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build()
                .create(RetrofitAPI.class);
    }
}
