/*
 * Base screen that sets the subclass layout, binds its views with ButterKnife, then runs onPreInit
 * and initData in that order. RxBus subscriptions made through subscribe are collected in one
 * container and disposed together when the activity is destroyed, after the view bindings are
 * released.
 */
package com.helper.customizeview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.helper.utils.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private CompositeDisposable disposables = new CompositeDisposable();

    protected abstract int getLayoutId();
    protected abstract void initData();

    /**
     * 在ButterKnife绑定之后、initData之前执行的操作
     */
    protected void onPreInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called twice, and a zero id throws before any binding or init step runs.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        } else {
            throw new IllegalArgumentException("You must return a content view layout id");
        }
        unbinder = ButterKnife.bind(this);
        onPreInit();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        disposables.dispose();
        // The container is gone after this, so subscribe must only be called before onDestroy.
        disposables = null;
        super.onDestroy();
    }

    public <T> void subscribe(Class<T> type, Consumer<T> onNext) {
        disposables.add(RxBus.subscribe(type, onNext));
    }

}
