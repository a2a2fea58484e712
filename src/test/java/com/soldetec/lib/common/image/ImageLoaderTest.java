/*
 * Checks that ImageLoader reports its outcome through the callback both for a drawable that exists
 * and for an id without one. Two Fresco views sit in a laid-out activity, each load adds a tagged
 * line to a shared list, and the test waits on the main looper until both answers are in.
 */
package com.soldetec.lib.common.image;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @BeforeClass
    public static void host() {
        // Starting the backend also puts Fresco's SoLoader in test mode, which this host needs
        // because it has no native libraries.
        TestBackend.start();
    }

    /** The consent dialog's agree step waits for this callback, on success and on failure. */
    @Test
    public void loadReportsSuccessForAnImageAndFailureForAMissingOne() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout root = new LinearLayout(activity);
        SimpleDraweeView image = new SimpleDraweeView(activity);
        SimpleDraweeView missing = new SimpleDraweeView(activity);
        root.addView(image, 40, 40);
        root.addView(missing, 40, 40);
        activity.setContentView(root);
        final List<String> results = new ArrayList<>();
        ImageLoader.load(image, R.drawable.privacy_policy_check_box, 0, callback(results, "image"));
        // The test treats this id as having no drawable, so this load must end in onFailure.
        ImageLoader.load(missing, 0x7f0fffff, 0, callback(results, "missing"));
        // The answers may arrive in either order, so only their presence is checked.
        TestBackend.await(() -> results.size() == 2);
        assertEquals(true, results.contains("image success"));
        assertEquals(true, results.contains("missing failure"));
    }

    private static ImageLoader.Callback callback(final List<String> results, final String name) {
        return new ImageLoader.Callback() {
            @Override
            public void onSuccess() {
                results.add(name + " success");
            }

            @Override
            public void onFailure() {
                results.add(name + " failure");
            }
        };
    }
}
