/*
 * Drives the walk page's step card: a dashboard ring with today's steps, one action button whose
 * text and style depend on login and reward state, up to four coin bubbles plus a red-packet
 * bubble, three floating red packets, and the daily step goal. bind and refresh both go through
 * refreshData, which rebuilds bubbles, ring, button and goal from StepManager's cached values.
 * Network callbacks for red bags, reward data and the goal feed back into the same update methods.
 * Account events from AccountEventDispatcher reset or reload reward state, red packets and the
 * goal. Host lifecycle hooks attach a live step listener, pause and resume the red packets, and
 * onPause releases them and stops observing account events.
 */
package com.soldetec.business.walk.view.step;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.AppGlobals;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.login.launch.LoginNavigator;
import com.soldetec.business.login.launch.MiniProgramLauncher;
import com.soldetec.business.main.navigation.NewUserRewardManager;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.business.walk.api.WalkDataApi;
import com.soldetec.business.walk.callback.StepValueListener;
import com.soldetec.business.walk.manager.BubbleManager;
import com.soldetec.business.walk.manager.RewardApi;
import com.soldetec.business.walk.manager.RedPacketBubbleManager;
import com.soldetec.business.walk.manager.StepManager;
import com.soldetec.business.walk.reward.OnceEventReporter;
import com.soldetec.business.walk.reward.RewardDialogHelper;
import com.soldetec.business.walk.view.BubbleView;
import com.soldetec.business.walk.view.DashboardView;
import com.soldetec.business.walk.view.FloatRedPacketView;
import com.soldetec.business.walk.view.FloatWindowView;
import com.soldetec.business.walk.view.PickerDialog;
import com.soldetec.business.walk.view.bean.WalkItem;
import com.soldetec.business.walk.view.bean.WalkProgress;
import com.soldetec.business.walk.view.bean.WalkRecord;
import com.soldetec.common.font.FontManager;
import com.soldetec.common.provider.GlobalProvider;
import com.soldetec.common.util.CommonUtils;
import com.soldetec.common.anim.ViewAnimUtils;
import com.soldetec.common.view.widget.BreatheTextView;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.lib.common.utils.NetworkUtils;
import com.soldetec.lib.common.util.NumberUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * 图表环ViewHolder
 */
public class StepViewHolder extends BaseHolder implements View.OnClickListener, RewardApi.RedBagListCallback, BubbleView.OnDismissListener, Observer {
    /**
     * Only loadRewardState switches to BTN_STATE_REWARD; in that state updateButton and
     * onLoginClicked ignore every other condition.
     */
    private static final int BTN_STATE_NORMAL = 0;  // 普通登录状态
    private static final int BTN_STATE_REWARD = 1;  // 领奖状态

    //气泡相关的
    private BubbleView redPacketBubble;
    private BubbleView luckBubbleOne;
    private BubbleView luckBubbleTwo;
    private BubbleView luckBubbleThree;
    private BubbleView luckBubbleFour;
    private ImageView guideHand;

    //btn
    private BreatheTextView loginButton;  //登录按钮
    private TextView stepText; //步数
    private TextView targetStepText; //目标步数
    private DashboardView dashboard; //刻度表
    private LinearLayout targetStepLayout;  //目标步数布局
    private ImageView targetStepEdit; //目标步数编辑按钮
    private ImageView targetStepGold; //目标达成添加金币
    private FloatWindowView floatWindow; //悬浮窗
    /**
     * Set only by buildStepHint; when true, a normal-state click fetches reward data, and the
     * button keeps breathing at full opacity.
     */
    private boolean canClaimReward; // 领取
    private PickerDialog goalDialog;
    /**
     * Last non-empty, non-zero goal passed to updateGoal, cleared on account event type 6; it is
     * the picker's preselection, and a pick equal to it skips the server update.
     */
    private String goalText;
    /**
     * Refreshed from isWechatSyncing in refreshData (logged in) and in updateButton; when true, a
     * click launches the mini program instead of claiming a reward.
     */
    private boolean stepSynced = false; //是否同步出步数
    private boolean goalReached = false;
    /**
     * Full scale of the ring, taken from the last reward level in refreshData and also used by the
     * live step listener; it stays 0 until a logged-in refresh finds levels.
     */
    private int targetStep;
    private int rewardState = BTN_STATE_NORMAL; //按钮状态
    /**
     * rewardPageShown holds the latest answer of checkDialogNeeded, and it is cleared on account
     * events 2 and 18; pendingRewardCheck is set when the card is hidden and consumed by the next
     * onResume.
     */
    private boolean rewardPageShown; // 需展示领奖
    private boolean pendingRewardCheck; // 待检查领奖页
    /**
     * Keyed by the red-bag sequence number (1 to 3); onRedBagsLoaded drops other sequences, and
     * onPause empties it after releasing each view.
     */
    private SparseArray<FloatRedPacketView> redPacketViews = new SparseArray<>();
    /**
     * One-based position, as a string, of the claimable level found by buildStepHint; it is sent
     * with the click report.
     */
    private String rewardStepIndex;

