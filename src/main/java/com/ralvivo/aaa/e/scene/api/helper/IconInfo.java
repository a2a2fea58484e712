package com.ralvivo.aaa.e.scene.api.helper;

import android.graphics.drawable.Drawable;

public interface IconInfo {
    String getLabel();

    Drawable getIcon();

    int getPriority();
}
