/*
 * Holds the about, help, terms and privacy links in one enum instance. loadGeneralInfo starts an
 * asynchronous request and stores the answer only when it succeeds. The four getters read that
 * stored object without a null check, so check isGeneralInfoLoaded first: until a successful
 * answer arrives, the field is null.
 */
package com.selvevel.managers;

import com.google.gson.annotations.SerializedName;
import com.selvevel.base.BaseResponse;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;

/**
 * The about, help, terms and privacy links, loaded from the API when the app starts.
 */
public enum GeneralInfoManager {

    INSTANCE;

    public static class GeneralInfo extends BaseResponse {
        @SerializedName("about_url")
        String aboutLink;
        @SerializedName("help_url")
        String helpLink;
        @SerializedName("terms_url")
        String termsLink;
        @SerializedName("privacy_url")
        String privacyLink;
    }

    private GeneralInfo generalInfo;

    public void loadGeneralInfo() {
        RetrofitAPI.getService().getGeneralInfo().enqueue(new APICallback<GeneralInfo>() {
            @Override
            public void onSuccess(GeneralInfo data) {
                // Runs on the main thread through the service's callback executor. A failed call
                // leaves the previous value in place, which is null until the first success.
                generalInfo = data;
            }
        });
    }

    public boolean isGeneralInfoLoaded() {
        return generalInfo != null;
    }

    public String getAboutLink() {
        return generalInfo.aboutLink;
    }

    public String getHelpLink() {
        return generalInfo.helpLink;
    }

    public String getTermsLink() {
        return generalInfo.termsLink;
    }

    public String getPrivacyLink() {
        return generalInfo.privacyLink;
    }
}
