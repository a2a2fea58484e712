package com.ralvivo.aaa.e.scene.impl.helper;

import com.ralvivo.aaa.e.scene.api.helper.SceneInfo2;

public class SceneInfoImpl implements SceneInfo2 {

    private String label;
    private long timestamp;
    private int priority;

    public SceneInfoImpl(String label, int priority, long timestamp) {
        this.label = label;
        this.priority = priority;
        this.timestamp = timestamp;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getPriority() {
        return priority;
    }

}
