/*
 * Sends a statistics report whose JSON has a tab-separated device record under "param" and the
 * caller's array under "show". The JSON is encoded by NewsParser and wrapped by JsonUtils into a
 * POST body. The outcome is passed to the optional caller callback. An exception while building is
 * only logged, and then neither a request nor a callback happens.
 */
package com.soldetec.business.nativeh5.bridge;

import android.text.TextUtils;

import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.parser.NewsParser;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.lib.common.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计上报 handler
 *
 * Assembles device/analytics info and sends to reporting URL.
 */
public class StatisticsReporter {

    public static void sendStatistics(String urlstr, JSONArray showInfoArray, final HttpCallback httpCallback) {
        try {
            JSONObject Statistic = new JSONObject();
            Statistic.put("param", buildDeviceInfo());
            Statistic.put("show", showInfoArray);
            // The whole JSON text is encoded before posting, so the server receives NewsParser's
            // output rather than plain JSON.
            HttpClient.post(urlstr, JsonUtils.toPostBody(NewsParser.encode(Statistic.toString())), new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    if (httpCallback != null) {
                        httpCallback.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (httpCallback != null) {
                        httpCallback.onFailure(error);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Tab-separated device info record; empty values are written as "null"
    private static String buildDeviceInfo() {
        // The record has 18 positional fields. Positions 4 and 17 are always "null", and the
        // seventh-field getter fills positions 7, 10 and 11. The twelfth field joins two values
        // before the emptiness check, so it becomes "null" only when both parts are empty strings.
        return nullIfEmpty(AppConfig.getFirstStatField()) + "\t" +
                nullIfEmpty(AppConfig.getSecondStatField()) + "\t" +
                nullIfEmpty(AppConfig.getThirdStatField()) + "\t" +
                "null" + "\t" +
                nullIfEmpty(AppConfig.getFifthStatField()) + "\t" +
                nullIfEmpty(AppConfig.getSixthStatField()) + "\t" +
                nullIfEmpty(AppConfig.getSeventhStatField()) + "\t" +
                nullIfEmpty(AppConfig.getEighthStatField()) + "\t" +
                nullIfEmpty(AppConfig.getNinthStatField()) + "\t" +
                nullIfEmpty(AppConfig.getSeventhStatField()) + "\t" +
                nullIfEmpty(AppConfig.getSeventhStatField()) + "\t" +
                nullIfEmpty(AppConfig.getTwelfthStatFieldStart() + AppConfig.getTwelfthStatFieldEnd()) + "\t" +
                nullIfEmpty(AppConfig.getThirteenthStatField()) + "\t" +
                nullIfEmpty(AppConfig.getFourteenthStatField()) + "\t" +
                nullIfEmpty(AppConfig.getFifteenthStatField()) + "\t" +
                nullIfEmpty(AppConfig.getSixteenthStatField()) + "\t" +
                "null" + "\t" +
                nullIfEmpty(AppConfig.getAppInfo());
    }

    private static String nullIfEmpty(String value) {
        // Both null and "" become the text "null".
        return TextUtils.isEmpty(value) ? "null" : value;
    }
}
