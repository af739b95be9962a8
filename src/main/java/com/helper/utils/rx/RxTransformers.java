/*
 * Supplies ObservableTransformer factories for compose. One moves the subscription to the io
 * scheduler and delivery to the main thread; the other unwraps a DataResponse envelope into its
 * result or an error.
 */
package com.helper.utils.rx;

import com.helper.model.DataResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxTransformers {
    /**
     * Work on the io scheduler, results on Android's main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves the subscription, and so the request, to io. observeOn moves
                // every later event, errors included, to the main thread.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Unwraps a successful response to its result; any other code becomes an error with the
     * server's message.
     */
    public static <T> ObservableTransformer<DataResponse<T>, T> handleResult() {
        return new ObservableTransformer<DataResponse<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<DataResponse<T>> upstream) {
                return upstream.flatMap(new Function<DataResponse<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(DataResponse<T> response) {
                        // flatMap lets one response become either one value or an error. A failing
                        // response ends the stream in onError with getMessage as its text. A null
                        // result makes Observable.just throw, which also ends in onError.
                        if (response.isSuccess()) {
                            return Observable.just(response.getResult());
                        }
                        return Observable.error(new Exception(response.getMessage()));
                    }
                });
            }
        };
    }
}
