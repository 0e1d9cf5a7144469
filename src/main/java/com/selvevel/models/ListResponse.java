package com.selvevel.models;

import com.selvevel.base.BaseResponse;

import java.util.List;

/**
 * An API answer that holds a list.
 */
public class ListResponse<T> extends BaseResponse {

    public List<T> objects;
}
