package com.ralvivo.aaa.e.mediation.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 把触摸位置告诉监听者（不拦截）的容器。
 */
public class TouchContainer extends FrameLayout {
    public interface OnTouchPosListener {
        void onTouch(View view, MotionEvent event);
    }

    private OnTouchPosListener listener;

    public TouchContainer(Context context) {
        super(context);
    }

    public void setOnTouchPosListener(OnTouchPosListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }
}
