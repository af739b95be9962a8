/*
 * Lazily builds one HomeApi through RetrofitFactory and returns that cached instance to every
 * caller.
 */
package com.helper.api;

import com.helper.utils.http.RetrofitFactory;

public class ApiProvider {

    private static HomeApi api;

    public static HomeApi getApi() {
        if (api == null) {
            api = RetrofitFactory.create(HomeApi.class);
        }
        return api;
    }
}
