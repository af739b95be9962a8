/*
 * Downloads a URL into the app's download directory over Wi-Fi only and reports percentage
 * progress, completion and errors through a TaskCallback. The file name is the last URL path
 * segment. An existing file with that name counts as already downloaded, so onComplete runs
 * without any network call. Listener callbacks from the download library drive the TaskCallback,
 * while pause and warn only log.
 */
package com.helper.utils;

import android.app.Activity;

import com.helper.callback.TaskCallback;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class FileDownloadUtil {
    public static void downloadFile(Activity activity, String url, final TaskCallback callback) {
        String path = FileUtils.getDownloadDir() + url.substring(url.lastIndexOf("/") + 1);//获取自定义的路径,文件名为url的结尾
        if (new File(path).exists()) {
            callback.onComplete();
            return;
        }

        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setWifiRequired(true)//非wifi是否要下载
                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        LogUtils.log("FileDownLoadUtil","pending:::" + soFarBytes + "/" + totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        LogUtils.log("FileDownLoadUtil",soFarBytes + "/" + totalBytes);
                        String progress = "0%";
                        // totalBytes can still be unknown (zero or negative), so progress stays
                        // "0%" instead of dividing by it.
                        if (totalBytes > 0) {
                            // Example: 512 of 2048 bytes gives 0.25 × 100 = 25, reported as "25%".
                            progress = Math.round(soFarBytes * 1.0 / (totalBytes * 1.0) * 100) + "%";//转换为%
                        }
                        callback.onProgress(progress);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtils.log("FileDownLoadUtil",task.getPath() + "下载完毕");
                        callback.onComplete();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        LogUtils.log("FileDownLoadUtil","pause=============");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        callback.onError();
                        LogUtils.log("FileDownLoadUtil",e.getMessage());
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // FileDownloader calls warn when an identical task is already pending or
                        // running, so this only logs how far that run has got.
                        logDownloadProgress(task);
                    }
                }).start();
    }

    private static void logDownloadProgress(BaseDownloadTask task) {
        // Logs nothing once the int-sized counters match. For 300 of 1200 bytes it logs 25.
        if (task.getSmallFileSoFarBytes() != task.getSmallFileTotalBytes()) {
            LogUtils.log("FileDownLoadUtil","继续下载:" + (int) (task.getSmallFileSoFarBytes() / (double) task.getSmallFileTotalBytes() * 100));
        }
    }
}
