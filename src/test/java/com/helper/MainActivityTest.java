/*
 * Checks the main screen's loading, scanning, uninstall, network and back-button behaviour under
 * Robolectric. It uses main, controller and launch() from MainScreenTest, and Host controls the
 * server, the installed packages and the clock. Installed version codes decide the scan's outcome:
 * framework 28, account 30 and center 16 count as installed, while account 29 needs a fix. Rows
 * are compared as Host.rows strings, where "" is a row with no visible text.
 */
package com.helper;

import static com.helper.Host.button;
import static com.helper.Host.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainScreenTest {

    private void scan() throws InterruptedException {
        // The scan has ended once the button leaves its loading, scanning and start labels. A
        // further 800 ms of clock then runs before the caller reads the screen.
        Host.runUntil("the scan's end", () -> !button(main).equals("检测中") && !button(main).equals("加载数据")
                && !button(main).equals("开始检测"));
        Host.runFor(Duration.ofMillis(800));
    }

    private int topColor() {
        // Reads pixel (1, 1) of the header background. The cast assumes a BitmapDrawable, so any
        // other background throws.
        return ((BitmapDrawable) main.findViewById(R.id.back_ground_for_top).getBackground()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void loadsTheListWithoutEntriesThatLackLinks() throws Exception {
        launch();
        Host.runUntil("the list", () -> rows(main).size() > 0);
        // Before the scan the list holds three service rows with empty spacer rows between them;
        // the first is being scanned and the others wait.
        assertEquals(Arrays.asList("扫描服务框架|应用运行所需的基础服务|扫描中", "",
                "扫描账户管理|登录和同步账户|待检测", "", "扫描服务中心|推送与定位等公共服务|待检测"), rows(main));
        scan();
        // No row may show 无下载 once the scan has run.
        assertFalse(rows(main).toString().contains("无下载"));
    }

    @Test
    public void noListedServiceEndsTheScanAtOnce() throws Exception {
        Host.serve("src/test/resources/server-latest");
        launch();
        // server-latest lists no service to scan, so the screen goes straight to the rescan label
        // and the logo has no animation set.
        Host.runUntil("the rescan button", () -> button(main).equals("重新检测"));
        assertNull(main.findViewById(R.id.logo_for_google_img).getAnimation());
    }

    @Test
    public void leavingWhileTheListLoadsDropsTheAnswer() throws Exception {
        // The slow server accepts the list request and never answers, keeping the request pending
        // while the screen is destroyed.
        try (ServerSocket slow = Host.slowServer()) {
            launch();
            Socket request = Host.nextRequest(slow);
            controller.pause().stop().destroy();
            controller = null;
            // the request fails after the screen is gone: its answer must not reach the screen
            request.close();
            slow.close();
            // Fifty rounds of 10 ms real time and 20 ms of clock give the failed request time to
            // come back; the test passes if nothing throws meanwhile.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(10);
                Host.runFor(Duration.ofMillis(20));
            }
        }
    }

    @Test
    public void serverErrorOrBadCodeOffersReloadWhichLoadsAgain() throws Exception {
        Host.serve(null);
        launch();
        Host.runUntil("the reload button", () -> button(main).equals("重新加载"));

        Host.serve("src/test/resources/server-error");
        // The click reloads at once: the label and the loading view change before any clock runs.
        main.findViewById(R.id.check_btn).performClick();
        assertEquals("加载数据", button(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_loading_view).getVisibility());
        Host.runUntil("the reload button", () -> button(main).equals("重新加载"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_loading_view).getVisibility());

        Host.serve("stubs/server");
        main.findViewById(R.id.check_btn).performClick();
        Host.runUntil("the scan", () -> button(main).equals("检测中"));
        // Five rows: three services and two spacers.
        assertEquals(5, rows(main).size());
    }

    @Test
    public void scanMarksMissingAndOutdatedServicesAndOffersTheFix() throws Exception {
        Host.install("com.service.framework", 28);
        Host.install("com.service.account", 29);
        launch();
        Host.runUntil("the list", () -> rows(main).size() > 0);
        // 0xff01b6ff is the header colour while nothing is wrong; it becomes 0xffff8a00 once a
        // service is found not installed.
        assertEquals(0xff01b6ff, topColor());
        // Each service takes about one second of clock to scan.
        Host.runFor(Duration.ofSeconds(1));
        assertEquals("扫描服务框架|应用运行所需的基础服务|已安装", rows(main).get(0));
        assertEquals("扫描账户管理|登录和同步账户|扫描中", rows(main).get(2));
        Host.runFor(Duration.ofSeconds(1));
        assertEquals("扫描账户管理|登录和同步账户|未安装", rows(main).get(2));
        assertEquals(0xffff8a00, topColor());
        scan();
        // The fix list holds only the services that need work, with no state text, followed by the
        // recommended games.
        assertEquals(Arrays.asList("检测需修复项目", "账户管理", "服务中心", "", "发现更多好玩",
                "消消乐|经典消除游戏|1.2M|立即体验", "跑酷|休闲跑酷|2.5M|立即体验", "象棋|棋牌对战|3.1M|立即体验"), rows(main));
        assertEquals("下载安装", button(main));
    }

    private void installAllAndScan() throws Exception {
        Host.install("com.service.framework", 28);
        Host.install("com.service.account", 30);
        Host.install("com.service.center", 16);
        launch();
        scan();
    }

    @Test
    public void allInstalledShowsTheInstalledListAndRescans() throws Exception {
        installAllAndScan();
        assertEquals("重新检测", button(main));
        assertEquals(0xff01b6ff, topColor());
        List<String> rows = rows(main);
        // With nothing to fix, the games come first, then the installed list, and the uninstall
        // row at child 10.
        assertEquals(Arrays.asList("发现更多好玩", "消消乐|经典消除游戏|1.2M|立即体验", "跑酷|休闲跑酷|2.5M|立即体验",
                "象棋|棋牌对战|3.1M|立即体验", "", "检测已安装项目", "服务框架|已安装", "账户管理|已安装", "服务中心|已安装",
                "", "卸载"), rows);

        // A rescan click shows 检测中 at once, restarts from the first service and ends with the same
        // rows.
        main.findViewById(R.id.check_btn).performClick();
        assertEquals("检测中", button(main));
        Host.runFor(Duration.ofMillis(10));
        assertEquals("扫描服务框架|应用运行所需的基础服务|扫描中", rows(main).get(0));
        scan();
        assertEquals("重新检测", button(main));
        assertEquals(rows, rows(main));
    }

    @Test
    public void uninstallAsksTheSystemForEachInstalledService() throws Exception {
        installAllAndScan();
        RecyclerView list = main.findViewById(R.id.content_recycler_view);
        // Child 10 is the uninstall row. One click must ask the system to delete each of the three
        // packages, in any order.
        list.getChildAt(10).findViewById(R.id.item_uninstall_btn).performClick();
        Host.runFor(Duration.ofMillis(10));
        List<String> asked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_DELETE, delete.getAction());
            asked.add(delete.getDataString());
        }
        List<String> services = Arrays.asList("com.service.framework", "com.service.account", "com.service.center");
        for (String name : services) {
            assertTrue(asked.contains("package:" + name));
            // Each removal is played as the system would do it: the package is removed, then
            // PACKAGE_REMOVED is broadcast.
            shadowOf(main.getPackageManager()).removePackage(name);
            main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + name)));
        }
        Host.runFor(Duration.ofMillis(10));
        assertEquals("服务框架", rows(main).get(6));
        // The success toast must not appear yet; it shows only when a click finds nothing left to
        // uninstall.
        assertTrue(ShadowToast.getLatestToast() == null
                || !"你已成功卸载完毕相关项目".equals(ShadowToast.getTextOfLatestToast()));

        list.getChildAt(10).findViewById(R.id.item_uninstall_btn).performClick();
        Host.runFor(Duration.ofMillis(10));
        assertEquals("你已成功卸载完毕相关项目", ShadowToast.getTextOfLatestToast());
    }

    private static Intent connectivity(NetworkInfo.DetailedState detail, NetworkInfo.State state) {
        // Builds a Wi-Fi connectivity broadcast carrying the given state in EXTRA_NETWORK_INFO.
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    @Test
    public void connectedNetworkRefreshesTheList() throws Exception {
        installAllAndScan();
        // Counts whole-data notifications: a disconnect must cause none and a connect exactly one.
        int[] changes = new int[1];
        ((RecyclerView) main.findViewById(R.id.content_recycler_view)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        changes[0]++;
                    }
                });
        main.sendBroadcast(connectivity(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED));
        Host.runFor(Duration.ofMillis(10));
        assertEquals(0, changes[0]);
        main.sendBroadcast(connectivity(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED));
        Host.runFor(Duration.ofMillis(10));
        assertEquals(1, changes[0]);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        launch();
        // A first back press only shows the exit prompt. A press 2.5 s later falls outside the 2 s
        // window and prompts again.
        main.onBackPressed();
        Host.runFor(Duration.ofMillis(10));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Host.runFor(Duration.ofMillis(2500));
        main.onBackPressed();
        Host.runFor(Duration.ofMillis(10));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // within 2 s the press goes on to the system, which leaves the app (not modelled by the host)
        Host.runFor(Duration.ofMillis(1500));
        // This press comes 1.5 s after the last, inside the window, so no third toast appears.
        main.onBackPressed();
        Host.runFor(Duration.ofMillis(10));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingWhileAServiceIsScannedStopsTheScan() throws Exception {
        Host.install("com.service.framework", 28);
        launch();
        // Waits until the second service is being scanned, so leaving interrupts a running scan.
        // The 5 s of clock afterwards must pass without anything throwing.
        Host.runUntil("the second service's scan", () -> rows(main).size() > 2
                && rows(main).get(2).endsWith("扫描中"));
        main.onBackPressed();
        main.onBackPressed();
        controller.pause().stop().destroy();
        controller = null;
        Host.runFor(Duration.ofSeconds(5));
    }
}
