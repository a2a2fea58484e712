package com.soldetec.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.soldetec.business.nativeh5.dsbridge.constants.DsBridgeConstants;
import com.soldetec.business.nativeh5.view.activity.KljbCommonH5Activity;
import com.soldetec.business.web.HuodongView;
import com.soldetec.kuailejibu.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * An H5 page open in the app's H5 screen, calling the bridge as its script would: through the
 * object the web view was given under "_SHBridge", with its JSON and the names of its callbacks.
 * What the bridge hands back to an async call's callback is read from the script the web view runs.
 */
public final class H5Page {
    public final KljbCommonH5Activity activity;
    public final HuodongView view;
    private int calls;

    private H5Page(KljbCommonH5Activity activity) {
        this.activity = activity;
        this.view = (HuodongView) ((FrameLayout) activity.findViewById(R.id.fl_web)).getChildAt(0);
    }

    public static H5Page open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KljbCommonH5Activity.class).putExtras(extras);
        return new H5Page(Robolectric.buildActivity(KljbCommonH5Activity.class, intent).setup().get());
    }

    public static H5Page open(String url) {
        return open(new Intent().putExtra("url", url));
    }

    /** A call that answers at once: {code, message, data}. */
    public JSONObject call(String method, String params) throws Exception {
        HuodongView bridge = (HuodongView) shadowOf(view).getJavascriptInterface(DsBridgeConstants.BRIDGE_NAME);
        return new JSONObject(bridge.call(method, "{\"params\":" + params + ",\"callback\":\"cb" + ++calls
                + "\",\"failCallback\":\"fail" + calls + "\"}"));
    }

    /** An async call; returns the name of its callback ("cbN"), whose failure callback is "failN". */
    public String callAsync(String method, String params) throws Exception {
        call(method, params);
        return "cb" + calls;
    }

    /**
     * The argument the page's function gets next, waiting for the backend and running the main
     * looper's clock on (ads play for a while).
     */
    public String answer(final String function) {
        final String start = "javascript:" + function + "(";
        TestBackend.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            String script = shadowOf(view).getLastEvaluatedJavascript();
            return script != null && script.startsWith(start);
        });
        String script = shadowOf(view).getLastEvaluatedJavascript();
        return script.substring(start.length(), script.length() - 1);
    }
}
