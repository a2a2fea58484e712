/*
 * A bottom navigation bar with five tabs, inflated from main_tab_bar. Each tab is a container
 * holding an icon and a label, and some tabs also hold a tip or a red dot. Construction finds the
 * views, marks the walk tab as selected, and attaches one shared click listener. It then refreshes
 * the red dot and two once-per-day tips. Clicks go through selectTab, which first asks the
 * optional interceptor. A tap on the current tab is reported to the callback with onResume true.
 * Otherwise selectTab unchecks the old tab, checks the new one, notifies the callback with false
 * and plays the new tab's pulse.
 */
package com.soldetec.business.main.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.message.manager.MessageManager;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.DateHelper;

import java.util.HashSet;

/**
 * KljbMainActivity 的底部 Menu 菜单栏
 */
public class MainTabBar extends LinearLayout {

    /**
     * Must be set before selectTab handles any known tab id, because selectTab invokes it
     * directly.
     */
    private TabClickCallback tabClickCallback;
    /**
     * Optional; when it is set and returns true for a tab id, selectTab does nothing at all.
     */
    private TabInterceptor interceptor;

    public MainTabBar(Context context) {
        super(context);
        init(context);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Tab 点击事件回调
     *
     * @param tabClickCallback tabClickCallback
     */
    public void setTabClickCallback(TabClickCallback tabClickCallback) {
        this.tabClickCallback = tabClickCallback;
    }

    /**
     * Each method receives onResume true when the already selected tab is tapped again, and false
     * when that tab has just become selected.
     */
    public interface TabClickCallback {
        void onWalkTabChecked(boolean onResume);

        void onRpGroupTabChecked(boolean onResume);

        void onHuodongTabChecked(boolean onResume);

        void onMineTabChecked(boolean onResume);

        void onIdiomTabChecked(boolean onResume);
    }

    private void init(Context context) {
        // The order matters: views must be found before initTabIds and the listeners use them.
        // refreshRpGroupTips runs before refreshIdiomTips, so when the group tip is shown, the
        // idiom check returns early.
        inflate(context, R.layout.main_tab_bar, this);
        findViews();
        initTabIds();
        setClickListeners();
        refreshRedPoint();
        refreshRpGroupTips();
        refreshIdiomTips();
    }

    private LinearLayout rootLayout;

    private MainTab walkIcon;
    private MainTab mineIcon;
    private MainTab huodongIcon;
    private MainTab rpGroupIcon;
    private MainTab idiomIcon;

    private TextView walkText;
    private TextView mineText;
    private TextView huodongText;
    private TextView rpGroupText;
    private TextView idiomText;

    private TextView rpGroupTips;
    private TextView idiomTips;

    private RelativeLayout walkTab;
    private RelativeLayout rpGroupTab;
    private RelativeLayout mineTab;
    private RelativeLayout huodongTab;
    private RelativeLayout idiomTab;

    private ImageView mineRedPoint;
    private ImageView huodongRedPoint;

    /**
     * Static copies of the layout ids, filled in by initTabIds; they stay 0 until a bar has been
     * constructed.
     */
    public static int walkTabId = 0;
    public static int mineTabId = 0;
    public static int huodongTabId = 0;
    public static int rpGroupTabId = 0;
    public static int idiomTabId = 0;

    private int normalTextColor;
    private int selectedTextColor;
    private int redPacketTextColor;

    /**
     * Holds the id of the selected tab's container; selectTab and uncheckCurrentTab switch on it,
     * and it starts as the walk tab.
     */
    private int currentTabId;

    /**
     * Entry types already passed to reportEntry, so each type is reported at most once per bar
     * instance.
     */
    private HashSet<String> shownEntries = new HashSet<>();

    private void findViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);

        walkIcon = (MainTab) findViewById(R.id.iv_walk);
        mineIcon = (MainTab) findViewById(R.id.iv_mine);
        huodongIcon = (MainTab) findViewById(R.id.iv_huodong);
        rpGroupIcon = (MainTab) findViewById(R.id.iv_rp_group);
        idiomIcon = (MainTab) findViewById(R.id.iv_idiom);

        walkText = (TextView) findViewById(R.id.tv_walk);
        mineText = (TextView) findViewById(R.id.tv_mine);
        huodongText = (TextView) findViewById(R.id.tv_huodong);
        rpGroupText = (TextView) findViewById(R.id.tv_rp_group);
        idiomText = (TextView) findViewById(R.id.tv_idiom);

        rpGroupTips = (TextView) findViewById(R.id.txt_rp_group_tips);
        idiomTips = (TextView) findViewById(R.id.txt_idiom_tips);

