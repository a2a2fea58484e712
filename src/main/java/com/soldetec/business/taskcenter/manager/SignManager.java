/*
 * Process-wide singleton that fetches the sign-in history and keeps one SignCalendarBean per date
 * string, for calendar cells to look up by DateInfo. requestSignInfo resets the reward flag and
 * parses the response's rewards array. From the entries of today's month it decides whether that
 * month is kept, then maps each remaining entry's icon to a display type and caches it. Finally it
 * calls back with the response's days value and today's date string. CalendarAdapter reads
 * isTodayRewarded to pick two or three month pages, so it should be read after requestSignInfo has
 * called back.
 */
package com.soldetec.business.taskcenter.manager;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.taskcenter.bean.DateInfo;
import com.soldetec.business.taskcenter.bean.SignCalendarBean;
import com.soldetec.business.taskcenter.sign.CalendarUtils;
import com.soldetec.lib.common.util.DateHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignManager {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile SignManager instance;

    private boolean todayRewarded;

    /**
     * Keys are the response's date strings exactly as sent; getSignCalendar must build matching
     * keys.
     */
    private Map<String, SignCalendarBean> signCalendarCache;

    public static SignManager getInstance() {
        if (instance == null) {
            synchronized (SignManager.class) {
                if (instance == null) {
                    instance = new SignManager();
                }
            }
        }
        return instance;
    }

    private SignManager() {
        signCalendarCache = new HashMap<>();
    }



    /**
     * 请求签到日历信息，并记录当月是否已有签到奖励（据此决定是否多展示一个月）
     *
     * @param callback
     */
    public void requestSignInfo(final SignInfoCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        params.put("signver", "2");
        // Reset before the request, so isTodayRewarded reports false until a response finds a
        // positive reward.
        todayRewarded = false;
        HttpClient.request(ApiUrls.signInHistoryUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                String today = null;
                boolean loadSuccess = false;
                int days = 0;
                try {
                    JSONObject json = new JSONObject(response);
                    // optInt gives 0 when code is missing, so such a response is handled as
                    // success.
                    int code = json.optInt("code");
                    if (code == 0) {
                        JSONObject data = json.optJSONObject("data");
                        // A missing data object makes this throw; the catch below then ends in
                        // onFailed.
                        today = data.optString("today");
                        JSONArray rewardArray = data.optJSONArray("rewards");
                        days = data.optInt("days");

                        // Cleared only after a zero code, so a non-zero code or a network failure
                        // keeps the previous entries.
                        signCalendarCache.clear();

                        // An empty or malformed today string fails the parse and ends in onFailed.
                        int[] yearMonth = CalendarUtils.getYearMonthOf(CalendarUtils.DATE_FORMAT.parse(today).getTime());
                        final int daysInMonth = CalendarUtils.getDaysInMonth(yearMonth[0], yearMonth[1]);
                        // Only the first daysInMonth entries are checked, as many as there are
                        // days in today's month. If "rewards" is shorter and none of the checked
                        // entries is positive, optJSONObject returns null and the call ends in
                        // onFailed.
                        for (int i = 0; i < daysInMonth; i++) {
                            JSONObject object = rewardArray.optJSONObject(i);
                            if (object.optInt("rewardnum") > 0) {
                                todayRewarded = true;
                                break;
                            }
                        }

                        // without a reward in the first month, its entries are skipped
                        int loop = todayRewarded ? 0 : daysInMonth;


                        // Taken once so every entry is compared against the same instant.
                        Date now = new Date();
                        String signver = data.optString("signver");
                        for (int i = loop; i < rewardArray.length(); i++) {

                            SignCalendarBean signCalendarBean = new SignCalendarBean();
                            signCalendarBean.setSignver(signver);

                            // A missing entry here throws and ends the whole parse in onFailed.
                            JSONObject rewardJson = rewardArray.optJSONObject(i);
                            int rewardNum = rewardJson.optInt("rewardnum");
                            int icon = rewardJson.optInt("icon");
                            int bonus = rewardJson.optInt("isbonus");
                            // The raw date string is the cache key; its parsed form is used only
                            // for the same-day check.
                            String date = rewardJson.optString("date");

                            Date entryDate = CalendarUtils.DATE_FORMAT.parse(date);

                            // Icons 4, 5, 9 and 11 map to type 1; icons 6 and 7 map to 16 on the
                            // current day, else to 8 and 4 respectively; every other icon,
                            // including unknown ones, maps to 2.
                            switch (icon) {
                                case 1:
                                    signCalendarBean.setType(2);
                                    break;
                                case 2:
                                    signCalendarBean.setType(2);
                                    break;
                                case 3:
                                    signCalendarBean.setType(2);
                                    break;
                                case 4:
                                    signCalendarBean.setType(1);
                                    break;
                                case 5:
                                    signCalendarBean.setType(1);
                                    break;
                                case 6:
                                    if (DateHelper.isSameDay(entryDate, now)) {
                                        signCalendarBean.setType(16);
                                    } else {
                                        signCalendarBean.setType(8);
                                    }
                                    break;
                                case 7:
                                    if (DateHelper.isSameDay(entryDate, now)) {
                                        signCalendarBean.setType(16);
                                    } else {
                                        signCalendarBean.setType(4);
                                    }
                                    break;
                                case 8:
                                    signCalendarBean.setType(2);
                                    break;
                                case 9:
                                    signCalendarBean.setType(1);
                                    break;
                                case 10:
                                    signCalendarBean.setType(2);
                                    break;
                                case 11:
                                    signCalendarBean.setType(1);
                                    break;
                                default:
                                    signCalendarBean.setType(2);
                            }
                            // rewardnum becomes the goal unchanged, even when 0.
                            signCalendarBean.setGoal(rewardNum);
                            // Only an isbonus of exactly 1 marks a box.
                            signCalendarBean.setBox(bonus == 1);
                            // A repeated date overwrites the earlier entry.
                            signCalendarCache.put(date, signCalendarBean);
                        }

                        // Reached only if every entry parsed; any exception skips it and reports
                        // onFailed.
                        loadSuccess = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (null != callback) {
                    if (loadSuccess) {
                        // days and today are passed on as read, today still in the response's date
                        // format.
                        callback.onSuccess(days, today);
                    } else {
                        callback.onFailed();
                    }
                }

            }

            @Override
            public void onFailure(String message) {
                // A network failure leaves todayRewarded false and the cache untouched.
                if (null != callback) {
                    callback.onFailed();
                }
            }
        });
    }


    /**
     * 请求奖励总数
     *
     * @param callback
     */
    public void requestRewardTotal(final RewardTotalCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());

        // The callback runs only for a zero code with a data object; other codes, parse errors and
        // network failures produce no call at all.
        HttpClient.request(ApiUrls.signInRewardAllUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.optInt("code");
                    if (code == 0) {
                        int rewardall = json.optJSONObject("data").optInt("rewardall");

                        if (null != callback) {
                            callback.onRewardTotal(rewardall);
                        }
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
     * 获取某个日期的签到信息
     *
     * @param date 日期信息
     */
    public SignCalendarBean getSignCalendar(DateInfo date) {
        // Returns null for any date not cached, such as days of a skipped month or any day before
        // the first successful request.
        String key = date.getFormatTime();
        return signCalendarCache.get(key);
    }

    /**
     * 当月是否已有签到奖励（据此决定是否多展示一个月）
     */
    public boolean isTodayRewarded() {
        // Also false from the start of each request until its response sets it.
        return todayRewarded;
    }

    public void clearCache() {
        // Does not reset todayRewarded.
        signCalendarCache.clear();
    }

    /**
     * 签到信息请求接口回调
     */
    public interface SignInfoCallback {

        void onFailed();

        /**
         * Called only when the whole response parsed with a zero code.
         */
        void onSuccess(int days, String today);
    }

    /**
     * 奖励总数请求回调
     */
    public interface RewardTotalCallback {
        /**
         * Receives the data object's rewardall value.
         */
        void onRewardTotal(int rewardTotal);

    }
}
