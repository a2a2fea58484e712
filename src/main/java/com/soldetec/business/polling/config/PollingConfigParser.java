/*
 * Reads a polling-config JSON object and pushes each recognized key into the app's preference
 * store and into singleton managers such as StepUploadTimer, BubbleManager, BannerManager and
 * AutoSwitchManager. Only polling_interval ends up in the returned PollingConfigInfo; everything
 * else takes effect as a side effect. Keys are handled independently, so an absent key leaves the
 * previously stored value untouched; the one exception is an absent act_channel_onoff, which is
 * reported. Values that are themselves JSON text go to private static helpers that catch their own
 * exceptions, so one malformed value does not stop later keys. An exception escaping parseConfig
 * itself, such as from unparseable root JSON, skips every later key and the final event dispatch.
 */
package com.soldetec.business.polling.config;

import android.shadow.branch.exposure.ExposureLimiter;
import android.shadow.branch.exposure.SplashExposureController;
import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.main.navigation.InstallJumpManager;
import com.soldetec.business.polling.bean.PollingConfigInfo;
import com.soldetec.business.report.SocketStateReporter;
import com.soldetec.business.walk.manager.AutoSwitchManager;
import com.soldetec.business.walk.manager.BannerManager;
import com.soldetec.business.walk.manager.BubbleManager;
import com.soldetec.business.walk.manager.StepUploadTimer;
import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.common.font.InsertAdPolicy;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardLimitHelper;
import com.soldetec.lib.common.utils.JsonUtils;
import com.soldetec.lib.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields; the only instance method is parseConfig and every helper is static, so calls on
 * any instance behave the same.
 */
public class PollingConfigParser {

