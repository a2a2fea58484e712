package com.soldetec.business.app.bean;

/**
 * The payload of an account event: its code (login source, event type) and an optional value.
 */
public class LoginSource {
    private int type;
    private Object data;

    public LoginSource() {
    }

    public LoginSource(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return type;
    }

    public void setSource(int source) {
        this.type = source;
    }

    public int getCode() {
        return type;
    }

    public int getEventType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
