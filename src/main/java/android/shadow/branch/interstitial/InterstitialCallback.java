package android.shadow.branch.interstitial;

import android.shadow.branch.AdResult;

public interface InterstitialCallback {

    /**
     * 加载结果回调
     *
     * @param result 加载结果
     */
    void onResult(AdResult result);

    /**
     * 插屏页展示回调
     */
    void onAdShow();

    /**
     * 插屏页关闭回调
     *
     * @param info ValueParam
     */
    void onAdClose(String info);

}
