/*
 * Plays the parts of Android and the server around the app in Robolectric tests. serve and
 * slowServer control loopback HTTP on base_url's port. device resets state kept per process and
 * binds the download service. runUntil and runFor move the main looper's clock, and install
 * records packages and announces them. rows, record and button read the screen as text. State
 * lives in static fields, so the server and the binding carry across tests in one JVM.
 */
package com.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helper.activity.SplashActivity;
import com.helper.utils.ClickUtils;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

/**
 * Does what Android and the server do around the app under Robolectric: serves stubs/server on
 * loopback, reports Wi-Fi, binds the download service, lets the clock run and installs packages.
 */
public class Host {

    /**
     * The running python3 http.server process and the folder it serves; both are null while
     * stopped.
     */
    private static Process server;
    private static String served;
    private static Context boundFrom;

    /** Serves dir (relative to the project) at the port of the app's base_url; null stops it. */
    public static void serve(String dir) throws Exception {
        // A live server for the same folder is reused. Anything else stops the old process and
        // waits for it to exit, so the port is free again.
        if (dir != null && dir.equals(served) && server.isAlive()) return;
        if (server != null) {
            server.destroy();
            server.waitFor();
            server = null;
            served = null;
        }
        if (dir == null) return;
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        // The port comes from base_url, so the app's requests reach this process. It listens on
        // loopback only and its output is discarded.
        server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port),
                "--bind", "127.0.0.1", "--directory", new File(dir).getAbsolutePath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        served = dir;
        // The shutdown hook kills the process if the JVM exits without serve(null).
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls with a TCP connect up to 100 times, 50 ms apart (about 5 s), and returns at the
        // first accepted connection.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        fail("the server stand-in did not start");
    }

    /** A slow network: the server stand-in stopped, its port held by a socket that leaves requests waiting. */
    public static ServerSocket slowServer() throws Exception {
        serve(null);
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        ServerSocket slow = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        // A 10 ms accept timeout makes accept throw when nobody connects, so nextRequest can poll
        // while the clock runs. The backlog of 10 holds queued connections meanwhile.
        slow.setSoTimeout(10);
        return slow;
    }

    /** Lets the clock run until the app connects to the slow server, and returns the connection. */
    public static Socket nextRequest(ServerSocket slow) throws Exception {
        Socket[] request = new Socket[1];
        runUntil("a request", () -> {
            try {
                // SocketTimeoutException is an IOException, so a quiet round returns false, and
                // runUntil idles the looper and tries again. The socket is returned without any
                // answer.
                request[0] = slow.accept();
                return true;
            } catch (IOException notYet) {
                return false;
            }
        });
        return request[0];
    }

    /** A phone on Wi-Fi, with FileDownloader's service bound as Android would bind it. */
    public static void device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new process: the click throttles start fresh
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Android ends the app on an uncaught exception, such as one that RxJava hands on
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            // Rethrowing as AssertionError makes such an exception fail the test.
            throw new AssertionError(e);
        });
        // a new process: the download service bound in the last test is gone
        if (boundFrom != null) FileDownloadServiceProxy.getImpl().unbindByContext(boundFrom);
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // The service is created in-process and its binder is registered with the shadow
        // application. The app's bindService to SeparateProcessService therefore receives this
        // binder directly.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind)
                .create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
        // Saved so that the next device call can unbind it.
        boundFrom = FileDownloadHelper.getAppContext();
        // the service's process and the app's share this JVM: the app's side receives the messages
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** Starts the launcher activity, lets its splash run out and returns the main screen it opens. */
    public static ActivityController<MainActivity> launch() {
        // The splash gets 3 s of clock; the intent it started next then opens MainActivity, which
        // is returned after setup.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runFor(Duration.ofSeconds(3));
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Lets the clock run until the condition holds. */
    public static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Each round checks the condition first, then idles the main looper for 20 ms of clock and
        // sleeps 10 ms of real time so the server, io and download threads can progress. After
        // 1500 failed checks (30 s of clock) it fails with the condition's name. A condition that
        // is already true runs nothing.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1500) fail("timed out waiting for: " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    public static void runFor(Duration time) {
        // Runs every main-looper task due within the given time; background threads get no extra
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** What the system installer does with the stand-in APK an install intent names. */
    public static void install(Intent installer) throws Exception {
        // The intent must match what FileUtils.installApk builds: ACTION_VIEW with the APK MIME
        // type.
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        try (ZipFile apk = new ZipFile(installer.getData().getPath())) {
            // README is split on spaces, commas and newlines. The fourth word is taken as the
            // package name and the sixth as its version code, so a shorter README or a non-numeric
            // sixth word throws here.
            String[] words = new String(apk.getInputStream(apk.getEntry("README")).readAllBytes()).split("[ ,\n]+");
            install(words[3], Integer.parseInt(words[5]));
        }
    }

    /** What the system installer does: installs the package (with a launcher activity) and announces it. */
    public static void install(String packageName, int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        // A .Main activity with a MAIN/LAUNCHER filter lets a launch intent for the package
        // resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // The PACKAGE_ADDED broadcast, with a package: URI, reaches the app's receivers once the
        // main looper runs, which callers do right after.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    /** The texts of every list row, one string per row, TextViews joined by '|'. */
    public static List<String> rows(MainActivity main) {
        // Only the RecyclerView's current children are read, so indices are on-screen positions,
        // not adapter positions.
        RecyclerView list = main.findViewById(R.id.content_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            rows.add(row.toString());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder out) {
        // Walks the views depth-first. A view that is not VISIBLE hides its whole subtree; a
        // non-empty TextView, buttons included, adds its text after a '|'; other groups are
        // searched. A row with no visible text gives "".
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Every text the view shows from now on, in order. */
    public static List<String> record(TextView view) {
        // afterTextChanged runs after every setText, even one that repeats the same text, so the
        // returned live list can hold duplicates.
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        return texts;
    }

    public static String button(MainActivity main) {
        return ((TextView) main.findViewById(R.id.check_btn)).getText().toString();
    }
}
