package com.soldetec.common.view.widget.dialog.rewarddialog;

/**
 * What a reward dialog shows and which feed ad it loads; the callers fill the fields they know.
 */
public class RewardRequest {
    /** Page type and game type of the feed ad scene ("bignormal", "bigqiandao", ...). */
    public String pgType;
    public String gameType;
    /** Ad type; with the game type it picks the exposure scene. */
    public int type;
    /** Coins given, the surprise extra coins (supc) and the second reward (dog food). */
    public int coin;
    public int extraCoin;
    public int dogFood;
    /** The user's balance, shown under the reward. */
    public int totalGolds;
    public double totalMoney;
    public int coinType;
    public int multiple;
    public int signDay;
    public int level;
    public int source;
    public String rewardTip;
    public boolean useCacheFirst;
    public boolean skipAd;
    public boolean forceAdDialog;

    /** Carried for the callers; no dialog reads them. */
    public int index, style, step, actType, num, targetSteps, rewardAmount;
    public String desc, extraTag, goldId, userId, deviceId, accountId;
    public boolean fullScreen, dismissable, cancelable, showAd, singleReward, doubleReward,
            adEnabled, animEnabled, closeOnFinish, showRewardDialog;
}
