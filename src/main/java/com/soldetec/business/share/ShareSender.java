/*
 * Turns a ShareParams into a WeChat SendMessageToWX request. Type 2 becomes a WXImageObject;
 * anything else becomes a WXWebpageObject with title, description and thumbnail. The scene chooses
 * between a chat and the moments. The request goes through WxApiManager's API, and a refused send
 * shows a toast.
 */
package com.soldetec.business.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.utils.wechat.WxApiManager;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Sends a share to a WeChat chat or to the moments through the WeChat SDK.
 */
public class ShareSender {

    public boolean shareToSession(Activity activity, ShareParams params) {
        return send(activity, params, SendMessageToWX.Req.WXSceneSession);
    }

    public boolean shareToTimeline(Activity activity, ShareParams params) {
        return send(activity, params, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * False when WeChat took nothing, for example when it is not installed; the user is told so.
     */
    private boolean send(Activity activity, ShareParams params, int scene) {
        WXMediaMessage message = new WXMediaMessage();
        if (params.getType() == 2) {
            WXImageObject image = new WXImageObject();
            // A local file is shared by its absolute path; otherwise the bitmap itself is wrapped.
            if (params.isLocalImage() && params.getFile() != null) {
                image.setImagePath(params.getFile().getAbsolutePath());
            } else {
                image = new WXImageObject(params.getBitmap());
            }
            message.mediaObject = image;
            // The thumbnail is squeezed to 100x100 whatever the aspect ratio, even when the file
            // path is shared. With no bitmap the message has no thumbnail.
            if (params.getBitmap() != null) {
                message.thumbData = BitmapUtils.bitmapToBytes(Bitmap.createScaledBitmap(params.getBitmap(), 100, 100, true));
            }
        } else {
            message.mediaObject = new WXWebpageObject(params.getUrl());
            message.title = params.getTitle();
            message.description = params.getDescription();
            message.thumbData = params.getThumbData();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction id tells this request apart in WeChat's answer.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // sendReq only reports whether WeChat accepted the request, not whether the user completed
        // the share.
        boolean sent = WxApiManager.getInstance(activity).getWxApi().sendReq(req);
        if (!sent) {
            ToastUtils.showResource(R.string.no_install_weixin);
        }
        return sent;
    }
}
