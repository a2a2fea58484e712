package com.soldetec.business.message.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.message.manager.MessageManager;
import com.soldetec.common.init.AppStartup;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening the messages shows the notices and clears the unread count. */
@RunWith(RobolectricTestRunner.class)
public class KljbMessageActivityTest {

    @Test
    public void readingTheNoticesClearsTheUnreadCount() {
        TestBackend.start();
        AppStartup.initApp(RuntimeEnvironment.getApplication());
        TestBackend.login("Fay");
        MessageManager.getInstance().init();
        TestBackend.await(() -> MessageManager.getInstance().getUnreadCount() == 1);

        KljbMessageActivity activity = Robolectric.buildActivity(KljbMessageActivity.class).setup().get();
        LinearLayout list = activity.findViewById(R.id.ll_messages);
        TestBackend.await(() -> list.getChildCount() > 0 && MessageManager.getInstance().getUnreadCount() == 0);
        assertEquals(1, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("欢迎"));
    }
}
