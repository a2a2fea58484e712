/*
 * Single-method contract that gives the View holding a rendered material.
 */
package com.ralvivo.aaa.e.display;

import android.view.View;

/**
 * 展示一个信息流素材的视图。
 */
public interface IMaterialView {
    View getRoot();
}
