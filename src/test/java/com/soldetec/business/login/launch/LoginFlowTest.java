/*
 * Drives LoginFlow with login type 2 through the WeChat answers TestBackend gives, in three cases:
 * a new user who signs up, a mobile account that binds after logging out, and a user from
 * TestBackend.login with 0 who binds first and later logs in to the known WeChat account. The
 * shared callback records a nickname, "bound" for a null LoginInfo, or an error code, and each
 * test waits on that list. setUp installs WeChat, clears the saved account and builds a fresh
 * activity before each test.
 */
package com.soldetec.business.login.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.login.LoginContract;
import com.soldetec.business.login.callback.LoginCallback;
import com.soldetec.business.login.request.SmsRequest;
import com.soldetec.testing.TestBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import backend.BackendServer;

/** WeChat login: the SDK round trip through the WeChat app's stand-in, then check, bind or login. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private final List<Object> results = new ArrayList<>();
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            // A success without LoginInfo is recorded as "bound", which is how the tests tell a
            // bind from a login.
            results.add(loginInfo == null ? "bound" : loginInfo.getNickname());
        }

        @Override
        public void onError(int loginType, int errorCode, String errorMsg) {
            results.add(errorCode);
        }
    };
    private AccountManager account;
    private Activity activity;

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        TestBackend.installWeChat();
        account = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        // Saving null clears any account an earlier test left in the shared AccountManager
        // instance.
        account.saveAccount(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void newWechatUserIsSignedUpAndCancelIsReported() {
        List<Integer> events = new ArrayList<>();
        Observer observer = (o, arg) -> events.add(((LoginSource) arg).getCode());
        AccountEventDispatcher.getInstance().addObserver(observer);
        LoginFlow.getInstance().login(activity, 2, callback);
        // The auth answer comes after login has sent its request, as the named WeChat user.
        TestBackend.answerWeChatAuth("Bob");
        TestBackend.await(() -> !results.isEmpty());
        AccountEventDispatcher.getInstance().deleteObserver(observer);

        assertEquals("Bob", results.get(0));
        assertTrue(account.isOnline());
        assertEquals(2, account.getCurPlatform());
        assertEquals("Bob", account.getNickname());
        // The sign-up fires exactly one account event, code 2.
        assertEquals(java.util.Collections.singletonList(2), events);

        results.clear();
        LoginFlow.getInstance().login(activity, 2, callback);
        // A null name makes this second login end in error code -2 instead of a nickname.
        TestBackend.answerWeChatAuth(null);
        TestBackend.await(() -> !results.isEmpty());
        assertEquals(-2, results.get(0));
    }

    /** The bind check asks with the logged-out mobile account's token, so binding keeps that account. */
    @Test
    public void loggedOutMobileAccountIsOfferedTheBindAndKeepsItsId() {
        // The server's state map holds the SMS code sent to each mobile under "sms:" plus the
        // number, read below to register.
        BackendServer server = TestBackend.start();
        LoginContract.Listener listener = new LoginContract.Listener() {
            public void onCodeSent() { results.add("sent"); }
            public void onCodeFailed(String code, String message) { }
            public void onLoginSuccess() { results.add("in"); }
            public void onLoginFailed(String code, String message) { }
        };
        SmsRequest sms = new SmsRequest(activity, listener);
        sms.sendSmsCode("13800000001", "1");
        TestBackend.await(() -> results.contains("sent"));
        // The code is taken from the server state, so registration uses exactly the code that was
        // sent.
        sms.registerByMobile("13800000001", (String) server.state.get("sms:13800000001"), "", "0");
        TestBackend.await(() -> results.contains("in"));
        // The id is kept before logout so the bind can be shown to keep it.
        String mobileAccountId = account.getAccountId();
        account.logout();
        results.clear();

        LoginFlow.getInstance().login(activity, 2, callback);
        TestBackend.answerWeChatAuth("Carol");
        // The bind offer arrives as an alert dialog; its positive button accepts the bind.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> !results.isEmpty());

        // After the bind the mobile account's id and number remain, its map still holds key 1, and
        // the LoginInfo under 2 carries the WeChat nickname.
        assertEquals("bound", results.get(0));
        assertEquals(mobileAccountId, account.getAccountId());
        assertEquals("13800000001", account.getMobile());
        assertTrue(account.getAccountInfo().getAccountMap().containsKey(1));
        assertEquals("Carol", account.getLoginInfo(2).getNickname());
    }

    /** A visitor's WeChat login binds a new WeChat account to the visitor; a known one is logged in to. */
    @Test
    public void visitorKeepsItsAccountForANewWechatAndSwitchesToAKnownOne() {
        // The user TestBackend.login creates with 0 is the account the WeChat login then binds to.
        BackendServer.User visitor = TestBackend.login("游客", 0);
        LoginFlow.getInstance().login(activity, 2, callback);
        TestBackend.answerWeChatAuth("Quinn");
        TestBackend.await(() -> !results.isEmpty());
        assertEquals("bound", results.get(0));
        assertEquals(visitor.id, account.getAccountId());
        assertEquals(2, account.getCurPlatform());

        // A second such user logs in; the same WeChat name now belongs to the first account, so
        // the flow logs in to it and reports a nickname rather than "bound", and the id returns to
        // the first user's.
        TestBackend.login("游客2", 0);
        results.clear();
        LoginFlow.getInstance().login(activity, 2, callback);
        TestBackend.answerWeChatAuth("Quinn");
        TestBackend.await(() -> !results.isEmpty());
        assertEquals("Quinn", results.get(0));
        assertEquals(visitor.id, account.getAccountId());
    }
}
