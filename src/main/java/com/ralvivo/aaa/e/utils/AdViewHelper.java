/*
 * Records where a splash container was touched so that click reporting can read it. bindMaterial
 * installs a touch listener, and on each ACTION_DOWN that listener writes a ViewSize into the
 * material. The ViewSize holds the touch point and the view's size. bind, bindTo and attach only
 * forward to bindMaterial.
 */
package com.ralvivo.aaa.e.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.source.Material;
import com.stone.aaa.ViewSize;

/**
 * 开屏容器上记录点击位置，供点击上报读取。
 */
public class AdViewHelper {
    public static void bindMaterial(ViewGroup container, final IMaterial material) {
        // Nothing is bound for a null container, or for a material that is not a Material, because
        // only Material receives the click info below.
        if (container == null || !(material instanceof Material)) {
            return;
        }
        // This replaces any touch listener already set on the container.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ViewSize viewSize = new ViewSize();
                    viewSize.setDownX((int) event.getX());
                    viewSize.setDownY((int) event.getY());
                    // The up coordinates copy the down point, because only ACTION_DOWN is handled.
                    // For example, a touch at (120.7, 40.2) records both down and up as (120, 40).
                    viewSize.setUpX((int) event.getX());
                    viewSize.setUpY((int) event.getY());
                    viewSize.setWidth(view.getWidth());
                    viewSize.setHeight(view.getHeight());
                    ((Material) material).setXMClickInfo(viewSize);
                }
                // Returning false leaves the event unconsumed, so the view's normal touch and
                // click handling still runs.
                return false;
            }
        });
    }

    public static void bind(ViewGroup container, IMaterial material) {
        bindMaterial(container, material);
    }

    public static void bindTo(ViewGroup container, IMaterial material) {
        bindMaterial(container, material);
    }

    public static void attach(ViewGroup container, IMaterial material) {
        bindMaterial(container, material);
    }
}
