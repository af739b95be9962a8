/*
 * Holds the attached view for a presenter and, when the view detaches, drops it and releases the
 * subscriptions.
 */
package com.helper.presenter;

import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<V> {
    protected V view;
    private CompositeSubscription subscriptions;

    public void detachView() {
        this.view = null;
        clearSubscriptions();
    }

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Subclasses override this to release their own subscriptions as well.
     */
    protected void clearSubscriptions() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }
}
