/*
 * Makes sure external storage can be written before running an action. If access is already
 * granted the callback runs at once. Otherwise RxPermissions shows the system prompt, and the
 * callback runs only if the user allows it.
 */
package com.helper.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.helper.callback.ActionCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtils {
    @SuppressLint("CheckResult")
    public static void requestStoragePermission(Activity activity, ActionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            callback.onDone();
        } else {
            RxPermissions permissions = new RxPermissions(activity);
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // The emitted Boolean is true only when the user grants the permission
                            // in this prompt.
                            if (granted) {
                                callback.onDone();
                            } else {
                                // On denial the callback never runs, and the user only sees a
                                // toast pointing to the settings screen.
                                ToastUtils.showToast("请到【设置】-【应用管理】开启存储权限");
                            }
                        }
                    });
        }
    }
}
