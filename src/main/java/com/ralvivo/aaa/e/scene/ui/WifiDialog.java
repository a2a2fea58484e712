/*
 * Base for the Wi-Fi ad dialogs; subclasses choose the layout and the scene type reported to
 * ExternalLogReporter. bindWifiInfo renders the ad through MaterialDialog, shows the dialog and
 * fills in the name, signal, connection count and speed from a ConfigEntry. The close button calls
 * SceneListener.onStop and the back key calls onResume.
 */
package com.ralvivo.aaa.e.scene.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvivo.aaa.core.scene.ObfuscatedStrings;
import com.ralvivo.aaa.core.scene.R;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.scene.impl.scene.listeners.SceneListener;
import com.ralvivo.aaa.e.scene.impl.scene.model.ConfigEntry;
import com.ralvivo.aaa.e.scene.log.ExternalLogReporter;

public abstract class WifiDialog extends MaterialDialog {

    private Context context;
    private SceneWifiMateralView materialView;

    private SceneListener listener;

    public WifiDialog(Context context, SceneListener listener) {
        super(context, R.style.RockStyle);
        this.listener = listener;
    }

    @Override
    protected void initContent() {
        // getLayoutId is called during the base constructor, so subclasses must return a constant
        // and not depend on their own fields.
        setContentView(getLayoutId());
        materialView = findViewById(R.id.adv_wifi_material_view);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The close button calls onStop without a null check, whereas the back key checks
                // listener for null first.
                listener.onStop();
            }
        });
    }

    protected abstract int getLayoutId();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (listener != null){
            listener.onResume();
        }
    }

    public void bindWifiInfo(IEmbeddedMaterial material, MaterialViewSpec spec, ConfigEntry entry){
        super.bindMaterial(material, spec);
        show();

        TextView tvName = findViewById(R.id.tv_wifi_name);
        TextView tvSignal = findViewById(R.id.tv_wifi_signal_desc);
        TextView tvCount = findViewById(R.id.tv_wifi_connect_count_desc);
        TextView tvSpeed = findViewById(R.id.tv_wifi_speed_desc);

        // value, level and tag fill the signal, connection count and speed fields. The count gets
        // a suffix appended to level.
        tvSignal.setText(entry.value);
        tvCount.setText(entry.level + ObfuscatedStrings.getString(""));
        tvSpeed.setText(entry.tag);

        String name = entry.key;

        // A name that is empty or contains the marker is replaced by fallback text. Any other name
        // has every occurrence of a second marker removed before it is shown.
        if (TextUtils.isEmpty(name) || name.contains(ObfuscatedStrings.getString(""))) {
            tvName.setText(ObfuscatedStrings.getString(""));
        } else {
            name = name.replace(ObfuscatedStrings.getString(""), "");
            tvName.setText(name);
        }
    }

    @Override
    public SceneWifiMateralView getMaterialView() {
        return materialView;
    }

    protected abstract int getSceneType();

    @Override
    protected IMaterialInteractionListener getInteractionListener() {
        // A new listener is made on each bind. Clicks and shows are logged under the subclass's
        // scene type, while creative-button and close events are ignored.
        return new IMaterialInteractionListener() {
            @Override
            public void onAdClick() {
                ExternalLogReporter.reportAdClick(getSceneType());
            }

            @Override
            public void onCreativeButtonClick() {

            }

            @Override
            public void onAdvClose() {

            }

            @Override
            public void onAdShow() {
                ExternalLogReporter.reportAdShow(getSceneType());
            }
        };
    }
}
