/*
 * Robolectric tests of AboutActivity. It shows the text passed in the "des" extra, and its back
 * image finishes it. An empty extra leaves the layout's own text, which the test expects to be the
 * app name.
 */
package com.helper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.helper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private AboutActivity open(String des) {
        // The text reaches the screen only through the "des" extra on the starting intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("des", des);
        // setup() runs create, start and resume, so the views exist and hold their text before any
        // assertion.
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGivenTextAndBackImageCloses() {
        AboutActivity about = open("服务说明");
        assertEquals("服务说明", ((TextView) about.findViewById(R.id.about_des)).getText().toString());
        about.findViewById(R.id.about_back_img).performClick();
        // Running the main looper's pending work makes the click's effect visible before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(about.isFinishing());
    }

    @Test
    public void emptyTextKeepsTheLayoutText() {
        AboutActivity about = open("");
        // An empty string does not replace the text, so the label keeps app_name from the layout.
        assertEquals(about.getString(R.string.app_name),
                ((TextView) about.findViewById(R.id.about_des)).getText().toString());
    }
}
