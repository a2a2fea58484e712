/*
 * A pager page for the home walking screen: a RecyclerView of three fixed modules,
 * pull-to-refresh, a prompt for illegal step data and a new-user withdraw overlay. refreshData is
 * the central path: when logged in it fires requests to the bubble, red-packet bubble and step
 * managers, passing this page as the step callback; when logged out it refreshes the adapter
 * directly. initView, onError and onIllegal each stop the refresh spinner, and initView and the
 * logged-out path stamp lastRefreshTime. onShow refreshes again only when at least five minutes
 * have passed since that stamp. Account events in update trigger refreshes, banner requests or
 * step requests, depending on the event code.
 */
package com.soldetec.business.main.view.pager;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.sign.SignManager;
import com.soldetec.business.utils.RewardFlags;
import com.soldetec.business.walk.manager.BannerManager;
import com.soldetec.business.walk.manager.BubbleManager;
import com.soldetec.business.walk.manager.RedPacketBubbleManager;
import com.soldetec.business.walk.manager.StepManager;
import com.soldetec.business.walk.reward.RewardDialogHelper;
import com.soldetec.business.walk.view.adapter.WalkAdapter;
import com.soldetec.business.walk.view.bean.WalkItem;
import com.soldetec.business.walk.view.bean.WalkTitleItem;
import com.soldetec.common.view.widget.NewUserRewardView;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.MainHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 首页走路页面
 */
public class WalkPage extends BasePagerView implements StepManager.StepCallback, Observer {

    private RelativeLayout illegalPrompt;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private WalkAdapter adapter;
    /**
     * Built once in initViews from getModuleList and handed to the adapter; each entry is
     * identified by its name string.
     */
    private List<WalkItem> moduleList = new ArrayList<>();

    private FrameLayout newUserWithdrawLayout;

    private Activity activity;
    /**
     * Zero until a refresh completes; set only by initView and the logged-out branch of
     * refreshData.
     */
    private long lastRefreshTime = 0;
    /**
     * Lets the first onShow skip the time check, since the constructor has already run reload.
     */
    private boolean skipFirstResume = true;
    private boolean focusPending = true;

    public WalkPage(FragmentActivity activity) {
        super(activity);
        init(activity);
    }

    private void init(FragmentActivity activity) {
        this.activity = activity;
        // The layout must be inflated before initViews looks up views, and reload needs the
        // adapter and refreshLayout that initViews creates.
        inflate(activity, R.layout.walk_pager, this);
        initViews();
        reload();
        bindListeners();

        AccountEventDispatcher.getInstance().addObserver(this);
    }

