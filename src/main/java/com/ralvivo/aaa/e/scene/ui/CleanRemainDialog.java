/*
 * Shows a full-screen dialog about leftover files for an app, with the app's icon and a
 * description that includes a size. It extends Dialog directly, so the constructor stores the data
 * and listener before initView builds the views and reads them. The clean button and the back key
 * report to the SceneCallback through different methods.
 */
package com.ralvivo.aaa.e.scene.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivo.aaa.core.scene.ObfuscatedStrings;
import com.ralvivo.aaa.core.scene.R;
import com.ralvivo.aaa.e.scene.impl.scene.listeners.SceneCallback;
import com.ralvivo.aaa.e.scene.impl.scene.listeners.data.CleanRemainData;

public class CleanRemainDialog extends Dialog {

    private Context context;

    private CleanRemainData data;

    private SceneCallback listener;
    /**
     * data and listener must be non-null, because initView dereferences data at once and the
     * handlers call listener without checks.
     */
    public CleanRemainDialog(Context context, CleanRemainData data, SceneCallback listener) {
        super(context, R.style.RockStyle);
        this.data =data;
        this.listener = listener;
        initView(context);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, onShow is called, not onClose as the clean button does.
        listener.onShow();
    }

    private void initView(Context context) {
        setContentView(R.layout.adv_dia_cleanremain);
        findViewById(R.id.tv_clean_remain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClose is called before dismiss, so the callback runs while the dialog is still
                // showing.
                listener.onClose();
                dismiss();
            }
        });

        ImageView ivIcon = findViewById(R.id.iv_icon);
        TextView tvDesc = findViewById(R.id.tv_desc);

        setFullScreen();

        setCanceledOnTouchOutside(false);
        Drawable icon = data.app.getIcon();

        // Fall back to the default icon when none is set or its bitmap is gone
        if (icon == null) {
            icon = getContext().getResources().getDrawable(R.drawable.ad_install_def_icon);
        } else if (icon instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                icon = getContext().getResources().getDrawable(R.drawable.ad_install_def_icon);
            }
        }
        // Any exception from setting the drawable is only printed, and the dialog still shows its
        // text.
        try {
            ivIcon.setImageDrawable(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String content;
        // Type 2 picks the uninstall wording; every other type uses the general remaining-files
        // wording, and both insert data.size.
        if (data.app.getType() == 2) {
            content = context.getResources().getString(R.string.moke_clean_remain_uninstall_desc, data.size);
        } else {
            content = context.getResources().getString(R.string.moke_clean_remain_desc, data.size);
        }

        SpannableString ssb = new SpannableString(content);

        // The span covers index 3 up to the first occurrence of this marker. setSpan rejects an
        // end before the start, so the formatted text must contain the marker after index 3.
        int start = content.indexOf(ObfuscatedStrings.getString(""));
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor(ObfuscatedStrings.getString(""))), 3, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvDesc.setText(ssb);
    }


    /**
     * Stretches the dialog window to match the parent in both directions.
     */
    private void setFullScreen() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(params);
    }
}
