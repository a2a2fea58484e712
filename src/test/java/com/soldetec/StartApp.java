/*
 * Keeps its own back stack of ActivityController objects and drives it as a device would. open
 * turns each started intent into a new or reused activity; settle advances the main looper in 100
 * ms slices while feeding started intents, permission answers and finished activities back into
 * that stack; report prints and draws the windows then on top. start runs find, a typed text or a
 * tap, settle and report for each step, so each step acts on what the previous one left.
 */
package com.soldetec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.WeChatApp;

/**
 * The start command (see README): starts the app from its launcher under Robolectric, with the
 * backend stand-in running and the WeChat app's stand-in installed, and after the start and after
 * each step in -Dtaps (comma-separated: a view's text or id name to tap, or name=text to type into
 * the field of that id name or hint, where {sms} is the last code the SMS stand-in sent to a mobile
 * typed before) prints the activity on top, the visible texts and the toasts shown, and writes
 * target/screens/NN.png. Only the top-most window takes a step, as on a device. Permission
 * requests are answered as a user granting them, WeChat's requests as a user who agrees (as the
 * WeChat user -Dwechat.nickname; an empty one declines a sign-in; a mini program reports the
 * user's WeChat steps -Dwechat.steps, if given, and closes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Activities in start order; the last entry is the one on top, and it alone, with the showing
     * dialogs, makes up the windows.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every text typed so far, in order, so lastSmsCode can search from the newest back.
     */
    private final List<String> typed = new ArrayList<>();
    private int step;
    /**
     * How many toasts earlier reports already printed, so each report prints only the new ones.
     */
    private int toasts;
    /**
     * The last permission request answered, compared by identity so the same request is not
     * answered again on later settle passes.
     */
    private Object answered;

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void start() throws Exception {
        TestBackend.installWeChat();
        String steps = System.getProperty("wechat.steps");
        WeChatApp.setSteps(steps == null ? null : Integer.valueOf(steps));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        settle();
        report("start");
        String taps = System.getProperty("taps", "");
        // An empty property has to give no steps, since splitting an empty string would give one
        // empty step.
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            // The limit 2 keeps any later = inside the typed text, e.g. code=a=b types "a=b"; a
            // step with no = yields one element and is a tap.
            String[] input = tap.trim().split("=", 2);
            View view = find(input[0]);
            if (view == null) {
                System.out.println("[tap] nothing shows \"" + input[0] + "\"");
                continue;
            }
            if (input.length == 2 && view instanceof TextView) {
                // {sms} is replaced before the text is recorded, so typed holds the real code,
                // e.g. a mobile typed earlier whose code is 1234 turns {sms} into 1234.
                String text = input[1].replace("{sms}", lastSmsCode());
                ((TextView) view).setText(text);
                typed.add(text);
                settle();
                report("type " + input[0] + "=" + text);
                continue;
            }
            // The tap climbs to the nearest clickable ancestor, stopping at the root when none is
            // clickable.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
            settle();
            report("tap " + tap);
        }
    }

    /** The code the SMS stand-in last sent to a mobile typed before, as the phone shows it. */
    private String lastSmsCode() {
        // Returns the code stored under "sms:" plus the newest typed text that has one; with none
        // found it returns an empty string, so {sms} simply vanishes from the typed text.
        for (int i = typed.size() - 1; i >= 0; i--) {
            Object code = TestBackend.start().state.get("sms:" + typed.get(i));
            if (code != null) {
                return code.toString();
            }
        }
        return "";
    }

    private void open(Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // answered by grantRequests
        }
        // Intents for the WeChat package never reach the stack; only an auth request gets an
        // answer, which is opened as the app's next intent.
        if (intent.getComponent() != null && WeChatApp.PACKAGE.equals(intent.getComponent().getPackageName())) {
            if (WeChatApp.isAuthRequest(intent)) {
                String nickname = System.getProperty("wechat.nickname", "微信用户");
                open(WeChatApp.answerAuth(app, intent, nickname.isEmpty() ? null : nickname));
            }
            return; // WeChat's stand-in takes it
        }
        ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
        // The class comes from the resolved activity info when the manifest knows it, else from
        // the explicit component; with neither, name is null and Class.forName throws into the
        // message below.
        String name = info != null ? info.name : intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("[start] " + intent + ": " + name + " is not in this build");
            return;
        }
        // Any launch mode other than standard reuses a live activity of the same class anywhere in
        // the stack through newIntent, without moving it to the top.
        for (ActivityController<? extends Activity> controller : stack) {
            boolean single = info != null && info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
            if (single && controller.get().getClass() == type && !controller.get().isFinishing()) {
                controller.newIntent(intent);
                return;
            }
        }
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause();
        }
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the app for 4 s of its time, starting what it starts and granting what it asks. */
    private void settle() throws Exception {
        // 40 passes of 100 ms looper time make the 4 s; the 30 ms real sleep per pass lets other
        // threads run before the next pass.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(30);
            grantRequests();
            if (WeChatApp.miniProgramPath() != null) {
                System.out.println("[wechat] mini program " + WeChatApp.miniProgramPath() + " shown and closed");
                open(WeChatApp.answerMiniProgram(app));
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
            }
            // Finished activities are popped from the top down to the first live one, each taken
            // through pause, stop and destroy, and the one below resumed; the bottom entry is
            // never popped.
            while (stack.size() > 1 && top().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.get(stack.size() - 1).resume();
            }
        }
    }

    private void grantRequests() throws Exception {
        if (stack.isEmpty()) {
            return;
        }
        Activity activity = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Robolectric keeps the last request on the activity, so without the identity check each
        // 100 ms pass would answer it again.
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        // Every permission the manifest asks for is granted, not only those in this request, and
        // each requested one gets PERMISSION_GRANTED in the result array.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // As on a device: the system's permission screen pauses the activity, which gets the
        // result before it resumes.
        stack.get(stack.size() - 1).pause();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        stack.get(stack.size() - 1).resume();
    }

    /**
     * The top activity's decor comes first, then each showing dialog in the order Robolectric
     * lists them; find and report take the last entry as top-most.
     */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        if (!stack.isEmpty()) {
            roots.add(top().getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /** The view of the top-most window with this text, hint or id name. */
    private View find(String key) {
        List<View> roots = windows();
        // getIdentifier gives 0 when key is no id name of the app, and 0 then matches no view,
        // leaving only text and hint to match.
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
        return roots.isEmpty() ? null : find(roots.get(roots.size() - 1), key, id);
    }

    /**
     * Depth-first; a hidden view hides its whole subtree, and children are tried last first, so of
     * two matching siblings the later one wins. A null hint compares as "null" through
     * String.valueOf.
     */
    private View find(View view, String key, int id) {
        if (!view.isShown()) {
            return null;
        }
        if ((id != 0 && view.getId() == id)
                || (view instanceof TextView && (key.contentEquals(((TextView) view).getText())
                        || key.equals(String.valueOf(((TextView) view).getHint()))))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), key, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void report(String what) throws Exception {
        String name = stack.isEmpty() ? "(none)" : top().getClass().getSimpleName();
        System.out.println("[" + step + "] " + what + " -> " + name);
        List<View> roots = windows();
        for (View root : roots) {
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            System.out.println("    " + texts);
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        // Only toasts shown since the previous report are printed; ShadowToast's private text
        // field is read by reflection for each message.
        for (Toast toast : shown.subList(toasts, shown.size())) {
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            System.out.println("    toast: " + text.get(Shadow.extract(toast)));
        }
        toasts = shown.size();
        File dir = new File("target/screens");
        dir.mkdirs();
        // The name takes step before it increments, e.g. the first report writes 00- and the
        // activity's simple name, the next 01-.
        File png = new File(dir, String.format("%02d-%s.png", step++, name));
        if (!roots.isEmpty()) {
            View screen = roots.get(0);
            // At least 1×1, since a view not yet laid out has width 0 and createBitmap rejects a
            // zero size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            // Each dialog first dims everything drawn so far with half-opaque black, then is drawn
            // centred over it.
            for (View dialog : roots.subList(1, roots.size())) {
                canvas.drawColor(Color.argb(0x80, 0, 0, 0));
                canvas.save();
                canvas.translate((bitmap.getWidth() - dialog.getWidth()) / 2f, (bitmap.getHeight() - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    screen: " + png);
        }
    }
}
