package com.ralvivo.aaa.e.components.info;

import com.ads.core.sdk.keys.StringDecryptor;

import org.json.JSONObject;

public class DeviceInfo {

    public String oaid;
    public String vaid;
    public String aaid;
    public String udid;
    public String serial;
    public String extra;
    public String type;
    public String code;
    public String name;
    public String value;

    public static final String KEY_PRIMARY = StringDecryptor.decrypt("");
    public static final String KEY_SECONDARY = StringDecryptor.decrypt("");
    public static final String KEY_TERTIARY = StringDecryptor.decrypt("");

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecryptor.decrypt(""), oaid);
            json.put(StringDecryptor.decrypt(""), vaid);
            json.put(StringDecryptor.decrypt(""), aaid);
            json.put(StringDecryptor.decrypt(""), udid);
            json.put(StringDecryptor.decrypt(""), serial);
            json.put(StringDecryptor.decrypt(""), extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