    /**
     * Private; instances come from create. Before any bind, it registers for account events and
     * starts two async requests: red bags through bindListeners and the reward state through
     * loadRewardState.
     */
    private StepViewHolder(View itemView) {
        super(itemView);

        redPacketBubble = itemView.findViewById(R.id.red_packet_bubble);
        luckBubbleOne = itemView.findViewById(R.id.luck_bubble_one);
        luckBubbleTwo = itemView.findViewById(R.id.luck_bubble_two);
        luckBubbleThree = itemView.findViewById(R.id.luck_bubble_three);
        luckBubbleFour = itemView.findViewById(R.id.luck_bubble_four);
        guideHand = itemView.findViewById(R.id.img_bubble_guide_hand);
        loginButton = itemView.findViewById(R.id.tv_login);
        stepText = itemView.findViewById(R.id.tv_step);
        targetStepText = itemView.findViewById(R.id.tv_target_step);
        dashboard = itemView.findViewById(R.id.dash_board_view);
        targetStepLayout = itemView.findViewById(R.id.ll_target_step);
        targetStepEdit = itemView.findViewById(R.id.iv_target_step_edit);
        targetStepGold = itemView.findViewById(R.id.iv_target_step_gold);
        floatWindow = itemView.findViewById(R.id.float_window);
        FloatRedPacketView view1 = itemView.findViewById(R.id.view_red_packet_one);
        FloatRedPacketView view2 = itemView.findViewById(R.id.view_red_packet_two);
        FloatRedPacketView view3 = itemView.findViewById(R.id.view_red_packet_three);

        redPacketViews.put(1, view1);
        redPacketViews.put(2, view2);
        redPacketViews.put(3, view3);
        stepText.setTypeface(FontManager.getInstance().getNumberTypeface());
        bindListeners();
        AccountEventDispatcher.getInstance().addObserver(this);
        loadRewardState();

    }

