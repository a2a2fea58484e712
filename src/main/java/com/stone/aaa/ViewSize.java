package com.stone.aaa;

/**
 * The size of a view and, for a click on it, where the touch went down and up (in the view's
 * pixels).
 */
public class ViewSize {
    private int width;
    private int height;
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDownX(int downX) {
        this.downX = downX;
    }

    public void setDownY(int downY) {
        this.downY = downY;
    }

    public void setUpX(int upX) {
        this.upX = upX;
    }

    public void setUpY(int upY) {
        this.upY = upY;
    }
}
