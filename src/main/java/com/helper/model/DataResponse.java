/*
 * Adds a generic result payload; success means code equals 100, anything else fails.
 */
package com.helper.model;

import com.google.gson.annotations.SerializedName;

public class DataResponse<T> extends BaseResponse {

    @SerializedName("result")
    private T result;

    public T getResult() {
        return result;
    }

    public boolean isSuccess(){
        return getCode() == 100;
    }

}
