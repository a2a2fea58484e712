/*
 * Hosts the app's main screen: a ViewPager of tab pages (walk, red packet, an optional
 * banner-driven activity page, idiom, mine) switched through a MainTabBar. Tab clicks go through
 * setCurrentTab, which stores the tag in the static currentTab, resets that page's start time,
 * moves the pager and tells every page whether it is shown or hidden; onResume and onPause send
 * the same signals to the current page only. The activity observes AccountEventDispatcher and
 * reacts to LoginSource codes by refreshing the red point, the new-user reward, the startup H5
 * page or the activity page, which can be added or removed at run time. Launch and new intents can
 * preselect a tab or forward to a URL, and back must be pressed twice within two seconds to leave.
 */
package com.soldetec.business.main.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fire.phoenix.FirePhoenix;
import com.ralvivo.aaa.core.scene.QAZSceneSdk;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.config.FirstOpenTracker;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.walk.manager.BannerManager;
import com.soldetec.business.login.launch.LoginNavigator;
import com.soldetec.business.main.navigation.InstallJumpManager;
import com.soldetec.business.main.navigation.NewUserRewardManager;
import com.soldetec.business.main.navigation.PrivacyPermissionHelper;
import com.soldetec.business.main.view.pager.BasePagerView;
import com.soldetec.business.main.view.pager.HuodongJsPager;
import com.soldetec.business.main.view.pager.HuodongPager;
import com.soldetec.business.main.view.pager.MinePager;
import com.soldetec.business.main.view.pager.RedPacketPage;
import com.soldetec.business.main.view.pager.WalkMainPager;
import com.soldetec.business.main.view.widget.MainTabBar;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.update.manager.UpdateDownloader;
import com.soldetec.business.update.manager.UpdateManager;
import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.common.adapter.MainPagerAdapter;
import com.soldetec.common.route.AppNavigator;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Registered with AccountEventDispatcher in onCreate and removed in onDestroy; update() is the
 * observer callback.
 */
public class KljbMainActivity extends BaseActivity implements Observer {

    private ViewPager viewPager;
    private ImageView shadowView;
    private MainTabBar tabBar;

    private LinearLayout backOtherAppLayout;
    private TextView backNameView;

    private MainPagerAdapter pagerAdapter;
    /**
     * Holds pager order and is what the adapter and indexOf work on.
     */
    private ArrayList<BasePagerView> pages;
    /**
     * Maps the tab tags "_Walk", "_Red_Packet_Group", "_HuoDong", "_Idiom" and "_Mine" to the same
     * objects held in pages; both collections must change together, as addActivityPage and
     * removeActivityPage do.
     */
    private HashMap<String, BasePagerView> pageMap;

    /**
     * Static, so the selected tag outlives and is shared beyond this instance; initPages resets it
     * to "_Walk" on every create.
     */
    public static String currentTab;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always toasts.
     */
    private long lastBackTime;

    private WalkMainPager walkPage;
    private RedPacketPage redPacketPage;
    private MinePager minePage;
    /**
     * Page used by the idiom tab, which the tab interceptor blocks while logged out.
     */
    private HuodongJsPager idiomPage;
    /**
     * Null whenever the banner is off; onNewIntent and the huodong tab callback check it before
     * acting.
     */
    private HuodongPager activityPage;

    // Set while paused; back presses are ignored until shortly after resume
    private boolean paused;

    @Override
    protected boolean usesDefaultTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means no saved state is restored, so every
        // create rebuilds the pages from scratch.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        initViews();
        // initPages needs the tabBar and viewPager found by initViews, and handleIntentTag runs
        // only after the tab callbacks are installed.
        initPages();
        initTabListeners();
        handleIntentTag();
        NewUserRewardManager.getInstance().showNewUserReward(this);
        AccountEventDispatcher.getInstance().addObserver(this);
        showStartupH5();

        QAZSceneSdk.onMainCreate(this);
        FirePhoenix.keepAlive();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Missing or unknown values leave the tab unchanged; the huodong value is ignored while no
        // activity page exists.
        String showPageTag = intent.getStringExtra("to_switch_page");
        if (showPageTag != null) {
            switch (showPageTag) {
                case "switch_page_walk":
                    tabBar.selectTab(MainTabBar.walkTabId);
                    break;
                case "switch_page_mine":
                    tabBar.selectTab(MainTabBar.mineTabId);
                    break;
                case "switch_page_huodong":
                    if (activityPage != null) {
                        tabBar.selectTab(MainTabBar.huodongTabId);
                    }
                    break;
                case "switch_page_idiom":
                    tabBar.selectTab(MainTabBar.idiomTabId);
                    break;
            }
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_content_pager);
        tabBar = (MainTabBar) findViewById(R.id.tab_bar);
        tabLine = findViewById(R.id.v_tab_line);
        shadowView = (ImageView) findViewById(R.id.img_shadow);

