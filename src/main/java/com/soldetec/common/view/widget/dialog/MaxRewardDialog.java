/*
 * A centred, non-cancellable prompt that shows a daily step limit and the user's coin total with
 * its money value, and offers confirm and cancel. The constructor inflates the layout, finds the
 * views, binds this class as their click handler and sizes the window. Binding must follow the
 * lookup, because it uses the found views. Callers fill the text with showMaxStepTip and
 * showTotalGolds and register a RewardListener. Each button calls the listener and dismisses, and
 * showing and button taps are reported through ActivityReporter under one event id.
 */
package com.soldetec.common.view.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.shadow.branch.widgets.DrawableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.soldetec.lib.common.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 当天兑换步数超过上限后，提示看视频才能继续兑换，并展示金币总额
 */
public class MaxRewardDialog extends BasePrefaceDialog implements View.OnClickListener {

    /**
     * Kept for the resource lookups in showTotalGolds.
     */
    private Context context;
    private TextView tipView;
    private ImageView closeView;
    private TextView confirmView;
    private TextView cancelView;
    private TextView goldsTipView;

    private RewardListener listener;
    public MaxRewardDialog(Context context, int themeResId) {
        super(context, themeResId);
        initContent(context);
    }

    private void initContent(Context context) {
        this.context = context;
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.dialog_step_max_reward, null));
        initViews();
        bindListeners();
        initWindow();
        //不允许点击空白区域关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        tipView = findViewById(R.id.tv_max_step_tip);
        closeView = findViewById(R.id.img_close);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        goldsTipView = findViewById(R.id.total_golds_tip);
    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 42dp less than the screen width. With centre gravity this leaves equal margins
        // on both sides.
        params.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(42);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public void showTotalGolds(final int golds, final double money) {
        // Hides the line when there are no coins or the money is under one cent. For example, 500
        // coins with 0.005 hides it.
        if (golds <= 0 || money < 0.01) {
            goldsTipView.setVisibility(View.GONE);
            return;
        }
        Resources res = context.getResources();

        SpannableStringBuilder spannable = new SpannableStringBuilder("我的金币: ");

        Drawable gold = res.getDrawable(R.drawable.gold);
        // A drawable paints inside its bounds, so they are set to its intrinsic size before it
        // goes into the span.
        gold.setBounds(0, 0, gold.getIntrinsicWidth(), gold.getIntrinsicHeight());

        int imgStart = spannable.length();
        // The placeholder characters are covered by the DrawableSpan, so the coin icon appears in
        // their place.
        spannable.append("img");
        spannable.setSpan(new DrawableSpan(gold), imgStart, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.append(" ");

        // Example: golds 12345 and money 1.234 give "我的金币: ", the icon, a space, then "12,345" and
        // "≈1.23元", each with its own colour. The grouping separator follows the default locale.
        String goldsTxt = new DecimalFormat("#,###").format(golds);
        int goldsTxtIndex = spannable.length();
        int goldsTextColor = res.getColor(R.color.reward_dialog_total_tip_gold_color);
        ForegroundColorSpan goldColorSpan= new ForegroundColorSpan(goldsTextColor);
        spannable.append(goldsTxt);
        spannable.setSpan(goldColorSpan, goldsTxtIndex, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Locale.CHINA fixes the decimal separator as a period, whatever the device locale is.
        String moneyTxt = String.format(Locale.CHINA, "≈%.2f元", money);
        int moneySpanIndex = spannable.length();
        int moneyTextColor = res.getColor(R.color.reward_dialog_total_tip_money_color);
        ForegroundColorSpan moneyColorSpan = new ForegroundColorSpan(moneyTextColor);
        spannable.append(moneyTxt);
        spannable.setSpan(moneyColorSpan, moneySpanIndex, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        goldsTipView.setText(spannable);
    }

    public void showMaxStepTip(final int maxStep) {
        // A non-positive value leaves the tip text from the layout in place.
        if (maxStep > 0) {
            tipView.setText("当天累计兑换超过" + maxStep + "步，需要看视频才能继续兑换");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isValidClick rejects are dropped before any callback runs.
        if (!ClickUtils.isValidClick()) return;

        int id = v.getId();
        // The close icon and the cancel button both call onCancel, but only the cancel button
        // records a tracking event ("close").
        if (id == R.id.img_close) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == R.id.tv_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
            trackClick(true);
        } else if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            trackClick(false);
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The show event is reported after the window has been shown.
        ActivityReporter.reportActivity("1000022", "page", "", "", "", "show");
    }

    /**
     * 按钮点击上报
     * @param click true：点击同意并领取  false：点击拒绝
     */
    private void trackClick(boolean click) {
        // True reports "click" and false reports "close", under the same event id as show.
        ActivityReporter.reportActivity("1000022", "page", "", "", "", click ? "click" : "close");
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    public interface RewardListener {
        void onConfirm();

        void onCancel();
    }


}
