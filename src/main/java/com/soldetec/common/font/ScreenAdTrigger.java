package com.soldetec.common.font;

import android.content.Context;

import com.soldetec.business.common.storage.prefs.PreferenceStore;

/**
 * Checks the screen (insert) ad rules at start: InsertAdPolicy takes the stored polling config.
 */
public class ScreenAdTrigger {
    private static final ScreenAdTrigger INSTANCE = new ScreenAdTrigger();

    public static ScreenAdTrigger getInstance() {
        return INSTANCE;
    }

    public void check(Context context, boolean hotStart) {
        InsertAdPolicy.getInstance().parseConfig(PreferenceStore.getString("polling_insert_screen_ad", ""));
    }
}
