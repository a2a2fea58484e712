/*
 * Adapts an AdData record to the embedded-material interface. Each descriptive getter forwards to
 * materialData and falls back to null, or -1 for image mode, when there is no data. The lifecycle,
 * video and attach hooks do nothing, so subclasses override only the ones their source needs.
 * Extra key/value pairs are collected in a private map, and getAdv builds the view through
 * AdUtilsHolder.adUtils. InteractionListenerWrapper links a material to its listener: it reports
 * clicks on the material before forwarding click and show events.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.AppStatus;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ads.mediation.optimize.AdUtilsHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 内嵌广告素材的抽象基类。
 */
public abstract class AbstractEmbeddedMaterial extends Material implements IEmbeddedMaterial {
    /**
     * 自定义透传参数
     */
    private final Map<String, String> extraParameters = new HashMap<>();

    /**
     * 广告素材数据
     */
    protected AdData materialData;

    /**
     * 构造方法。
     * @param materialData 广告素材数据
     */
    public AbstractEmbeddedMaterial(AdData materialData) {
        // materialData may be null, and every getter below checks it before reading.
        this.materialData = materialData;
    }

    /**
     * 追加自定义参数键值对。
     * @param key   自定义参数 key
     * @param value 自定义参数 value
     */
    @Override
    public void appendExtraParameters(String key, String value) {
        // Pairs where the key or the value is null or empty are dropped silently. A repeated key
        // overwrites the earlier value, as HashMap.put does.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extraParameters.put(key, value);
        }
    }

    /**
     * 内透优化
     * @param screenArea 内透区域
     */
    @Override
    public View getAdv(Rect screenArea) {
        // The view is built with the core application context rather than an Activity. The
        // inherited embeddedInfo and the screenArea are passed on unchanged.
        return AdUtilsHolder.adUtils.embedded(CoreShadow.getInstance().getContext(), embeddedInfo, screenArea);
    }

    @Override
    public String getAdvId() {
        return materialData != null ? materialData.getAdvId() : null;
    }

    @Override
    public String getAppName() {
        return materialData != null ? materialData.getAppName() : null;
    }

    @Override
    public String getDesc() {
        return materialData != null ? materialData.getDesc() : null;
    }

    @Override
    public String getDownloadUrl() {
        return materialData != null ? materialData.getDownloadUrl() : null;
    }

    @Override
    public String getEndCardUrl() {
        return materialData != null ? materialData.getEndCardUrl() : null;
    }

    @Override
    public String getIconUrl() {
        return materialData != null ? materialData.getIconUrl() : null;
    }

    @Override
    public int getImageMode() {
        // -1 marks an unknown image mode when no data is present.
        return materialData != null ? materialData.getImageMode() : -1;
    }

    @Override
    public String getPackageName() {
        return materialData != null ? materialData.getPackageName() : null;
    }

    @Override
    public String getTitle() {
        return materialData != null ? materialData.getTitle() : null;
    }

    @Override
    public String getUrl() {
        return materialData != null ? materialData.getUrl() : null;
    }

    @Override
    public String getVideoUrl() {
        return materialData != null ? materialData.getVideoUrl() : null;
    }

    @Override
    public boolean isDownload() {
        // Returns false even when getDownloadUrl returns a URL; materials that download must
        // override it.
        return false;
    }

    @Override
    public Map<String, String> getExtraParameters() {
        // Returns the field itself, so entries the caller adds or removes show up in later reads
        // and skip the empty-value filter of appendExtraParameters.
        return extraParameters;
    }

    @Override
    public View getSpecialLargeImageView() {return null;}

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public AppStatus getDownloadStatus() { return downloadStatus; }

    @Override
    public String getECPMLevel() {
        return null;
    }

    @Override
    public String getSource() {
        // Returns an empty string, not null, so callers may compare it without a null check.
        return "";
    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void attach(Activity activity) {

    }

    @Override
    public void attach(Dialog dialog) {

    }

    /**
     * 将点击与展示事件转发给素材交互监听。
     */
    public static class InteractionListenerWrapper implements InteractionListener {
        private IMaterial material;
        private IMaterialInteractionListener listener;

        /**
         * onAdClick casts material to Material, so the material must be a Material. listener may
         * be null.
         */
        public InteractionListenerWrapper(IMaterial material, IMaterialInteractionListener listener) {
            this.material = material;
            this.listener = listener;
        }

        /**
         * The click is reported on the material before the listener hears of it, and it is
         * reported even when there is no listener.
         */
        @Override
        public void onAdClick() {
            ((Material) material).reportClick();
            // Copying the field into a local makes the null check and the call use the same
            // reference.
            IMaterialInteractionListener current = listener;
            if (current != null) {
                current.onAdClick();
            }
        }

        @Override
        public void onAdShow() {
            IMaterialInteractionListener current = listener;
            if (current != null) {
                current.onAdShow();
            }
        }

        /**
         * Video and close events are swallowed; only click and show reach the listener.
         */
        @Override
        public void onVideoStart() {}

        @Override
        public void onVideoComplete() {}

        @Override
        public void onAdClose() {}
    }

}
