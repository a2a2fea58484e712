/*
 * Clears a WebView's cache at most once per request made through the preference flag.
 */
package com.soldetec.business.nativeh5.helper;

import android.content.Context;
import android.webkit.WebView;

import com.soldetec.business.common.storage.prefs.PreferenceStore;

/**
 * H5页面的缓存进行清理的工具类
 */
public class WebCacheCleaner {

    public static synchronized boolean clearWebViewCache(Context context, WebView webView) {
        if (webView == null) {
            return false;
        }
        // The flag is consumed. After a clear attempt it is reset to false and true is returned,
        // even when clearCache threw, since that throwable is silently ignored.
        boolean clearSwitch = PreferenceStore.getBoolean("key_clear_webview_cache_swtich_by_setting", false);
        if (clearSwitch) {
            try {
                webView.clearCache(true);
            } catch (Throwable ignored) {
            }
            PreferenceStore.putBoolean("key_clear_webview_cache_swtich_by_setting", false);
            return true;
        }
        return false;
    }
}
