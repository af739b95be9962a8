/*
 * Base for main-screen tests. setUp serves the server files and prepares the device through Host,
 * launch() fills controller and main, and tearDown winds the screen down afterwards.
 */
package com.helper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/**
 * What the main screen's tests share: the server stand-in served and the device set up before each
 * test, the screen closed after it.
 */
public abstract class MainScreenTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.serve("stubs/server");
        Host.device();
    }

    @After
    public void tearDown() {
        // The null check lets a test that never called launch() finish without touching a missing
        // controller.
        if (controller != null) controller.pause().stop().destroy();
    }

    protected void launch() {
        controller = Host.launch();
        main = controller.get();
    }
}
