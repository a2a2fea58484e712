/*
 * Checks the title bar widget under Robolectric on a small hdpi screen: a TitleBar is the whole
 * content of a plain activity, the test reads the title's text size and taps the second left
 * button, with the backend started once for the class.
 */
package com.soldetec.common.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** On a small screen (480 px wide at 1.5x) the title is 10 sp, and the second back button closes the page. */
    @Test
    @Config(qualifiers = "w320dp-h480dp-hdpi")
    public void smallScreenTitleSizeAndSecondBackButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar bar = new TitleBar(activity);
        activity.setContentView(bar);

        // getTextSize returns pixels, so 10 sp at hdpi's 1.5 density with the default font scale
        // is 15 px, checked with a small tolerance for float rounding.
        assertEquals(15f, ((TextView) bar.findViewById(R.id.tv_titleBarWidget_titelText)).getTextSize(), 0.01f);
        bar.findViewById(R.id.iv_titleBarWidget_leftSecondBtn).performClick();
        // isFinishing turns true once finish() has been called, so the tap must finish the host
        // activity itself.
        assertTrue(activity.isFinishing());
    }
}