        backOtherAppLayout = findViewById(R.id.ll_back_other_app);
        backNameView = findViewById(R.id.tv_back_name);

        // Shown by onResume only when AppNavigator reports a last H5 URL; tapping it reopens that
        // URL.
        backOtherAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openLastH5Url(KljbMainActivity.this);
            }
        });
    }

    private void initPages() {
        currentTab = "_Walk";
        pages = new ArrayList<BasePagerView>();
        pageMap = new HashMap<String, BasePagerView>();

        walkPage = new WalkMainPager(this);
        walkPage.setStartTime(System.currentTimeMillis());

        pages.add(walkPage);
        pageMap.put("_Walk", walkPage);

        redPacketPage = new RedPacketPage(this);
        pages.add(redPacketPage);
        pageMap.put("_Red_Packet_Group", redPacketPage);

        // At startup an enabled activity page goes third (index 2), between red packet and idiom;
        // one added later by refreshActivityPage is appended after mine instead.
        Banner banner = BannerManager.getInstance().getBanner();
        if (banner != null && banner.isOnoff()) {
            addActivityPage(banner);
        } else {
            tabBar.setHuodongTabVisible(false);
        }

        idiomPage = new HuodongJsPager(this);
        pages.add(idiomPage);
        pageMap.put("_Idiom", idiomPage);

        minePage = new MinePager(this);
        pages.add(minePage);
        pageMap.put("_Mine", minePage);

        pagerAdapter = new MainPagerAdapter(pages);
        // Keeps pages within three positions of the current one attached: with four pages all stay
        // alive from any position, with five only the far end can be dropped.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        // The listener is registered before check() so a result produced by the check reaches this
        // activity.
        UpdateManager.getInstance().addListener(this);
        UpdateManager.getInstance().check();
    }

    private void initTabListeners() {
        tabBar.setTabClickCallback(new MainTabBar.TabClickCallback() {
            @Override
            public void onWalkTabChecked(boolean checked) {
                // Work happens only when checked is false; the shadow is shown for every tab
                // except red packet.
                if (!checked) {
                    shadowView.setVisibility(View.VISIBLE);
                    setCurrentTab("_Walk");
                    ActivityReporter.reportActivity("1000001", "entry",
                            "1", "click");
                }
            }

            @Override
            public void onRpGroupTabChecked(boolean checked) {
                if (!checked) {
                    shadowView.setVisibility(View.GONE);
                    setCurrentTab("_Red_Packet_Group");
                    ActivityReporter.reportActivity("1000001", "entry",
                            "2", "click");
                }
            }

            @Override
            public void onHuodongTabChecked(boolean checked) {
                if (activityPage == null) {
                    return;
                }

                if (!checked) {
                    shadowView.setVisibility(View.VISIBLE);
                    setCurrentTab("_HuoDong");
                    // The report entry uses the banner's merId, or "5" (the same value as
                    // ENTRY_TYPE_HUODONG) when merId is empty.
                    ActivityReporter.reportActivity("1000001", "entry", TextUtils.isEmpty(merId) ? "5" : merId, "click");
                } else {
                    // When checked is true, event 52 goes to the account observers instead of
                    // switching pages.
                    AccountEventDispatcher.getInstance().dispatch(52);
                }
            }

            @Override
            public void onIdiomTabChecked(boolean checked) {
                if (!checked) {
                    shadowView.setVisibility(View.VISIBLE);
                    setCurrentTab("_Idiom");
                    ActivityReporter.reportActivity("1000001", "entry",
                            "3", "click");
                }
            }

            @Override
            public void onMineTabChecked(boolean checked) {
                if (!checked) {
                    shadowView.setVisibility(View.VISIBLE);
                    setCurrentTab("_Mine");
                    ActivityReporter.reportActivity("1000001", "entry",
                            "4", "click");
                }
            }
        });
        tabBar.setInterceptorListener(new MainTabBar.TabInterceptor() {
            @Override
            public boolean intercept(int position) {
                // Returning true blocks the tab change: only the idiom tab is blocked, and only
                // while logged out, in which case login opens with login_from 8.
                if (position == MainTabBar.idiomTabId) { //成语挑战未登录情况设置拦截器
                    if (!AppConfig.isLoggedIn()) {
                        Bundle args = new Bundle();
                        args.putInt("login_from", 8);
                        LoginNavigator.getInstance(activity).openLogin(activity, args);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void updatePageStates() {
        // HashMap iteration order is unspecified, so the order in which pages get onShow and
        // onHide is not fixed; only the page whose tag equals currentTab gets onShow, every other
        // page gets onHide.
        Iterator<Map.Entry<String, BasePagerView>> iter = pageMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, BasePagerView> entry = iter.next();
            String tag = entry.getKey();
            BasePagerView pageView = entry.getValue();
            if (TextUtils.equals(currentTab, tag)) {
                pageView.onShow(true);
            } else {
                pageView.onHide(false);
            }
        }
    }

    private void switchToCurrentPage() {
        BasePagerView pagerView;
        // Stays -1 when the tag is not in pageMap, so setCurrentItem is skipped rather than
        // jumping to a wrong index; with the activity page appended late, "_HuoDong" resolves to
        // 4.
        int currentItem = -1;
        if (pageMap.containsKey(currentTab)) {
            pagerView = pageMap.get(currentTab);
            currentItem = pages.indexOf(pagerView);
        }

        if (currentItem != -1) {
            // false turns off smooth scrolling, so the pager jumps straight to the page.
            viewPager.setCurrentItem(currentItem, false);
        }
    }

    private void updateStartTime() {
        if (pageMap.containsKey(currentTab)) {
            pageMap.get(currentTab).setStartTime(System.currentTimeMillis());
        }
    }

    private View tabLine;

    private void handleBack() {
        // Example: lastBackTime 0, press at 10000 ms gives 10000 > 2000, so toast and store 10000;
        // press at 11500 gives 1500, so exit; press at 12500 instead would toast again.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            ToastUtils.show(R.string.exit_app);
            lastBackTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        // Sends the whole task to the background; only if that fails is the scene SDK told and the
        // process ended with System.exit.
        boolean moveToBackSuccess = this.moveTaskToBack(true);
        if (!moveToBackSuccess) {
            QAZSceneSdk.onBackPressed(this);
            System.exit(0);
        }
    }

    private void refreshActivityPage() {
        // Posted to tabBar so the page list and adapter change on the UI thread, whatever thread
        // update() was called on.
        tabBar.post(new Runnable() {
            @Override
            public void run() {
                Banner banner = BannerManager.getInstance().getBanner();
                boolean addSuccess = false;
                boolean removeSuccess = false;
                if (banner != null && banner.isOnoff()) {
                    addSuccess = addActivityPageIfAbsent(banner);
                } else {
                    removeSuccess = removeActivityPage();
                }

                // The adapter is notified only when the list changed; a surviving current tag is
                // re-pointed at its possibly shifted index, and if "_HuoDong" itself was removed
                // the walk tab is selected.
                if (addSuccess || removeSuccess) {
                    pagerAdapter.notifyDataSetChanged();
                    if (pageMap.containsKey(currentTab)) {
                        switchToCurrentPage();
                    } else {
                        tabBar.selectTab(MainTabBar.walkTabId);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when it actually added a page, so an already present page triggers no
     * adapter refresh.
     */
    private boolean addActivityPageIfAbsent(Banner banner) {
        if (activityPage == null) {
            addActivityPage(banner);
            return true;
        }

        return false;
    }

    public static String merId = "";
    public static final String ENTRY_TYPE_HUODONG = "5";

    private void addActivityPage(Banner banner) {
        // Static and overwritten by each added banner; it keeps the last value after the page is
        // removed.
        merId = banner.getMer_id();
        activityPage = new HuodongPager(this, banner);
        pages.add(activityPage);
        pageMap.put("_HuoDong", activityPage);
        tabBar.setHuoDongTabName(banner.getTitle());
        tabBar.setHuodongTabVisible(true);
    }

    /**
     * Returns false when there is no page, so repeated removals do nothing; the page is destroyed
     * before leaving the list, and nulling activityPage lets a later enabled banner add a fresh
     * one.
     */
    private boolean removeActivityPage() {
        if (activityPage != null && pages.contains(activityPage)) {
            activityPage.onDestroy();
            pages.remove(activityPage);
            pageMap.remove("_HuoDong");
            activityPage = null;
            tabBar.setHuodongTabVisible(false);
            return true;
        }

        return false;
    }

    private void handleIntentTag() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }

        // A missing extra reads as 0, which does nothing.
        int actTag = intent.getIntExtra("intent_tag", 0);

        switch (actTag) {
            case 0:
                // no tag
                return;
            case 4:
                tabBar.selectTab(MainTabBar.mineTabId);
                break;
            case 2:
                tabBar.selectTab(MainTabBar.walkTabId);
                break;
            // Any other non-zero tag, together with the optional intent_url, is forwarded to
            // AppNavigator.
            default:
                String h5Url = intent.getStringExtra("intent_url");
                AppNavigator.navigateToUrl(this, actTag, h5Url);
                break;
        }
    }

    private void showStartupH5() {
        // Acts only on the first app open and before any touch; update() retries it after login
        // events, so logging in later can still trigger it.
        if (FirstOpenTracker.isFirstOpen() && !touched) {
            String tag = InstallJumpManager.getInstance().getTag();
            if (NumberUtils.isEmpty(tag)) {
                return;
            }

            switch (tag) {
                case "1":
                    if (AppConfig.isLoggedIn()) {
                        String url = InstallJumpManager.getInstance().getUrl();
                        if (!NumberUtils.isEmpty(url)) {
                            // touched is set before opening so the page opens at most once in this
                            // activity.
                            touched = true;
                            H5Navigator.openH5Url(activity, url);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Set by the first touch event; after that showStartupH5 does nothing.
     */
    private boolean touched; // 全局手动点击流程

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are only observed, never consumed; every event still goes to super.
        if (!touched) {
            touched = true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the current page is told it is shown; the others got onHide when the tab last
        // changed.
        if (pageMap.containsKey(currentTab)) {
            pageMap.get(currentTab).onShow(false);
        }

        tabBar.reportVisibleEntries();
        updateStartTime();

        // Back key-ups are ignored until this post clears paused, 200 ms after resume.
        tabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                paused = false;
            }
        }, 200);

        if (AppNavigator.hasLastH5Url()) {
            backOtherAppLayout.setVisibility(View.VISIBLE);
        } else {
            backOtherAppLayout.setVisibility(View.GONE);
        }

        // The scene SDK hears about READ_EXTERNAL_STORAGE only when it is already granted; nothing
        // is requested here.
        if (ContextCompat.checkSelfPermission(KljbMainActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            QAZSceneSdk.onGranted(this, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Mirrors onResume: only the current page is told it is hidden.
        if (pageMap.containsKey(currentTab)) {
            pageMap.get(currentTab).onHide(true);
        }

        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up, and since super.onKeyUp is not called for it, the default
        // back handling does not run; while paused the key falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !paused) {
            handleBack();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The scene SDK is notified before super.onDestroy, and every page, attached or not, is
        // destroyed after it.
        QAZSceneSdk.onMainDestroy(this);

        super.onDestroy();
        for (BasePagerView page : pages) {
            page.onDestroy();
        }
        // Unregistering stops the dispatcher from calling update() on a destroyed activity.
        AccountEventDispatcher.getInstance().deleteObserver(this);
        UpdateManager.getInstance().release();
        UpdateDownloader.getInstance().cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1001 re-runs the launch-intent handling only once all privacy permissions are
        // granted.
        if (requestCode == 1001 && PrivacyPermissionHelper.hasAllPermissions(this)) {
            handleIntentTag();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Non-LoginSource arguments and codes other than those listed are ignored; 2 and 18
        // recheck the reward and retry the startup H5, 20 and 23 refresh the red point, 24
        // refreshes the activity page and retries the startup H5, 96 only refreshes the activity
        // page.
        if (arg instanceof LoginSource) {
            int code = ((LoginSource) arg).getCode();
            switch (code) {
                case 2:
                case 18:
                    NewUserRewardManager.getInstance().checkRewardOnEnter(activity);
                    showStartupH5();
                    break;
                case 20:
                case 23:
                    tabBar.refreshRedPoint();
                    break;
                case 24:
                    refreshActivityPage();
                    showStartupH5();
                    break;
                case 96:
                    refreshActivityPage();
                    break;
            }
        }
    }

    private void setCurrentTab(String currentTab) {
        // The parameter shadows the static field, so the assignment is class-qualified.
        KljbMainActivity.currentTab = currentTab;

        // The start time is reset before the pager moves and before pages hear onShow or onHide.
        updateStartTime(); //改变当前tab重置开始时间
        switchToCurrentPage();
        updatePageStates();
    }
}
