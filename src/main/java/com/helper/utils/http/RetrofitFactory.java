/*
 * Builds a Retrofit service proxy aimed at the base_url string resource. Gson handles bodies and
 * the RxJava 2 adapter lets service methods return Observable. Each call builds a new Retrofit
 * instance.
 */
package com.helper.utils.http;

import com.helper.MyApplication;
import com.helper.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    /**
     * The server's address is the base_url string resource.
     */
    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(MyApplication.getContext().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
