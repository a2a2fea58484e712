/*
 * A full-screen, non-cancellable new-user reward dialog that shows a coin amount, a pulsing login
 * button and an optional embedded ad. The constructor stores the coin count and listener, sizes
 * the window and wires the views. showMaterial fills the ad area and then shows the dialog.
 * Whether getLoginInfo(2) returns null decides the button text and icon, the flag passed to
 * onLoginClick, and the "0" or "1" field in every reported event. The login tap reuses the value
 * read in initViews, while show and close read it again.
 */
package com.soldetec.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.shadow.branch.AdLoader;
import android.shadow.branch.widgets.CountCloseView2;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.account.bean.LoginInfo;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.utils.ColorUtils;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.common.anim.AnimUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.NumberUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 新人注册奖励
 */
public class NewUserLoginDialog extends Dialog {

    private LoginListener listener;
    /**
     * US symbols force a period as the decimal separator, so the formatted text can be parsed back
     * as a number.
     */
    private final DecimalFormat formatter = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
    private int coins;


    private NewUserRewardMaterialView materialView;
    private IEmbeddedMaterial material;
    private CountCloseView2 closeView;

    private View adLayout;


    public NewUserLoginDialog(Context context, int coins, LoginListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.coins = coins;
        this.listener = listener;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_new_user_login, null));
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initWindow();
        initViews();
    }

    private void initViews() {
        TextView coinView = findViewById(R.id.tv_coin);
        // Example: 12345 coins become 1.2345, which formats to "1.2" and is shown as "1.2". For
        // 5000 coins the "#.0" pattern gives ".5" with no leading zero, and the parse and %.1f
        // steps turn it into "0.5".
        coinView.setText(String.format("%.1f", NumberUtils.parseDouble(formatter.format(coins * 1.0 / 10000.0))));

        TextView tvLogin = findViewById(R.id.tv_login);
        LoginInfo loginInfo = AccountManager.getInstance(AppGlobals.getContext()).getLoginInfo(2);
        // With no login info the button offers the WeChat login text and icon; otherwise it shows
        // the welcome text.
        if (loginInfo == null) {
            tvLogin.setText(R.string.new_user_login_wechat);
            Drawable drawable = ColorUtils.getDrawable(R.drawable.new_user_login_wx);
            // A compound drawable needs bounds before it is drawn, so its minimum size is used
            // here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvLogin.setCompoundDrawables(drawable, null, null, null);
            tvLogin.setCompoundDrawablePadding(DensityUtils.dp2px(5));
        } else {
            tvLogin.setText(R.string.new_user_login_welcome);
        }
        FrameLayout box = findViewById(R.id.fl_login);
        AnimUtils.startScaleAnimation(box, 800L, 1.1f, 1.0f, 1.1f);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. The flag passed is true when
                // no login info was found.
                dismiss();
                if (listener != null) {
                    listener.onLoginClick(loginInfo == null);
                }
                ActivityReporter.reportActivity("1000041", "page", "", "", loginInfo == null ? "0" : "1", "click");
            }
        });
        materialView = findViewById(R.id.adv_material_view);
        // The close view's id comes from the ad library's resource class, not the app's.
        closeView = findViewById(com.ralvivo.aaa.core.scene.R.id.adv_close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClose();
            }
        });
        adLayout = findViewById(R.id.ad_layout);
    }

    public void showMaterial(IEmbeddedMaterial material) {
        this.material = material;
        // A null material hides the ad area, and the dialog is still shown below.
        if (this.material != null) {
            adLayout.setVisibility(View.VISIBLE);
            MaterialViewSpec spec = new MaterialViewSpec();
            spec.context = getContext();
            spec.dialog = this;
            spec.radiusDp = 6.0F;
            spec.labelStyle = 1;
            spec.mSupportStyles = new int[]{1};
            AdLoader.renderEmbedded(materialView, this.material, spec, null);
            // The close control runs a countdown of 3, and GDT materials also get that platform's
            // close style.
            closeView.startCountDown(3);
            if (QAZConstants.PLATFORM_GDT.equals(this.material.getPlatform())) {
                closeView.applyGdtStyle();
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }
        // Reached in both branches, so calling showMaterial is what displays the dialog.
        show();
    }

    /**
     * Closing dismisses first, then reports the close event and notifies onClose.
     */
    private void handleClose() {
        dismiss();
        LoginInfo loginInfo = AccountManager.getInstance(AppGlobals.getContext()).getLoginInfo(2);
        ActivityReporter.reportActivity("1000041", "page", "", "", loginInfo == null ? "0" : "1", "close");
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void show() {
        super.show();
        LoginInfo loginInfo = AccountManager.getInstance(AppGlobals.getContext()).getLoginInfo(2);
        ActivityReporter.reportActivity("1000041", "page", "", "", loginInfo == null ? "0" : "1", "show");
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Matching the parent in both directions makes the window cover the whole screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public interface LoginListener {
        void onClose();

        /**
         * 点击登录按钮
         * @param cancel 当前是否未登录
         */
        void onLoginClick(boolean cancel);
    }
}
