/*
 * Builds two kinds of AlertDialog. The static create, alert and confirm build a two-button dialog
 * but do not show it, and they pass a caller-chosen flag back to a DialogCallback. An instance
 * made by build() keeps an activity and an ActionListener, and showConfirm or showResult show a
 * dialog at once from string resources.
 */
package com.soldetec.business.common.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.soldetec.kuailejibu.R;

/**
 * The app's question dialogs: a message with a cancel (left) and a confirm (right) button.
 */
public class DialogBuilder {

    /** flag is the one the dialog was made with, so one callback can serve several dialogs. */
    public interface DialogCallback {
        void onConfirm(String flag);

        void onCancel(String flag);
    }

    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

    public interface ResultListener extends ActionListener {
    }

    private final Activity activity;
    private final ActionListener listener;

    private DialogBuilder(Activity activity, ActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Only stores the activity and listener. Nothing is shown until showConfirm or showResult is
     * called.
     */
    public static DialogBuilder build(Activity activity, ActionListener listener) {
        return new DialogBuilder(activity, listener);
    }

    /** The message is the flag handed back. */
    public static AlertDialog create(Activity activity, String message, String left, String right, String title,
                                     DialogCallback callback) {
        // The public argument order puts message before title, and the message is also passed as
        // the flag, so onConfirm and onCancel receive the message text.
        return create(activity, title, message, left, right, message, callback);
    }

    public static AlertDialog alert(Activity activity, String message, String flag, DialogCallback callback) {
        return confirm(activity, message, flag, callback);
    }

    public static AlertDialog confirm(Activity activity, String message, String flag, DialogCallback callback) {
        // An empty title means the dialog gets no title, and the buttons are the localized cancel
        // and confirm labels.
        return create(activity, "", message, activity.getString(R.string.dialog_cancel),
                activity.getString(R.string.dialog_confirm), flag, callback);
    }

    /**
     * The callback is called on each button press, so it must not be null.
     */
    private static AlertDialog create(Activity activity, String title, String message, String left, String right,
                                      final String flag, final DialogCallback callback) {
        // The left label becomes the negative button and the right label the positive button. The
        // platform places them according to those roles.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel(flag);
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm(flag);
                    }
                });
        // A null or empty title leaves the dialog without a title bar.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Returns the dialog without showing it, so the caller must call show().
        return builder.create();
    }

    /** Asks whether to go on with the appeal. */
    public void showConfirm() {
        show(activity.getString(R.string.dialog_appeal_confirm), activity.getString(R.string.dialog_no),
                activity.getString(R.string.dialog_appeal_continue));
    }

    /** Tells that the appeal was sent. */
    public void showResult() {
        // Passing null for the left label leaves this dialog with only the acknowledge button.
        show(activity.getString(R.string.dialog_appeal_result), null, activity.getString(R.string.dialog_known));
    }

    /**
     * Unlike the static builders, this one shows the dialog at once, and the listener given to
     * build() must not be null.
     */
    private void show(String message, String left, String right) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                });
        // The cancel button is added only when a label is given.
        if (left != null) {
            builder.setNegativeButton(left, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCancel();
                }
            });
        }
        builder.show();
    }
}
