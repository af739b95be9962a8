/*
 * Drives the main screen's download and install paths against stubs/server under Robolectric. It
 * checks button labels, row texts, downloaded bytes and the intents the app starts, using main and
 * launch() inherited from MainScreenTest. Granting or denying WRITE_EXTERNAL_STORAGE decides
 * whether a download may start. Installs are completed by Host.install, which reads the package
 * and version from the APK and broadcasts PACKAGE_ADDED.
 */
package com.helper;

import static com.helper.Host.button;
import static com.helper.Host.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.helper.activity.AboutActivity;
import com.helper.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends MainScreenTest {

    /**
     * Waits until the scan ends with the fix offered (button 下载安装), so the fix list and game rows
     * are in place.
     */
    private void launchAndScan() throws InterruptedException {
        launch();
        Host.runUntil("the fix list", () -> button(main).equals("下载安装"));
    }

    private static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void downloadsTheMissingServicesAndInstallsThem() throws Exception {
        // Without this grant a click only shows the storage-permission toast, as
        // aRowClickDownloadsThatRowUnlessStorageIsDenied checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launchAndScan();
        // Recorders are attached before the click so that every label and state text set during
        // the download is kept, in order.
        List<String> buttonTexts = Host.record(main.findViewById(R.id.check_btn));
        RecyclerView list = main.findViewById(R.id.content_recycler_view);
        // Child 1 is the first service row; child 0 is the fix list's header.
        List<String> rowTexts = Host.record(list.getChildAt(1).findViewById(R.id.service_states_tv));
        main.findViewById(R.id.check_btn).performClick();
        Host.runUntil("the downloads", () -> button(main).equals("一键安装"));
        // The set drops repeated labels but keeps first-seen order. This checks that the button
        // went to 下载中 and then to 一键安装, with nothing else in between.
        assertEquals(Arrays.asList("下载中", "一键安装"), new ArrayList<>(new LinkedHashSet<>(buttonTexts)));
        // progress, then the download's end (the stand-in server sends no length, so progress reads 0%)
        assertTrue(rowTexts.get(rowTexts.size() - 2).matches("\\d+%"));
        assertEquals("待安装", rowTexts.get(rowTexts.size() - 1));
        assertEquals(Arrays.asList("检测需修复项目", "服务框架|待安装", "账户管理|待安装", "服务中心|待安装"),
                rows(main).subList(0, 4));
        for (String apk : new String[]{"framework.apk", "account.apk", "center.apk"}) {
            // Each file in the download folder must equal, byte for byte, the APK the server sent.
            assertArrayEquals(bytes("stubs/server/apk/" + apk), bytes(FileUtils.getDownloadDir() + apk));
        }

        // The install click starts one installer intent per service. Each intent is played through
        // Host.install, and 10 ms of clock lets the app handle the PACKAGE_ADDED broadcast.
        main.findViewById(R.id.check_btn).performClick();
        for (int i = 0; i < 3; i++) {
            Host.install(shadowOf(main).getNextStartedActivity());
            Host.runFor(Duration.ofMillis(10));
        }
        assertEquals("服务中心|已安装", rows(main).get(3));
        assertEquals("安装完成", button(main));

        // A further click rescans, and the services then appear under the installed header as rows
        // 5 to 8.
        main.findViewById(R.id.check_btn).performClick();
        Host.runFor(Duration.ofMillis(10));
        assertEquals("重新检测", button(main));
        assertEquals(Arrays.asList("检测已安装项目", "服务框架|已安装", "账户管理|已安装", "服务中心|已安装"),
                rows(main).subList(5, 9));
    }

    @Test
    public void fixesDownloadedBeforeAreOfferedForInstallAtOnce() throws Exception {
        // APKs already in the download folder before launch make the scan skip downloading and
        // offer install straight away.
        new File(FileUtils.getDownloadDir()).mkdirs();
        for (String apk : new String[]{"framework.apk", "account.apk", "center.apk"}) {
            Files.copy(new File("stubs/server/apk/" + apk).toPath(), new File(FileUtils.getDownloadDir() + apk).toPath());
        }
        launch();
        Host.runUntil("the fix list", () -> button(main).equals("一键安装"));
        assertEquals(Arrays.asList("检测需修复项目", "服务框架|待安装", "账户管理|待安装", "服务中心|待安装"),
                rows(main).subList(0, 4));
    }

    @Test
    public void aRowClickDownloadsThatRowUnlessStorageIsDenied() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launchAndScan();
        RecyclerView list = main.findViewById(R.id.content_recycler_view);
        // Clicking a service row downloads only that service. The button becomes 一键安装 once
        // anything is ready to install.
        list.getChildAt(2).performClick();
        Host.runUntil("the download", () -> rows(main).get(2).equals("账户管理|待安装"));
        assertEquals("一键安装", button(main));
        assertArrayEquals(bytes("stubs/server/apk/account.apk"), bytes(FileUtils.getDownloadDir() + "account.apk"));

        // With storage denied, the next row click must show the settings toast and leave the row,
        // the folder and the started activities unchanged.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The 2 s waits keep this click apart from the previous click on the list.
        Host.runFor(Duration.ofSeconds(2));
        list.getChildAt(1).performClick();
        Host.runFor(Duration.ofSeconds(2));
        assertEquals("请到【设置】-【应用管理】开启存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals("服务框架", rows(main).get(1));
        assertFalse(new File(FileUtils.getDownloadDir() + "framework.apk").exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Returns the state button inside a recommended game's row; rows 6 to 8 are the three games.
     */
    private View gameButton(int row) {
        return ((RecyclerView) main.findViewById(R.id.content_recycler_view)).getChildAt(row)
                .findViewById(R.id.item_game_states);
    }

    @Test
    public void recommendedAppsDownloadThenInstallOpenOrUpdate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // runner and chess are installed beforehand, so their rows offer 开启 and 更新, while the
        // uninstalled puzzle offers 立即体验.
        Host.install("com.game.runner", 12);
        Host.install("com.game.chess", 2);
        launchAndScan();
        assertEquals(Arrays.asList("消消乐|经典消除游戏|1.2M|立即体验", "跑酷|休闲跑酷|2.5M|开启", "象棋|棋牌对战|3.1M|更新"),
                rows(main).subList(6, 9));

        // The first click downloads puzzle.apk and turns the button to 安装. The second click hands
        // the file to the installer, and after the install broadcast the row offers 开启.
        gameButton(6).performClick();
        Host.runUntil("the download", () -> rows(main).get(6).equals("消消乐|经典消除游戏|1.2M|安装"));
        assertArrayEquals(bytes("stubs/server/apk/puzzle.apk"), bytes(FileUtils.getDownloadDir() + "puzzle.apk"));
        Host.runFor(Duration.ofSeconds(2));
        gameButton(6).performClick();
        Host.install(shadowOf(main).getNextStartedActivity());
        Host.runFor(Duration.ofMillis(10));
        assertEquals("消消乐|经典消除游戏|1.2M|开启", rows(main).get(6));

        Host.runFor(Duration.ofSeconds(2));
        // Clicking 开启 for an installed game starts an activity in that package, resolved through
        // the launcher entry that Host.install registered.
        gameButton(7).performClick();
        assertEquals("com.game.runner", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aFailedDownloadCanBeStartedAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launchAndScan();
        // With the server stopped, both the row download and the game download fail, and their
        // rows return to the texts they had before.
        Host.serve(null);
        RecyclerView list = main.findViewById(R.id.content_recycler_view);
        list.getChildAt(2).performClick();
        Host.runFor(Duration.ofSeconds(2));
        gameButton(6).performClick();
        Host.runUntil("the failures", () -> rows(main).get(2).equals("账户管理")
                && rows(main).get(6).endsWith("|立即体验"));

        // After restarting the server, clicking again must download both files, so a failed task
        // does not block a new one.
        Host.serve("stubs/server");
        Host.runFor(Duration.ofSeconds(2));
        list.getChildAt(2).performClick();
        Host.runFor(Duration.ofSeconds(2));
        gameButton(6).performClick();
        Host.runUntil("the downloads", () -> rows(main).get(2).equals("账户管理|待安装")
                && rows(main).get(6).endsWith("|安装"));
    }

    /**
     * Opens the settings popup anew on every call and returns the view with this id from the
     * latest popup.
     */
    private View settings(int id) {
        main.findViewById(R.id.set_icon_img).performClick();
        Host.runFor(Duration.ofMillis(10));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void updateDownloadsTheNewerAppAndHandsItToTheInstaller() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launchAndScan();
        // With stubs/server data the update tip is visible; with server-latest data it is
        // invisible, as the next test checks.
        assertEquals(View.VISIBLE, settings(R.id.set_update_tip).getVisibility());
        settings(R.id.set_update).performClick();
        Intent[] installer = new Intent[1];
        // The intent is caught in an array because the lambda cannot assign a local. The update is
        // downloaded to helper-101.apk before the installer is started.
        Host.runUntil("the installer", () -> (installer[0] = shadowOf(main).getNextStartedActivity()) != null);
        String apk = FileUtils.getDownloadDir() + "helper-101.apk";
        assertEquals(apk, installer[0].getData().getPath());
        assertArrayEquals(bytes("stubs/server/apk/helper-101.apk"), bytes(apk));

        // A second update click finds the file already downloaded and starts the installer at
        // once, without any clock running.
        settings(R.id.set_update).performClick();
        assertEquals(apk, shadowOf(main).getNextStartedActivity().getData().getPath());

        settings(R.id.set_about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("des").startsWith("服务助手检测"));
    }

    @Test
    public void updateSaysWhenThereIsNoDataNoNetworkOrNothingNewer() throws Exception {
        // Checks the update entry's three answers. Without loaded data it shows data_error. With
        // server-latest data it reports that nothing is newer. With no active network it shows
        // net_error and starts nothing.
        Host.serve(null);
        launch();
        Host.runUntil("the reload button", () -> button(main).equals("重新加载"));
        settings(R.id.set_update).performClick();
        Host.runFor(Duration.ofMillis(10));
        assertEquals(main.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());

        Host.serve("src/test/resources/server-latest");
        main.findViewById(R.id.check_btn).performClick();
        // The check button, now showing the reload label, reloads the data; 检测中 means the data has
        // arrived.
        Host.runUntil("the data", () -> button(main).equals("检测中"));
        assertEquals(View.INVISIBLE, settings(R.id.set_update_tip).getVisibility());
        settings(R.id.set_update).performClick();
        Host.runFor(Duration.ofMillis(10));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        settings(R.id.set_update).performClick();
        Host.runFor(Duration.ofMillis(10));
        assertEquals(main.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