    /**
     * Inflates walk_item_step with attachToRoot false, so the caller's container adds the view
     * itself.
     */
    public static StepViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.walk_item_step, parent, false);
        return new StepViewHolder(view);
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        targetStepLayout.setOnClickListener(this);
        luckBubbleOne.setOnBubbleClickDismissListener(this);
        luckBubbleTwo.setOnBubbleClickDismissListener(this);
        luckBubbleThree.setOnBubbleClickDismissListener(this);
        luckBubbleFour.setOnBubbleClickDismissListener(this);
        // Red bags are also requested in refresh when connected and on account events 2 and 18;
        // results arrive in onRedBagsLoaded.
        RewardApi.requestRedBags(this);
    }

    /**
     * Each bind recomputes the whole card from cached data and refreshes the float window's
     * banner.
     */
    @Override
    public void bind(Context context, WalkItem mData) {
        super.bind(context, mData);
        refreshData();
        floatWindow.refreshBanner();
    }

    /**
     * Uses only cached values; the one network call it can start is fetchGoal, when no goal is
     * stored. Bubbles come first, then the ring, the button and the goal.
     */
    private void refreshData() {
        // 算数值+气泡
        updateCoins();
        //算步数值
        if (AppConfig.isLogin()){
            // The last reward level's step is the dashboard's full scale. For example, levels with
            // step 3000, 6000 and 10000 give a 10000-step ring. With no levels, the ring and step
            // text keep their previous values.
            int syncedStep = StepManager.getInstance().getAndStep();
            stepSynced = StepManager.getInstance().isWechatSyncing();
            List<WalkProgress> configs = StepManager.getInstance().getStepRewards();
            if (configs != null && configs.size() > 0) {
                WalkProgress target = configs.get(configs.size() - 1);
                targetStep = target.getStep();
                dashboard.animateProgress(syncedStep, targetStep);
                stepText.setText(String.valueOf(syncedStep));
            }
        }else {
            stepText.setText("0");
            dashboard.resetProgress();
            // The same show event is also reported from updateButton's logged-out branch.
            OnceEventReporter.reportOnce("1000002", "entry", "", "","0", "show");
        }
        // 算上下按钮
        updateButton(rewardState);
        //算目标
        String targetStep = StepManager.getInstance().loadTargetStep();
        // With no stored goal, fetchGoal is sent, and updateGoal still runs at once with the empty
        // value, showing the 6000-step default until the response calls updateGoal again.
        if (TextUtils.isEmpty(targetStep)) {
            fetchGoal();
        }
        updateGoal(targetStep);
        CommonUtils.refresh(context);
    }

    /**
     * Background and text follow the state argument, but the final breathing and opacity follow
     * canClaimReward and the rewardState field. Example: logged in in normal state with a
     * claimable level, canClaimReward becomes true and the button breathes at alpha 1; with none,
     * it stops at alpha 0.5.
     */
    private void updateButton(int state) {
        int btnBgId;
        String loginText;
        if (state == BTN_STATE_NORMAL) {
            btnBgId = R.drawable.walk_step_main_btn_bg;
            if (AppConfig.isLogin()){
                if (PollingSwitch.isVerifyCodeEnabled()){
                    stopLoginBreathe();
                    loginText = "加油";
                }else {
                    stepSynced = StepManager.getInstance().isWechatSyncing();
                    // Because of the short-circuit, buildStepHint and its reset of canClaimReward
                    // run only when not syncing, so while syncing canClaimReward keeps its last
                    // value.
                    loginText = stepSynced ? "同步微信步数" : buildStepHint();
                }
            }else {
                loginText = "去登录";
                OnceEventReporter.reportOnce("1000002", "entry", "", "","0", "show");
            }
        }else {
            // Reward mode always shows the reward background and text, whatever the login state.
            btnBgId = R.drawable.walk_login_btn_bg_reward;
            loginButton.startBreathe();
            loginButton.setAlpha(1.0f);
            loginText = "领取最高10元";
        }
        loginButton.setBackgroundResource(btnBgId);
        loginButton.setText(loginText);
        // This decision overrides any breathing or alpha set in the branches above, including the
        // verify-code branch's stopLoginBreathe.
        if (!canClaimReward && rewardState != BTN_STATE_REWARD) {
            loginButton.stopBreathe();
            loginButton.setAlpha(0.5f);
        }else {
            loginButton.startBreathe();
            loginButton.setAlpha(1.0f);
        }
    }

    /**
     * Side effects: canClaimReward and rewardStepIndex are reset here and set again only by a
     * got-3 entry whose step is reached. Every entry is checked, so a later match overwrites an
     * earlier hint.
     */
    private String buildStepHint() {
        canClaimReward = false;
        List<WalkProgress> configs = StepManager.getInstance().getStepRewards();
        String hintValue = "今日加油哦！";
        // With no levels, the default hint is returned and rewardStepIndex keeps its previous
        // value, since it is cleared only inside this check.
        if(configs != null && configs.size() > 0) {
            rewardStepIndex = null;
            int syncedSteps = StepManager.getInstance().getAndStep();
            // Example: levels (3000, got 1), (6000, got 3, gold 200) and 6500 steps. Level 1 sets
            // no hint because 6500 is not below 6000, and level 2 gives "领取200金币" with index "2".
            for (int i = 0; i < configs.size(); i++) {
                WalkProgress config = configs.get(i);
                // Entries with got 0, and positive got values other than 1 and 3, leave the hint
                // unchanged.
                if (config.getGot() > 0) {
                    if (3 == config.getGot() && syncedSteps >= config.getStep()) {
                        canClaimReward = true;
                        hintValue = "领取" + config.getGold() + "金币";
                        rewardStepIndex = String.valueOf(i + 1);
                    }else if (1 == config.getGot()) {
                        if (i + 1 < configs.size()) {
                            WalkProgress next = configs.get(i + 1);
                            // Bounds are strict. With a got-1 step of 3000 and a next step of 6000
                            // worth 200, 4000 steps gives "6000步领200金", but exactly 3000 keeps the
                            // default hint.
                            if (syncedSteps > config.getStep() && syncedSteps < next.getStep()) {
                                hintValue = next.getStep() + "步领" + next.getGold() + "金";
                            }
                        } else {
                            // A got-1 entry on the last level has no next level to point at, so
                            // the stage-complete text is used.
                            hintValue = "阶段目标完成";
                        }
                    }
                }
            }
        }
        return hintValue;
    }

    /**
     * Full opacity with breathing marks the button as actionable; the stop variant below dims it
     * to half opacity.
     */
    private void startLoginBreathe() {
        loginButton.startBreathe();
        loginButton.setAlpha(1.0f);
    }

    private void stopLoginBreathe() {
        loginButton.stopBreathe();
        loginButton.setAlpha(0.5f);
    }

    /**
     * The stored total is the sum of coins over the lucky bubbles. A null list leaves the stored
     * value untouched, but updateBubbles still runs with null.
     */
    private void updateCoins() {
        // Lucky bubbles come from StepManager's cache; no request is made here.
        List<WalkRecord> luckyBubbles = StepManager.getInstance().getLuckyBubbles();
        if (luckyBubbles != null) {
            int total = 0;
            for (int i = 0; i< luckyBubbles.size(); i++) {
                total += luckyBubbles.get(i).getCoin();
            }
            // Example: bubbles worth 20, 25 and 30 coins store 75 under key_notify_coins.
            GlobalProvider.putInt(context, "key_notify_coins", total);
        }
        updateBubbles(luckyBubbles);
    }

    @Override
    public void refresh() {
        // Red bags are re-requested only when the network is connected, but the cached data
        // refresh runs either way.
        if (NetworkUtils.isConnected(AppGlobals.getContext())){
            RewardApi.requestRedBags(this);
        }
        refreshData();
    }

    /**
     * In verify-code mode all five bubbles are hidden. Logged in, they are hidden and then shown
     * from one of three sources. Logged out, four fixed sample bubbles of 20, 25, 30 and 40 coins
     * are shown.
     */
    private void updateBubbles(List<WalkRecord> records) {
        if (PollingSwitch.isVerifyCodeEnabled()){
            luckBubbleOne.setVisibility(View.GONE);
            luckBubbleTwo.setVisibility(View.GONE);
            luckBubbleThree.setVisibility(View.GONE);
            luckBubbleFour.setVisibility(View.GONE);
            redPacketBubble.setVisibility(View.GONE);
        }else if (AppConfig.isLogin()){
            luckBubbleOne.setVisibility(View.GONE);
            luckBubbleTwo.setVisibility(View.GONE);
            luckBubbleThree.setVisibility(View.GONE);
            luckBubbleFour.setVisibility(View.GONE);
            redPacketBubble.setVisibility(View.GONE);
            // When RedPacketBubbleManager has bubbles, it fills redPacketBubble and the first
            // lucky slot stays hidden, while records still fill slots two to four.
            if (RedPacketBubbleManager.getInstance().hasBubbles()) {
                showBubbles(records);
                luckBubbleOne.setVisibility(View.GONE);
                RedPacketBubbleManager.getInstance().showBubble(context,redPacketBubble);
            } else if (BubbleManager.getInstance().isEnabled()) {
                BubbleManager.getInstance().updateBubbles(records);
                showBubbles(BubbleManager.getInstance().getBubbles());
            } else {
                showBubbles(records);
            }
        }else {
            redPacketBubble.setVisibility(View.GONE);
            // A single WalkRecord is reused for all four sample bubbles, with its coin changed
            // before each call.
            WalkRecord bubble = new WalkRecord();
            bubble.setCoin(20);
            bubble.setDisplay(true);
            luckBubbleOne.setDataCheckToShow(bubble);
            bubble.setCoin(25);
            luckBubbleTwo.setDataCheckToShow(bubble);
            bubble.setCoin(30);
            luckBubbleThree.setDataCheckToShow(bubble);
            bubble.setCoin(40);
            luckBubbleFour.setDataCheckToShow(bubble);
        }
    }

    @Override
    public void onDismiss(View view) {
        //当用户关闭第二个时，不再显示该图片
        if (view.getId() == R.id.luck_bubble_two
            && guideHand.getVisibility() == View.VISIBLE){
            PreferenceStore.putBoolean("key_show_bubble_guide_hand", false);
            guideHand.setVisibility(View.GONE);
        }
        if (RedPacketBubbleManager.getInstance().hasBubbles()) {
            return;
        }
        if (BubbleManager.getInstance().isEnabled()) {
            showBubbles(BubbleManager.getInstance().getBubbles());
        }
    }

    /**
     * List positions 0 to 3 map onto the four lucky bubbles, and later entries are ignored. A null
     * or empty list changes nothing and leaves earlier visibility as it was.
     */
    private void showBubbles(List<WalkRecord> bubbles) {
        if (bubbles != null && bubbles.size() > 0) {
            for (int i = 0; i< bubbles.size(); i++) {
                WalkRecord bubble = bubbles.get(i);
                switch (i) {
                    case 0:
                        if (RedPacketBubbleManager.getInstance().hasBubbles()) {
                            luckBubbleOne.setVisibility(View.GONE);
                        } else {
                            luckBubbleOne.setDataCheckToShow(bubble);
                        }
                        break;
                    case 1:
                        luckBubbleTwo.setDataCheckToShow(bubble);
                        // Only the second bubble can bring up the guide hand, which matches
                        // onDismiss hiding it when bubble two is closed.
                        showGuideHand(bubble);// 显示引导手
                        break;
                    case 2:
                        luckBubbleThree.setDataCheckToShow(bubble);
                        break;
                    case 3:
                        luckBubbleFour.setDataCheckToShow(bubble);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onRedBagsLoaded(List<RewardApi.RewardInfo> redBags) {
        if (!redBags.isEmpty()) {
            for (RewardApi.RewardInfo info : redBags) {
                int sequence = info.getSequence();
                FloatRedPacketView view = redPacketViews.get(sequence);
                if (view != null) {
                    view.updatePacket(info);
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged2(boolean isVisible) {
        super.onVisibilityChanged2(isVisible);
        if (!isVisible) {
            pendingRewardCheck = true;
        }
        for (int i = 0; i< redPacketViews.size(); i++) {
            redPacketViews.valueAt(i).onPause();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by ClickUtils.isValidClick are dropped before dispatching by view id.
        if (!ClickUtils.isValidClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.ll_target_step:
                showGoalDialog();
                break;
            case R.id.tv_login:
                onLoginClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Order of checks: reward state first (back to normal, then the reward page), then login for
     * logged-out users, then, outside verify-code mode, either the mini-program step sync or a
     * reward claim. A logged-in click in verify-code mode does nothing.
     */
    private void onLoginClicked() {
        if (rewardState == BTN_STATE_REWARD) {
            rewardState = BTN_STATE_NORMAL;
            updateButton(rewardState);
            NewUserRewardManager.getInstance().showRewardIfActivity(context);
        }else if (!AppConfig.isLogin()) {
            LoginNavigator.getInstance(context).openLogin(context, null);
            ActivityReporter.reportActivity("1000002", "entry"
                , "", "","0", "click");
        }else if(!PollingSwitch.isVerifyCodeEnabled()) {
            if (stepSynced) {
                // The current step count is passed as a string, and the returned code is
                // dispatched as account event 22; this holder's update ignores that type.
                MiniProgramLauncher.getInstance().launch(""+StepManager.getInstance().getAndStep(),
                        new MiniProgramLauncher.Callback() {
                    @Override
                    public void onResult(String stepCode) {
                        AccountEventDispatcher.getInstance().dispatch(22, stepCode);
                    }
                });
            } else if (canClaimReward) {
                fetchRewardData();
                // rewardStepIndex comes from the same buildStepHint pass that set canClaimReward.
                if (rewardStepIndex != null) {
                    ActivityReporter.reportActivity("1000002", "entry"
                        , "", "",rewardStepIndex, "click");
                }
            }
        }
    }

    /**
     * Requests walk data with the argument "5". New levels replace StepManager's and redraw the
     * card before the dialog opens, and the dialog's callback does the same. The dialog opens even
     * when no levels come back, and context must be an Activity for the cast.
     */
    private void fetchRewardData() {
        WalkDataApi.fetchWalkData("5", null, new WalkDataApi.WalkDataCallback() {
            @Override
            public void onWalkData(int kcal, int coins, int maxCoins, int nextStep, List<WalkProgress> stepRewards) {
                if (stepRewards != null) {
                    StepManager.getInstance().setStepRewards(stepRewards);
                    refreshData();
                }
                RewardDialogHelper.showJdbsDialog((Activity)context, kcal, "",
                        new WalkDataApi.WalkDataCallback() {
                            @Override
                            public void onWalkData(int kcal, int coins, int maxCoins, int nextStep, List<WalkProgress> stepRewards) {
                                if (stepRewards != null) {
                                    StepManager.getInstance().setStepRewards(stepRewards);
                                    refreshData();
                                }
                            }
                        });
            }
        });
    }

    private void loadRewardState() {
        // When the dialog is due and this user's walk-page counter is below 2, the button enters
        // reward mode and the counter goes up, so each user gets it at most twice this way.
        // Example: a counter of 1 gives reward mode and stores 2, and the next call stays normal.
        // updateButton runs only on a real state change.
        NewUserRewardManager.getInstance().checkDialogNeeded(new NewUserRewardManager.DialogDecisionCallback() {
            @Override
            public void onResult(boolean shouldShow) {
                rewardPageShown = shouldShow;
                int targetState = BTN_STATE_NORMAL;
                if(shouldShow) {
                    int walkPageRewardShowCount = PreferenceStore.getInt("walk_page_user_reward_show_count" + AppConfig.getUserId(), 0);
                    if (walkPageRewardShowCount < 2) {
                        targetState = BTN_STATE_REWARD;
                        PreferenceStore.putInt("walk_page_user_reward_show_count" + AppConfig.getUserId(), walkPageRewardShowCount + 1);
                    }
                }
                if (rewardState != targetState) {
                    rewardState = targetState;
                    updateButton(rewardState);
                }
            }
        });
    }

    @Override
    public void onAttached() {
        // While attached, live step changes update the ring and text only for logged-in users,
        // scaled by the targetStep from the last refreshData; onDetached passes null to remove the
        // listener.
        StepManager.getInstance().setStepListener(new StepValueListener() {
            @Override
            public void onStepChanged(String s, int i) {
                if (AppConfig.isLogin()){
                    dashboard.setProgress(i, targetStep);
                    stepText.setText(String.valueOf(i));
                }
            }
        });
    }

    @Override
    public void onDetached() {
        StepManager.getInstance().setStepListener(null);
    }

    @Override
    public void onResume() {
        if (pendingRewardCheck) {
            if (rewardPageShown) {
                int switchPageRewardShowCount = PreferenceStore.getInt("switch_page_user_reward_show_count", 0);
                if (switchPageRewardShowCount < 1) {
                    NewUserRewardManager.getInstance().showRewardIfActivity(context);
                    PreferenceStore.putInt("switch_page_user_reward_show_count", switchPageRewardShowCount + 1);
                }
            }
            pendingRewardCheck = false;
        }
        for (int i = 0; i < redPacketViews.size(); i++) {
            redPacketViews.valueAt(i).onResume();
        }
    }

    @Override
    public void onPause() {
        AccountEventDispatcher.getInstance().deleteObserver(this);
        for (int i = 0; i < redPacketViews.size(); i++) {
            redPacketViews.valueAt(i).release();
        }
        redPacketViews.clear();
    }

    //监听账号事件
    @Override
    public void update(Observable o, Object object) {
        if (object instanceof LoginSource){
            LoginSource loginSource = (LoginSource) object;
            switch (loginSource.getType()) {
                case 2:
                case 18:
                    rewardPageShown = false;
                    if (rewardState != BTN_STATE_NORMAL) {
                        rewardState = BTN_STATE_NORMAL;
                        updateButton(rewardState);
                    }
                    loadRewardState();
                    RewardApi.requestRedBags(this);
                    break;
                case 6:
                    goalReached = false;
                    goalText = "";
                    for (int i = 0; i< redPacketViews.size(); i++) {
                        redPacketViews.valueAt(i).reset();
                    }
                    RedPacketBubbleManager.getInstance().clearBubbles();
                    break;
                case 63:
                    Object data = loginSource.getData();
                    if (data instanceof String){
                        updateGoal((String) data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An empty value or "0" shows the 6000-step default with the edit icon and leaves goalText and
     * goalReached untouched. Otherwise the goal is compared with getSyncedStep. For example, goal
     * "8000" with 8200 synced steps shows the completed text and gold icon, and with 7000 steps it
     * shows "目标步数8000步".
     */
    private void updateGoal(String stepValue) {
        if (TextUtils.isEmpty(stepValue) || "0".equals(stepValue)){
            targetStepText.setText("目标步数6000步");
            targetStepEdit.setVisibility(View.VISIBLE);
            targetStepGold.setVisibility(View.GONE);
        }else {
            goalText = stepValue;
            if (!TextUtils.isEmpty(goalText)){
                if (StepManager.getInstance().getSyncedStep() >= NumberUtils.parseInt(goalText)) {
                    goalReached = true;
                }else {
                    goalReached = false;
                }
            }
            if (goalReached) {
                targetStepText.setText("目标已完成");
                targetStepEdit.setVisibility(View.GONE);
                targetStepGold.setVisibility(View.VISIBLE);
            }else {
                targetStepText.setText("目标步数" + stepValue + "步");
                targetStepEdit.setVisibility(View.VISIBLE);
                targetStepGold.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only for logged-in users. On code "0" the server goal is saved and shown; a missing data
     * object saves and shows "0", which updateGoal renders as the default. Failures and parse
     * errors are dropped silently.
     */
    private void fetchGoal() {
        if (!AppConfig.isLogin()){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiUrls.goalStepGetUrl, params, new HttpCallback(){
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)){
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if ("0".equals(jsonObj.optString("code"))){
                        JSONObject data = jsonObj.optJSONObject("data");
                        String goal = "0";
                        if (data != null){
                            // optString returns an empty string when data has no goal key, and
                            // updateGoal also shows the default for that.
                            goal = data.optString("goal");
                        }
                        StepManager.getInstance().saveTargetStep(goal);
                        updateGoal(goal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * The hand appears only for a bubble with a non-zero coin amount while the stored flag is still
     * true (default true), and floats 5dp.
     */
    private void showGuideHand(WalkRecord bubble) {
        if (bubble != null
            && bubble.getCoin() != 0
            && PreferenceStore.getBoolean("key_show_bubble_guide_hand", true)
        ){
            guideHand.setVisibility(View.VISIBLE);
            int distance = DensityUtils.dp2px(5);
            ViewAnimUtils.startFloat(guideHand, distance);
        }
    }

    /**
     * Logged-out users go to login instead. The picker is built once and reused, and each show
     * reconfigures it with 16 and the current goalText.
     */
    private void showGoalDialog() {
        if(AppConfig.isLogin()){
            if(goalDialog == null){
                goalDialog = new PickerDialog(context);
                goalDialog.setWindowAnimation(R.style.AnimBottom);
                goalDialog.setPickerTitle(context.getString(R.string.walk_target_step));
                goalDialog.setOnPickListener(new PickerDialog.OnPickListener(){
                    @Override
                    public void onPick(int postion, final String value) {
                        // Login is checked again at the moment a value is picked.
                        if (!AppConfig.isLogin()){
                            LoginNavigator.getInstance(context).startLogin(context);
                            return;
                        }
                        // An unchanged pick sends nothing; otherwise the goal is posted with the
                        // login token.
                        if (!TextUtils.equals(value, goalText)){
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("lt", AppConfig.getLoginToken());
                            params.put("goal", value);
                            HttpClient.request(ApiUrls.goalStepUpdateUrl, params, new HttpCallback(){
                                @Override
                                public void onSuccess(String response){
                                    if (TextUtils.isEmpty(response)){
                                        return;
                                    }
                                    try {
                                        JSONObject jsonObj = new JSONObject(response);
                                        if ("0".equals(jsonObj.optString("code"))){
                                            // Local display and storage change only after the
                                            // server answers code "0"; any other code shows the
                                            // server's message as a toast.
                                            updateGoal(value);
                                            StepManager.getInstance().saveTargetStep(value);
                                            ToastUtils.show(R.string.walk_set_success);
                                        }else {
                                            ToastUtils.show(jsonObj.optString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                }
                            });
                        }
                    }
                });
            }
            goalDialog.configure(16, goalText).show();
        }else {
            LoginNavigator.getInstance(context).startLogin(context);
        }
    }
}
