package com.soldetec.business.taskcenter.bean;

import com.soldetec.business.walk.view.bean.Banner;

/**
 * The task-center head's entry icon: its report id and the banner it opens.
 */
public class TaskHeadConfigInfo {
    private String mer_id;
    private Banner banner;

    public String getMer_id() {
        return mer_id;
    }

    public Banner getBanner() {
        return banner;
    }
}
