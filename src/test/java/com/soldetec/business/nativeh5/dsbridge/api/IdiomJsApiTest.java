/*
 * Exercises the idiom namespace of the bridge from a page opened at the load-finish URL. These
 * answers are handed to the page as a JS string holding JSON, so the json helper unwraps each one
 * twice. The tests cover common params, the coin counter, a key/value cache with set/get/remove
 * actions, and a server request proxied through the bridge whose host must be whitelisted first.
 * They also cover the teach and pass dialogs and page opening.
 */
package com.soldetec.business.nativeh5.dsbridge.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.nativeh5.view.activity.KljbCommonH5Activity;
import com.soldetec.business.polling.config.PollingConfigParser;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.H5Page;
import com.soldetec.testing.TestBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;

import backend.BackendServer;

/** The idiom game's API ("idiom" namespace): its answers reach the page as the values themselves. */
@RunWith(RobolectricTestRunner.class)
public class IdiomJsApiTest {
    private Application app;
    private BackendServer server;
    private H5Page page;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Keeps the server returned by start, so the request test can build its URL and whitelist
        // its host.
        server = TestBackend.start();
        page = H5Page.open(ApiUrls.h5LoadFinishUrl);
    }

    /** An answer handed on as a string reaches the page as a JS string of JSON. */
    private JSONObject json(String answer) throws Exception {
        // JSONTokener reads the answer as one JS value, which must be a string, otherwise the cast
        // throws ClassCastException. That string is then parsed as the JSON object.
        return new JSONObject((String) new org.json.JSONTokener(answer).nextValue());
    }

    @Test
    public void paramsCoinsAndCache() throws Exception {
        JSONObject params = json(page.answer(page.callAsync("idiom.getCommonParams", "{}")));
        assertEquals("2", params.getString("isDebug"));
        assertTrue(params.has("topinset"));

        // The manager is seeded with 1000 coins. Action 1 adds incrementCoins and action 2 reads
        // the total back as a string: 1000 + 50 gives "1050".
        GoldInfoManager.getInstance().setCoins(0.1, 1000);
        page.callAsync("idiom.fetchOrUpdateCoins", "{\"action\":\"1\",\"incrementCoins\":50}");
        assertEquals("1050", json(page.answer(page.callAsync("idiom.fetchOrUpdateCoins", "{\"action\":\"2\"}"))).getString("coin"));

        // Actions 1, 2 and 3 set, read and remove the key. After removal a read still carries
        // value, as an empty string.
        page.callAsync("idiom.nativeCache", "{\"key\":\"level\",\"action\":\"1\",\"value\":\"3\"}");
        assertEquals("3", json(page.answer(page.callAsync("idiom.nativeCache", "{\"key\":\"level\",\"action\":\"2\"}"))).getString("value"));
        page.callAsync("idiom.nativeCache", "{\"key\":\"level\",\"action\":\"3\"}");
        assertEquals("", json(page.answer(page.callAsync("idiom.nativeCache", "{\"key\":\"level\",\"action\":\"2\"}"))).getString("value"));
    }

    @Test
    public void commonRequestHandsTheServersAnswerOn() throws Exception {
        BackendServer.User user = TestBackend.login("Ann");
        // The polling config lists the hosts that pages may ask for.
        new PollingConfigParser().parseConfig(new JSONObject().put("protocol_validates_domain",
                new JSONArray().put(new URL(server.url()).getHost())).toString());
        // data travels as a JSON string carrying the user's login token. With needDecrypt false,
        // the reply's data object is read as it stands.
        String data = new JSONObject().put("lt", user.token).put("level", "1").put("answer", "画蛇添足").toString();
        String request = page.callAsync("idiom.commonRequest", new JSONObject().put("url", server.url() + "/h5api/idiom/answer")
                .put("data", data).put("needDecrypt", false).toString());
        JSONObject answer = json(page.answer(request)).getJSONObject("data");
        assertTrue(answer.getBoolean("right"));
        // The coin count in the reply matches the user's coins as the backend holds them.
        assertEquals(user.coins, answer.getInt("coins"));
    }

    @Test
    public void teachAndPassDialogsAndTheOpenedPage() throws Exception {
        page.callAsync("idiom.showTeachDialog", "{}");
        // The teach dialog appears only after the main looper runs, so the looper is idled before
        // taking the latest dialog.
        ShadowLooper.idleMainLooper();
        Dialog teach = ShadowDialog.getLatestDialog();
        TextView text = teach.findViewById(R.id.tv_teach);
        assertEquals(app.getString(R.string.idiom_teach_step_01), text.getText().toString());
        // Clicking next changes the same TextView in place, from step 01 to step 02.
        teach.findViewById(R.id.tv_next).performClick();
        assertEquals(app.getString(R.string.idiom_teach_step_02), text.getText().toString());
        teach.findViewById(R.id.iv_close).performClick();
        assertFalse(teach.isShowing());

        String pass = page.callAsync("idiom.showPassDialog", "{\"prompt\":\"过关\",\"goldPrompt\":\"+10\"}");
        Dialog passDialog = ShadowDialog.getLatestDialog();
        assertEquals("+10", ((TextView) passDialog.findViewById(R.id.tv_gold_prompt)).getText().toString());
        passDialog.findViewById(R.id.ll_next).performClick();
        // The pass call answers only after ll_next is clicked. Its answer is an empty string, seen
        // here in JSON form as two quote characters.
        assertEquals("\"\"", page.answer(pass));
        assertFalse(passDialog.isShowing());

        // The login comes before openPage. The test expects the H5 screen, not the login screen,
        // with the given URL as its url extra.
        TestBackend.login("Ann");
        page.call("idiom.openPage", "{\"pageName\":\"h5\",\"url\":\"" + ApiUrls.promoUrl + "\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(KljbCommonH5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ApiUrls.promoUrl, opened.getStringExtra("url"));
    }
}
