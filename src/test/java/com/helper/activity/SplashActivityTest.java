/*
 * Robolectric tests of the splash countdown. The main looper is advanced by hand, one second at a
 * time, while the jump button counts from "跳过 3" to "跳过 0" and then MainActivity starts and the
 * splash finishes. Clicking skip, or destroying the activity partway through, must stop the timer
 * so nothing starts later.
 */
package com.helper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.helper.MainActivity;
import com.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void countsDownOnItsButtonThenOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each pass checks the label and that nothing has started, then moves the clock one
        // second. After three passes the label has reached 0.
        for (String left : new String[]{"3", "2", "1"}) {
            assertEquals("跳过 " + left, splash.jumpBtn.getText().toString());
            assertNull(shadowOf(splash).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("跳过 0", splash.jumpBtn.getText().toString());
        // getNextStartedActivity takes the intent off Robolectric's queue, so each start can be
        // seen only once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipButtonOpensMainAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splash_jump_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the timer was cancelled: MainActivity is not opened a second time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The first start was already taken off the queue above, so null means nothing was queued
        // during the four extra seconds.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leavingDuringTheCountdownStopsIt() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Leaves one second into the countdown, while the timer is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop().destroy();
        // Three more seconds covers the rest of the count, so a timer that was still running would
        // have started MainActivity by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
