/*
 * The walk tab: a title bar with a coin count and a sign-in entry sits above an inner WalkPage and
 * a TimeAwardView. Show and hide are passed to both, bracketed by page logging for page "002" and
 * an interstitial helper. Sign-in info from SignManager drives the sign entry: an unsigned day
 * triggers sign-in and a reward dialog, and a signed day without the double reward offers a reward
 * video that signs in again. WalkPage scroll offsets fade the title bar and then hide it.
 */
package com.soldetec.business.main.view.pager;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennorel.log.AwsLogAgent;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.login.launch.LoginNavigator;
import com.soldetec.business.main.navigation.InterstitialAdHelper;
import com.soldetec.business.main.view.widget.TimeAwardView;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.sign.SignManager;
import com.soldetec.business.sign.bean.SimpleSignInfo;
import com.soldetec.business.sign.bean.SimpleSignItem;
import com.soldetec.business.sign.view.SignRewardDialog;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.common.font.FontManager;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardAdLoader;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardRequest;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.utils.ScreenUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 走路tab，对应时间任务
 */
public class WalkMainPager extends BasePagerView implements View.OnClickListener, AdConfigManager.CoinChangeListener, BasePagerView.OnPagerViewScrollListener, SignManager.SignInfoCallback, Observer {
    /**
     * Also listens to coin changes, sign info, scrolling of the inner WalkPage and account events.
     * onDestroy removes the observer, the coin listener and the sign info callback.
     */
    private FragmentActivity activity;

    private RelativeLayout titleBar;
    private RelativeLayout myCoinLayout, mySignLayout;
    private TextView coinText, signCoinText;
    private ImageView signTipIcon, signTextIcon;
    private FrameLayout container;
    private TimeAwardView timeAwardView;

    /**
     * Built in code and added to fl_container; it receives this pager's lifecycle calls and
     * reports its scroll offset back through onScroll.
     */
    private WalkPage pager;

    /**
     * showInterstitial is called on each show and cancel on each hide, so a pending interstitial
     * is dropped when the tab hides.
     */
    private InterstitialAdHelper statsHelper = new InterstitialAdHelper();

    public WalkMainPager(FragmentActivity activity) {
        super(activity);
        setup(activity);
    }

    private void setup(FragmentActivity activity) {
        this.activity = activity;
        inflate(activity, R.layout.main_walk_pager, this);
        initView();
        bindListeners();
        //注册观察者
        AccountEventDispatcher.getInstance().addObserver(this);
    }

    private void initView() {
        signTipIcon = this.findViewById(R.id.img_tip);
        signTextIcon = this.findViewById(R.id.img_txt);
        titleBar = this.findViewById(R.id.rl_top_bar);
        coinText = this.findViewById(R.id.txt_coin);
        timeAwardView = this.findViewById(R.id.view_time_reward);

        signCoinText = this.findViewById(R.id.txt_sign_coin);
        myCoinLayout = this.findViewById(R.id.rl_my_coin);
        mySignLayout = this.findViewById(R.id.rl_my_sign);
        container = this.findViewById(R.id.fl_container);
        View topView = this.findViewById(R.id.view_top);
        ScreenUtils.adjustTopPadding(activity, topView);
        pager = new WalkPage(activity);
        container.addView(pager);
        pager.setOnPagerViewScrollListener(this);

        Typeface typeFace = FontManager.getInstance().getTypeface();
        signCoinText.setTypeface(typeFace);
    }

    private void bindListeners() {
        AdConfigManager.getInstance().addListener(this);
        SignManager.getInstance().setInfoCallback(this);

        // The info callback is set first, so the reply to this request can reach
        // onSignInfoUpdated.
        refreshInfo();
        mySignLayout.setOnClickListener(this);
        myCoinLayout.setOnClickListener(this);
    }

    private void refreshInfo() {
        AdConfigManager.getInstance().setInfoCallback(null);
        SignManager.getInstance().requestSignInfo();
    }

    @Override
    public void onShow(boolean isInterrupt) {
        super.onShow(isInterrupt);
        pager.onShow(isInterrupt);
        // Paired with onPageEnd for the same id in onHide.
        AwsLogAgent.onPageStart("002");
        statsHelper.showInterstitial(activity);
        // The time award view runs only while the tab is shown; onHide stops it and onDestroy
        // releases it.
        timeAwardView.start();
    }

