/*
 * Covers the default namespace of the bridge, calling each family of methods from a page opened at
 * the about URL against a test backend. Sync calls return JSON straight away. Async calls return a
 * handle that page.answer resolves, and replacing cb with fail in that handle reads the failure
 * callback instead. Effects are checked where the app puts them: started intents, toasts, the
 * clipboard, the account manager, dispatcher events, files on disk and requests the backend
 * records.
 */
package com.soldetec.business.nativeh5.dsbridge.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.util.Base64;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.business.nativeh5.view.activity.KljbCommonH5Activity;
import com.soldetec.business.polling.config.PollingConfigParser;
import com.soldetec.business.walk.manager.StepManager;
import com.soldetec.lib.common.utils.BitmapUtils;
import com.soldetec.testing.H5Page;
import com.soldetec.testing.TestBackend;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import backend.BackendServer;
import standin.WeChatApp;

/** The app's own bridge API ("" namespace), one test per family of calls, from an open H5 page. */
@RunWith(RobolectricTestRunner.class)
public class JsApiTest {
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
        server = TestBackend.start();
        // A fresh page per test. Its activity is the one goBackAsync later finishes.
        page = H5Page.open(ApiUrls.aboutUrl);
    }

    @Test
    public void userInfoAndTheCacheKeyedByAccount() throws Exception {
        TestBackend.login("Ann");
        JSONObject info = page.call("getInfoSync", "{}").getJSONObject("data");
        assertEquals("Ann", info.getString("nick"));
        // isLogin is the string "1" once the login above has run.
        assertEquals("1", info.getString("isLogin"));

        page.call("setCacheSync", "{\"key\":\"level\",\"value\":\"7\"}");
        // A plain key round-trips through setCacheSync and getCacheSync. Asking with bindAccid 1
        // reads a separate, account-keyed entry, which is empty because only the unbound key was
        // set.
        assertEquals("7", page.call("getCacheSync", "{\"key\":\"level\"}").getJSONObject("data").getString("result"));
        assertEquals("", page.call("getCacheSync", "{\"key\":\"level\",\"bindAccid\":\"1\"}").getJSONObject("data").getString("result"));
    }

    @Test
    public void navigationOpensPagesTabsAndApps() throws Exception {
        // barColor and back arrive as the title_bar_bg and title_bar_back extras of the started H5
        // activity.
        page.callAsync("openNewWebViewAsync", "{\"url\":\"" + ApiUrls.helpUrl + "\",\"barColor\":\"#123456\",\"back\":true}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(KljbCommonH5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ApiUrls.helpUrl, opened.getStringExtra("url"));
        assertEquals("#123456", opened.getStringExtra("title_bar_bg"));
        assertTrue(opened.getBooleanExtra("title_bar_back", false));

        // type 4 starts the main activity with to_switch_page set to switch_page_mine.
        page.callAsync("changeToAppPageAsync", "{\"type\":4}");
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(KljbMainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("switch_page_mine", tab.getStringExtra("to_switch_page"));

        // The package is not installed, so the call takes its failure path. The answer read under
        // the fail handle carries code 3.
        String missing = page.callAsync("toOpenAppAsync", "{\"pkgName\":\"com.example.none\"}");
        assertEquals(3, new JSONObject(page.answer(missing.replace("cb", "fail"))).getInt("code"));

        page.callAsync("goBackAsync", "{}");
        // goBackAsync finishes the activity hosting the page.
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void pageEventsReachTheApp() throws Exception {
        final List<String> events = new ArrayList<>();
        // Each event is recorded as code=data, so the list keeps the order in which the dispatcher
        // notified.
        Observer observer = (o, arg) -> events.add(((LoginSource) arg).getCode() + "=" + ((LoginSource) arg).getData());
        AccountEventDispatcher.getInstance().addObserver(observer);
        page.call("syncAnswerSync", "{\"answerType\":2}");
        page.callAsync("setRankAsync", "{\"rank\":5}");
        page.callAsync("joinOrExitGroupAsync", "{\"type\":2}");
        page.callAsync("checkCompleteAsync", "{}");
        page.call("inviteStatusUpdateSync", "{}");
        // Removed from the singleton dispatcher so later tests do not add to this list.
        AccountEventDispatcher.getInstance().deleteObserver(observer);

        // Five calls yield four events. The first two carry the page's value as data (answerType
        // 2, rank 5) and the other two carry none. The invite status shows up on the account
        // manager instead.
        assertEquals("[92=2, 53=5, 68=null, 37=null]", events.toString());
        assertTrue(AccountManager.getInstance(app).isInvited());
    }

    @Test
    public void accountIsAuthorizedSetFromThePageAndLoggedOff() throws Exception {
        TestBackend.installWeChat();
        // The authorize call stays pending until the backend answers the WeChat auth for Wu, so
        // its answer is read only after that.
        String authorized = page.callAsync("wxAuthorizeAsync", "{}");
        TestBackend.answerWeChatAuth("Wu");
        assertEquals("Wu", new JSONObject(page.answer(authorized)).getJSONObject("data").getString("name"));

        BackendServer.User user = server.signUp("Lee", 2);
        // userinfos carries a whole login response as a string: code "0" plus the backend's login
        // data for Lee. The call answers code 1 and leaves the account online under that nickname.
        JSONObject response = new JSONObject().put("code", "0").put("data", new JSONObject(backend.AppApi.loginData(user).toString()));
        String set = page.callAsync("setUserInfoAsync", new JSONObject().put("type", 2).put("userinfos", response.toString()).toString());
        assertEquals(1, new JSONObject(page.answer(set)).getInt("code"));
        AccountManager account = AccountManager.getInstance(app);
        assertTrue(account.isOnline());
        assertEquals("Lee", account.getNickname());

        page.callAsync("userLogOffAsync", "{}");
        assertFalse(account.isOnline());
        // The log-off toast is posted to the main looper, so the looper is idled before the toast
        // text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeRequestsAndReportsReachTheirServers() throws Exception {
        BackendServer.User user = TestBackend.login("Ann");
        // The polling config lists the hosts that pages may ask for.
        new PollingConfigParser().parseConfig(new JSONObject().put("protocol_validates_domain",
                new JSONArray().put(new URL(server.url()).getHost())).toString());
        // The params go as a JSON string with the user's token. The server's reply comes back
        // nested under data, with its own code and data inside.
        String params = new JSONObject().put("lt", user.token).put("nickname", "__nickname__").toString();
        String request = page.callAsync("nativeRequestAsync", new JSONObject().put("url", server.url() + "/h5api/user")
                .put("params", params).toString());
        JSONObject answer = new JSONObject(page.answer(request)).getJSONObject("data");
        assertEquals("0", answer.getString("code"));
        assertEquals("Ann", answer.getJSONObject("data").getString("nickname"));

        // Asking to upload files when none are queued ends in the failure callback. Its message is
        // read under the fail handle.
        String noFiles = page.callAsync("nativeRequestAsync", new JSONObject().put("url", server.url() + "/h5api/user")
                .put("params", params).put("needUploadFiles", true).toString());
        assertEquals("没有要上传的文件", new JSONObject(page.answer(noFiles.replace("cb", "fail"))).getString("message"));

        String shows = page.callAsync("uploadNewsIntoScreenLogAsync", new JSONObject().put("url", server.url() + "/h5api/news/show")
                .put("show", new JSONArray().put(new JSONObject()).put(new JSONObject())).toString());
        // The server's result arrives as a JSON string in data.result, so it is parsed a second
        // time. The test pins the server's counts: 18 fields and the 2 posted shows.
        JSONObject counted = new JSONObject(new JSONObject(page.answer(shows)).getJSONObject("data").getString("result")).getJSONObject("data");
        assertEquals(18, counted.getInt("fields"));
        assertEquals(2, counted.getInt("shows"));

        page.callAsync("uploadErrorLogAsync", "{\"socketype\":\"1\",\"errorInterfaceUrl\":\"u\",\"errormsg\":\"closed\"}");
        // The error log is sent in the background, so the test waits until the backend has
        // recorded the socketstate path.
        TestBackend.await(() -> server.requests.contains("/appstatistics/socketstate"));
    }

    @Test
    public void toastCopyDialogAndSavedPicture() throws Exception {
        page.callAsync("toastAsync", "{\"msg\":\"你好\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        page.callAsync("copyAsync", "{\"text\":\"K10001\"}");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // copyAsync places the text as the first item of the primary clip.
        assertEquals("K10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.callAsync("openDialogAsync", "{\"type\":\"3\",\"gold\":20}");
        // The dialog is already showing right after the call returns.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // The storage write permission is granted before saving the picture.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A 4x4 bitmap is sent as a base64 PNG data URL. The saved name is fileName plus h5 and
        // .png, so share becomes shareh5.png under DCIM/Camera.
        String content = "data:image/png;base64," + Base64.encodeToString(BitmapUtils.bitmapToBytes(bitmap), Base64.NO_WRAP);
        String saved = page.callAsync("savePictureAsync", new JSONObject().put("content", content).put("fileName", "share").toString());
        String path = new JSONObject(page.answer(saved)).getJSONObject("data").getString("imgLocalPath");
        assertTrue(path.endsWith("/DCIM/Camera/shareh5.png"));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void shareReachesWeChat() throws Exception {
        TestBackend.installWeChat();
        page.callAsync("shareAsync", "{\"type\":1,\"title\":\"一起走\",\"des\":\"d\",\"url\":\"" + ApiUrls.promoUrl + "\"}");
        Intent sent = shadowOf(app).getNextStartedActivity();
        // Other activities may start before the share reaches WeChat, so intents are skipped until
        // one targets the WeChat package.
        while (!WeChatApp.PACKAGE.equals(sent.getComponent().getPackageName())) {
            sent = shadowOf(app).getNextStartedActivity();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The request is rebuilt from the intent's extras to check the scene, the title and the
        // page URL that were sent.
        req.fromBundle(sent.getExtras());
        // A share of type 1 goes to a chat session.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("一起走", req.message.title);
        assertEquals(ApiUrls.promoUrl, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void appInstallStatusAndDownload() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        String installed = page.callAsync("toGetAppInstallStatusAsync", "{\"package_list_and\":[\"com.example.game\",\"com.example.none\"]}");
        JSONArray and = new JSONObject(page.answer(installed)).getJSONObject("data").getJSONArray("and");
        // The list answers in the order asked: the installed game is true and the missing package
        // is false.
        assertTrue(and.getJSONObject(0).getBoolean("status"));
        assertFalse(and.getJSONObject(1).getBoolean("status"));

        String url = server.url() + "/h5/none.apk";
        String download = page.callAsync("downloadAppV2Async", "{\"url\":\"" + url + "\",\"package_name\":\"com.example.none\"}");
        // The download runs in the background, so its answer is polled until status "2" appears.
        // By then the install intent has been started.
        TestBackend.await(() -> page.answer(download).contains("\"status\":\"2\""));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        String status = page.callAsync("getAppStatusV2Async", "{\"url\":\"" + url + "\",\"package_name\":\"com.example.none\"}");
        String apkPath = new JSONObject(page.answer(status)).getJSONObject("data").getString("apkPath");
        // The install intent points at a content URI with read permission granted, and the bytes
        // behind that URI equal the APK file at apkPath.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(new File(apkPath).toPath()), in.readAllBytes());
        }
        JSONArray states = page.call("appDownloadStatusSync", "{\"package_list_and\":[\"com.example.game\",\"com.example.none\"]}")
                .getJSONObject("data").getJSONArray("data");
        // The installed game reports status 3 in the download-status list.
        assertEquals(3, states.getJSONObject(0).getInt("status"));
    }

    @Test
    public void tasksReachTheirManagers() throws Exception {
        TestBackend.login("Ann");
        // data is a JSON string inside the JSON, hence the escaped quotes. Its coin value of 30
        // appears in the toast shown on the main looper.
        page.callAsync("taskCompletionAsync", "{\"type\":2,\"data\":\"{\\\"coin\\\":30}\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("任务完成，获得30金币", ShadowToast.getTextOfLatestToast());

        page.callAsync("syncTargetNumAsync", "{\"targetStep\":\"8000\"}");
        // targetStep is sent as a string and the step manager stores that same string.
        assertEquals("8000", StepManager.getInstance().loadTargetStep());
    }
}
