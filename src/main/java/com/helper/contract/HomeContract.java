/*
 * Pairs the home screen view, which adds data display to the loading and error hooks, with its
 * presenter base type.
 */
package com.helper.contract;

import com.helper.model.AppListData;
import com.helper.presenter.BasePresenter;
import com.helper.view.LoadingView;

public interface HomeContract {
    interface HomeView extends LoadingView {
        void showData(AppListData data);
    }

    abstract class HomeBasePresenter extends BasePresenter<HomeView> {

    }
}
