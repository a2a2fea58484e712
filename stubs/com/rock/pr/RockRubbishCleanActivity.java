// Stand-in for the lock-screen/clean module's clean screen, which can't be had: a plain screen that
// keeps the launch request the scene SDK started it with.
package com.rock.pr;

import android.app.Activity;

import com.ralvivo.aaa.core.scene.launch.LaunchRequest;

public class RockRubbishCleanActivity extends Activity {
    private static LaunchRequest launchRequest;

    public static void setLaunchRequest(LaunchRequest request) {
        launchRequest = request;
    }
}
