package com.ralvivo.aaa.e.scene.impl.helper;

import android.content.Context;

import com.ralvivo.aaa.e.common.ISPUtils;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.scene.api.helper.SceneStorage;

public class PreferenceStorageImpl implements SceneStorage {
    private ISPUtils prefs = CM.use(ISPUtils.class);

    @Override
    public void putInt(Context context, String key, int value) {
        prefs.putInt(context, key, value);
    }

    @Override
    public int getInt(Context context, String key, int defaultValue) {
        return prefs.getInt(context, key, defaultValue);
    }

    @Override
    public void putLong(Context context, String key, long value) {
        prefs.putLong(context, key, value);
    }

    @Override
    public long getLong(Context context, String key, long defaultValue) {
        return prefs.getLong(context, key, defaultValue);
    }

    @Override
    public void putBoolean(Context context, String key, boolean value) {
        prefs.putInt(context, key, value ? 1 : 0);

    }

    @Override
    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs.getInt(context, key, defaultValue ? 1 : 0) == 1;
    }

    @Override
    public String getString(Context context, String key, String defaultVaule) {
        return prefs.getString(context, key, defaultVaule);
    }

    @Override
    public void putString(Context context, String key, String value) {
        prefs.putString(context, key, value);
    }


}
