/*
 * Debounces clicks across the whole app with one shared timestamp, accepting at most one click per
 * 1500 ms.
 */
package com.helper.utils;

public class ClickUtils {
    private static long lastClickTime = 0;

    public static boolean isClickAllowed() {
        synchronized (ClickUtils.class) {
            long time = System.currentTimeMillis();
            long timeD = time - lastClickTime;
            // abs also lets a backward clock jump of 1500 ms or more through, which restarts the
            // window.
            if (Math.abs(timeD) >= 1500) {
                lastClickTime = time;
                return true;
            }
            return false;
        }
    }
}
