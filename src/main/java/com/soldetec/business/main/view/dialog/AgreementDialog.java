/*
 * Shows a non-cancelable consent dialog, 300 dp wide and centred, whose texts come from string
 * resources formatted with the app name. The service agreement and privacy policy links open their
 * H5 pages; the disagree button calls the listener's onDisagree, and the agree area first loads a
 * checked-box image and then calls onAgree. The caller supplies the AgreementListener through
 * setListener and may replace the button texts with setAgreeTexts; nothing in this class dismisses
 * the dialog.
 */
package com.soldetec.business.main.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soldetec.business.ApiUrls;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.business.utils.ColorUtils;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.lib.common.image.ImageLoader;

public class AgreementDialog extends BasePrefaceDialog implements View.OnClickListener {

    /**
     * Kept for opening the H5 pages from onClick.
     */
    private Context context;
    private TextView policyContentView;
    private TextView serviceAgreementView;
    private TextView privacyPolicyView;
    private TextView remindView;
    private TextView locationView;
    private TextView fileView;
    private TextView appView;
    private TextView disagreeView;
    private TextView deviceView;
    private RelativeLayout agreeLayout;
    private TextView agreeContentView;
    private SimpleDraweeView checkBoxView;

    /**
     * May be null; every call site checks it first.
     */
    private AgreementListener listener;

    public AgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_agreement, null);
        setContentView(rootView);
        policyContentView = findViewById(R.id.tv_policy_content);
        serviceAgreementView = findViewById(R.id.tv_service_agreement);
        // This view's id comes from another R class, and onClick matches it with that same
        // constant.
        privacyPolicyView = findViewById(com.ralvivo.aaa.e.core.R.id.tv_privacy_policy);
        remindView = findViewById(R.id.tv_remind);
        locationView = findViewById(R.id.tv_location);
        fileView = findViewById(R.id.tv_file);
        deviceView = findViewById(R.id.tv_device);
        appView = findViewById(R.id.tv_app);
        disagreeView = findViewById(R.id.tv_disagree);
        agreeLayout = findViewById(R.id.rl_agree);
        checkBoxView = findViewById(R.id.sdv_check_box);
        agreeContentView = findViewById(R.id.tv_agree_content);

        // The agreement text takes the app name as its format argument, as do the five permission
        // lines below.
        String content = String.format(this.context.getString(R.string.agreement_content), this.context.getString(com.qq.e.R.string.app_name));
        policyContentView.setText(content);
        String appName = ColorUtils.getString(com.qq.e.R.string.app_name);
        remindView.setText(String.format(ColorUtils.getString(R.string.agreement_remind), appName));
        locationView.setText(String.format(ColorUtils.getString(R.string.agreement_location), appName));
        fileView.setText(String.format(ColorUtils.getString(R.string.agreement_file), appName));
        deviceView.setText(String.format(ColorUtils.getString(R.string.agreement_phone), appName));
        appView.setText(String.format(ColorUtils.getString(R.string.agreement_app), appName));

        serviceAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);

        applyWindowLayout();
        // Back presses and outside taps cannot close the dialog, so only its buttons end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Safe to call any time after construction, since the views are bound in the constructor.
     */
    public void setAgreeTexts(String disagreeText, String agreeText) {
        disagreeView.setText(disagreeText);
        agreeContentView.setText(agreeText);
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
    public void onClick(View v) {
        // A click proceeds only when ClickUtils.isFastClick() returns true; otherwise it is
        // dropped.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_agree:
                // Agreeing does not call onAgree directly; it goes through the image load first.
                loadCheckBoxImage();
                break;
            case R.id.tv_service_agreement:
                H5Navigator.openH5Url(context, ApiUrls.agreementUrl);
                break;
            case com.ralvivo.aaa.e.core.R.id.tv_privacy_policy:
                H5Navigator.openH5Url(context, ApiUrls.privacyUrl);
                break;
            case R.id.tv_disagree:
                if (listener != null) {
                    listener.onDisagree();
                }
                break;
            default:
                break;
        }

    }

    private void loadCheckBoxImage() {
        try {
            // onAgree fires on success, on failure and on a thrown exception, so agreement never
            // depends on the image loading.
            ImageLoader.load(checkBoxView, R.drawable.privacy_policy_check_box, 0,
                    new ImageLoader.Callback() {
                        @Override
                        public void onSuccess() {
                            notifyAgreed();
                        }

                        @Override
                        public void onFailure() {
                            notifyAgreed();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            notifyAgreed();
        }
    }

    private void notifyAgreed() {
        if (listener != null) {
            listener.onAgree();
        }
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public interface AgreementListener {
        void onAgree();

        void onDisagree();
    }
}
