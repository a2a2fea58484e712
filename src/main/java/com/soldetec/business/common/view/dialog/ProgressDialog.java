package com.soldetec.business.common.view.dialog;

import android.content.Context;

/**
 * LoadingDialog under the name the reward and H5 code use.
 */
public class ProgressDialog extends LoadingDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
