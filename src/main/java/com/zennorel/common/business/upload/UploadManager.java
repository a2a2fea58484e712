package com.zennorel.common.business.upload;

import android.content.Context;

import com.zennorel.common.AwsParam;
import com.zennorel.common.business.http.HttpCallback;
import com.zennorel.common.business.http.HttpHelper;
import com.zennorel.common.business.http.HttpRequest;
import com.zennorel.common.config2.UrlConfig;

/**
 * Uploads the app-open log once per process.
 */
public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    private boolean started;

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        HttpRequest request = new HttpRequest.Builder().url(UrlConfig.getOpenUrl())
                .params(AwsParam.getAppCommonParamMap()).post().build();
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
