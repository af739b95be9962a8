/*
 * Sends info-level messages to Logcat unless the public enabled switch is turned off.
 */
package com.helper.utils;

import android.util.Log;

public class LogUtils {

    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