    @Override
    public void onHide(boolean isInterrupt) {
        super.onHide(isInterrupt);
        pager.onHide(isInterrupt);
        AwsLogAgent.onPageEnd("002");
        statsHelper.cancel();
        timeAwardView.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pager.onDestroy();

        timeAwardView.release();

        AccountEventDispatcher.getInstance().deleteObserver(this);

        AdConfigManager.getInstance().removeListener(this);

        // Sets the SignManager callback to null outright rather than removing only this pager.
        SignManager.getInstance().setInfoCallback(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_coin:
                //金币入口
                H5Navigator.openGameCenter(activity);
                ActivityReporter.reportActivity("1000038",
                        "entry", "click");

                break;
            case R.id.rl_my_sign:
                //签到入口
                if (!AppConfig.isLoggedIn()) {
                    LoginNavigator.getInstance(activity).startLogin(activity);
                    ActivityReporter.reportActivity("1000037",
                            "entry", "", "click");
                } else {
                    // stage stays empty if there is no sign info or today is unsigned (sign-in
                    // then starts). It becomes 1 when signed without the double reward, and the
                    // reward video starts. It becomes 2 when the double reward is already taken.
                    String stage = "";
                    SimpleSignInfo signInfo = SignManager.getInstance().getSignInfo();
                    if (signInfo != null) {
                        if (!signInfo.isTodayIsSign()) {
                            //今日未签到
                            showSignDialog();

                        } else {
                            //今日已签到
                            if (signInfo.isGetDouble()) {
                                stage = "2";
                            } else {
                                stage = "1";
                                //获取双倍
                                showRewardVideo();


                            }
                        }
                    }
                    ActivityReporter.reportActivity("1000037",
                            "entry", stage, "click");
                }
                break;
        }
    }

    private void updateSignView() {
        SimpleSignInfo signInfo = SignManager.getInstance().getSignInfo();
        if (signInfo != null) {
            String status = "";
            List<SimpleSignItem> signInfoConfig = signInfo.getConfig();
            if (signInfoConfig != null) {
                // Only a day that is both signed and doubled shows a coin from the config list;
                // every other case shows the bonus.
                if (signInfo.isTodayIsSign() && signInfo.isGetDouble()) {
                    //已签到且已领取双倍
                    status = "2";
                    // The expression equals signNum; for example, signNum 3 reads config index 3,
                    // and signNum equal to the list size or more falls back to index 0.
                    int currentIndex = (signInfo.getSignNum() - 1) + 1;

                    if (currentIndex < 0 || currentIndex >= signInfoConfig.size()) {
                        currentIndex = 0;
                    }
                    int currentCoin = signInfoConfig.get(currentIndex).getCoin();
                    signCoinText.setText(String.valueOf(currentCoin));
                    signTipIcon.setImageResource(R.drawable.icon_main_top_sign_tip_tomorrow);
                } else {
                    status = "1";
                    signCoinText.setText(String.valueOf(signInfo.getBonus()));
                    signTipIcon.setImageResource(R.drawable.icon_main_top_sign_tip);
                }
                // The show report goes out only when the config list is non-null.
                ActivityReporter.reportActivity("1000037",
                        "entry", status, "show");
            }
        }
    }

    private void resetSignView() {
        // Restores fixed placeholder text and the default tip icon, used when account event 6
        // arrives.
        coinText.setText("0");
        signCoinText.setText("88");
        signTipIcon.setImageResource(R.drawable.icon_main_top_sign_tip);
    }

    @Override
    public void onSignInfoUpdated(SimpleSignInfo signInfo) {
        if (signInfo != null) {
            // Each update with today unsigned starts sign-in on its own, so the reward dialog can
            // appear without a tap.
            if (!signInfo.isTodayIsSign()) {
                showSignDialog();
            }

            updateSignView();
        }
    }

    @Override
    public void onCoinChanged(double rmb, int coin) {
        // Counts above 9999999 are cut to their first 7 digits plus two dots; for example,
        // 12345678 shows as 1234567...
        if (coin > 9999999) {
            coinText.setText(String.valueOf(coin).substring(0, 7) + "..");
        } else {
            coinText.setText(coin + "");
        }
        ActivityReporter.reportActivity("1000038", "entry", "show");
    }

