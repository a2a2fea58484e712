/*
 * Feed material that the app renders into its own views. It binds to click, creative and close
 * views and a media view, reports download status, and follows the host's pause and resume plus
 * explicit video pause and resume.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.ralvivo.aaa.core.InnerMediaView;
import com.ralvivo.aaa.core.MediaOptions;
import com.ralvivo.aaa.core.VideoListener;
import com.ralvivo.aaa.e.mediation.api.AppStatus;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;

import java.util.List;

/**
 * 信息流素材：由 App 的视图渲染。
 */
public interface IEmbeddedMaterial extends IMaterial {
    /**
     * 把广告绑定到视图上，返回实际承载广告的视图。
     */
    View bindView(View container, List<View> clickViews, List<View> creativeViews, View closeView,
                  IMaterialInteractionListener listener);

    void bindMediaView(InnerMediaView mediaView, MediaOptions options, VideoListener listener);

    void loadLabel(ImageView imageView, int resId);

    View getSpecialLargeImageView();

    AppStatus getDownloadStatus();

    /**
     * The two overloads bind the material to an Activity or a Dialog host.
     */
    void attach(Activity activity);

    void attach(Dialog dialog);

    void onPause();

    void onResume();

    void pauseVideo();

    void resumeVideo();
}
