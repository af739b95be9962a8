/*
 * Declares a single no-argument notification method, onDone, for implementers.
 */
package com.helper.callback;

public interface ActionCallback {

    void onDone();

}
