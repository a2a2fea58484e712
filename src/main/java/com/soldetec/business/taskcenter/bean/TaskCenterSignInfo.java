package com.soldetec.business.taskcenter.bean;

import java.util.List;

/**
 * The task-center sign grid: seven days, the signed day count, tomorrow's reward, the sign
 * version ("2": signing plays a video and the calendar opens) and the new-user seven-day mode.
 */
public class TaskCenterSignInfo {
    private List<TaskCenterSignItemBean> taskCenterSignItemBeanList;
    private int days;
    private int tomnum;
    private String signver;
    private boolean newUser7dSign;

    public List<TaskCenterSignItemBean> getTaskCenterSignItemBeanList() {
        return taskCenterSignItemBeanList;
    }

    public void setTaskCenterSignItemBeanList(List<TaskCenterSignItemBean> taskCenterSignItemBeanList) {
        this.taskCenterSignItemBeanList = taskCenterSignItemBeanList;
    }

    public int getDays() {
        return days;
    }

    public int getTomnum() {
        return tomnum;
    }

    public String getSignver() {
        return signver;
    }

    public boolean isNewUser7dSign() {
        return newUser7dSign;
    }
}
