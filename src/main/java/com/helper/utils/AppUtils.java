/*
 * Static helpers for acting on other installed apps: launching one, checking that it is present,
 * reading its version code and opening the system uninstall screen. Every method except launchApp
 * takes MyApplication's context, so the application must be set up before they run.
 */
package com.helper.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.helper.MyApplication;

public class AppUtils {

    @SuppressLint("WrongConstant")
    public static boolean launchApp(Context context, String packageName) {
        if (packageName == null) return false;
        // Returns null for a package with no launcher activity or one that is not installed, and
        // then false is returned.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.setPackage(null);
            // NEW_TASK is needed because the given context may not be an Activity.
            // RESET_TASK_IF_NEEDED lets an existing task of that app be reset when it is brought
            // forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static boolean isInstalled(String packageName) {
        boolean isInstalled = false;
        try {
            PackageManager packageManager = MyApplication.getContext().getPackageManager();
            // An empty name, or an unknown package (getPackageInfo throws NameNotFoundException),
            // both leave the result false.
            if (!TextUtils.isEmpty(packageName) && packageManager.getPackageInfo(packageName, 0) != null) {
                isInstalled = true;
            }
        } catch (Exception e) {
        }
        return isInstalled;
    }

    public static int getVersionCode(String packageName) {
        int code = 0;
        PackageManager packageManager = MyApplication.getContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(packageName, 0);
            // Stays 0 when the package is not found, so 0 also means not installed.
            code = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    @SuppressLint("WrongConstant")
    public static void uninstall(String packageName) {
        Context context = MyApplication.getContext();
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
        // NEW_TASK is required because the application context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
