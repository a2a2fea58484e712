package com.ralvivo.aaa.e.scene.impl.helper;

import android.graphics.drawable.Drawable;

import com.ralvivo.aaa.e.scene.api.helper.IconInfo;

public class IconInfoImpl implements IconInfo {

    private Drawable icon;
    private String label;
    private int priority;

    public IconInfoImpl(Drawable icon, String label, int priority) {
        this.icon = icon;
        this.label = label;
        this.priority = priority;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
