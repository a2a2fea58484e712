/*
 * Saves a logged-in account through AccountManager and then logs it out, checking that each step
 * reaches AppConfig, the gold and coin counts and AccountEventDispatcher's observers. The observer
 * records each LoginSource code, so the list shows which events fired and in what order; it is
 * removed at the end so later tests do not feed it.
 */
package com.soldetec.business.app.account.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.account.bean.AccountInfo;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.common.manager.AdConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void loginAndLogoutReachAppConfigObserversAndBalance() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        final List<Integer> events = new ArrayList<>();
        Observer observer = (o, arg) -> events.add(((LoginSource) arg).getCode());
        AccountEventDispatcher.getInstance().addObserver(observer);

        Map<Integer, LoginInfo> infos = new HashMap<>();
        // The one LoginInfo sits under key 2, the same value given as current platform to the
        // constructor and to saveAccount.
        infos.put(2, new LoginInfo());
        AccountInfo account = new AccountInfo(infos, 2);
        account.setOnLine(true);
        account.setLoginToken("token-1");
        account.setAccid("1001");
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveAccount(account, 2);

        assertTrue(AppConfig.isLoggedIn());
        assertEquals("token-1", AppConfig.getLt());
        assertEquals(AppConfig.getUserId(), AppConfig.getAccountId());
        // A balance update of 1.5 and 15000 must show up as a gold count of 15000.
        AdConfigManager.getInstance().updateBalance(1.5, 15000);
        assertEquals(15000, GoldInfoManager.getInstance().getGold());

        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        assertFalse(AppConfig.isLoggedIn());
        assertEquals("", AppConfig.getLoginToken());
        assertEquals(0, AdConfigManager.getInstance().getCoin());
        // Exactly two events, in order: code 2 from the save, then 6 from the logout.
        assertEquals(java.util.Arrays.asList(2, 6), events);
        AccountEventDispatcher.getInstance().deleteObserver(observer);
    }
}
