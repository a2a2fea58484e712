package com.soldetec;

import android.content.Context;

import com.soldetec.testing.TestBackend;

/**
 * What Robolectric starts in the tests for the manifest's BaseApplication (its Test-prefix rule):
 * the host's part first, as a device has it before any app code runs (the backend stand-in with the
 * hosts pointed at it, Fresco's native loader in test mode), then the app's own start, unchanged.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    protected void attachBaseContext(Context base) {
        TestBackend.start();
        super.attachBaseContext(base);
    }
}
