/*
 * Carries one bubble's settings as plain read and write fields, with no logic beyond get and set.
 * Code holding a WalkRecord reaches an instance through WalkRecord.getSummary, which returns null
 * until setSummary has been called.
 */
package com.soldetec.business.walk.view.bean;

/**
 * Plain data holder for one active bubble from the server; its url, style image and description
 * are kept as strings, unchecked.
 */
public class WalkSummary {

    /**
     * The id is a String here, while WalkRecord keeps its own id as an int, so the two cannot be
     * compared without conversion.
     */
    private String id;
    private int type;
    private int sort;
    private int coin;
    /**
     * style is a plain int and styleImg a separate string; nothing in this class ties one to the
     * other.
     */
    private int style;
    private String url;
    private String des;
    private String styleImg;
    private String topicId;
    /**
     * requiredBubbleCount is stored as passed; nothing here checks it.
     */
    private int requiredBubbleCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setRequiredBubbleCount(int requiredBubbleCount) {
        this.requiredBubbleCount = requiredBubbleCount;
    }

    public int getRequiredBubbleCount() {
        return requiredBubbleCount;
    }

    public void setStyleImg(String styleImg) {
        this.styleImg = styleImg;
    }

    public String getStyleImg() {
        return styleImg;
    }
}
