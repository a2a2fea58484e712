package com.soldetec.business.login.launch;

import static org.junit.Assert.assertEquals;


import com.soldetec.common.init.AppStartup;
import com.soldetec.testing.TestBackend;
import com.soldetec.testing.WeChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The mini program opens on the step page with the scene, and its message comes back. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramLauncherTest {

    @Test
    public void miniProgramMessageReachesTheLaunchCallback() {
        TestBackend.start();
        AppStartup.initApp(RuntimeEnvironment.getApplication());
        WeChatApp.install();
        List<String> results = new ArrayList<>();

        MiniProgramLauncher.getInstance().launch("2048", results::add);
        assertEquals("pages/index/index?s=2048", WeChatApp.answerMiniProgram("step-code-2048"));
        TestBackend.await(() -> !results.isEmpty());
        assertEquals("step-code-2048", results.get(0));
    }
}
