/*
 * Runs the launcher flow under Robolectric with no assertions. It serves stubs/server, prepares
 * the device through Host and lets the splash count down for three seconds while printing its
 * button text. It then opens the MainActivity that the splash started and waits for the list, the
 * scan's end and every visible icon. Finally it prints the title, rows and button and saves both
 * screens as PNG files.
 */
package com.helper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.helper.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the manifest's launcher activity under Robolectric against the server stand-in,
 * prints what each screen shows and saves it as target/screen-*.png. Not part of the test run:
 * see the README for its command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.serve("stubs/server");
        Host.device();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each pass prints the splash button's text, snapshots only the first second and advances
        // the clock one second. After three passes the splash has started its next activity.
        for (int second = 0; second < 3; second++) {
            System.out.println("splash: " + ((TextView) splash.findViewById(R.id.splash_jump_btn)).getText());
            if (second == 0) save(splash, "1-splash");
            Host.runFor(Duration.ofSeconds(1));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.runUntil("the list", () -> !Host.rows(main).isEmpty());
        // Either the result title or the rescan label marks the scan's end, whichever state the
        // scan produces.
        Host.runUntil("the scan's end", () -> ((TextView) main.findViewById(R.id.check_title_tv)).getText()
                .toString().equals("检测结果") || Host.button(main).equals("重新检测"));
        Host.runFor(Duration.ofSeconds(1));
        ViewGroup list = main.findViewById(R.id.content_recycler_view);
        // Rows without a find_game_icon view are ignored. The wait lasts until every game row's
        // image has been set.
        Host.runUntil("the icons", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView icon = list.getChildAt(i).findViewById(R.id.find_game_icon);
                if (icon != null && icon.getDrawable() == null) return false;
            }
            return true;
        });
        System.out.println("title: " + ((TextView) main.findViewById(R.id.check_title_tv)).getText());
        for (String row : Host.rows(main)) System.out.println("row: " + row);
        System.out.println("button: " + Host.button(main));
        save(main, "2-main");
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Draws the decor view into an ARGB_8888 bitmap the size of the window; NATIVE graphics
        // mode makes the drawing produce real pixels. The target folder must already exist, or
        // FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen-" + name + ".png");
    }
}
