package com.ralvivo.aaa.core.scene;

import android.graphics.drawable.Drawable;

public interface WallpaperListener {
    void onWallpaperSettingsPageShow();

    void onWallpaperSettingsPageClose(int i, int i1, String s);

    void onWallpaperSettingsPageFailShow(String s);

    void onConditionResult(boolean b);

    boolean shouldSetWallpaper();

    Drawable takeWpDrawable();

    String takeWpCode();
}