        walkTab = (RelativeLayout) findViewById(R.id.rl_walk_tab);
        mineTab = (RelativeLayout) findViewById(R.id.rl_mine_tab);
        huodongTab = (RelativeLayout) findViewById(R.id.rl_huodong_tab);
        rpGroupTab = (RelativeLayout) findViewById(R.id.rl_rp_group_tab);
        idiomTab = (RelativeLayout) findViewById(R.id.rl_idiom_tab);

        mineRedPoint = (ImageView) findViewById(R.id.iv_mine_redpoint);
        huodongRedPoint = (ImageView) findViewById(R.id.iv_huodong_redpoint);
    }

    private void initTabIds() {
        normalTextColor = getResources().getColor(R.color.main_tab_text_color_normal);
        selectedTextColor = getResources().getColor(R.color.main_tab_text_color_selected);
        redPacketTextColor = getResources().getColor(R.color.main_tab_text_color_selected_red_packet);

        // Walk is the initial selection; setting currentTabId here is what lets the first tap on
        // another tab uncheck it.
        walkIcon.setChecked(true);
        walkText.setTextColor(selectedTextColor);
        currentTabId = R.id.rl_walk_tab;

        walkTabId = R.id.rl_walk_tab;
        mineTabId = R.id.rl_mine_tab;
        huodongTabId = R.id.rl_huodong_tab;
        rpGroupTabId = R.id.rl_rp_group_tab;
        idiomTabId = R.id.rl_idiom_tab;
    }

    private void setClickListeners() {
        // One listener serves all five containers; it relies on the clicked view's id matching the
        // R.id values that selectTab switches on.
        TabClickListener listener = new TabClickListener();
        walkTab.setOnClickListener(listener);
        mineTab.setOnClickListener(listener);
        huodongTab.setOnClickListener(listener);
        rpGroupTab.setOnClickListener(listener);
        idiomTab.setOnClickListener(listener);
    }

    class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            selectTab(v.getId());
        }
    }

    public void setInterceptorListener(TabInterceptor interceptorListener) {
        this.interceptor = interceptorListener;
    }

    public interface TabInterceptor {
        boolean intercept(int tabId);
    }

    private void uncheckCurrentTab() {
        // An id not listed here leaves every tab as it is.
        switch (currentTabId) {
            case R.id.rl_walk_tab:
                walkIcon.setChecked(false);
                walkText.setTextColor(normalTextColor);
                break;
            case R.id.rl_mine_tab:
                mineIcon.setChecked(false);
                mineText.setTextColor(normalTextColor);
                break;
            case R.id.rl_huodong_tab:
                huodongIcon.setChecked(false);
                huodongText.setTextColor(normalTextColor);
                break;
            case R.id.rl_rp_group_tab:
                rpGroupIcon.setChecked(false);
                rpGroupText.setTextColor(normalTextColor);
                break;
            case R.id.rl_idiom_tab:
                idiomIcon.setChecked(false);
                idiomText.setTextColor(normalTextColor);
                break;
        }
    }

    /**
     * Safe to call repeatedly because shownEntries filters repeats. With the same visibility, a
     * second call reports nothing new; a tab made visible since the last call, such as huodong,
     * gets reported then.
     */
    public void reportVisibleEntries() {
        if (walkTab.getVisibility() == VISIBLE) reportEntry("1");
        if (mineTab.getVisibility() == VISIBLE) reportEntry("4");
        if (huodongTab.getVisibility() == VISIBLE) reportEntry(KljbMainActivity.ENTRY_TYPE_HUODONG);
        if (idiomTab.getVisibility() == VISIBLE) reportEntry("3");
        if (rpGroupTab.getVisibility() == VISIBLE) reportEntry("2");
    }

    private void reportEntry(String entryType) {
        // Null or empty types are dropped before they reach the set.
        if (TextUtils.isEmpty(entryType)) return;
        if (shownEntries.contains(entryType)) return;

        // The type is recorded before the report call, so it counts as shown even if that call
        // throws.
        shownEntries.add(entryType);

        ActivityReporter.reportActivity(
                "1000001",
                "entry",
                "",
                "",
                entryType,
                "show");
    }

    public void setHuoDongTabName(String activityCenterName) {
        huodongText.setText(activityCenterName);
    }

    public void setHuodongTabVisible(boolean visible) {
        // GONE takes the tab out of layout, and reportVisibleEntries then skips it.
        huodongTab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void refreshRedPoint() {
        // The dot appears whenever the unread count is above zero.
        boolean isRedPoint = MessageManager.getInstance().getUnreadCount() > 0;
        mineRedPoint.setVisibility(isRedPoint ? VISIBLE : GONE);
    }

    public void refreshRpGroupTips() {
        // 成语提示已显示时，不再显示红包群提示
        if (idiomTips.getVisibility() == View.VISIBLE) return;
        // The default of 0 makes a first run count as not today, so the tip shows, and storing the
        // current time limits it to one day. For example, if it is shown at 09:00, a later refresh
        // that day hides it, and the first refresh the next day shows it again.
        long lastShowTime = PreferenceStore.getLong("key_tab_bar_group_tips_last_show_time", 0L);
        if (!DateHelper.isToday(lastShowTime)) {
            rpGroupTips.setVisibility(View.VISIBLE);
            PreferenceStore.putLong("key_tab_bar_group_tips_last_show_time", System.currentTimeMillis());
        } else {
            rpGroupTips.setVisibility(View.GONE);
        }
    }

    public void refreshIdiomTips() {
        // This mirrors refreshRpGroupTips with its own preference key. It returns early while the
        // group tip is visible, leaving the idiom tip untouched, so the idiom tip is not newly
        // shown beside it.
        if (rpGroupTips.getVisibility() == View.VISIBLE) return;
        long lastShowTime = PreferenceStore.getLong("key_tab_bar_idiom_tips_last_show_time", 0L);
        if (!DateHelper.isToday(lastShowTime)) {
            idiomTips.setVisibility(View.VISIBLE);
            PreferenceStore.putLong("key_tab_bar_idiom_tips_last_show_time", System.currentTimeMillis());
        } else {
            idiomTips.setVisibility(View.GONE);
        }
    }

    public void selectTab(int tabId) {
        if (interceptor != null) {
            if (interceptor.intercept(tabId)) {
                return;
            }
        }
        // Tapping the selected tab again only notifies the callback; the icons, colours and
        // animation are left alone.
        if (tabId == currentTabId) {
            // 再次点击当前 Tab
            switch (currentTabId) {
                case R.id.rl_walk_tab:
                    tabClickCallback.onWalkTabChecked(true);
                    break;
                case R.id.rl_rp_group_tab:
                    tabClickCallback.onRpGroupTabChecked(true);
                    break;
                case R.id.rl_huodong_tab:
                    tabClickCallback.onHuodongTabChecked(true);
                    break;
                case R.id.rl_mine_tab:
                    tabClickCallback.onMineTabChecked(true);
                    break;
                case R.id.rl_idiom_tab:
                    tabClickCallback.onIdiomTabChecked(true);
                    break;
            }
            return;
        }
        // This must run before currentTabId changes, because it still names the old tab. An id
        // that matches no case below unchecks the old tab but leaves currentTabId unchanged.
        uncheckCurrentTab();
        switch (tabId) {
            case R.id.rl_walk_tab:
                walkIcon.setChecked(true);
                walkText.setTextColor(selectedTextColor);
                // The callback runs before currentTabId is updated, so code it calls still sees
                // the previous tab as current.
                tabClickCallback.onWalkTabChecked(false);
                currentTabId = R.id.rl_walk_tab;
                walkIcon.playAnimation();
                break;
            case R.id.rl_rp_group_tab:
                rpGroupIcon.setChecked(true);
                rpGroupText.setTextColor(selectedTextColor);
                tabClickCallback.onRpGroupTabChecked(false);
                currentTabId = R.id.rl_rp_group_tab;
                rpGroupIcon.playAnimation();
                // Selecting the group tab dismisses its tip; refreshRpGroupTips keeps it hidden
                // for the rest of that day.
                rpGroupTips.setVisibility(View.GONE);
                break;
            case R.id.rl_huodong_tab:
                huodongIcon.setChecked(true);
                huodongText.setTextColor(selectedTextColor);
                tabClickCallback.onHuodongTabChecked(false);
                currentTabId = R.id.rl_huodong_tab;
                huodongIcon.playAnimation();
                break;
            case R.id.rl_mine_tab:
                mineIcon.setChecked(true);
                mineText.setTextColor(selectedTextColor);
                tabClickCallback.onMineTabChecked(false);
                currentTabId = R.id.rl_mine_tab;
                mineIcon.playAnimation();
                break;
            case R.id.rl_idiom_tab:
                idiomIcon.setChecked(true);
                idiomText.setTextColor(selectedTextColor);
                tabClickCallback.onIdiomTabChecked(false);
                currentTabId = R.id.rl_idiom_tab;
                idiomIcon.playAnimation();
                // Selecting the idiom tab dismisses its tip in the same way as the group tab.
                idiomTips.setVisibility(View.GONE);
                break;
        }
    }
}
