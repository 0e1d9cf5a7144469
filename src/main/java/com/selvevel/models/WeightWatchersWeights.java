package com.selvevel.models;

import com.selvevel.base.BaseResponse;

import java.util.List;

/**
 * The answer to wwSync: every weight the partner holds and the partner token to use next time.
 */
public class WeightWatchersWeights extends BaseResponse {

    public List<WeightWatchersWeight> weights;

    public String token;
}
