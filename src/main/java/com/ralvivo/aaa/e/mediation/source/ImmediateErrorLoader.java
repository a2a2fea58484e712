/*
 * A loader that fetches nothing. Each load posts a task to the main handler, and that task reports
 * a LoadMaterialError with code 7 to the callback.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.content.Context;

import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.api.MaterialLoader;
import com.ralvivo.aaa.e.utils.IHandlerUtils;

/**
 * 在主线程直接回调错误的加载器。
 */
public class ImmediateErrorLoader implements MaterialLoader {
    @Override
    public void load(final Context context, final RequestContext requestContext, final LoadCallback callback) {
        // Posting means onError always arrives later on the main thread, after load has returned,
        // just as a real asynchronous failure would.
        CM.use(IHandlerUtils.class).mainHandler().post(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(7, StringDecryptor.decrypt(""));
                callback.onError(error);
            }
        });
    }
}
