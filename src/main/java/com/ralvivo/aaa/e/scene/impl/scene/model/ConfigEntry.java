package com.ralvivo.aaa.e.scene.impl.scene.model;

/**
 * A Wi-Fi network as its pop-up shows it: name (SSID), signal, times connected and link speed.
 */
public class ConfigEntry {
    public String key;
    public String value;
    public int level;
    public String tag;
}
