package com.soldetec.business.login.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.login.LoginContract;
import com.soldetec.common.init.AppStartup;
import com.soldetec.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Binding a mobile with an SMS code keeps the WeChat account current; a wrong code changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class SmsRequestTest {
    private final List<String> results = new ArrayList<>();

    @Test
    public void smsCodeBindsTheMobileToTheSignedInAccount() {
        BackendServer server = TestBackend.start();
        AppStartup.initApp(RuntimeEnvironment.getApplication());
        TestBackend.login("Dan");
        AccountManager account = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        SmsRequest sms = new SmsRequest(RuntimeEnvironment.getApplication(), new LoginContract.Listener() {
            public void onCodeSent() { results.add("sent"); }
            public void onCodeFailed(String code, String message) { results.add(code); }
            public void onLoginSuccess() { results.add("bound"); }
            public void onLoginFailed(String code, String message) { results.add(code); }
        });

        sms.sendSmsCode("1380000", "2");
        sms.sendSmsCode("13900000002", "2");
        TestBackend.await(() -> results.size() == 2);
        assertTrue(results.contains("-1") && results.contains("sent"));
        sms.loginWithSms("13900000002", "x", account.getCurPlatform());
        TestBackend.await(() -> results.size() == 3);
        assertEquals("-3", results.get(2));
        assertTrue(android.text.TextUtils.isEmpty(account.getMobile()));

        sms.loginWithSms("13900000002", (String) server.state.get("sms:13900000002"), account.getCurPlatform());
        TestBackend.await(() -> results.contains("bound"));
        assertEquals("13900000002", account.getMobile());
        assertEquals(2, account.getCurPlatform());
        assertEquals("Dan", account.getNickname());
    }
}
