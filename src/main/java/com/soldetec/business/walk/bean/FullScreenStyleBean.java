package com.soldetec.business.walk.bean;

import java.util.List;

/**
 * The styleV2Url answer (gson): for each scene key and ad type, the full-screen dialog style.
 */
public class FullScreenStyleBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String key;
        public String adv_type;
        public int style_type;

        public String getKey() {
            return key;
        }
    }
}
