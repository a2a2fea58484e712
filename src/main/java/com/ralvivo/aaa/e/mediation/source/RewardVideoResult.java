package com.ralvivo.aaa.e.mediation.source;

/**
 * 激励视频播放结果：1 完成且发放奖励，2 未验证（中途关闭或在后台结束）。
 */
public class RewardVideoResult {
    private final int type;

    public RewardVideoResult(int type) {
        this.type = type;
    }

    public boolean isVerified() {
        return type == 1;
    }
}
