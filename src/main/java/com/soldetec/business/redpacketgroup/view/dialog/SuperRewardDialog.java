/*
 * Full-screen dialog that introduces the super reward with three HTML-formatted guide lines, a
 * hand image and a play button. The constructor builds the views, then sizes the window and makes
 * the dialog cancelable. Both showing and tapping play send a report. The play tap also hands the
 * Activity to TaskClickHandler and closes the dialog.
 */
package com.soldetec.business.redpacketgroup.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.business.taskcenter.sign.TaskClickHandler;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader;

public class SuperRewardDialog extends BasePrefaceDialog {

    private TextView firstTitleView;
    private TextView secondTitleView;
    private TextView thirdTitleView;
    private TextView playButton;
    private SimpleDraweeView handView;
    private Context context;

    public SuperRewardDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        initView(context);
        setupWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_super_reward, null);
        setContentView(view);

        firstTitleView = (TextView) findViewById(R.id.txt_title1);
        secondTitleView = (TextView) findViewById(R.id.txt_title2);
        thirdTitleView = (TextView) findViewById(R.id.txt_title3);
        playButton = (TextView) findViewById(R.id.play_reward);
        handView = (SimpleDraweeView) findViewById(R.id.sdv_hand);

        // Html.fromHtml turns markup in the three string resources into styled text for the title
        // views.
        Spanned desc1 = Html.fromHtml(context.getResources().getString(R.string.super_reward_guide_desc1));
        Spanned desc2 = Html.fromHtml(context.getResources().getString(R.string.super_reward_guide_desc2));
        Spanned desc3 = Html.fromHtml(context.getResources().getString(R.string.super_reward_guide_desc3));

        firstTitleView.setText(desc1);
        secondTitleView.setText(desc2);
        thirdTitleView.setText(desc3);

        ImageLoader.load(context, handView, R.drawable.bubble_reward_hand);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityReporter.reportActivity("1010203", "entry", "click");
                // Casts the context given to the constructor, so the dialog must be created with
                // an Activity.
                TaskClickHandler.handleClick((Activity) context);
                dismiss();
            }
        });

    }

    private void setupWindow() {
        Window window = getWindow();
        // When getWindow returns null, the default window layout is kept.
        if (window != null) {
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams params = window.getAttributes();
            // Full width and content height, centered on screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);
        }
    }


    @Override
    public void show() {
        super.show();
        ActivityReporter.reportActivity("1010203", "entry", "show");
    }
}
