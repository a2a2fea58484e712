/*
 * Opens the H5 screen with intent extras and checks what it shows. That covers the loaded URL, the
 * bar color and back button, and the bridge's answer to an unknown method. It also covers the
 * loading view, which follows both page load and bridge calls, and the WebView cache clear, which
 * a settings flag triggers once.
 */
package com.soldetec.business.nativeh5.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.H5Page;
import com.soldetec.testing.TestBackend;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The H5 screen: its page, its bar, the bridge's three APIs, the loading view and the cache. */
@RunWith(RobolectricTestRunner.class)
public class KljbCommonH5ActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void showsThePageUnderItsBarWithTheThreeApis() throws Exception {
        H5Page page = H5Page.open(new Intent().putExtra("url", ApiUrls.privacyUrl)
                .putExtra("title_bar_bg", "#FF3366").putExtra("title_bar_back", false));
        // The extra #FF3366 becomes the ARGB int 0xFFFF3366 on the bar, and title_bar_back false
        // hides tv_back.
        assertEquals(ApiUrls.privacyUrl, shadowOf(page.view).getLastLoadedUrl());
        assertEquals(0xFFFF3366, ((ColorDrawable) page.activity.findViewById(R.id.rl_title_bar).getBackground()).getColor());
        assertEquals(View.GONE, page.activity.findViewById(R.id.tv_back).getVisibility());

        // The bridge answers an undefined method itself with code 2, rather than leaving the call
        // unanswered.
        JSONObject missing = page.call("idiom.noSuchMethod", "{}");
        assertEquals(2, missing.getInt("code"));
        assertEquals("method undefined", missing.getString("message"));
    }

    @Test
    public void loadingFollowsThePageAndTheCacheIsCleanedOnceAfterTheSettings() throws Exception {
        H5Page page = H5Page.open(ApiUrls.aboutUrl);
        View loading = page.activity.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Calling the web view client's onPageFinished directly hides the loading view.
        shadowOf(page.view).getWebViewClient().onPageFinished(page.view, ApiUrls.aboutUrl);
        assertEquals(View.GONE, loading.getVisibility());
        // The page can also show and hide the loading view itself through these two sync calls.
        page.call("startLoadingSync", "{}");
        assertEquals(View.VISIBLE, loading.getVisibility());
        page.call("h5LoadFinishSync", "{}");
        assertEquals(View.GONE, loading.getVisibility());

        assertFalse(shadowOf(page.view).wasClearCacheCalled());
        // With the flag set, event 13 makes the open page clear its cache once the main looper
        // runs. A page opened right afterwards does not clear, so that clear consumed the flag.
        PreferenceStore.putBoolean("key_clear_webview_cache_swtich_by_setting", true);
        AccountEventDispatcher.getInstance().dispatch(13);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(page.view).wasClearCacheCalled());
        assertFalse(shadowOf(H5Page.open(ApiUrls.aboutUrl).view).wasClearCacheCalled());

        // Setting the flag again makes a newly opened page clear at start, without any event.
        PreferenceStore.putBoolean("key_clear_webview_cache_swtich_by_setting", true);
        assertTrue(shadowOf(H5Page.open(ApiUrls.aboutUrl).view).wasClearCacheCalled());
    }
}
