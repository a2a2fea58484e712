package com.soldetec.business.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KljbWelcomeActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void splashOpensMainOnceWithTheLaunchExtras() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("APP " + app.getClass());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(app);
        Intent launch = new Intent(app, KljbWelcomeActivity.class).putExtra("intent_tag", 4).putExtra("intent_url", "u");
        KljbWelcomeActivity welcome = Robolectric.buildActivity(KljbWelcomeActivity.class, launch).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            if (i % 10 == 0) System.out.println("t=" + i + " finishing=" + welcome.isFinishing() + " next=" + shadowOf(app).peekNextStartedActivity());
        }
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(KljbMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra("intent_tag", 0));
        assertEquals("u", main.getStringExtra("intent_url"));
    }
}
