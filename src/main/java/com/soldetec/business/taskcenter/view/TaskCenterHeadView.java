/*
 * Draws the task center header: the coin and cash balance, a seven-column sign-in grid, the reward
 * and streak lines, and a link icon. The constructor inflates the layout and binds default sign
 * info from TaskCenterManager, so signInfo is set before any click or redraw reads it. refresh()
 * shows the balance from GoldInfoManager right away, then asks TaskCenterApi for sign info. Its
 * callback stores the head config and rebinds the grid and text. The signItems list is shared with
 * SignAdapter and is refilled in place. Clicks read signInfo and headConfig to choose between the
 * task entry banner, the login screen and the sign calendar.
 */
package com.soldetec.business.taskcenter.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.login.view.activity.KljbLoginActivity;
import com.soldetec.business.taskcenter.adapter.SignAdapter;
import com.soldetec.business.taskcenter.api.TaskCenterApi;
import com.soldetec.business.taskcenter.bean.TaskCenterSignInfo;
import com.soldetec.business.taskcenter.bean.TaskCenterSignItemBean;
import com.soldetec.business.taskcenter.bean.TaskHeadConfigInfo;
import com.soldetec.business.taskcenter.manager.TaskCenterManager;
import com.soldetec.business.taskcenter.view.activity.KljbSignCalendarActivity;
import com.soldetec.business.walk.manager.BannerManager;
import com.soldetec.common.font.FontManager;
import com.soldetec.kuailejibu.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskCenterHeadView extends RelativeLayout implements View.OnClickListener {

    private ImageView headBgImage;
    private Context context;
    private RecyclerView signRecycler;
    private SignAdapter signAdapter;
    private TextView signDesc1, signDesc2;
    private GridLayoutManager layoutManager;
    /**
     * SignAdapter holds this same list instance, so bindSignInfo clears and refills it instead of
     * assigning a new list; otherwise the adapter would keep showing the old items.
     */
    private List<TaskCenterSignItemBean> signItems = new ArrayList<>();
    private TaskCenterSignInfo signInfo;
    /**
     * Stays null until the first refresh callback arrives; until then openTaskEntry does nothing
     * for a logged-in user.
     */
    private TaskHeadConfigInfo headConfig;
    private TextView moneyText, goldText;
    private ImageView rightIcon,linkIcon;

    /**
     * Always two decimals, so a cash value of 1.5 is shown as "1.50元".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private boolean showGuide = true;


    private boolean showHint = true;

    public TaskCenterHeadView(Context context) {
        super(context);
        initView(context);
    }

    public TaskCenterHeadView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.task_center_head_item, this);
        headBgImage = findViewById(R.id.iv_task_head_bg);
        linkIcon = findViewById(R.id.im_link);
        goldText=findViewById(com.soldetec.business.R.id.tv_gold);
        moneyText = findViewById(R.id.tv_money);
        signDesc1 = findViewById(R.id.tv_sign_dsc1);
        signDesc2 = findViewById(R.id.tv_sign_dsc2);
        signRecycler = findViewById(R.id.recyclerView_sign);
        signRecycler.setItemViewCacheSize(10);
        rightIcon = findViewById(R.id.im_right_icon);
        // Seven columns, so the sign items wrap every seven entries; for example, 14 items make
        // two rows.
        layoutManager = new GridLayoutManager(context, 7);
        signRecycler.setLayoutManager(layoutManager);
        signAdapter = new SignAdapter(signItems, context);
        signRecycler.setAdapter(signAdapter);
        // The default info and its item list must be non-null, or bindSignInfo throws while the
        // view is being built.
        bindSignInfo(TaskCenterManager.getInstance().getDefaultSignInfo());
        rightIcon.setOnClickListener(this);
        signDesc2.setOnClickListener(this);
        linkIcon.setOnClickListener(this);

        // This runs after the default bind, so at construction the preference and signver decide the
        // link icon. Every later bindSignInfo sets it again from signver.
        boolean openWalkTest = PreferenceStore.getBoolean("polling_new_sign_on_off", false);
        if (openWalkTest && "2".equals(signInfo.getSignver())) {
            linkIcon.setVisibility(View.VISIBLE);
        } else {
            linkIcon.setVisibility(View.GONE);
        }

        setCustomFont(goldText);
        setCustomFont(moneyText);
    }

    /**
     * Shows the user's coins and money, then the sign grid and the entry icon from the server.
     */
    public void refresh() {
        // Balances are read from GoldInfoManager straight away, so they appear before the
        // sign-info request returns.
        goldText.setText(String.valueOf(GoldInfoManager.getInstance().getGold()));
        moneyText.setText(decimalFormat.format(GoldInfoManager.getInstance().getCash()) + "元");
        TaskCenterApi.requestSignInfo(new TaskCenterApi.SignInfoCallback() {
            @Override
            public void onSignInfo(TaskCenterSignInfo info, TaskHeadConfigInfo config) {
                // The config is stored before rebinding, so the entry icon can act as soon as the
                // new sign info is on screen.
                headConfig = config;
                bindSignInfo(info);
            }
        });
    }

    private void bindSignInfo(TaskCenterSignInfo info) {
        this.signInfo = info;
        signItems.clear();
        // This list is what the grid displays after notifyDataSetChanged below.
        signItems.addAll(info.getTaskCenterSignItemBeanList());
        // The current streak day is passed to the adapter before it is notified, so the rebuilt
        // cells use the new day.
        signAdapter.setCurrentDay(signInfo.getDays()); // 更新当前的天数
        signAdapter.notifyDataSetChanged();

        // 设置sign_desc1
        SpannableStringBuilder rewardText= new SpannableStringBuilder();
        String money = signInfo.getTomnum() + "金币";
        // With sign version "1" and a zero reward for tomorrow, the mystery-chest text replaces
        // "0金币".
        if ("1".equals(signInfo.getSignver()) && signInfo.getTomnum() == 0) { // 神秘宝箱特殊处理
            money = "神秘宝箱";
        }
        String rewardPrefix = "明日签到可得";
        // The new-user 7-day case overrides both the prefix and the reward, including the
        // mystery-chest case above.
        if (signInfo.isNewUser7dSign()) {
            rewardPrefix = "新人7日福利";
            money = " 必得2元";
        }
        rewardText.append(rewardPrefix).append(money);
        // Only the reward part is coloured. For "明日签到可得50金币" the span starts at 6, the length of
        // rewardPrefix.
        rewardText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.task_center_task_reward)), rewardPrefix.length(), rewardText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signDesc1.setText(rewardText);

        // 设置sign_desc2
        SpannableStringBuilder streakText= new SpannableStringBuilder();
        String days = signInfo.getDays() + "天";
        streakText.append("已连续签到").append(days);
        // 5 is the length of "已连续签到", so for "已连续签到3天" only "3天" gets the reward colour.
        streakText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.task_center_task_reward)), 5, streakText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signDesc2.setText(streakText);


        // Here visibility depends only on the sign version, not on the preference flag the
        // constructor also checks.
        if ("2".equals(signInfo.getSignver())) {
            linkIcon.setVisibility(View.VISIBLE);
        } else {
            linkIcon.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_right_icon:
                openTaskEntry();
                break;
            case R.id.tv_sign_dsc2:
            case R.id.im_link:
                // For any sign version other than "2", both of these clicks are ignored.
                if ("2".equals(signInfo.getSignver())) {
                    KljbSignCalendarActivity.start(context);
                }
                break;
        }
    }

    private void openTaskEntry() {
        // A logged-out user goes to login. A logged-in user gets the banner only after a refresh
        // has supplied headConfig.
        if (AppConfig.isLoggedIn()) {
            if (headConfig != null) {
                // The click is reported with the config's merchant id before the banner itself is
                // handled by BannerManager.
                ActivityReporter.reportActivity("1300018", "entry", "", "",
                        headConfig.getMer_id(), "click");
                BannerManager.getInstance().onBannerClick(context, headConfig.getBanner());
            }
        } else {
            KljbLoginActivity.start(context);
        }
    }

    /**
     * Fake bold is always applied. The custom typeface replaces the default only when FontManager
     * returns one.
     */
    private void setCustomFont(TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
        Typeface typeface = FontManager.getInstance().getTypeface();
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