    /**
     * Always returns a fresh PollingConfigInfo, even when parsing fails; in that case it keeps
     * whatever defaults PollingConfigInfo starts with.
     */
    public PollingConfigInfo parseConfig(String json) {

        PollingConfigInfo pollingConfigInfo = new PollingConfigInfo();
        try {


            JSONObject root = new JSONObject(json);

            if (root.has("polling_interval")) {
                // The default 300 only matters when the key exists but cannot be read as an int,
                // because has() already guards absence; optInt also coerces numeric strings, so
                // "60" yields 60.
                pollingConfigInfo.setPolling_interval(root.optInt("polling_interval", 300));
            }

            if (root.has("protocol_validates_domain")) {
                PreferenceStore.put("polling_protocol_validates_domain", root.optString("protocol_validates_domain"));
            }

            if (root.has("app_audit")) {
                // optString turns a nested object into its JSON text, which the helper parses
                // again.
                applyVerifyCodeSwitch(root.optString("app_audit"));
            }


            if (root.has("step_upper_limit")) {
                applyMaxStepExchange(root.optString("step_upper_limit"));
            }


            if (root.has("sign_calendar_config")) {
                PreferenceStore.put("polling_sign_calendar_config", root.optString("sign_calendar_config"));
            }

            if (root.has("sync_step_cloud")) {
                JSONObject jsonObject = root.optJSONObject("sync_step_cloud");
                if (jsonObject != null) {
                    // A missing "time" gives 0, and that 0 is still passed to the timer.
                    int minutes = jsonObject.optInt("time");
                    StepUploadTimer.getInstance().setIntervalMinutes(minutes);
                }
            }

            if (root.has("act_channel_onoff")) {
                PreferenceStore.put("polling_home_tab_channel_config_info", root.optString("act_channel_onoff"));
            } else {
                // When the key is absent, the stored channel config is kept and a "noKey" state is
                // reported together with the polling URL.
                SocketStateReporter.reportSocketState("app_channel",ApiUrls.pollingConfigUrl,"noKey");
            }


            if (root.has("first_installation_jump")) {
                String string = root.optString("first_installation_jump");
                InstallJumpManager.getInstance().setFirstInstallJump(string);
            }

            if (root.has("full_refresh_cloud")) {
                JSONObject jsonObject = root.optJSONObject("full_refresh_cloud");
                if (jsonObject != null) {
                    // Missing fields read as false and 0, and both are applied, so a config of {}
                    // disables auto switching.
                    boolean autoWalkEnabled = jsonObject.optBoolean("onoff");
                    long switchTabIntervalMinutes = jsonObject.optLong("time");
                    AutoSwitchManager.setEnabled(autoWalkEnabled);
                    AutoSwitchManager.setSwitchInterval(switchTabIntervalMinutes);
                }
            }


            if (root.has("activity_bubble2_cloud")) {
                JSONObject jsonObject = root.optJSONObject("activity_bubble2_cloud");
                if (jsonObject != null) {
                    boolean show = jsonObject.optBoolean("onoff");
                    // Type and nums fall back to 1 when missing or non-numeric. The three values
                    // are written both to PreferenceStore and to the live BubbleManager.
                    int type = jsonObject.optInt("type", 1);
                    int nums = jsonObject.optInt("nums", 1);
                    PreferenceStore.put("polling_activity_bubble_show_type", type);
                    PreferenceStore.put("polling_activity_bubble_show_cycle", nums);
                    PreferenceStore.putBoolean("polling_activity_bubble_on_off", show);
                    BubbleManager.getInstance().setEnabled(show);
                    BubbleManager.getInstance().setShowType(type);
                    BubbleManager.getInstance().setShowCycleLimit(nums);
                }
            }


//my_page_big_img
            if (root.has("my_page_big_img")) {
                JSONArray infoColl = root.optJSONArray("my_page_big_img");
                // A null or empty array is skipped, so the home banners already loaded stay in
                // place.
                if (infoColl != null && infoColl.length() > 0) {
                    BannerManager.getInstance().loadHomeBanners(infoColl);
                }
            }

            if (root.has("exposure_adv_frequency")) {
                applyExposureAdvFrequency(root.optJSONArray("exposure_adv_frequency"));
            }

            if (root.has("expired_open_screen")) {
                applyExpiredOpenScreen(root.optJSONObject("expired_open_screen"));
            }



            if (root.has("my_page_wallets")) {
                applyMyPageWallets(root.optString("my_page_wallets"));
            }


            if (root.has("cache_control")) {
                applyAdWebviewCache(root.optString("cache_control"));
            }

            if (root.has("index_right_icon")) {
                JSONArray openScreenInfos = root.optJSONArray("index_right_icon");
                // Unlike my_page_big_img, this is passed on without a null or empty check;
                // optJSONArray yields null when the value is not an array.
                BannerManager.getInstance().loadFloatBanners(openScreenInfos);
            }

            if (root.has("task_right_icon")) {
                JSONArray openScreenInfos = root.optJSONArray("task_right_icon");
                BannerManager.getInstance().loadDialogBanners(openScreenInfos);
            }

            if (root.has("home_window_style")) {
                applyBubbleRewardStyle(root.optString("home_window_style"));
            }


            if (root.has("local_push_new_3")) {
                PreferenceStore.put("polling_local_push_new_3", root.optString("local_push_new_3"));
            }

            if (root.has("sync_wechat_step")) {
                PreferenceStore.put("polling_sync_wechat_step", root.optBoolean("sync_wechat_step"));
            }

            if (root.has("expired_plaque")) {
                String thisString = root.optString("expired_plaque");
                // The same raw string configures InsertAdPolicy and is also stored unchanged.
                InsertAdPolicy.getInstance().parseConfig(thisString);
                PreferenceStore.put("polling_insert_screen_ad", thisString);
            }

            if (root.has("adv_low_price")) {
                RewardLimitHelper.parseConfig(root.optString("adv_low_price"));
            }

            if (root.has("download_onoff_cloud")) {
                applyAdDownloadTaskSwitch(root.optString("download_onoff_cloud"));
            }

            // Event 24 fires once, after all keys are processed, and only when no exception has
            // escaped the block above.
            AccountEventDispatcher.getInstance().dispatchEvent(24);

        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported under "polling" with code "00001" and the exception message.
            SocketStateReporter.reportSocketState("polling", "00001", "", e.getMessage());
        }

        return pollingConfigInfo;
    }

