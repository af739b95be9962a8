/*
 * Declares the one HTTP GET that yields the wrapped AppListData as an Observable for the
 * presenter.
 */
package com.helper.api;

import com.helper.model.AppListData;
import com.helper.model.DataResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface HomeApi {
    @GET("cdn/android/forgoogle-home-1546.htm")
    Observable<DataResponse<AppListData>> fetchHome();
}
