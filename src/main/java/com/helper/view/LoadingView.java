/*
 * Callbacks a presenter uses to end the loading state and to show a failure.
 */
package com.helper.view;

public interface LoadingView {
    void hideLoading();

    void showError();
}
