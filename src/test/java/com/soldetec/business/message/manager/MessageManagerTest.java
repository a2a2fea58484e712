package com.soldetec.business.message.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.message.view.activity.KljbMessageActivity;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageManagerTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void unreadNoticeLightsTheRedDotUntilTheListIsOpened() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        TestBackend.login("reader");
        final List<Integer> events = new ArrayList<>();
        Observer observer = (o, arg) -> events.add(((LoginSource) arg).getCode());
        AccountEventDispatcher.getInstance().addObserver(observer);

        MessageManager.getInstance().init();
        TestBackend.await(() -> MessageManager.getInstance().getUnreadCount() == 1);
        assertTrue(events.contains(20));

        KljbMessageActivity activity = Robolectric.setupActivity(KljbMessageActivity.class);
        ListView list = activity.findViewById(R.id.lv_message);
        TestBackend.await(() -> list.getAdapter().getCount() == 1 && MessageManager.getInstance().getUnreadCount() == 0);
        assertEquals(2, events.size());
        AccountEventDispatcher.getInstance().deleteObserver(observer);
    }
}
