/*
 * Shows a second, non-cancelable agreement prompt, 300 dp wide and centred, whose title includes
 * the app name, and reports each showing and each button press through ActivityReporter under id
 * 1000023. The disagree button calls the listener's onCancel and reports "close"; the agree button
 * calls onConfirm and reports "click".
 */
package com.soldetec.business.main.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.utils.ColorUtils;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ClickUtils;

public class ExitDialog extends BasePrefaceDialog implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView disagreeView;
    private TextView agreeView;

    /**
     * May be null; both button handlers check it before calling.
     */
    private ExitDialogListener listener;

    public ExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_agreement_again, null);
        setContentView(rootView);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_policy_content);
        disagreeView = findViewById(R.id.tv_disagree);
        agreeView = findViewById(R.id.tv_agree);
        disagreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);

        // Only the title is set here; the content view keeps its layout text.
        String title = String.format(ColorUtils.getString(R.string.agreement_again_title), ColorUtils.getString(com.qq.e.R.string.app_name));
        titleView.setText(title);

        applyWindowLayout();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 300 dp converted to pixels for the current screen density.
        layoutParams.width = DensityUtils.dp2px(300);
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        // The "show" report is sent only after super.show() returns.
        super.show();
        ActivityReporter.reportActivity("1000023", "page",
                "", "", "", "show");
    }

    @Override
    public void onClick(View v) {
        // A click proceeds only when ClickUtils.isFastClick() returns true; otherwise it is
        // dropped.
        if (!ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_disagree:
                if (listener != null) {
                    listener.onCancel();
                }
                // The report follows the listener call, so a listener that throws skips it.
                ActivityReporter.reportActivity("1000023", "page",
                        "", "", "", "close");
                break;
            case R.id.tv_agree:
                if (listener != null) {
                    listener.onConfirm();
                }
                ActivityReporter.reportActivity("1000023", "page",
                        "", "", "", "click");
                break;
        }
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    public interface ExitDialogListener {
        void onConfirm();

        void onCancel();
    }
}
