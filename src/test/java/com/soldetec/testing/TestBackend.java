package com.soldetec.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.soldetec.business.app.account.bean.AccountInfo;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.session.AccountManager;
import com.facebook.soloader.SoLoader;
import com.soldetec.business.app.host.AppSdkInitializer;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.welcome.init.AppInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import standin.WeChatApp;

/**
 * For every test, called by TestBaseApplication before the app's start (and from @BeforeClass,
 * which Robolectric runs before it creates the application): the backend stand-in on loopback, with the app's hosts pointed at it before ApiUrls
 * reads them; Fresco's native loader in test mode, as this host has no native libraries; and waits
 * for answers that arrive on the main looper.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(AppSdkInitializer.SERVER_PROPERTY, server.url());
            SoLoader.setInTestMode();
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * As after the first start: the manifest's permissions granted and consent saved, with the
     * init that agreeing runs (the ad SDK).
     */
    public static void consent() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
        AppInitializer.initOptional(app);
    }

    /** Signs a user up on the backend and saves the session in the app, as a WeChat login does. */
    public static BackendServer.User login(String nickname) {
        return login(nickname, 2);
    }

    /** The same for an account of that platform (0: a visitor). */
    public static BackendServer.User login(String nickname, int platform) {
        BackendServer.User user = start().signUp(nickname, platform);
        Map<Integer, LoginInfo> infos = new HashMap<>();
        LoginInfo info = new LoginInfo();
        info.setNickname(nickname);
        info.setPlatform(platform);
        info.setRegDate(String.valueOf(user.regSeconds));
        infos.put(platform, info);
        AccountInfo account = new AccountInfo(infos, platform);
        account.setOnLine(true);
        account.setLoginToken(user.token);
        account.setAccid(user.id);
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveAccount(account, 2);
        return user;
    }

    /** Installs the WeChat app's stand-in, as on a phone that has WeChat. */
    public static void installWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(WeChatApp.packageInfo());
        Robolectric.setupContentProvider(WeChatApp.Provider.class, WeChatApp.PROVIDER);
    }

    /** The WeChat user of that nickname agrees to the app's pending auth request; null cancels it. */
    public static void answerWeChatAuth(String nickname) {
        Application app = RuntimeEnvironment.getApplication();
        Intent sent;
        while ((sent = shadowOf(app).getNextStartedActivity()) != null && !WeChatApp.isAuthRequest(sent)) {
        }
        if (sent == null) {
            throw new AssertionError("the app sent WeChat no auth request");
        }
        openWeChatAnswer(WeChatApp.answerAuth(app, sent, nickname));
    }

    /** The mini program the app launched answers and closes; returns its launch path. */
    public static String answerMiniProgram() {
        String path = WeChatApp.miniProgramPath();
        if (path == null) {
            throw new AssertionError("the app launched no mini program");
        }
        openWeChatAnswer(WeChatApp.answerMiniProgram(RuntimeEnvironment.getApplication()));
        return path;
    }

    private static void openWeChatAnswer(Intent answer) {
        try {
            Robolectric.buildActivity(Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class), answer)
                    .setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the app has no WeChat result activity", e);
        }
    }
}
