/*
 * Drives the page's shareWalkPictureAsync bridge call with a PNG data URL, then checks both the
 * page's reply and the intent sent to the WeChat package. WeChat is installed, external storage is
 * mounted and the write permission is granted first, because the picture is saved before it is
 * sent.
 */
package com.soldetec.business.walk.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.soldetec.business.ApiUrls;
import com.soldetec.lib.common.utils.BitmapUtils;
import com.soldetec.testing.H5Page;
import com.soldetec.testing.TestBackend;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import standin.WeChatApp;

/** A page shares the user's step picture to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class StepSharePicHandlerTest {

    @BeforeClass
    public static void startBackend() {
        // Started once for the whole class, before any page is opened against ApiUrls.
        TestBackend.start();
    }

    @Test
    public void stepPictureIsSavedAndSentToWeChat() throws Exception {
        TestBackend.installWeChat();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        H5Page page = H5Page.open(ApiUrls.dashboardUrl);
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A 4x4 bitmap keeps the payload small. The data-URL prefix declares PNG, and NO_WRAP
        // keeps the Base64 on one line, so the content field is one unbroken string.
        String content = "data:image/png;base64," + Base64.encodeToString(BitmapUtils.bitmapToBytes(picture), Base64.NO_WRAP);
        String shared = page.callAsync("shareWalkPictureAsync", new JSONObject().put("content", content).put("type", "0").toString());
        // The value returned by callAsync is passed back to answer to get the page's reply, whose
        // data.code must be 0.
        assertEquals(0, new JSONObject(page.answer(shared)).getJSONObject("data").getInt("code"));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may start before the share, so the queue is drained until an intent's
        // component belongs to WeChat's package. If none does, sent ends up null and the next line
        // throws.
        while (sent != null && !WeChatApp.PACKAGE.equals(sent.getComponent().getPackageName())) {
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(2, sent.getIntExtra("_wxapi_sendmessagetowx_req_media_type", 0));
    }
}
