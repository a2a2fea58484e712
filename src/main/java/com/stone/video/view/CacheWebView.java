/*
 * A WebView whose configure() applies one fixed set of WebSettings: a cache mode chosen by network
 * availability, JavaScript and DOM storage on, file and content access off, and third-party
 * cookies accepted on API 21 and up. Each public setter forwards to the settings object captured
 * when the view is built, with SDK checks around calls that older platforms lack. The constructor
 * changes no settings, so configure() must be called explicitly after construction.
 */
package com.stone.video.view;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.utils.INetworkUtils;

/**
 * 优化的WebView
 * 1.缓存，有网和无网模式下的缓存
 * 2.其它配置
 */
public class CacheWebView extends WebView {
    /**
     * Obtained from CM when the view is created; configure() needs it to pick the cache mode.
     */
    private INetworkUtils networkUtils = CM.use(INetworkUtils.class);
    private WebSettings webSettings = this.getSettings();

    public CacheWebView(Context context) {
        super(context);
    }

    private void enableThirdPartyCookies() {
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

    }

    private void setAllowContentAccess(boolean allow) {
        this.webSettings.setAllowContentAccess(allow);
    }

    private void setPluginState(WebSettings.PluginState state) {
        this.webSettings.setPluginState(state);
    }

    public void configure() {
        // Online, -1 (LOAD_DEFAULT) follows normal HTTP caching; offline, 1
        // (LOAD_CACHE_ELSE_NETWORK) serves cached copies even when they are stale.
        if (this.networkUtils.available(this.getContext())) {
            this.setCacheMode(-1);
        } else {
            this.setCacheMode(1);
        }

        this.setJavaScriptEnabled(true);
        this.setJavaScriptCanOpenWindowsAutomatically(true);
        this.setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.setAllowFileAccess(false);
        this.setDomStorageEnabled(true);
        this.setDatabaseEnabled(true);
        // Points the app cache at an app-private directory named cache; mode 0 is MODE_PRIVATE.
        this.setAppCachePath(this.getContext().getApplicationContext().getDir("cache", 0).getPath());
        this.setAppCacheEnabled(false);
        this.setEnableSmoothTransition(true);
        // 8388608 bytes is 8 MiB (8 × 1024 × 1024).
        this.setAppCacheMaxSize(8388608L);
        if (Build.VERSION.SDK_INT >= 21) {
            // Mode 2 is the compatibility mixed-content mode, which lets some insecure
            // subresources load on secure pages.
            this.webSettings.setMixedContentMode(2);
        }

        this.setPluginState(WebSettings.PluginState.ON);
        this.setAllowContentAccess(false);
        this.enableThirdPartyCookies();
    }

    public void setAllowFileAccess(boolean allow) {
        this.webSettings.setAllowFileAccess(allow);
    }

    public void setAppCacheEnabled(boolean enabled) {
        this.webSettings.setAppCacheEnabled(enabled);
    }

    public void setAppCacheMaxSize(long maxSize) {
        this.webSettings.setAppCacheMaxSize(maxSize);
    }

    public void setAppCachePath(String path) {
        this.webSettings.setAppCachePath(path);
    }

    public void setCacheMode(int mode) {
        this.webSettings.setCacheMode(mode);
    }

    public void setDatabaseEnabled(boolean enabled) {
        this.webSettings.setDatabaseEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        this.webSettings.setDomStorageEnabled(enabled);
    }

    public void setEnableSmoothTransition(boolean enable) {
        if (Build.VERSION.SDK_INT >= 11) {
            this.webSettings.setEnableSmoothTransition(enable);
        }

    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        this.webSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        // Exceptions from enabling JavaScript are printed and swallowed, so configure() goes on to
        // apply the remaining settings.
        try {
            this.webSettings.setJavaScriptEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setRenderPriority(WebSettings.RenderPriority priority) {
        this.webSettings.setRenderPriority(priority);
    }

    public void setTextSize(WebSettings.TextSize size) {
        this.webSettings.setTextSize(size);
    }

    public void setTextZoom(int textZoom) {
        if (Build.VERSION.SDK_INT >= 14) {
            this.webSettings.setTextZoom(textZoom);
        }

    }
}