    @Override
    public void onScroll(int offsetY) {
        setTitleBarShowStatus(offsetY);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof LoginSource) {
            LoginSource eventInfo = (LoginSource) arg;
            switch (eventInfo.getEventType()) {
                // Events 2 and 18 fetch sign info again and refresh the time award view, while
                // event 6 resets both.
                case 2:
                case 18: {
                    //重新获取签到信息
                    refreshInfo();
                    //刷新时间任务
                    timeAwardView.refresh();
                }
                break;
                case 6: {
                    resetSignView();
                    //重置时间任务
                    timeAwardView.reset();
                }
                break;
            }
        }
    }

    private void showSignDialog() {
        //可以签到，那么获取奖励
        SignManager.getInstance().signIn(new SignManager.SignResultCallback() {
            @Override
            public void onSignResult(int bonus, int total_num, SimpleSignInfo signInfo) {
                // The dialog is only shown if the activity is still alive; if it is never shown,
                // the dismiss listener does not refresh the sign view.
                SignRewardDialog dialog = new SignRewardDialog(activity);
                dialog.setSignInfo(signInfo);
                dialog.setResultText(signInfo.getSignNum(), bonus);
                if (!ActivityUtils.isActivityDestroyed(activity)) {
                    dialog.show();
                }
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        updateSignView();
                    }
                });

            }
        });
    }

    private void showRewardVideo() {
        //观看激励视频获取双倍奖励
        String pageType = "rewardvideonormal";
        String sceneType = "rewardvideoqiandao";
        String layerType = "bigqiandao";
        RewardVideoLoader.loadRewardVideo(activity, pageType, sceneType, layerType, new RewardCallback() {
            @Override
            public void onResult(AdResult adResult) {
                // Code 0 signs in again with the ad detail for the double reward. Codes 1, 5 and 4
                // show their own toasts, and any other code shows the last one.
                if (adResult.code == 0) {
                    SignManager.getInstance().signIn(adResult.detail, new SignManager.SignResultCallback() {
                        @Override
                        public void onSignResult(int bonus, int total_num, SimpleSignInfo signInfo) {
                            // total_num is passed as the reward multiple.
                            showRewardDialog(activity, bonus, total_num,true);
                            updateSignView();

                        }
                    });
                } else if (adResult.code == 1) {
                    ToastUtils.show("视频播放异常，请稍后重试");
                } else if (adResult.code == 5) {
                    ToastUtils.show("您当前观看视频达到上限");
                } else if (adResult.code == 4) {
                    ToastUtils.show("今日机会已用完");
                } else {
                    ToastUtils.show("视频不见了，请下次再试");
                }
            }
        });
    }

    /**
     * Static, so the context is passed in; type is 5 for a video reward and 1 otherwise.
     */
    private static void showRewardDialog(Context activity, int bonus, int totalNum, boolean isVideo) {
        RewardRequest request = new RewardRequest();
        request.coin = bonus;
        request.multiple = totalNum;
        request.goldId = AdConfigManager.getInstance().getCoinId();
        request.coinType = AdConfigManager.getInstance().getCoinType();
        request.pgType = "bignormal";
        request.gameType = "bigqiandao";
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype("bignormal");
        request.type = isVideo ? 5 : 1;
        RewardAdLoader.showSceneAd(activity, sceneInfo, true, request, null);
    }

    //根据滚动距离调整标题栏透明度，超过40dp后隐藏
    private void setTitleBarShowStatus(int offset) {

        // At zero or less the bar is fully opaque; up to 40dp it fades linearly, and past 40dp it
        // is gone. If 40dp is 120px, offset 60 gives alpha 0.5.
        if (offset <= 0) {
            titleBar.setVisibility(VISIBLE);
            titleBar.setAlpha(1.0f);
        } else {

            if (offset > 0 && offset <= DensityUtils.dp(40)) {
                // Multiplying by 1.0f forces float division; integer division would give 0 for
                // every offset below 40dp.
                float percent = offset / (DensityUtils.dp(40) * 1.0f);

                titleBar.setAlpha(1.0f - percent);
                titleBar.setVisibility(VISIBLE);
            } else if (offset > DensityUtils.dp(40)) {
                titleBar.setVisibility(GONE);
            }
        }

    }

}
