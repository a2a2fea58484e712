package com.soldetec.business.login.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.common.init.AppStartup;
import com.soldetec.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import backend.BackendServer;

/** The silent login at start refreshes a saved session, and ends one whose token is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginInitializerTest {

    @Test
    public void savedTokenLogsInAgainAndARefusedOneLogsOut() {
        TestBackend.start();
        AppStartup.initApp(RuntimeEnvironment.getApplication());
        AccountManager account = AccountManager.getInstance(RuntimeEnvironment.getApplication());
        List<Integer> events = new ArrayList<>();
        Observer observer = (o, arg) -> events.add(((LoginSource) arg).getCode());
        BackendServer.User user = TestBackend.login("Eve");
        AccountEventDispatcher.getInstance().addObserver(observer);

        LoginInitializer.init();
        TestBackend.await(() -> !events.isEmpty());
        assertEquals(3, (int) events.get(0));
        assertEquals("ts" + user.id, account.getTsid());

        account.getAccountInfo().setLoginToken("refused");
        LoginInitializer.init(RuntimeEnvironment.getApplication());
        TestBackend.await(() -> events.size() == 2);
        AccountEventDispatcher.getInstance().deleteObserver(observer);
        assertEquals(6, (int) events.get(1));
        assertFalse(account.isOnline());
    }
}
