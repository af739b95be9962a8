/*
 * Shows a short toast from any thread by posting its creation to the main looper, and ignores null
 * or empty messages.
 */
package com.helper.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.helper.MyApplication;

public class ToastUtils {
    protected static Toast toast = null;
    private static Handler handler = new Handler(Looper.getMainLooper());//解决子线程不能更新UI的问题
    private static long lastShowTime = 0L;
    private static long previousShowTime = 0L;

    public static void showToast(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Recreates the main-thread handler if it was cleared, so posting always has a target.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each call creates a new Toast and stores it in the shared field, replacing the
                // earlier reference.
                toast = Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
