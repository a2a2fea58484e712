/*
 * A full-screen, non-cancellable new-user red-packet dialog with a pulsing receive button and an
 * optional embedded ad. The constructor inflates and wires everything, but showMaterial is the
 * call that displays it: it fills or hides the ad area, shows the dialog, then dispatches a
 * "newuser_redpacket" event. Tapping receive dismisses the dialog, reports the tap and hands the
 * dialog to the DismissListener. The ad's close control only hides the ad area.
 */
package com.soldetec.common.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.shadow.branch.AdLoader;
import android.shadow.branch.widgets.CountCloseView2;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.common.event.EventDispatcher;
import com.soldetec.common.anim.AnimUtils;
import com.soldetec.kuailejibu.R;

/**
 * 新人红包领取弹窗
 */
public class NewUserReceiveDialog extends BasePrefaceDialog {
    private NewUserReceiveMaterialView materialView;
    private IEmbeddedMaterial material;
    private CountCloseView2 closeView;
    private View adLayout;


    private DismissListener listener;

    public NewUserReceiveDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_new_user_receive, null));
        initWindow();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        FrameLayout box = findViewById(R.id.fl_receive);
        AnimUtils.startScaleAnimation(box, 800L, 1.1f, 1.0f, 1.1f);
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and onConfirm receives this
                // dialog as its DialogInterface.
                dismiss();
                ActivityReporter.reportActivity("1000040", "page", "", "", "", "click");
                if (listener != null) {
                    listener.onConfirm(NewUserReceiveDialog.this);
                }
            }
        });

        materialView = findViewById(R.id.adv_material_view);
        closeView = findViewById(com.ralvivo.aaa.core.scene.R.id.adv_close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the ad hides only the ad area; the dialog stays open.
                adLayout.setVisibility(View.GONE);
            }
        });
        // This is assigned after the close handler is set. That works because the handler reads
        // the field only when tapped.
        adLayout = findViewById(R.id.ad_layout);
    }

    public void showMaterial(IEmbeddedMaterial material) {
        this.material = material;
        // A null material hides the ad area and the dialog is still shown. Otherwise the ad is
        // rendered, the close countdown of 3 starts, and GDT materials get that platform's close
        // style.
        if (this.material != null) {
            adLayout.setVisibility(View.VISIBLE);
            MaterialViewSpec spec = new MaterialViewSpec();
            spec.context = getContext();
            spec.dialog = this;
            spec.radiusDp = 6.0F;
            spec.labelStyle = 1;
            spec.mSupportStyles = new int[]{1};
            AdLoader.renderEmbedded(materialView, this.material, spec, null);
            closeView.startCountDown(3);
            if (QAZConstants.PLATFORM_GDT.equals(this.material.getPlatform())) {
                closeView.applyGdtStyle();
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }
        show();
        // Dispatched after the dialog is shown, in both branches, with a null payload.
        EventDispatcher.getInstance().dispatch("newuser_redpacket", null);
    }

    @Override
    public void show() {
        super.show();
        ActivityReporter.reportActivity("1000040", "page", "", "", "", "show");
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width is set; the height comes from the theme and layout.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * May be set any time before the tap; with no listener the receive tap still dismisses and
     * reports.
     */
    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public interface DismissListener {
        void onConfirm(DialogInterface dialog);
    }

}
