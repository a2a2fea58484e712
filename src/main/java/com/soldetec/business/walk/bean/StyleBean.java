package com.soldetec.business.walk.bean;

/**
 * The styleUrl answer (gson): data.dia_style picks the gold dialog style.
 */
public class StyleBean {
    private Data data;

    public int getDiaStyle() {
        return data == null ? 0 : data.dia_style;
    }

    static class Data {
        int dia_style;
    }
}
