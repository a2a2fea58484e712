/*
 * Posts the common params once per process to the open-log URL: the log config's value when it is
 * an http URL, otherwise UrlConfig's open URL.
 */
package com.zennorel.common.business.upload;

import android.content.Context;

import com.zennorel.common.AwsParam;
import com.zennorel.common.business.http.HttpCallback;
import com.zennorel.common.business.http.HttpHelper;
import com.zennorel.common.business.http.HttpRequest;
import com.zennorel.common.business.config.LogConfig;
import com.zennorel.common.config2.UrlConfig;
import com.zennorel.common.util.StringUtil;

/**
 * Uploads the app-open log once per process, to the log config's URL when it names one.
 */
public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    private boolean started;

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The method is synchronized with the started flag, so only the first call sends even when
     * several threads call it together.
     */
    public synchronized void init(Context context) {
        if (started) {
            return;
        }
        // The flag is set before sending, so a failed request is not retried by a later call.
        started = true;
        String configured = LogConfig.getInstance().getOpenLog();
        HttpRequest request = new HttpRequest.Builder().url(StringUtil.isHttpUrl(configured) ? configured : UrlConfig.getOpenUrl())
                .params(AwsParam.getAppCommonParamMap()).post().build();
        // Both outcomes are ignored; nothing records whether the log arrived.
        HttpHelper.request(request, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String error) {
            }
        });
    }
}
