// Not a WeChat class: a stand-in for the WeChat app, which can't be had (a sign-in service). It is
// installed under WeChat's package with WeChat's public signing certificate (the open SDK checks it
// before it sends anything): the host installs packageInfo() and Provider (the start command and the
// tests, through Robolectric). It takes the requests the SDK sends it (an Intent for an auth, its
// content provider for a mini program) and answers as WeChat does, with an Intent to the app's
// <package>.wxapi.WXEntryActivity in the SDK's own bundle format, which the host then opens. Auth
// codes come from the WeChat server's stand-in (backend.WeChatApi). It holds the signed-in WeChat
// user's steps (setSteps); its mini program reports them to the app's server (backend.WalkApi).
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import backend.WalkApi;
import backend.WeChatApi;

public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";
    private static final String CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    public static final String PROVIDER = "com.tencent.mm.sdk.comm.provider";

    /** The selection args of the last mini program launch: app id, user name, path, type, ext. */
    private static String[] lastMiniProgram;
    /** WeChat's own count of the signed-in user's steps on this phone, or null. */
    private static Integer steps;

    private WeChatApp() {
    }

    /** WeChat's package as the host installs it, with the certificate the open SDK checks. */
    public static PackageInfo packageInfo() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature(CERTIFICATE)};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        return info;
    }

    /** Whether the app sent WeChat this Intent to ask for a sign-in. */
    public static boolean isAuthRequest(Intent sent) {
        return sent.getComponent() != null && PACKAGE.equals(sent.getComponent().getPackageName())
                && sent.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_SENDAUTH;
    }

    /** The user of that nickname agrees to the auth request; null cancels it. WeChat's answer. */
    public static Intent answerAuth(Context app, Intent sent, String nickname) {
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = req.state;
        resp.transaction = req.transaction;
        if (nickname == null) {
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        } else {
            resp.code = WeChatApi.issueCode(nickname);
        }
        return answer(app, resp);
    }

    /** The path of the mini program the app launched and WeChat shows, or null. */
    public static synchronized String miniProgramPath() {
        return lastMiniProgram == null ? null : lastMiniProgram[2];
    }

    public static synchronized void setSteps(Integer count) {
        steps = count;
    }

    /**
     * The mini program that shows reports the user's steps, if any, to the app's server and closes,
     * handing back the code it got (else an empty message). WeChat's answer, or null.
     */
    public static synchronized Intent answerMiniProgram(Context app) {
        if (lastMiniProgram == null) {
            return null;
        }
        lastMiniProgram = null;
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = steps == null ? "" : WalkApi.reportWeChatSteps(steps);
        return answer(app, resp);
    }

    private static Intent answer(Context app, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + app.getPackageName();
        return new Intent()
                .setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtras(bundle)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, PACKAGE))
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    /** WeChat's provider: hands out the SDK's token and takes mini program launches. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPath().endsWith("launchWXMiniprogram")) {
                synchronized (WeChatApp.class) {
                    lastMiniProgram = args;
                }
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{"token"});
            cursor.addRow(new Object[]{"wechat-standin-token"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
