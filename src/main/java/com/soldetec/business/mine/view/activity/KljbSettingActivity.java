/*
 * Shows the settings screen and turns its rows into actions. bindViews finds every view and points
 * the clickable ones at the single onClick, which branches on view id. initViews and the update
 * methods then paint state read from AppConfig, AccountManager, PreferenceStore and the system
 * notification setting. Clearing the cache and logging out both go through a dialog whose flag
 * string comes back through dialogListener.onConfirm. The calendar-reminder row is decided twice:
 * first synchronously by updateCalendarReminder, then by refreshCalendarReminder once its posted
 * runnable runs. The push-switch icon is read again whenever a result with request code 1004
 * arrives.
 */
package com.soldetec.business.mine.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.common.view.dialog.DialogBuilder;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.personalcenter.KljbPersonalCenterActivity;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.taskcenter.report.TaskReporter;
import com.soldetec.business.update.manager.UpdateManager;
import com.soldetec.business.utils.NotificationUtils;
import com.soldetec.common.calendar.CalendarReminders;
import com.soldetec.common.calendar.DialogCallbackHolder;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ActivityLauncher;
import com.soldetec.lib.common.util.CacheUtils;
import com.soldetec.lib.common.util.ClickUtils;

import java.io.File;

public class KljbSettingActivity extends BaseActivity implements
        View.OnClickListener {
    private TitleBar titleBar;
    private RelativeLayout personalInfoLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout checkUpdatesLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout pushSwitchLayout;
    private ImageView pushSwitchImage;
    private RelativeLayout calendarReminderLayout;
    private RelativeLayout accountSecurityLayout;

    private TextView cacheSizeText;
    private TextView versionCodeText;
    private TextView exitLoginText;
    private ImageView calendarReminderImage;
    private ImageView soundConfigImage;
    // 弹框事件监听
    private DialogBuilder.DialogCallback dialogListener = new DialogBuilder.DialogCallback() {

        @Override
        public void onCancel(String flag) {
        }

        // The flag is the third argument passed to DialogBuilder in onClick, so the two strings
        // here must stay equal to those; any other flag, and every cancel, does nothing.
        @Override
        public void onConfirm(String flag) {
            // The folder is deleted before updateCacheSize measures it again, so the label shows
            // what is left after the delete, and a size of zero shows as "0M".
            if ("dialog_from_clear_cache".equals(flag)) {
                clearCache();
                updateCacheSize();
                ToastUtils.show(R.string.clear_success);
            } else if ("dialog_from_exit_login".equals(flag)) {
                //退出登录
                logout();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // bindViews has to run before initViews and every update call below, since they all use
        // the fields it assigns.
        bindViews();
        initViews();

        // refreshCalendarReminder posts its work to the view, so it runs after onCreate returns
        // and after updateCalendarReminder below; it hides the row again in audit mode.
        // Passing false keeps it from sending the click report on page open.
        refreshCalendarReminder(false);
        // When notifications are on, this also sends TaskReporter.reportTask(null), so every
        // opening of the page with notifications enabled sends it.
        updatePushSwitch();

        updateCalendarReminder();

        //页面曝光上报
        ActivityReporter.reportActivity("1800003",
                "page", "", "", "", "show");
    }

    /**
     * Only PollingSwitch.isVerifyCodeEnabled() decides here: true hides the row and false shows
     * it, whatever the stored reminder flag says. That is why refreshCalendarReminder checks the
     * flag again and may hide the row.
     */
    private void updateCalendarReminder() {
        if (PollingSwitch.isVerifyCodeEnabled()) {
            calendarReminderLayout.setVisibility(View.GONE);
        } else {
            calendarReminderLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // ClickUtils.canClick() gates every branch below, so a tap it rejects is dropped entirely,
        // including the report calls.
        if(!ClickUtils.canClick()){
            return;
        }

        switch (v.getId()) {
            // Only the reminder icon is registered as a listener, not its row, so this case fires
            // from the icon alone.
            case R.id.iv_calendar_reminder:
                //向日历添加提醒
                requestCalendarPermission();
                break;
            // The icon is not changed here; updatePushSwitch reads the system setting again when
            // onActivityResult sees request code 1004.
            case R.id.iv_push_switch:
                // 推送通知设置
                NotificationUtils.openNotificationSettings(activity);
                break;
            case R.id.rl_personal_info:
                KljbPersonalCenterActivity.start(this);
                break;
            case R.id.rl_about_us:
                H5Navigator.openH5Url(this, ApiUrls.aboutUrl);
                break;
            case R.id.rl_check_for_updates:
                //版本升级
                ActivityReporter.reportActivity("1800004",
                        "page", "", "", "", "click");
                UpdateManager.getInstance().checkUpdate(this, 1);
                break;
            // Logout uses an alert and cache clearing uses a confirm dialog, but both share
            // dialogListener, which tells them apart by the flag string.
            case R.id.tv_exit_login:
                ActivityReporter.reportActivity("1800005",
                        "page", "", "", "", "click");
                // 退出登录
                DialogBuilder
                        .alert(this, getString(R.string.is_exit_login),
                                "dialog_from_exit_login", dialogListener)
                        .show();
                break;
            case R.id.rl_clear_cache:
                // 清除缓存
                DialogBuilder
                        .confirm(this,
                                getString(R.string.is_determine_clear_cache),
                                "dialog_from_clear_cache", dialogListener).show();
                break;

            case R.id.rl_account_security:
                ActivityLauncher.start(this, KljbAccountSecurityActivity.class);
                //点击账户安全入口上报
                ActivityReporter.reportActivity("1800007", "entry", "", "", "", "click");
                break;
            // The stored value defaults to true, so on a fresh install the first tap stores false
            // and shows the off icon. Icon and preference change together and match what
            // updateSoundSwitch paints on create.
            case R.id.iv_gold_voice_config:
                boolean soundConfig = PreferenceStore.getBoolean("key_sound_on_off", true);
                if (soundConfig) {
                    //开，表示需要关闭
                    soundConfigImage.setImageResource(R.drawable.down_day_off);
                    PreferenceStore.putBoolean("key_sound_on_off", false);

                } else {
                    //关，表示需要打开
                    soundConfigImage.setImageResource(R.drawable.down_day_open);
                    PreferenceStore.putBoolean("key_sound_on_off", true);

                }
                break;
            default:
                break;
        }
    }

    /**
     * On success the flag is stored as true before the refresh is posted, so the refresh finds it
     * set, hides the row and reports "0"; the CalendarReminders callback is cleared with null
     * first. error() does nothing, leaving flag, icon and row as they were. Because
     * refreshCalendarReminder posts again, the refresh runs two passes through the view's queue
     * later.
     */
    private void requestCalendarPermission() {
        CalendarReminders.requestPermission(this, new DialogCallbackHolder.PermissionCallback() {
            @Override
            public void success() {
                PreferenceStore.putBoolean("key_calendar_reminder", true);
                CalendarReminders.setCallback((CalendarReminders.ReminderCallback) null);

                calendarReminderLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshCalendarReminder(true);
                    }
                });
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Runs on the view's message queue. The row is hidden when accounts are disabled or the
     * reminder is already set, and otherwise shown (outside audit mode) with the off icon. The
     * report goes out only when noReport is true, with "0" in the fifth field when the reminder is
     * set and "1" when not.
     */
    private void refreshCalendarReminder(final boolean noReport) {
        calendarReminderLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!AppConfig.isAccountEnabled()) {
                    calendarReminderLayout.setVisibility(View.GONE);
                } else {
                    boolean reminder = PreferenceStore.getBoolean(
                            "key_calendar_reminder", false);
                    if (reminder) {
                        calendarReminderImage
                                .setImageResource(R.drawable.down_day_open);
                        calendarReminderLayout.setVisibility(View.GONE);
                        if (noReport) {
                            //向日历提醒的点击上报
                            ActivityReporter.reportActivity("1800001",
                                    "entry", "", "",
                                    "0", "click");
                        }
                    } else {
                        updateCalendarReminder();
                        calendarReminderImage
                                .setImageResource(R.drawable.down_day_off);
                        if (noReport) {
                            //向日历提醒的点击上报
                            ActivityReporter.reportActivity("1800001",
                                    "entry", "", "",
                                    "1", "click");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从通知设置页返回
        if (requestCode == 1004) {
            // The icon is refreshed before the report so both read the same system setting. The
            // fifth report field is "0" when notifications are enabled and "1" when not; for
            // example, a user who turns them on in system settings and comes back sends "0".
            updatePushSwitch();
            if (NotificationUtils.isNotificationEnabled(activity)) {
                //去设置，回来上报结果
                ActivityReporter.reportActivity("1800002",
                        "entry", "", "",
                        "0", "click");
            } else {
                ActivityReporter.reportActivity("1800002",
                        "entry", "", "",
                        "1", "click");
            }
        }
    }

    // 推送开关展示
    private void updatePushSwitch() {
        if (NotificationUtils.isNotificationEnabled(activity)) {
            pushSwitchImage.setImageResource(R.drawable.down_day_open);
            TaskReporter.reportTask(null);
        } else {
            pushSwitchImage.setImageResource(R.drawable.down_day_off);
        }
    }

    /**
     * AccountManager.logout() runs before finish(), so the session ends while this activity is
     * still alive; nothing else on the page is reset because it closes.
     */
    private void logout() {
        AccountManager.getInstance(this).logout();
        finish();
    }

    //更新缓存大小显示
    private void updateCacheSize() {
        // Only the bdd_invite_code folder under CacheUtils.getCacheDir() is measured; the webview
        // databases that clearCache also deletes are not counted. With no cache dir, or a size of
        // 0, the label reads "0M"; any positive byte count goes through CacheUtils.formatSize.
        long cacheSize = 0;
        File file = getInviteCacheFile();
        if (file != null) {
            cacheSize = CacheUtils.getFolderSize(file);
        }
        String cacheStr;
        if (cacheSize > 0) {
            cacheStr = CacheUtils.formatSize(cacheSize);
        } else {
            cacheStr = "0M";
        }
        cacheSizeText.setText(cacheStr);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The folder is deleted only when a cache dir exists, but the webview databases are
        // cleared in every case.
        File file = getInviteCacheFile();
        if (file != null) {
            CacheUtils.deleteFolder(file);
        }
        clearWebViewCache();
    }

    /**
     * Returns null when CacheUtils.getCacheDir() does; otherwise it returns the bdd_invite_code
     * child path, which is not checked for existence here.
     */
    private File getInviteCacheFile() {
        File dir = CacheUtils.getCacheDir();
        if (dir != null) {
            dir = new File(dir, "bdd_invite_code");
        }
        return dir;
    }

    /**
     * Deletes both webview database files and records key_clear_webview_cache_swtich_by_setting as
     * true in PreferenceStore. It then dispatches event 13 on the shared AccountEventDispatcher to
     * whatever listens for it.
     */
    private void clearWebViewCache() {
        CacheUtils.deleteDatabase(this, "webview.db");
        CacheUtils.deleteDatabase(this, "webviewCache.db");
        PreferenceStore.putBoolean("key_clear_webview_cache_swtich_by_setting", true);
        AccountEventDispatcher.getInstance().dispatch(13);
    }

    /**
     * Every clickable view is registered with this activity's onClick. The push and calendar rows
     * themselves get no listener; the icons inside them take the clicks.
     */
    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar_setting);
        personalInfoLayout = (RelativeLayout) findViewById(R.id.rl_personal_info);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_about_us);
        checkUpdatesLayout = (RelativeLayout) findViewById(R.id.rl_check_for_updates);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
        versionCodeText = (TextView) findViewById(R.id.tv_version_code);
        exitLoginText = (TextView) findViewById(R.id.tv_exit_login);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        pushSwitchLayout = (RelativeLayout) findViewById(R.id.rl_push_switch);
        pushSwitchImage = (ImageView) findViewById(R.id.iv_push_switch);
        calendarReminderLayout = (RelativeLayout) findViewById(R.id.rl_calendar_reminder);
        calendarReminderImage = (ImageView) findViewById(R.id.iv_calendar_reminder);
        accountSecurityLayout = (RelativeLayout) findViewById(R.id.rl_account_security);
        soundConfigImage = (ImageView) findViewById(R.id.iv_gold_voice_config);


        pushSwitchImage.setOnClickListener(this);
        calendarReminderImage.setOnClickListener(this);
        personalInfoLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        checkUpdatesLayout.setOnClickListener(this);
        exitLoginText.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        accountSecurityLayout.setOnClickListener(this);
        soundConfigImage.setOnClickListener(this);
    }

    private void initViews() {
        titleBar.setTitelText(getString(R.string.setting));
        titleBar.setBottomDividerVisible(false);
        titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // The label is "V" followed by the version name, so a name of 2.3.0 shows V2.3.0.
        versionCodeText.setText("V" + AppConfig.getVersionName());

        // Account security starts hidden and is shown only when accounts are enabled and the
        // account is not a visitor; the exit button is enabled in that same case only.
        accountSecurityLayout.setVisibility(View.GONE);
        if (AppConfig.isAccountEnabled()) {
            AccountManager accountManager = AccountManager
                    .getInstance(this);
            if (accountManager.isVisitor()) {
                setLogoutEnabled(false);
            } else {
                setLogoutEnabled(true);
                //显示账户安全入口
                accountSecurityLayout.setVisibility(View.VISIBLE);
            }
        } else {
            setLogoutEnabled(false);
        }

        // Both run once here; afterwards the sound icon changes only through its own click case.
        updateCacheSize();
        updateSoundSwitch();
    }

    /**
     * 更新 金币语音播报 开关状态
     */
    private void updateSoundSwitch() {
        boolean soundConfig = PreferenceStore.getBoolean("key_sound_on_off", true);
        if (soundConfig) {
            soundConfigImage.setImageResource(R.drawable.down_day_open);
        } else {
            soundConfigImage.setImageResource(R.drawable.down_day_off);
        }
    }

    /**
     * A disabled TextView receives no clicks, so visitors, and users when accounts are disabled,
     * cannot open the logout dialog. The enabled color comes from com.soldetec.business.R and the
     * disabled one from the app's own R.
     */
    private void setLogoutEnabled(boolean enabled) {
        exitLoginText.setEnabled(enabled);
        if (enabled) {
            exitLoginText.setTextColor(getResources().getColor(com.soldetec.business.R.color.main_color));
        } else {
            exitLoginText.setTextColor(getResources().getColor(R.color.setting_log_out));
        }
    }
}
