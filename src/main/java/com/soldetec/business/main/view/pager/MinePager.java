/*
 * Shows the mine tab as a vertical RecyclerView of three MineItem modules (user, adv_and_act,
 * content), built on the first show, with a separate banner ad in its own container. On an
 * interrupting show it fills an empty adv_and_act module with an embedded ad and loads a banner ad
 * if none is live. Visibility and pause changes go to the visible MineViewHolder rows, and account
 * events resume or reset the adapter content until onDestroy removes the observer.
 */
package com.soldetec.business.main.view.pager;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.common.util.DisplayUtils;
import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import android.shadow.branch.AdLoader;
import android.shadow.branch.banner.BannerAd;
import android.shadow.branch.banner.BannerCloseCallback;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.mine.dedup.ReportDeduper;
import com.soldetec.business.mine.model.MineItem;
import com.soldetec.business.mine.view.adapter.MineAdapter;
import com.soldetec.business.mine.view.holder.MineViewHolder;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.walk.manager.BannerManager;
import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的tab
 */
public class MinePager extends BasePagerView implements Observer {
    private Activity activity;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MineAdapter adapter;
    private RelativeLayout bannerContainer;
    /**
     * Non-null while a banner ad is live; the close callback sets it back to null so the next
     * interrupting show loads a new one.
     */
    BannerAd bannerAd;
    /**
     * The same list instance is given to MineAdapter, so it is filled in place and never replaced.
     */
    private List<MineItem> modules = new ArrayList<>();
    /**
     * Set after the first show so the modules are added once; adding them again would double the
     * three rows.
     */
    private boolean loaded;
    private MineItem advModule;
    /**
     * True from onShow to onHide; update reads it so event 18 resumes content only while the tab
     * is visible.
     */
    private boolean visible;

    public MinePager(FragmentActivity activity) {
        super(activity);
        setup(activity);
    }

    private void setup(FragmentActivity activity) {
        this.activity = activity;
        inflate(activity, R.layout.mine_pager, this);
        initViews();

        //注册账号事件观察者
        AccountEventDispatcher.getInstance().addObserver(this);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        bannerContainer = (RelativeLayout) findViewById(R.id.banner_ad_container);
        adapter = new MineAdapter(activity, modules);
        recyclerView.setAdapter(adapter);

        View topViews = this.findViewById(R.id.view_top);
        ScreenUtils.adjustTopPadding(activity, topViews);


        //手指抬起时恢复广告
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Resumes the adapter's ad when the finger lifts; returning false leaves the
                    // event to the RecyclerView so scrolling still works.
                    adapter.resumeAdv();
                }

