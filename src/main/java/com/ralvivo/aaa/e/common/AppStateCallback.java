/*
 * Notified when the whole app moves to foreground or background, with the triggering Activity.
 */
package com.ralvivo.aaa.e.common;

import android.app.Activity;

public interface AppStateCallback {
    void onAppForeground(Activity activity);

    void onAppBackground(Activity activity);
}
