/*
 * Runs the login activity and the personal center against the TestBackend. The first test starts
 * with no saved account and opens the login screen with login_from 2. It sends and enters an SMS
 * code, then follows the started intent into the personal center to check the mobile and the
 * account id shown there. The second test signs in a user, taps the mobile row in the personal
 * center, and checks that the login screen opens in bind mode with its bind title.
 */
package com.soldetec.business.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.personalcenter.KljbPersonalCenterActivity;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The login screen: an SMS login opens the page it was called for (here the personal center,
 * login_from 2), which shows the new account and, without a mobile, offers to bind one.
 */
@RunWith(RobolectricTestRunner.class)
public class KljbLoginActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * Reads a TextView's text by id; the cast fails if the view with that id is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void smsLoginOpensThePersonalCenterItWasCalledFor() {
        BackendServer server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.getInstance(app).saveAccount(null, null);
        Intent intent = new Intent(app, KljbLoginActivity.class).putExtra("login_from", 2);
        KljbLoginActivity login = Robolectric.buildActivity(KljbLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13700000003");
        login.findViewById(R.id.tv_send_code).performClick();
        // The send button turning disabled is the sign the test waits for before reading the
        // issued code from server state.
        TestBackend.await(() -> !login.findViewById(R.id.tv_send_code).isEnabled());
        ((EditText) login.findViewById(R.id.et_sms_code)).setText((String) server.state.get("sms:13700000003"));
        login.findViewById(R.id.tv_login).performClick();
        // The login activity finishes after a successful login, and only then has the next
        // activity been started.
        TestBackend.await(login::isFinishing);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(KljbPersonalCenterActivity.class.getName(), next.getComponent().getClassName());
        // Building the personal center from the very intent the login started checks what that
        // intent carries through.
        KljbPersonalCenterActivity center = Robolectric.buildActivity(KljbPersonalCenterActivity.class, next).setup().get();
        assertTrue(text(center, R.id.tv_mobile).endsWith("13700000003"));
        // The user id row must end with the account id the manager holds after the SMS login.
        assertTrue(text(center, R.id.tv_user_id).endsWith(AccountManager.getInstance(app).getAccountId()));
    }

    @Test
    public void personalCenterOfAWechatAccountOpensTheMobileBinding() {
        TestBackend.login("Max");
        KljbPersonalCenterActivity center = Robolectric.buildActivity(KljbPersonalCenterActivity.class).setup().get();
        assertEquals("Max", text(center, R.id.tv_nickname));
        center.findViewById(R.id.rl_mobile).performClick();
        Intent bind = shadowOf(center).getNextStartedActivity();
        assertEquals(KljbLoginActivity.class.getName(), bind.getComponent().getClassName());
        // The bind flag defaults to false when it is absent, so this fails unless the personal
        // center set it.
        assertTrue(bind.getBooleanExtra(KljbLoginActivity.KEY_BIND_MOBILE, false));
        KljbLoginActivity login = Robolectric.buildActivity(KljbLoginActivity.class, bind).setup().get();
        assertEquals(login.getString(R.string.login_bind_mobile), text(login, R.id.tv_login_title));
    }
}
