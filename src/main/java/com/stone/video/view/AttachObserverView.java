/*
 * Tracks when this zero-size view joins or leaves a window, including temporary detaches, and
 * passes those changes and window focus to one StateListener. The atomic flag makes shown and
 * hidden strictly alternate, so a repeated attach or detach callback reports only the first
 * transition. A separate list of views can be registered and later stripped of their click
 * listeners.
 */
package com.stone.video.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AttachObserverView extends View {
    /**
     * True means the next attach counts as shown; it starts true so the first attach fires
     * onShown.
     */
    private final AtomicBoolean attachedFlag;
    private StateListener clickListeners;
    private List<View> clickViews;

    public AttachObserverView(Context context, View view) {
        super(context);
        this.attachedFlag = new AtomicBoolean(true);
        // Zero width and height keep the observer invisible in whatever layout it is added to.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
        this.setLayoutParams(layoutParams);
    }

    private void notifyShown() {
        // getAndSet flips the flag even when no listener is set, so a listener set later still
        // sees correctly paired transitions.
        if (this.attachedFlag.getAndSet(false) && this.clickListeners != null) {
            this.clickListeners.onShown();
        }

    }

    private void notifyHidden() {
        if (!this.attachedFlag.getAndSet(true) && this.clickListeners != null) {
            this.clickListeners.onHidden();
        }

    }

    /**
     * Does nothing when no list was set or the list is empty; the list itself is kept.
     */
    public void clearClickListeners() {
        if (this.clickViews != null && !this.clickViews.isEmpty()) {
            Iterator<View> iterator = this.clickViews.iterator();

            while (iterator.hasNext()) {
                View view = iterator.next();
                view.setOnClickListener((OnClickListener) null);
            }

        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.notifyShown();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.notifyHidden();
    }

    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        this.notifyShown();
    }

    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        this.notifyHidden();
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (this.clickListeners != null) {
            this.clickListeners.onFocusChanged(hasWindowFocus);
        }

    }

    public void setCallback(StateListener listener) {
        this.clickListeners = listener;
    }

    public void setClickViewList(List<View> views) {
        this.clickViews = views;
    }

    public interface StateListener {
        void onShown();

        void onFocusChanged(boolean hasFocus);

        void onHidden();
    }
}
