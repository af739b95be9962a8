package com.helper.callback;

public interface TaskCallback {

    void onComplete();

    void onProgress(String progress);

    /**
     * Callback outcomes: progress text while the task runs, then finished or failed.
     */
    void onError();

}
