package com.soldetec.business.common.toast;

/**
 * ToastUtils under the name the mini-program launch uses.
 */
public class ToastHelper extends ToastUtils {
}
