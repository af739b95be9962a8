/*
 * Fetches the home listing from HomeApi, runs it through the shared scheduler and result
 * transformers, and passes the outcome to the attached view. Each loadData call adds its
 * subscription to a composite that detaching clears, so requests still pending at detachView are
 * disposed. A view must be attached before loadData, since both callbacks dereference it.
 */
package com.helper.presenter;

import com.helper.api.ApiProvider;
import com.helper.contract.HomeContract;
import com.helper.model.AppListData;
import com.helper.utils.ToastUtils;
import com.helper.utils.rx.RxTransformers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class HomePresenter extends HomeContract.HomeBasePresenter {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void loadData() {
        disposables.add(ApiProvider.getApi().fetchHome()
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribe(new Consumer<AppListData>() {
                    @Override
                    public void accept(AppListData result) throws Exception {
                        // Loading is hidden on both the success and the failure path before the
                        // outcome is shown.
                        view.hideLoading();
                        // A null result after handleResult is treated like a failure: the error
                        // view plus a toast.
                        if (result == null) {
                            ToastUtils.showToast("返回数据错误");
                            view.showError();
                        } else {
                            view.showData(result);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        view.showError();
                        ToastUtils.showToast("网络出现问题了哦~");
                    }
                }));
    }

    @Override
    protected void clearSubscriptions() {
        super.clearSubscriptions();
        // clear() disposes pending requests but keeps the composite usable, so loadData works
        // again after a later attachView.
        disposables.clear();
    }
}
