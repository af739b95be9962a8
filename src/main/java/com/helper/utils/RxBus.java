/*
 * An app-wide event bus over one PublishSubject: post sends any object to current subscribers, and
 * observers filter by class. Serialising lets posts arrive from several threads, such as broadcast
 * receivers. Events posted before a subscription are not replayed.
 */
package com.helper.utils;

import com.helper.utils.rx.RxTransformers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private static final Subject<Object> subject = PublishSubject.create().toSerialized();

    public static void post(Object event) {
        subject.onNext(event);
    }

    public static <T> Observable<T> observe(Class<T> clazz) {
        return subject.ofType(clazz);
    }

    public static <T> Disposable subscribe(Class<T> clazz, Consumer<T> onNext) {
        // Delivery goes through the shared schedulers transformer, and the caller must dispose the
        // returned Disposable.
        return observe(clazz).compose(RxTransformers.applySchedulers()).subscribe(onNext);
    }
}
