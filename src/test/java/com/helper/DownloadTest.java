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
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.helper.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.serve("stubs/server");
        Host.device();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private void launchAndScan() throws InterruptedException {
        controller = Host.launch();
        main = controller.get();
        Host.runUntil("the fix list", () -> button(main).equals("下载安装"));
    }

    private static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void downloadsTheMissingServicesAndInstallsThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launchAndScan();
        List<String> buttonTexts = Host.record(main.findViewById(R.id.check_btn));
        RecyclerView list = main.findViewById(R.id.content_recycler_view);
        List<String> rowTexts = Host.record(list.getChildAt(1).findViewById(R.id.service_states_tv));
        main.findViewById(R.id.check_btn).performClick();
        Host.runUntil("the downloads", () -> button(main).equals("一键安装"));
        assertEquals(Arrays.asList("下载中", "一键安装"), new ArrayList<>(new LinkedHashSet<>(buttonTexts)));
        // progress, then the download's end (the stand-in server sends no length, so progress reads 0%)
        assertTrue(rowTexts.get(rowTexts.size() - 2).matches("\\d+%"));
        assertEquals("待安装", rowTexts.get(rowTexts.size() - 1));
        assertEquals(Arrays.asList("检测需修复项目", "服务框架|待安装", "账户管理|待安装", "服务中心|待安装"),
                rows(main).subList(0, 4));
        for (String apk : new String[]{"framework.apk", "account.apk", "center.apk"}) {
            assertArrayEquals(bytes("stubs/server/apk/" + apk), bytes(FileUtils.getDownloadDir() + apk));
        }

        main.findViewById(R.id.check_btn).performClick();
        for (int i = 0; i < 3; i++) {
            Host.install(shadowOf(main).getNextStartedActivity());
            Host.runFor(Duration.ofMillis(10));
        }
        assertEquals("服务中心|已安装", rows(main).get(3));
        assertEquals("安装完成", button(main));

        main.findViewById(R.id.check_btn).performClick();
        Host.runFor(Duration.ofMillis(10));
        assertEquals("重新检测", button(main));
        assertEquals(Arrays.asList("检测已安装项目", "服务框架|已安装", "账户管理|已安装", "服务中心|已安装"),
                rows(main).subList(5, 9));
    }

    @Test
    public void aRowClickDownloadsThatRowUnlessStorageIsDenied() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launchAndScan();
        RecyclerView list = main.findViewById(R.id.content_recycler_view);
        list.getChildAt(2).performClick();
        Host.runUntil("the download", () -> rows(main).get(2).equals("账户管理|待安装"));
        assertEquals("一键安装", button(main));
        assertArrayEquals(bytes("stubs/server/apk/account.apk"), bytes(FileUtils.getDownloadDir() + "account.apk"));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.runFor(Duration.ofSeconds(2));
        list.getChildAt(1).performClick();
        Host.runFor(Duration.ofSeconds(2));
        assertEquals("请到【设置】-【应用管理】开启存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals("服务框架", rows(main).get(1));
        assertFalse(new File(FileUtils.getDownloadDir() + "framework.apk").exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
