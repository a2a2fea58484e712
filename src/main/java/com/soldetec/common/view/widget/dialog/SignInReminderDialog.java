/*
 * A fixed-size, centred, non-cancellable prompt asking whether to turn on a calendar reminder for
 * sign-in. The constructor inflates the layout, finds the views, builds the styled title, binds
 * this class to the close icon and the confirm button, and sizes the window. Each button calls the
 * ReminderListener and then dismisses, and both showing and confirming are reported through
 * ActivityReporter under one event id.
 */
package com.soldetec.common.view.widget.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ClickUtils;

/**
 * 是否开启日历提醒
 */
public class SignInReminderDialog extends BasePrefaceDialog implements View.OnClickListener {

    /**
     * Kept so initViews can read the title colour from resources.
     */
    private Context context;
    private ImageView iconView;
    private TextView confirmView;
    private TextView titleView;

    private ReminderListener listener;
    public SignInReminderDialog(Context context, int themeResId) {
        super(context, themeResId);
        initContent(context);
    }

    private void initContent(Context context) {
        this.context = context;
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_open_signin_calendar_reminder, null));
        initViews();
        bindListeners();
        initWindow();
        //不允许点击空白区域关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        // The img_close view serves as the close icon.
        iconView = findViewById(R.id.img_close);
        confirmView = findViewById(R.id.tv_confirm);

        titleView = findViewById(R.id.tv_title);
        // A colour read from a string resource goes into a font tag, so only "签到" in the title
        // takes that colour.
        String diffColor = context.getString(R.string.dialog_signin_calendar_title_txt_diff_color);
        titleView.setText(Html.fromHtml(
            "开启<font color=\"" + diffColor + "\">签到</font>提醒"
        ));
    }

    private void bindListeners() {
        iconView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // A fixed size of 300 by 350 dp, independent of screen size.
        params.width = DensityUtils.dp2px(300);
        params.height = DensityUtils.dp2px(350);
        window.setAttributes(params);
    }


    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isValidClick rejects are ignored.
        if (!ClickUtils.isValidClick()) return;

        int id = v.getId();
        if (id == R.id.img_close) {
            // Both branches dismiss only inside the listener check, so without a listener taps
            // leave the dialog open.
            if (listener != null) {
                listener.onClose();
                dismiss();
            }
        } else if (id == R.id.tv_confirm) {
            if (listener != null) {
                // The click event is reported before onConfirm runs.
                ActivityReporter.reportActivity("1300021", "page", "", "", "", "click");
                listener.onConfirm();
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // Reported before super.show, so the event is logged just before the window appears.
        ActivityReporter.reportActivity("1300021", "page", "", "", "", "show");
        super.show();
    }

    public void setListener(ReminderListener listener) {
        this.listener = listener;
    }

    public interface ReminderListener {
        void onConfirm();

        void onClose();
    }


}
