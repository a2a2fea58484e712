/*
 * A non-cancelable tutorial dialog that walks through four steps. The step field drives the
 * indicator, the image, the text and whether the previous and next links show. Each time the
 * dialog is shown it renders the current step; the previous and next links move the step by one
 * and re-render; the close icon dismisses it. showStep reads both resource arrays with the same
 * index.
 */
package com.soldetec.business.nativeh5.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soldetec.business.nativeh5.view.widget.GameTeachIndicatorView;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader;

/**
 * 教程提醒弹窗
 */

public class GameTeachDialog extends Dialog {

    private GameTeachIndicatorView teachIndicator;
    private TextView previewView;
    private TextView nextView;
    private SimpleDraweeView teachImage;
    private TextView teachText;
    /**
     * Step starts at 0 and is not reset on dismiss. Showing the same dialog instance again resumes
     * at the last step reached.
     */
    private int step;
    /**
     * 每一步展示的文字
     */
    private static final int[] teachTextIds = new int[]{R.string.idiom_teach_step_01, R.string.idiom_teach_step_02, R.string.idiom_teach_step_03, R.string.idiom_teach_step_04};
    /**
     * 每一步展示的图片
     */
    private static final int[] teachImageIds = new int[]{R.drawable.teach_step_01, R.drawable.teach_step_02, R.drawable.teach_step_03, R.drawable.teach_step_04};

    public GameTeachDialog(Context context) {
        super(context, R.style.WeslyDialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_game_teach, null));
        setupWindow();
        // Back presses and outside touches do not close the dialog; only the iv_close icon does.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews() {

        teachImage = (SimpleDraweeView) findViewById(R.id.sdv_tech);//显示提示图片
        teachIndicator = (GameTeachIndicatorView) findViewById(R.id.view_indicator);
        previewView = (TextView) findViewById(R.id.tv_preview);
        nextView = (TextView) findViewById(R.id.tv_next);
        previewView.setVisibility(View.GONE);//默认不显示上一步
        teachText = (TextView) findViewById(R.id.tv_teach);
        ImageView closeView = findViewById(R.id.iv_close);
        nextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        previewView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameTeachDialog.this.dismiss();
            }
        });
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous link is visible only when step is above 0, so in normal use the
                // decrement never goes below 0.
                --step;
                teachIndicator.setChecked(step);
                showStep(step);
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++step;
                teachIndicator.setChecked(step);
                showStep(step);
            }
        });


        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                showStep(step);
            }
        });
    }

    private void showStep(int step) {
        // Clamping changes only the local parameter, not the field. For example, a field value of
        // 4 with four images renders step 0 while the field stays 4.
        if (step < 0 || step >= teachImageIds.length) {
            step = 0;
        }
        teachIndicator.setChecked(step);
        ImageLoader.load(getContext(), teachImage, teachImageIds[step]);
        teachText.setText(teachTextIds[step]);
        previewView.setVisibility(step == 0 ? View.GONE : View.VISIBLE);
        // With four steps, step 3 hides the next link and step 0 hides the previous link, so the
        // field normally stays within 0 to 3.
        nextView.setVisibility(teachImageIds.length - 1 == step ? View.GONE : View.VISIBLE);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is widened to the full screen width and centred.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
