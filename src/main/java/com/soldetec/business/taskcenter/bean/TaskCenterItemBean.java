/*
 * Holds one task as gson builds it from the task list: its identity, display texts, reward, link
 * and progress. TaskClickHandler reads status, url and id to choose between claiming, a toast,
 * opening the page or playing a video. The setters on status, num, finish, time and lastTaskTime
 * let holders change a task's progress in place without reloading the list.
 */
package com.soldetec.business.taskcenter.bean;

import java.util.List;

/**
 * One task of the task list (gson, from indexUrl). status: 0 to do, 1 reward to claim, 2 or 3
 * done, 4 cooling down until lastTaskTime. A type "2" task repeats num times, finish of them done,
 * with time seconds between two and config[finish] coins for the next one.
 */
public class TaskCenterItemBean {
    private int itemType;
    private boolean showDefaultTask;
    private String id;
    private String type;
    private String title;
    private String des;
    private String icon;
    /**
     * Kept as the string it arrives as, so it must be parsed before any arithmetic.
     */
    private String coin;
    private String url;
    /**
     * TaskClickHandler reads this: 1 claims, 2 and 3 toast that the task is done, 4 toasts the
     * cooldown, and any other value opens url or plays a video.
     */
    private int status;
    private int num;
    private int finish;
    private int time;
    private long lastTaskTime;
    /**
     * Nothing here checks that finish lies inside config, so code that indexes config with it must
     * bound-check first.
     */
    private List<String> config;
    private TaskCenterItemExtraBean extra;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isShowDefaultTask() {
        return showDefaultTask;
    }

    public void setShowDefaultTask(boolean showDefaultTask) {
        this.showDefaultTask = showDefaultTask;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    /**
     * A null or empty url makes TaskClickHandler play a reward video instead of opening a page.
     */
    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getLastTaskTime() {
        return lastTaskTime;
    }

    public void setLastTaskTime(long lastTaskTime) {
        this.lastTaskTime = lastTaskTime;
    }

    public List<String> getConfig() {
        return config;
    }

    public TaskCenterItemExtraBean getExtra() {
        return extra;
    }

    /**
     * Null when the answer has no extra object, since gson leaves absent fields unset.
     */
    public static class TaskCenterItemExtraBean {
        private String materiel_id;

        public String getMateriel_id() {
            return materiel_id;
        }
    }
}
