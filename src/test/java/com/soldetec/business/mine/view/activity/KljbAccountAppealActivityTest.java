/*
 * Checks that account security starts the appeal screen, then builds that screen directly and
 * tests its form against the backend user's frozen flag. An account that is not frozen only gets a
 * toast. Once frozen is set on the backend, the same tap shows a confirm dialog, and its positive
 * button sends the appeal and shows the result dialog.
 */
package com.soldetec.business.mine.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Account security opens the appeal; the appeal checks the account's state before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class KljbAccountAppealActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void frozenAccountSendsItsAppealAfterTheConfirmAndANormalOneIsToldNoNeed() throws Exception {
        BackendServer.User user = TestBackend.login("Lea");
        KljbAccountSecurityActivity security = Robolectric.buildActivity(KljbAccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.rl_account_appeal).performClick();
        // Only the started intent is checked, so the appeal screen below is built separately.
        assertEquals(KljbAccountAppealActivity.class.getName(),
                shadowOf(security).getNextStartedActivity().getComponent().getClassName());

        KljbAccountAppealActivity activity = Robolectric.buildActivity(KljbAccountAppealActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.tv_appeal);
        EditText input = activity.findViewById(R.id.et_appeal);
        // Whitespace-only input keeps the button disabled. For "  phone lost " the counter shows
        // 10, the length of the trimmed text, not 13.
        input.setText("   ");
        assertFalse(button.isEnabled());
        input.setText("  phone lost ");
        assertEquals("10", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        KljbSettingActivityTest.tap(button);
        TestBackend.await(() -> "您的账号状态正常，无需申诉".equals(ShadowToast.getTextOfLatestToast()));

        // Only the backend flag changes between the two taps, so the screen asks the server each
        // time.
        user.data.put("frozen", true);
        KljbSettingActivityTest.tap(button);
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result dialog is recognised as any latest alert dialog other than the confirm.
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
        assertEquals(activity.getString(R.string.dialog_appeal_result),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The backend receives the trimmed text.
        assertEquals("phone lost", user.data.get("appeal"));
    }
}
