/*
 * Shows a full-screen battery dialog with a battery icon, an app count, up to five app icons and
 * an embedded ad. MaterialDialog's constructor calls initContent to inflate the layout and look up
 * the views. bindMaterial then renders the ad, shows the dialog and fills in the battery details
 * from the AppLayout given to the constructor. The close button and the back key each notify the
 * BatterySceneCallback in their own way.
 */
package com.ralvivo.aaa.e.scene.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivo.aaa.core.scene.R;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.scene.impl.scene.gate.BatterySceneCallback;
import com.ralvivo.aaa.e.scene.impl.scene.gate.model.AppEntry;
import com.ralvivo.aaa.e.scene.impl.scene.gate.model.AppLayout;

import java.util.List;

public class BatteryDialog extends MaterialDialog {

    /**
     * Read only by showBatteryInfo: rows picks the battery icon and items supplies the count and
     * the app icons.
     */
    protected AppLayout batteryInfo;

    /**
     * The view fields have no initializers because initContent assigns them during the superclass
     * constructor; an initializer here would run afterwards and overwrite them with null.
     */
    private ImageView ivIcon;
    private ImageView ivApp1;
    private ImageView ivApp2;
    private ImageView ivApp3;
    private ImageView ivApp4;
    private ImageView ivApp5;
    private TextView tvDesc;

    private SceneBatteryMateralView materialView;

    private Context context;

    private BatterySceneCallback listener;

    public BatteryDialog(Context context, BatterySceneCallback listener, AppLayout info) {
        super(context, R.style.RockStyle);
        // This runs after initContent, which is fine because the click handler reads listener only
        // when the close button is tapped.
        this.listener = listener;
        batteryInfo = info;
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.adv_dia_status_battery_ad);

        ivIcon = findViewById(R.id.iv_icon);
        ivApp1 = findViewById(R.id.iv_app_icon1);
        ivApp2 = findViewById(R.id.iv_app_icon2);
        ivApp3 = findViewById(R.id.iv_app_icon3);
        ivApp4 = findViewById(R.id.iv_app_icon4);
        ivApp5 = findViewById(R.id.iv_app_icon5);
        tvDesc = findViewById(R.id.tv_desc);
        materialView = findViewById(R.id.adv_status_material_view);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Closing dismisses the dialog first and then calls release; the back key calls
                // execute instead.
                listener.release();
            }
        });
    }

    /**
     * Needs initContent to have run and batteryInfo to be non-null; bindMaterial calls this right
     * after show.
     */
    public void showBatteryInfo(){

        int ivIconRes;
        AppLayout info = batteryInfo;
        // The threshold is exclusive: rows 11 gives the normal battery icon, while rows 10 or
        // fewer gives the low-battery icon.
        if (info.rows > 10){
            ivIconRes = R.drawable.xyz_status_battery;
        }else {
            ivIconRes = R.drawable.xyz_status_battery_low;
        }

        ivIcon.setImageResource(ivIconRes);

        List<AppEntry> apps = batteryInfo.items;
        int size = apps.size();
        // The text is the full item count, even when more than five apps exist; 7 apps shows "7"
        // but only five icons.
        tvDesc.setText(size+"");

        ImageView[] views = new ImageView[]{ivApp1, ivApp2, ivApp3, ivApp4, ivApp5};

        // Fills at most five slots in order. Slots beyond the app count keep whatever visibility
        // the layout gives them.
        for (int i = 0; i < Math.min(size, views.length); i++) {
            ImageView view = views[i];
            view.setVisibility(View.VISIBLE);
            Drawable drawable = apps.get(i).icon;

            if (drawable != null) {
                view.setImageDrawable(drawable);
            } else {
                view.setImageResource(R.drawable.xyz_status_battery_app_icon);
            }
        }

        // Fewer icons get wider side margins
        int leftMargin = 45;
        // 0 to 2 apps get 75dp, exactly 3 get 45dp, and 4 or more get 25dp, applied to both sides.
        if (size <= 2) {
            leftMargin = 75;
        } else if (size >= 4) {
            leftMargin = 25;
        }

        View ctAppIcons = findViewById(R.id.ct_app_icons);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ctAppIcons.getLayoutParams();
        // The same dp value is used for the left and right margins, so the icon row stays
        // centered.
        params.leftMargin = dpToPx(getContext(), leftMargin);
        params.rightMargin = dpToPx(getContext(), leftMargin);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back key first; execute then runs only when a callback was
        // supplied.
        super.onBackPressed();
        if (listener != null){
            listener.execute();
        }
    }

    @Override
    public void bindMaterial(IEmbeddedMaterial material, MaterialViewSpec spec) {
        super.bindMaterial(material, spec);
        // show comes before showBatteryInfo, so the dialog is on screen when its views are filled.
        show();
        showBatteryInfo();
    }

    @Override
    public SceneBatteryMateralView getMaterialView() {
        return materialView;
    }

    /**
     * Rounds to the nearest pixel: 45dp at density 2.75 is 123.75, plus 0.5 gives 124.25, which
     * truncates to 124.
     */
    public int dpToPx(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }
}
