/*
 * A WebView that exposes itself to the page under DsBridgeConstants.BRIDGE_NAME and sends the
 * page's call(name, args) to the API objects registered per namespace. The entry point finds the
 * matching annotated method by reflection and runs it on the main thread, blocking the bridge
 * thread until it returns. It then returns a JSON string that the page receives straight away.
 * Methods with a second parameter get an Answer, which later runs the page's callback or
 * failCallback function through evaluateJavascript on the main thread.
 */
package com.soldetec.business.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.nativeh5.dsbridge.api.AdJsApi;
import com.soldetec.business.nativeh5.dsbridge.api.IdiomJsApi;
import com.soldetec.business.nativeh5.dsbridge.api.JsApi;
import com.soldetec.business.nativeh5.dsbridge.constants.DsBridgeConstants;
import com.soldetec.business.nativeh5.helper.WebCacheCleaner;
import com.soldetec.lib.common.utils.MainHandler;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * The web view of the H5 screen and tabs, with the JS bridge. A page calls
 * _SHBridge.call("[namespace.]method", "{params, callback, failCallback}"). A method that takes
 * only the JSONObject answers at once with {code, message, data}; one that also takes a
 * CompletionHandler answers later by calling the page's callback or failCallback function.
 */
public class HuodongView extends WebView {
    /**
     * Maps namespace to API object, with "" for the default JsApi. Registering a namespace again
     * replaces the earlier object.
     */
    private final Map<String, Object> apis = new HashMap<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public HuodongView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        // The view registers itself, so call() below is the one method the page reaches through
        // the bridge name.
        addJavascriptInterface(this, DsBridgeConstants.BRIDGE_NAME);
    }

    /**
     * A bridge web view with the app's three APIs, its cache cleaned if the settings asked for it,
     * loading url.
     */
    public static HuodongView create(Activity activity, String url) {
        HuodongView view = new HuodongView(activity);
        // The objects are added before loadUrl so that calls made while the page first loads can
        // already find them.
        view.addJavascriptObject(new JsApi(activity), "");
        view.addJavascriptObject(new AdJsApi(activity, view), DsBridgeConstants.JSAPI_ALIAS_AD);
        view.addJavascriptObject(new IdiomJsApi(activity), DsBridgeConstants.JSAPI_ALIAS_IDIOM);
        WebCacheCleaner.clearWebViewCache(activity, view);
        view.loadUrl(url);
        return view;
    }

    public void addJavascriptObject(Object api, String namespace) {
        apis.put(namespace, api);
    }

    /**
     * The page's calls arrive here on the WebView's JavaScript bridge thread, not on the main
     * thread.
     */
    @JavascriptInterface
    public String call(String methodName, String args) {
        String namespace = "";
        // The split is at the last dot: "ad.show" gives namespace "ad" and method "show", "a.b.c"
        // gives "a.b" and "c", and a name with no dot uses the "" namespace.
        int dot = methodName.lastIndexOf('.');
        if (dot >= 0) {
            namespace = methodName.substring(0, dot);
            methodName = methodName.substring(dot + 1);
        }
        JSONObject ret = new JSONObject();
        try {
            final JSONObject member = TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args);
            final Object api = apis.get(namespace);
            Method found = null;
            // Only public methods annotated @JavascriptInterface qualify. With overloads of the
            // same name, the last one in getMethods() order wins. An unknown namespace scans
            // nothing and ends in "method undefined".
            for (Method method : api == null ? new Method[0] : api.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(JavascriptInterface.class)) {
                    found = method;
                }
            }
            if (found == null) {
                ret.put(DsBridgeConstants.JSON_KEY_CODE, DsBridgeConstants.CODE_METHOD_UNDEFINED);
                ret.put(DsBridgeConstants.JSON_KEY_MESSAGE, DsBridgeConstants.MESSAGE_METHOD_UNDEFINED);
                return ret.toString();
            }
            final Method method = found;
            // A method with two parameters also gets an Answer built from the args' callback
            // names. Any other count gets only the JSON args.
            final Object[] values = method.getParameterTypes().length == 2
                    ? new Object[]{member, new Answer(member)} : new Object[]{member};
            Callable<Object> invoke = new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    return method.invoke(api, values);
                }
            };
            Object data;
            // API methods touch views, so they run on the main thread. When the caller is already
            // on it, the call is made directly, because posting and then waiting would block that
            // thread forever.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                data = invoke.call();
            } else {
                FutureTask<Object> task = new FutureTask<>(invoke);
                MainHandler.get().post(task);
                // get() blocks the bridge thread until the main thread has run the task. An
                // exception thrown there comes back wrapped and ends in the catch below.
                data = task.get();
            }
            ret.put(DsBridgeConstants.JSON_KEY_CODE, DsBridgeConstants.CODE_SUCCESS);
            ret.put(DsBridgeConstants.JSON_KEY_MESSAGE, DsBridgeConstants.MESSAGE_SUCCESS);
            // putOpt leaves out a null result, so void methods answer with no data key.
            ret.putOpt(DsBridgeConstants.JSON_KEY_DATA, data);
        } catch (Exception e) {
            // Bad JSON args, a failed invoke or an interrupted wait all come back to the page as
            // CODE_FAILE, with the exception text as the message.
            e.printStackTrace();
            try {
                ret.put(DsBridgeConstants.JSON_KEY_CODE, DsBridgeConstants.CODE_FAILE);
                ret.put(DsBridgeConstants.JSON_KEY_MESSAGE, String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        return ret.toString();
    }

    /** Runs a "javascript:" script in the page, on the main thread. */
    public void evaluateJavascript(final String script) {
        // WebView calls must happen on the UI thread, so a call from another thread re-posts
        // itself through the view's queue.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script);
                }
            });
            return;
        }
        evaluateJavascript(script, null);
    }

    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    /**
     * The answer of an async call: complete and faile wrap the value in {code, message, data};
     * completeIdom (the idiom pages) hands the value on as it is.
     */
    private class Answer implements CompletionHandler<Object> {
        /**
         * Names of page functions taken from the request. optString gives "" when a key is absent,
         * and callPage then runs nothing.
         */
        private final String callback;
        private final String failCallback;

        Answer(JSONObject member) {
            callback = member.optString(DsBridgeConstants.JSON_KEY_CALLBACK);
            failCallback = member.optString(DsBridgeConstants.JSON_KEY_FAIL_CALLBACK);
        }

        @Override
        public void complete(Object retValue) {
            send(callback, DsBridgeConstants.CODE_SUCCESS, DsBridgeConstants.MESSAGE_SUCCESS, retValue);
        }

        @Override
        public void complete() {
            complete(null);
        }

        @Override
        public void faile(String message) {
            send(failCallback, DsBridgeConstants.CODE_FAILE, message, null);
        }

        @Override
        public void completeIdom(Object retValue) {
            callPage(callback, retValue);
        }

        private void send(String function, int code, String message, Object data) {
            try {
                // The wrapper object is passed as-is, so callPage writes its JSON text as an
                // object literal argument.
                callPage(function, new JSONObject().put(DsBridgeConstants.JSON_KEY_CODE, code)
                        .put(DsBridgeConstants.JSON_KEY_MESSAGE, message).putOpt(DsBridgeConstants.JSON_KEY_DATA, data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void callPage(String function, Object value) {
            if (!TextUtils.isEmpty(function)) {
                // A String is quoted as a JavaScript string literal. Anything else is written with
                // String.valueOf, so completeIdom("ok") runs fn("ok"), 5 runs fn(5) and null runs
                // fn(null).
                String arg = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
                evaluateJavascript("javascript:" + function + "(" + arg + ")");
            }
        }
    }
}
