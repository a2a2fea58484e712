/*
 * Shows a full-screen dialog with an embedded ad and a title that reports how much was cleaned.
 * MaterialDialog's constructor inflates the layout through initContent. bindCleanedMaterial
 * renders the ad, shows the dialog and builds the colored title. The close button dismisses the
 * dialog and then calls SceneListener.onStop.
 */
package com.ralvivo.aaa.e.scene.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ralvivo.aaa.core.scene.ObfuscatedStrings;
import com.ralvivo.aaa.core.scene.R;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.scene.impl.scene.listeners.SceneListener;

public class CleanWasteDialog extends MaterialDialog {

    private Context context;

    private SceneListener listener;

    private TextView titleView;

    private SceneCleanWasteMateralView materialView;

    public CleanWasteDialog(Context context, SceneListener listener) {
        super(context, R.style.RockStyle);
        this.listener = listener;
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.adv_dia_cleanwaste_ad);
        titleView = findViewById(R.id.tv_title);
        materialView = findViewById(R.id.adv_com_material_view);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onStop();
            }
        });
    }

    /**
     * Uses the inherited bindMaterial for the ad, then shows the dialog before setting the title
     * text.
     */
    public void bindCleanedMaterial(IEmbeddedMaterial material, MaterialViewSpec spec, float cleanedSize) {
        super.bindMaterial(material, spec);
        show();

        Resources res = getContext().getResources();
        // cleanedSize is formatted into the string resource, so the resource must have a matching
        // float placeholder.
        String content = res.getString(R.string.moke_clean_remain_already_desc, cleanedSize);

        SpannableString ssb = new SpannableString(content);

        // As in the remain dialog, the color span runs from index 3 up to the marker's first
        // occurrence. The marker must therefore appear after index 3, or setSpan throws.
        int start = content.indexOf(ObfuscatedStrings.getString(""));
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor(ObfuscatedStrings.getString(""))), 3, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleView.setText(ssb);
    }

    @Override
    public SceneCleanWasteMateralView getMaterialView() {
        return materialView;
    }
}
