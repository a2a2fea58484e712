package com.soldetec.business.common.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.soldetec.kuailejibu.R;

/**
 * The app's two-button prompts.
 */
public class DialogBuilder {

    /**
     * The left button gives onCancel (in login: direct login), the right one onConfirm (in login:
     * bind); each gets the dialog's flag or message.
     */
    public interface DialogCallback {
        default void onCancel(String flag) {
            onDirectLogin(flag);
        }

        default void onConfirm(String flag) {
            onBind(flag);
        }

        default void onDirectLogin(String message) {
        }

        default void onBind(String message) {
        }
    }

    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

    public interface ResultListener {
        void onConfirm();

        void onCancel();
    }

    private final Activity activity;
    private final ActionListener actionListener;
    private final ResultListener resultListener;

    private DialogBuilder(Activity activity, ActionListener actionListener, ResultListener resultListener) {
        this.activity = activity;
        this.actionListener = actionListener;
        this.resultListener = resultListener;
    }

    public static AlertDialog create(Activity activity, final String message, String left, String right, String title,
                                     final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel(message);
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm(message);
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    /** A cancel/confirm prompt whose callback gets the flag. */
    public static AlertDialog alert(Activity activity, String message, final String flag, final DialogCallback callback) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel(flag);
                    }
                })
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm(flag);
                    }
                })
                .create();
    }

    public static AlertDialog confirm(Activity activity, String message, String flag, DialogCallback callback) {
        return alert(activity, message, flag, callback);
    }

    public static DialogBuilder build(Activity activity, ActionListener listener) {
        return new DialogBuilder(activity, listener, null);
    }

    public static DialogBuilder build(Activity activity, ResultListener listener) {
        return new DialogBuilder(activity, null, listener);
    }

    /** Asks whether to go on with the account appeal. */
    public void showConfirm() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.appeal_confirm_message)
                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actionListener.onCancel();
                    }
                })
                .setPositiveButton(R.string.appeal_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actionListener.onConfirm();
                    }
                })
                .show();
    }

    /** Says the appeal was sent. */
    public void showResult() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.appeal_result_message)
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resultListener.onConfirm();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        resultListener.onCancel();
                    }
                })
                .show();
    }
}
