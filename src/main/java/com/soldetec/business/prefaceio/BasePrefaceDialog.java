package com.soldetec.business.prefaceio;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's styled dialogs (consent, rewards): a dialog with the given theme.
 */
public class BasePrefaceDialog extends Dialog {

    public BasePrefaceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
