package com.ralvivo.aaa.core.scene.launch;

import android.content.Context;
import android.content.Intent;

/**
 * Starts a scene screen. Started from the app's context, the start reaches the app's
 * startActivity, which lets QAZSceneSdk.onStartActivity take it first.
 */
public class LaunchRequest {
    public void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