    private void initViews() {
        illegalPrompt = findViewById(R.id.rl_illegal_prompt);

        refreshLayout = this.findViewById(R.id.refreshLayout);
        recyclerView = this.findViewById(R.id.recyclerView);

        moduleList.addAll(getModuleList());

        refreshLayout.setColorSchemeResources(com.soldetec.business.R.color.main_color);

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new WalkAdapter(activity, moduleList);
        recyclerView.setAdapter(adapter);

        newUserWithdrawLayout = findViewById(R.id.fl_new_user_withdraw);
        // The overlay is shown again 3 s after a login event, removed on code 6, and removed in
        // onShow once the withdrawal has succeeded.
        NewUserRewardView.show(activity,newUserWithdrawLayout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (focusPending) {
            focusPending = false;
        }
    }

    private void reload() {
        refreshData();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Besides the normal refresh, a pull also asks SignManager to re-request sign
                // info.
                refreshData();
                SignManager.getInstance().requestSignInfo();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // scrollListener and scrollOffsetY are inherited. Deltas are summed, but the
                // offset snaps to 0 whenever item 0 is fully visible, e.g. 300 px down then back
                // to the top reports 0 even if the summed deltas drifted.
                if (scrollListener != null) {
                    scrollOffsetY += dy;
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        scrollOffsetY = 0;
                    }
                    scrollListener.onScroll(scrollOffsetY);
                }
            }
        });

        // Reaching the step goal reloads the data; the listener is cleared in onDestroy.
        StepManager.getInstance().setGoalListener(new StepManager.StepGoalListener() {
            @Override
            public void onGoalReached() {
                refreshData();
            }
        });
    }

    private void refreshData() {
        // On the logged-in path the spinner is left running until a step callback ends it; logged
        // out, the adapter refreshes and the refresh finishes at once.
        if (AppConfig.isLoggedIn()) {
            if (BubbleManager.getInstance().isEnabled()) {
                BubbleManager.getInstance().requestActiveList();
            }

            RedPacketBubbleManager.getInstance().requestBubbles();

            // Passes the literal string "null" as the tag, unlike code 22 in update, which
            // supplies a real tag.
            StepManager.getInstance().requestStepData(activity, this, "null");

			AdConfigManager.getInstance().setCallback(null);

        }else {
            adapter.refresh();
            refreshLayout.setRefreshing(false);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    public void initView() {
        // Successful step data hides the illegal prompt, redraws the modules, stops the spinner
        // and stamps the refresh time.
        illegalPrompt.setVisibility(GONE);
        adapter.refresh();
        refreshLayout.setRefreshing(false);
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onError() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onOfflineReward(int steps, String rewardData) {
        // The offline reward dialog appears only for a positive step count and when RewardFlags
        // allows rewards.
        if (steps > 0 && RewardFlags.isRewardEnabled()) {
            RewardDialogHelper.showLxsyDialog(activity, steps, rewardData);
        }
    }

    @Override
    public void onIllegal() {
        // The prompt stays visible until the next initView hides it.
        illegalPrompt.setVisibility(VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onShow(boolean isRefresh) {
        super.onShow(isRefresh);

        if (!skipFirstResume) {
            long now = System.currentTimeMillis();
            // The threshold is 300000 ms: last refresh at T, shown at T+4 min gives no refresh, at
            // T+6 min it refreshes; a stamp still at 0 always passes.
            if (now - lastRefreshTime >= 5 * 60 * 1000) {
                refreshData();
            }
        } else {
            skipFirstResume = false;
        }

        // resume runs on every show, and pause runs only in onDestroy.
        adapter.resume();
        ActivityReporter.reportActivity("1000014", "page", "", "", "", "show");

        NewUserRewardView.removeIfWithdrawSuccess(newUserWithdrawLayout);
    }

    @Override
    public void onHide(boolean show) {
        super.onHide(show);
        adapter.setVisible(show);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the StepManager singleton's goal listener so it no longer calls back into this
        // page.
        StepManager.getInstance().setGoalListener(null);
        adapter.pause();
        AccountEventDispatcher.getInstance().deleteObserver(this);
    }

    /**
     * Fixed order: step title, bottom banner, then tasks.
     */
    private List<WalkItem> getModuleList() {
        List<WalkItem> result = new ArrayList<>();

        WalkTitleItem titleItem = new WalkTitleItem();
        titleItem.setName("step");
        result.add(titleItem);

        WalkItem bottomBannerItem = new WalkItem();
        bottomBannerItem.setName("walk_bottom_banner");
        result.add(bottomBannerItem);

        WalkItem taskItem = new WalkItem();
        taskItem.setName("walk_task");
        result.add(taskItem);

        return result;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof LoginSource) {
            int login = ((LoginSource) arg).getCode();
            // Codes 2 and 18 request the popup banner and the banners, refresh, then re-show the
            // new-user overlay after 3000 ms through MainHandler.
            if (login == 2
                    || login == 18) {

                BannerManager.getInstance().requestPopupBanner();
                BannerManager.getInstance().requestBanners();

                refreshData();

				MainHandler.getInstance().postDelayed(new Runnable() {
					@Override
					public void run() {
						NewUserRewardView.show(activity,newUserWithdrawLayout);
					}
				}, 3000);
            } else if (login == 12) {
                refreshData();
            } else if (login == 16) {
                refreshData();
            } else if (login == 31){
                // Code 31 forwards a bridge request to StepManager with null data.
                StepManager.getInstance().handleBridgeRequest(activity,null);
            }else if (login == 6){
                // Code 6 removes the new-user overlay before refreshing.
                NewUserRewardView.removeReward(newUserWithdrawLayout);
                refreshData();
            }else if (login == 91){
                refreshData();
            }else if (login == 22){

                // Code 22 requests step data using the event's String data as the tag; non-String
                // data is ignored.
                if (((LoginSource) arg).getData() instanceof String){
                    String tag = (String) ((LoginSource) arg).getData();
                    StepManager.getInstance().requestStepData(activity, this, tag);
                }

            }else if (login == 19){
                // Code 19 only redraws the existing modules, with no new requests.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
