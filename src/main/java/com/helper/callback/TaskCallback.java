package com.helper.callback;

public interface TaskCallback {

    void onComplete();

    void onError(String err);

    /**
     * Callback outcomes: finished, failed with a message, or cancelled.
     */
    void onCancel();

}
