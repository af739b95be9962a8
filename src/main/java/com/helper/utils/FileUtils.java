/*
 * Finds the public Downloads folder and hands an APK there to the system package installer, using
 * an ACTION_VIEW intent with the APK MIME type.
 */
package com.helper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * Where downloaded APKs are kept; the file name is the last segment of the download URL.
     */
    public static String getDownloadDir() {
        // The trailing slash lets callers append a bare file name.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + "/";
    }

    /**
     * Hands the APK at path to the system installer.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a Context that is not an Activity start the installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a downloaded APK, which means installing it.
     */
    public static void openFile(Activity activity, String path) {
        // Passes the Activity on as a plain Context, and no result is awaited.
        installApk(activity, path);
    }
}
