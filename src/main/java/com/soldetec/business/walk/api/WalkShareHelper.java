/*
 * Shares a link card to a WeChat chat or timeline from a JSON request. share() reads the title,
 * description, URL, image URL and target, and keeps a bundled icon as the fallback thumbnail. When
 * the network is up, a remote image is loaded with Glide as a 60×60 bitmap and compressed into the
 * thumbnail. A failed load or an absent URL falls back to the icon bytes. doShare then sends to
 * ShareSender by target. One request's state lives in fields, so a new share() call replaces the
 * previous values.
 */
package com.soldetec.business.walk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.share.ShareParams;
import com.soldetec.business.share.ShareSender;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.BitmapUtils;
import com.soldetec.lib.common.utils.MainHandler;
import com.soldetec.lib.common.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * 走路分享（微信对话、朋友圈）
 */
public class WalkShareHelper {
    private ShareParams shareParams;
    private Activity activity;
    private ShareSender shareSender;
    private byte[] imageBytes;
    private String imageUrl; //图片链接
    /**
     * Only 1 and 2 lead to a share; any other value returns without doing anything.
     */
    private int shareType; //sdk类型（1：微信；2：朋友圈）
    private final int typeSession = 1; //分享到微信对话
    private final int typeTimeline = 2; //分享到微信朋友圈
    /**
     * Set before a load and cleared by whichever Glide callback runs, so one load triggers at most
     * one doShare.
     */
    private boolean loadingImage = false;

    public void share(Activity mActivity, JSONObject jsonObject) {
        activity = mActivity;
        try {
            shareParams = new ShareParams();
            // A missing "params" object throws on the next line; the exception is caught and
            // nothing is shared.
            JSONObject json = jsonObject.optJSONObject("params");
            shareParams.setTitle(json.optString("title"));
            shareParams.setDescription(json.optString("des"));
            shareParams.setUrl(json.optString("url"));
            imageUrl = json.optString("image");
            shareType = json.optInt("type");

            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.icon_walk);
            // The bundled icon is decoded on every call, including those that will use a remote
            // image, so the fallback is always ready.
            imageBytes = BitmapUtils.bitmapToBytes(bitmap);

            //判断当前分享的渠道
            if (shareType == typeSession || shareType == typeTimeline) {
                checkNetworkAndShare();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断网络
     */
    private void checkNetworkAndShare() {
        // Without a connection the share stops after a toast.
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtils.showText("");
            return;
        }
        shareWithImage();
    }

    /**
     * 调用微信分享接口
     */
    private void shareWithImage() {
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImageAndShare(activity, imageUrl);
            return;
        }
        doShare(imageBytes);
    }

    /**
     * 调用微信SDK设置分享信息
     */
    private void doShare(byte[] imageBytes) {
        shareParams.setThumbData(imageBytes);
        shareParams.setType(3);
        if (shareSender == null) {
            shareSender = new ShareSender();
        }
        // Values other than the two targets match no case; share() filters them out beforehand.
        switch (shareType) {
            case typeSession:
                shareSender.shareToSession(activity, shareParams);  //分享微信
                break;
            case typeTimeline:
                shareSender.shareToTimeline(activity, shareParams);  //分享朋友圈
                break;
        }
    }

    private void loadImageAndShare(Context context, final String imageUrl) {
        loadingImage = true;
        // Glide's into() is called from a Runnable posted to the main thread.
        Runnable loadImageRunnable = new Runnable() {
            @Override
            public void run() {
                Glide.with(context.getApplicationContext())
                        .asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>(60, 60) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (loadingImage) {
                            // The compress format is chosen from the image URL.
                            doShare(BitmapUtils.compressToBytes(resource, BitmapUtils.getCompressFormat(imageUrl)));
                        }
                        loadingImage = false;
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (loadingImage) {
                            // A failed load still shares, using the bundled icon bytes.
                            doShare(imageBytes);
                        }
                        loadingImage = false;
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        };
        MainHandler.get().post(loadImageRunnable);
    }

}
