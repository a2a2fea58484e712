/*
 * Runs the sign-in claim flow that needs a reward video: the video is loaded first, only a result
 * with code 0 sends the sign request through TaskCenterApi, and the returned SignedInfo is shown
 * in a reward dialog before the caller's SignedCallback receives it. The two watch methods differ
 * only in the first argument they pass to requestSign. isToday compares a date string with the
 * device's current day, and the sign view holder uses it to decide whether a cell can be claimed
 * now.
 */
package com.soldetec.business.taskcenter.sign;

import android.app.Activity;
import android.content.Context;
import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardVideoCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.text.TextUtils;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.taskcenter.api.TaskCenterApi;
import com.soldetec.business.taskcenter.bean.SignedInfo;
import com.soldetec.business.taskcenter.callback.SignedCallback;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardAdLoader;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardCallback;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardRequest;
import com.soldetec.lib.common.util.DateHelper;

import java.text.ParseException;
import java.util.Date;

public class SignHelper {

    public static void watchSignVideoPrimary(Context context, String signParam,
                                              SignedCallback callback) {
        // Without an Activity no video can be shown, so the method returns silently and neither
        // onSigned nor onFailed is ever called.
        if (!(context instanceof Activity)) {
            return;
        }
        RewardVideoLoader.loadRewardVideo((Activity) context,
                "rewardvideonormal",
                "rewardvideoqiandao",
                "bigqiandao" , new RewardVideoCallback() {
            @Override
            public void onResult(AdResult result) {
                // Code 0 is the only result that leads to a sign request. Codes 1, 5 and 4 each
                // show their own toast, any other code gets the final toast, and the callback is
                // never called for a non-zero code.
                if (result.code == 0){
                    // signParam is passed through unchanged; the view holder sends the cell's
                    // adapter position as a string.
                    TaskCenterApi.requestSign("0", signParam, new SignedCallback() {
                        @Override
                        public void onSigned(SignedInfo signedInfo) {
                            showSignRewardDialog(context,signedInfo,callback);
                        }

                        @Override
                        public void onFailed() {
                            // The outer callback may be null, so a failure is forwarded only when
                            // a callback was given.
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    });
                }else if(result.code == 1){
                    //视频播放异常
                    ToastUtils.show("视频播放异常，请稍后重试");
                }else if(result.code == 5){
                    //已达上限
                    ToastUtils.show("您当前观看视频达到上限");
                }else if(result.code == 4){
                    ToastUtils.show("今日机会已用完");
                }else{
                    ToastUtils.show("视频不见了，请下次再试");
                }
            }
        });

    }

    /**
     * Same flow as watchSignVideoPrimary, except that requestSign receives "1" instead of "0";
     * claimDoubleSignReward in the view holder uses this one.
     */
    public static void watchSignVideoSecondary(Context context, String signParam,
                                              SignedCallback callback) {
        if (!(context instanceof Activity)) {
            return;
        }
        RewardVideoLoader.loadRewardVideo((Activity) context,
                "rewardvideonormal",
                "rewardvideoqiandao",
                "bigqiandao" , new RewardVideoCallback() {
            @Override
            public void onResult(AdResult result) {
                if (result.code == 0){
                    TaskCenterApi.requestSign("1", signParam, new SignedCallback() {
                        @Override
                        public void onSigned(SignedInfo signedInfo) {
                            showSignRewardDialog(context,signedInfo,callback);
                        }

                        @Override
                        public void onFailed() {
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    });
                }else if(result.code == 1){
                    //视频播放异常
                    ToastUtils.show("视频播放异常，请稍后重试");
                }else if(result.code == 5){
                    //已达上限
                    ToastUtils.show("您当前观看视频达到上限");
                }else if(result.code == 4){
                    ToastUtils.show("今日机会已用完");
                }else{
                    ToastUtils.show("视频不见了，请下次再试");
                }
            }
        });

    }

    private static void showSignRewardDialog(Context context,
                                             final SignedInfo signedInfo, final SignedCallback callback) {
        // A successful request with no SignedInfo skips the dialog and still reports success,
        // passing null on to the callback.
        if (signedInfo == null) {
            if (callback != null) {
                callback.onSigned(null);
            }
            return;
        }
        RewardRequest rewardRequest = new RewardRequest();
        // The dialog shows the reward from the response next to the user's coin and cash totals,
        // read from GoldInfoManager at the moment the dialog is built.
        rewardRequest.coin = signedInfo.getRewardnum();
        rewardRequest.totalGolds = GoldInfoManager.getInstance().getCoinCount();
        rewardRequest.totalMoney = GoldInfoManager.getInstance().getCashAmount();
        rewardRequest.type = 3;
        rewardRequest.pgType = "bignormal";
        rewardRequest.gameType = "bigqiandao";
        rewardRequest.showAd = true;
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype("bignormal");
        sceneInfo.setSlotType(QAZConstants.SLOT_TYPE_FEED);
        // onSigned is delivered from onRewardResult whatever adResult's code is, while onClosed
        // passes nothing on to the callback.
        RewardAdLoader.showSceneAd(context,sceneInfo,true,rewardRequest, new RewardCallback() {
            @Override
            public void onRewardResult(AdResult adResult) {
                if (callback != null) {
                    callback.onSigned(signedInfo);
                }
            }

            @Override
            public void onClosed() {
            }
        });
    }

    /**
     * Returns true only when dateStr is non-empty, parses with CalendarUtils.DATE_FORMAT and falls
     * on the same day as the device clock; null, empty and unparseable strings all give false.
     */
    public static boolean isToday(String dateStr) {
        boolean isToday = false;
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                Date date = CalendarUtils.DATE_FORMAT.parse(dateStr);
                if (date != null) {
                    isToday = DateHelper.isSameDay(date, new Date());
                }
            } catch (ParseException e) {
                // A parse failure is only logged, and isToday stays false, so callers treat the
                // date as not today.
                e.printStackTrace();
            }
        }
        return isToday;
    }

}
