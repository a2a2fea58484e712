/*
 * Checks two launchers of mini programs against the TestBackend. The login launcher's launch
 * builds a mini program path from its argument and hands the message that comes back to its
 * callback. The H5 helper's static launchMiniProgram returns false and shows a toast until WeChat
 * is installed, and returns true afterwards. TestBackend.answerMiniProgram reports the path that
 * was opened, so each test can assert what was requested.
 */
package com.soldetec.business.login.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The mini programs the step page and H5 pages open in WeChat, and the message that comes back. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramLauncherTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void miniProgramMessageReachesTheLaunchCallback() {
        TestBackend.installWeChat();
        List<String> results = new ArrayList<>();

        MiniProgramLauncher.getInstance().launch("2048", results::add);
        // The launch argument lands in the path as s=2048 under pages/index/index.
        assertEquals("pages/index/index?s=2048", TestBackend.answerMiniProgram());
        // The callback's message arrives later, so the test waits for it before reading it.
        TestBackend.await(() -> !results.isEmpty());
        assertEquals("", results.get(0));
    }

    @Test
    public void h5MiniProgramGoesToWechatOrTellsThatWechatIsMissing() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertFalse(com.soldetec.business.nativeh5.helper.MiniProgramLauncher.launchMiniProgram(app, "pages/a", "gh_1"));
        // The toast is posted to the main looper, so the looper is idled before the toast text is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(com.soldetec.kuailejibu.R.string.no_install_weixin), ShadowToast.getTextOfLatestToast());

        TestBackend.installWeChat();
        assertTrue(com.soldetec.business.nativeh5.helper.MiniProgramLauncher.launchMiniProgram(app, "pages/a", "gh_1"));
        assertEquals("pages/a", TestBackend.answerMiniProgram());
    }
}
