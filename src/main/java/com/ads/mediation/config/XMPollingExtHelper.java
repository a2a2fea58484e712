/*
 * Fetches an ext string from a separate URL and keeps it in memory and in shared preferences, so
 * ConfigPollingManager can send it with its poll. requestExtInfo calls the caller's callback
 * however the request ends, so the poll goes ahead whether or not ext was refreshed. The value
 * loaded at construction stays in place after a failed request.
 */
package com.ads.mediation.config;

import android.content.Context;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.core.IFullCustomParams;
import com.ralvivo.aaa.core.biz.common.IEncryptFunction;
import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.biz.params.ICommonParams;
import com.ralvivo.aaa.e.biz.params.IPresetParams;
import com.ralvivo.aaa.e.common.ISPUtils;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.network.core.Request;
import com.ralvivo.aaa.e.network.core.RequestQueues;
import com.ralvivo.aaa.e.network.core.Response;
import com.ralvivo.aaa.e.network.core.RetryPolicy;
import com.ralvivo.aaa.e.network.request.HttpGetRequest;
import com.ralvivo.aaa.e.utils.IStringUtils;

import java.util.Map;

import org.json.JSONObject;

public class XMPollingExtHelper {

    /**
     * Called once per requestExtInfo, after a success, a failure or a skipped request.
     */
    public interface ExtInfoCallback {
        void onComplete();
    }

    private static class ExtHelperHolder {
        private static XMPollingExtHelper instance = new XMPollingExtHelper();
    }

    public static XMPollingExtHelper getInstance() {
        return ExtHelperHolder.instance;
    }

    /**
     * Every path ends in one onComplete call. An invalid URL calls it at once, an error response
     * calls it directly, and a success calls it after parsing.
     */
    public void requestExtInfo(final ExtInfoCallback callback) {
        IUrlsProvider provider = CM.use(IUrlsProvider.class);
        String url = provider.extInfoUrl(mContext);
        if (!mStringUtils.isHttpUrl(url)) {
            callback.onComplete();
            return;
        }
        Request<String> request = new HttpGetRequest(
                1,
                url,
                new Response.Callback<String>() {
                    @Override
                    public void onErrorResponse(Response<String> response) {
                        callback.onComplete();
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        try {
                            String result = response.body;
                            String content = mEncryptFunction != null ? mEncryptFunction.decrypt(result) : result;
                            JSONObject json = new JSONObject(content);
                            // ext changes only when the code matches the expected value and the
                            // data object has the field; otherwise the previous value stays.
                            // Parsing exceptions are printed and ignored.
                            String code = json.optString(com.ads.core.sdk.keys.StringDecryptor.decrypt(""));
                            if (com.ads.core.sdk.keys.StringDecryptor.decrypt("").equals(code)) {
                                JSONObject dataJson = json.optJSONObject(com.ads.core.sdk.keys.StringDecryptor.decrypt(""));
                                if (dataJson != null && dataJson.has(com.ads.core.sdk.keys.StringDecryptor.decrypt(""))) {
                                    ext = dataJson.optString(com.ads.core.sdk.keys.StringDecryptor.decrypt(""));
                                    mSPUtils.putString(mContext, com.ads.core.sdk.keys.StringDecryptor.decrypt(""), ext);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onComplete();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Latitude, longitude, source and user-flag values are added to the common
                // parameters, each passed through notNull. The map is encrypted when an encryption
                // function exists.
                String lat = mStringUtils.string(mPresetParams.lat());
                String lng = mStringUtils.string(mPresetParams.lng());
                String srcplat = mPresetParams.srcplat();
                String srcqid = mPresetParams.srcqid();
                Map<String, String> params = mCommonParams.commonParamMap();
                params.put(com.ads.core.sdk.keys.StringDecryptor.decrypt(""), mStringUtils.notNull(lat));
                params.put(com.ads.core.sdk.keys.StringDecryptor.decrypt(""), mStringUtils.notNull(lng));
                params.put(com.ads.core.sdk.keys.StringDecryptor.decrypt(""), mStringUtils.notNull(srcplat));
                params.put(com.ads.core.sdk.keys.StringDecryptor.decrypt(""), mStringUtils.notNull(srcqid));
                params.put(com.ads.core.sdk.keys.StringDecryptor.decrypt(""), mStringUtils.notNull(CM.use(IFullCustomParams.class).userflag()));

                return mEncryptFunction != null ? mEncryptFunction.encryptParams(params) : params;
            }
        };
        // Sets a 2000 ms timeout on this request, which the following poll waits on before it
        // starts.
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getTimeoutMs() {
                return 2000;
            }
        });
        RequestQueues.get(mContext).add(request);
    }

    private IStringUtils mStringUtils;
    private IEncryptFunction mEncryptFunction;
    private ISPUtils mSPUtils;
    private ICommonParams mCommonParams;
    /**
     * Captured once, when the singleton is created.
     */
    private Context mContext;
    private IPresetParams mPresetParams;

    /**
     * Null until a value is stored; ConfigPollingManager wraps it with notNull before sending.
     */
    private String ext = null;

    /**
     * Dependencies are resolved once. ext starts from the persisted value, or null if none was
     * saved.
     */
    private XMPollingExtHelper() {
        mStringUtils = CM.use(IStringUtils.class);
        mEncryptFunction = CM.use(IEncryptFunction.class);
        mSPUtils = CM.use(ISPUtils.class);
        mCommonParams = CM.use(ICommonParams.class);
        mContext = CoreShadow.getInstance().getContext();
        mPresetParams = CM.use(IPresetParams.class);
        ext = mSPUtils.getString(mContext, com.ads.core.sdk.keys.StringDecryptor.decrypt(""), null);
    }

    public String getExt() {
        return ext;
    }

}
