package com.soldetec;

import android.content.Context;
import android.support.v4.content.FileProvider;

import com.soldetec.testing.TestBackend;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * What Robolectric starts in the tests for the manifest's BaseApplication (its Test-prefix rule):
 * the host's part first, as a device has it before any app code runs (the backend stand-in with the
 * hosts pointed at it, Fresco's native loader in test mode, FileProvider's roots forgotten as in a
 * new process since each test has a new data folder), then the app's own start, unchanged.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    protected void attachBaseContext(Context base) {
        TestBackend.start();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        super.attachBaseContext(base);
    }
}
