package com.ralvivo.aaa.e.scene.impl.scene.gate.model;

import android.graphics.drawable.Drawable;

/**
 * An app as a scene pop-up shows it; type 2 is an app that was uninstalled.
 */
public class AppEntry {
    public Drawable icon;
    public int type;

    public Drawable getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }
}
