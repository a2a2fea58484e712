/*
 * Collects push fields through chained setters and posts them as a flat string map to the push log
 * endpoint. Every field starts as the literal string "null". A setter overwrites it only with
 * non-empty input, so unset or empty values are sent as "null".
 */
package com.soldetec.business.report;

import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * push数据上报
 *
 *
 * 上报参数：
 *
 * ispush	是否接收通知
 * platform	平台
 * pushtime	推送时间戳
 * pushid	推送消息id
 * pushtag	推送消息的tag
 * pushurl	推送跳转的地址
 * pushurltype	推送跳转的类型
 * pushtype	推送的类型
 */
public class PushReportBuilder {

    private String pushEnabled = "null";
    /**
     * platform and pushTag have no setter here, so they are always sent as "null".
     */
    private String platform = "null";
    private String pushTime = "null";
    private String pushId = "null";

    private String pushTag = "null";

    private String pushUrl = "null";

    private String pushUrlType = "null";

    private String pushType = "null";

    public PushReportBuilder() {
    }

    public PushReportBuilder setPushEnabled(String ispush) {
        // TextUtils.isEmpty treats null and "" alike, so setPushEnabled(null) keeps the current
        // value and still returns this for chaining.
        if(!TextUtils.isEmpty(ispush)){
            this.pushEnabled = ispush;
        }
        return this;
    }

    public PushReportBuilder setPushTime(String pushTime) {
        if(!TextUtils.isEmpty(pushTime)){
            this.pushTime = pushTime;
        }
        return this;
    }

    public PushReportBuilder setPushId(String pushId) {
        if(!TextUtils.isEmpty(pushId)){
            this.pushId = pushId;
        }
        return this;
    }

    public PushReportBuilder setPushUrl(String pushUrl) {
        if(!TextUtils.isEmpty(pushUrl)){
            this.pushUrl = pushUrl;
        }
        return this;
    }

    public PushReportBuilder setPushUrlType(String pushUrlType) {
        if(!TextUtils.isEmpty(pushUrlType)){
            this.pushUrlType = pushUrlType;
        }
        return this;
    }

    public PushReportBuilder setPushType(String pushType) {
        if(!TextUtils.isEmpty(pushType)){
            this.pushType = pushType;
        }
        return this;
    }

    public void sendPushReport(){
        // All eight keys are put on every call, whatever the setters received.
        Map<String, String> aggregateMap = new HashMap<>();
        aggregateMap.put("ispush",this.pushEnabled);
        aggregateMap.put("platform",this.platform);
        aggregateMap.put("pushtime",this.pushTime);
        aggregateMap.put("pushid",this.pushId);
        aggregateMap.put("pushtag",this.pushTag);
        aggregateMap.put("pushurl",this.pushUrl);
        aggregateMap.put("pushurltype",this.pushUrlType);
        aggregateMap.put("pushtype",this.pushType);

        // Both the response and any failure are ignored, so the caller gets no result. Calling
        // this again sends another report with the same values.
        HttpClient.request(ApiUrls.pushLogUrl, aggregateMap, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

}
