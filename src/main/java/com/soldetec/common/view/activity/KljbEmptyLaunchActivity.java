package com.soldetec.common.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.soldetec.common.route.PushIntentHandler;

/**
 * A window-less relay for notification taps from Android 9 on: routes the tap, then closes.
 */
public class KljbEmptyLaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushIntentHandler.handlePushIntent(this, getIntent());
        finish();
    }
}