                return false;
            }
        });
    }

    private void loadModules() {
        // Appends to the shared list and refreshes every row at once.
        modules.addAll(getModuleList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShow(boolean isInterrupt) {
        super.onShow(isInterrupt);

        if (!loaded) {
            loadModules();
            initView();
            loaded = true;
        }

        adapter.resumeContent();
        //通知当前可见的item页面已展示
        setChildrenVisible(isInterrupt);

        visible = true;
        // The module ad and the banner ad are requested only on an interrupting show; other shows
        // only resume content and notify the visible rows.
        if (isInterrupt) {
            requestAdvBanner();
            showBannerAd();
        }
    }

    public void initView() {

    }

    @Override
    public void onHide(boolean isInterrupt) {
        super.onHide(isInterrupt);
        adapter.pauseContent();
        visible = false;
        // Deduplication state is cleared each time the tab hides.
        ReportDeduper.reset();
        if (layoutManager.getChildCount() > 0) {
            // For example, first visible 2 and last visible 5 give lastIndex 3, so attached
            // children 0 to 3 are visited. getChildAt counts attached views, not adapter
            // positions.
            int lastIndex = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
            for (int i = 0; i <= lastIndex; i++) {
                View itemView = recyclerView.getChildAt(i);
                if (itemView != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
                    if (viewHolder != null) {
                        // Only MineViewHolder rows get the pause notice; other holder types are
                        // skipped.
                        if (viewHolder instanceof MineViewHolder) {
                            ((MineViewHolder) viewHolder).onPauseStateChanged(isInterrupt);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.release();
        AccountEventDispatcher.getInstance().deleteObserver(this);
    }

    private void requestAdvBanner() {
        // Works on the shared modules list, so the item it fills is the one the adapter shows.
        insertAdvBanner(modules);
    }

    //通知当前可见的item可见性变化
    private void setChildrenVisible(boolean isInterrupt) {
        if (layoutManager.getChildCount() > 0) {
            // Uses the same child index range as onHide, but here each MineViewHolder gets a
            // visibility change.
            int lastIndex = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
            for (int i = 0; i <= lastIndex; i++) {
                View itemView = recyclerView.getChildAt(i);
                if (itemView != null) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
                    if (viewHolder != null) {
                        if (viewHolder instanceof MineViewHolder) {
                            ((MineViewHolder) viewHolder).onVisibilityChanged(isInterrupt);
                        }
                    }
                }
            }
        }
    }

    /**
     * The order sets the adapter positions: user at 0, adv_and_act at 1 and content at 2.
     */
    private List<MineItem> getModuleList() {
        List<MineItem> items = new ArrayList<>();
        MineItem userModule = new MineItem();
        userModule.setType("user");
        userModule.setExtraBanners(BannerManager.getInstance().getListBanners());
        items.add(userModule);

        List<Banner> banners = BannerManager.getInstance().getHomeBannersList();
        advModule = new MineItem();
        advModule.setBanners(banners);
        advModule.setType("adv_and_act");
        items.add(advModule);

        MineItem contentModule = new MineItem();
        contentModule.setType("content");
        items.add(contentModule);

        return items;
    }

    private void insertAdvBanner(List<MineItem> items) {
        int index = -1;
        MineItem targetItem = null;
        for (int i = 0; i < items.size(); i++) {
            MineItem currentItem = items.get(i);
            // The first adv_and_act item is used; if it already has banners, no ad is loaded and
            // the banners stay.
            if ("adv_and_act".equals(currentItem.getType())) {
                index = i;
                targetItem = currentItem;
                List<Banner> banners = currentItem.getBanners();
                if (banners != null && !banners.isEmpty()) return;
                break;
            }
        }

        // Before the first load there is no adv_and_act module, so there is nothing to fill.
        if (targetItem == null) return;

        // No embedded ad is requested while PollingSwitch.isVerifyCodeEnabled is true.
        if (PollingSwitch.isVerifyCodeEnabled()) return;

        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype("bignormal");
        sceneInfo.setSlotType(QAZConstants.SLOT_TYPE_FEED);
        // The slot is the screen width minus 24dp by a fixed 275dp. On a 1080px screen where 1dp
        // is 3px, the width is 1080 - 72 = 1008px and the height is 825px.
        int width = DisplayUtils.getScreenWidth() - (int) DisplayUtils.dp2px(24);
        int height = (int) DisplayUtils.dp2px(275);
        sceneInfo.setSlotWidth(width);
        sceneInfo.setSlotHeight(height);
        sceneInfo.setUseCacheFirst(true);
        sceneInfo.addExtraParameter(QAZConstants.EXT_PARAM_GAME_TYPE, "bighome");

        // Copied into locals that the anonymous listener can capture; position is the list index
        // found in the loop above.
        MineItem advItem = targetItem;
        int position = index;
        AdLoader.loadEmbedded(sceneInfo, new AdvMediationListener() {
            @Override
            public void onError(LoadMaterialError error) {

            }

            @Override
            public boolean onLoad(Object object) {
                // The cast expects an IEmbeddedMaterial; returning true reports that the material
                // was used.
                return handleMaterial((IEmbeddedMaterial) object);
            }

            public boolean handleMaterial(IEmbeddedMaterial material) {
                advItem.setData(material);
                // The change notice is posted to the RecyclerView, so the row at that index is
                // redrawn on the UI thread after the material is stored.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(position);
                    }
                });
                return true;
            }
        });

    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof LoginSource) {
            LoginSource eventInfo = (LoginSource) arg;
            switch (eventInfo.getEventType()) {
                // Event 18 resumes content only if the tab is visible, while event 20 resets it
                // whatever the visibility; other types are ignored.
                case 18: {
                    if (visible) {
                        adapter.resumeContent();
                    }
                }
                break;
                case 20: {
                    adapter.resetContent();
                }
                break;
            }
        }
    }

    private void showBannerAd() {
        // Only one banner ad is live at a time; interrupting shows while bannerAd is set do
        // nothing.
        if (bannerAd == null) {
            bannerAd = new BannerAd();
            bannerAd.loadBanner(bannerContainer,"bannerwd",new BannerCloseCallback() {
                @Override
                public void onClose() {
                    bannerAd = null;
                }
            });
        }
    }



}
