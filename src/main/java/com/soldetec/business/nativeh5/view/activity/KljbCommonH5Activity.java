/*
 * Sets up the title bar from the intent, then creates the HuodongView for the url extra and
 * inserts it at index 0 of fl_web, beneath any children the layout already put there. The page
 * finishing loading and the dispatcher's events both drive the same loading view, and the chrome
 * client copies each page title into the bar. The activity observes AccountEventDispatcher from
 * onCreate until onDestroy and passes resume, pause and destroy on to the web view. Back first
 * steps through the web history and only then leaves the screen.
 */
package com.soldetec.business.nativeh5.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.nativeh5.helper.WebCacheCleaner;
import com.soldetec.business.nativeh5.view.widget.CommonLoadingView;
import com.soldetec.business.web.HuodongView;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ScreenUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * The H5 screen: the page of the "url" extra in a bridge web view under a title bar. title_bar_bg
 * (a colour) paints the bar, title_bar_back (default true) shows its back button. The loading view
 * shows until the page is loaded, and again between the page's events 78 (start loading) and 79
 * (load finished); event 13 (the settings cleared the cache) cleans the web view's cache.
 */
public class KljbCommonH5Activity extends BaseActivity implements Observer {
    private HuodongView webView;
    private CommonLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_h5);
        View titleBar = findViewById(R.id.rl_title_bar);
        ScreenUtils.adjustForStatusBar(this, titleBar);
        String barColor = getIntent().getStringExtra("title_bar_bg");
        if (!TextUtils.isEmpty(barColor)) {
            // An unparseable colour is caught and logged, and the layout's own background stays.
            // Color.parseColor accepts forms such as "#FF5500".
            try {
                titleBar.setBackgroundColor(Color.parseColor(barColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        View backView = findViewById(R.id.tv_back);
        // When the extra is absent, the back button shows.
        backView.setVisibility(getIntent().getBooleanExtra("title_bar_back", true) ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final TextView titleView = findViewById(R.id.tv_title);
        loadingView = findViewById(R.id.loading_view);
        // Shown before the web view is created, so the cover is up until onPageFinished.
        loadingView.showLoading();
        webView = HuodongView.create(this, getIntent().getStringExtra("url"));
        // onPageFinished runs for every page this view finishes, including later navigations, and
        // hides the cover each time.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.hideLoading();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        ((FrameLayout) findViewById(R.id.fl_web)).addView(webView, 0);
        // Registered only after webView exists, because update uses it for event 13.
        AccountEventDispatcher.getInstance().addObserver(this);
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Every argument that is dispatched is cast to LoginSource, and event types other than
        // these three are ignored.
        int type = ((LoginSource) arg).getEventType();
        if (type == 78) {
            loadingView.showLoading();
        } else if (type == 79) {
            loadingView.hideLoading();
        } else if (type == 13) {
            WebCacheCleaner.clearWebViewCache(this, webView);
        }
    }

    @Override
    public void onBackPressed() {
        // The web history is used up before the activity's own back handling runs.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.pause();
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before the web view is destroyed, so no event reaches a
        // destroyed view.
        AccountEventDispatcher.getInstance().deleteObserver(this);
        webView.destroy();
        super.onDestroy();
    }
}
