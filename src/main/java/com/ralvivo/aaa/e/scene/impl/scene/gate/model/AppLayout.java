package com.ralvivo.aaa.e.scene.impl.scene.gate.model;

import java.util.List;

/**
 * The battery pop-up's content: the battery level (percent) and the apps on the phone.
 */
public class AppLayout {
    public int rows;
    public List<AppEntry> items;
}
