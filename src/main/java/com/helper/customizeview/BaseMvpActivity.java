/*
 * Adds a presenter to the base screen. It is created in onPreInit, so after view binding and
 * before initData, then attached with this activity as its view. It is detached in onDestroy
 * before the base cleanup runs. Loading callbacks and initData are left empty for subclasses to
 * fill in.
 */
package com.helper.customizeview;

import com.helper.presenter.BasePresenter;
import com.helper.view.LoadingView;

/**
 * Activity基类
 */

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements LoadingView {

    protected P presenter;

    @Override
    protected void initData() {

    }

    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    protected void onPreInit() {
        presenter = createPresenter();
        if(presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if(presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();

}
