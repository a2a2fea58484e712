/*
 * Makes a new ProgressDialog for the given context on each call.
 */
package com.soldetec.business.common.view.dialog;

import android.content.Context;

/**
 * Builds the loading spinner.
 */
public class ProgressDialogFactory {

    public static ProgressDialog create(Context context) {
        return new ProgressDialog(context);
    }
}
