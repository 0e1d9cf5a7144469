package com.selvevel.models;

import com.selvevel.base.BaseResponse;

/**
 * The API's answer to uploadImage: where the uploaded image is served.
 */
public class PhotoUrl extends BaseResponse {

    public String url;
}
