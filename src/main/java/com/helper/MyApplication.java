/*
 * Stores the application context in a static field for callers that have no Context, and sets up
 * the download library when the process starts.
 */
package com.helper;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

public class MyApplication extends Application {

  private static Context appContext;

  /**
   * Returns null until onCreate has run.
   */
  public static Context getContext() {
    return appContext;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    appContext = getApplicationContext();

    // init FileDownloader
    FileDownloader.setup(this);
  }
}