    /**
     * Event 19 is dispatched only when the flag changes. For example, stored false and onoff true
     * stores true and dispatches; true then true dispatches nothing. A missing onoff counts as
     * false.
     */
    private static void applyVerifyCodeSwitch(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            boolean opened = jsonObject.optBoolean("onoff");
            boolean wasAuditOn = PreferenceStore.getBoolean("polling_verify_code_onff", false);
            PreferenceStore.putBoolean("polling_verify_code_onff", opened);
            if (opened != wasAuditOn) {
                AccountEventDispatcher.getInstance().dispatchEvent(19);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void applyExposureAdvFrequency(JSONArray infoColl) {
        try {
            // A null or empty array leaves the existing exposure rules in place.
            if (infoColl != null && infoColl.length() > 0) {
                ExposureLimiter.loadRules(infoColl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void applyExpiredOpenScreen(JSONObject jsonObject) {
        try {
            // A null object, for example a value that is not a JSON object, is ignored.
            if (jsonObject != null) {
                SplashExposureController.saveSplashRule(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyMaxStepExchange(String string) {
        try {
            // An empty string skips the write. Otherwise {"num":8000} stores 8000, and {} stores
            // the default 5000.
            if (!TextUtils.isEmpty(string)) {
                JSONObject jsonObject = new JSONObject(string);
                int thisInt = jsonObject.optInt("num", 5000);
                PreferenceStore.put("polling_max_step_exchange", thisInt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Style 2 with a non-empty info array replaces the list banners. Any other style, including a
     * missing style (read as 0), clears them. Style 2 without info leaves them as they are.
     */
    private static void applyMyPageWallets(String string) {
        try {
            if (!NumberUtils.isEmpty(string)) {
                JSONObject jsonObject = new JSONObject(string);
                int type = 0;
                if (jsonObject.has("style")) {
                    type = jsonObject.optInt("style", 0);
                }

                if (type == 2) {
                    if (jsonObject.has("info")) {
                        // info is read as text and parsed again, so it can arrive either as a real
                        // array or as a string holding one.
                        String str = jsonObject.optString("info", "");
                        if (!NumberUtils.isEmpty(str)) {

                            JSONArray array = new JSONArray(str);

                            List<Banner> bannerList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                // An element that is not an object makes optJSONObject return null
                                // and throws here. The catch below then drops the whole list, and
                                // setListBanners is not called.
                                Banner banner = JsonUtils.fromJson(array.optJSONObject(i).toString(), Banner.class);
                                bannerList.add(banner);
                            }

                            BannerManager.getInstance().setListBanners(bannerList);
                        }
                    }


                } else {
                    BannerManager.getInstance().setListBanners(new ArrayList<Banner>());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyAdWebviewCache(String string) {
        try {
            if (!NumberUtils.isEmpty(string)) {
                JSONObject json = new JSONObject(string);
                // A missing onoff defaults to true here, unlike the other switches, which default
                // to false.
                boolean open = json.optBoolean("onoff", true);
                PreferenceStore.putBoolean("polling_ad_webview_cache", open);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void applyBubbleRewardStyle(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // Missing or non-numeric style stores 3.
            int style = jsonObject.optInt("style", 3);
            PreferenceStore.put("polling_bubble_reward_dialog_style", style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void applyAdDownloadTaskSwitch(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // A missing onoff stores false; PollingSwitch reads this key back.
            boolean onoff = jsonObject.optBoolean("onoff");
            PreferenceStore.putBoolean("polling_ad_down_load_task_onoff", onoff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
