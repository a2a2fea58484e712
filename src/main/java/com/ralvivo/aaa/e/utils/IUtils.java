/*
 * Reports whether an Activity is alive, by the implementation's own test.
 */
package com.ralvivo.aaa.e.utils;

import android.app.Activity;

public interface IUtils {
    boolean isActivityAlive(Activity activity);
}
