/*
 * Lets web-page bridge calls reach the network layer through two paths. One is a generic request
 * that either sends form parameters or uploads files. The other is a POST whose raw response goes
 * back as a string. Both paths check the URL host against a built-in list plus a domain list kept
 * in preferences. They then turn the caller's JSON parameter string into a map through
 * ParamParser, which swaps tokens for app values, and run the request through HttpClient.
 * httpRequest reports through faile and complete, while postEncryptedRequest answers only through
 * completeIdom, turning failures into a code/message JSON string.
 */
package com.soldetec.business.nativeh5.bridge;

import android.text.TextUtils;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.feature.FeatureToggle;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.network.request.RequestBuilder;
import com.soldetec.business.utils.FileUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.JsonUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP 请求 handler
 *
 * Handles httpRequest, postEncryptedRequest, and file uploads
 * with host whitelist enforcement and magic param resolution.
 */
public class HttpBridgeHandler {

    /**
     * Reads the request description from the "params" object and answers through callback with the
     * parsed JSON body or a failure text. A missing top-level object, missing "params", a host
     * that fails the whitelist or an unparsable parameter string each ends the call before any
     * network work.
     */
    public static void httpRequest(JSONObject jsonObject, final CompletionHandler callback) {
        if (jsonObject == null) {
            if (callback != null) {
                callback.faile("");
            }
            return;
        }
        JSONObject params = jsonObject.optJSONObject("params");
        if (params == null) {
            if (callback != null) {
                callback.faile("");
            }
            return;
        }

        String url = params.optString("url");
        // The nested "params" value is a JSON string, not an object. When it is absent, optString
        // yields "", ParamParser cannot parse that and returns null, and the request is refused
        // below.
        String paramsDic = params.optString("params");
        boolean needEncryptRequest = params.optBoolean("needEncryptRequest", false);
        boolean needDecryptResult = params.optBoolean("needDecryptResult", false);
        // Defaults when keys are absent: POST unless postRequest is false, no upload, and
        // encryptType 2.
        boolean postRequest = params.optBoolean("postRequest", true);
        boolean needUploadFiles = params.optBoolean("needUploadFiles", false);
        JSONArray filesArray = null;
        if (needUploadFiles) {
            filesArray = params.optJSONArray("files");
        }
        int encryptType = params.optInt("encryptType", 2);

        // A malformed or empty url makes isHostWhitelisted return false, so it fails here with the
        // url echoed in the message.
        if (!isHostWhitelisted(url)) {
            if (callback != null) {
                callback.faile("接口host不在白名单内url: " + url);
            }
            return;
        }

        Map<String, String> paramMap = ParamParser.parseParamMap(paramsDic);
        if (paramMap == null) {
            if (callback != null) {
                callback.faile("");
            }
            return;
        }

        String cryptType = "";
        // Only encryptType 1 or 2 selects a crypt type and key; any other number leaves both at
        // their initial values.
        if (needEncryptRequest) {
            if (encryptType == 1) {
                cryptType = "";
            } else if (encryptType == 2) {
                cryptType = "";
            }
        }

        String cryptKey = "";
        if (needDecryptResult) {
            if (encryptType == 1) {
                cryptKey = "";
            } else if (encryptType == 2) {
                cryptKey = "";
            }
        }

        // Uploads go to uploadFiles and ignore postRequest and the crypt settings chosen above.
        if (needUploadFiles) {
            if (filesArray != null) {
                uploadFiles(url, JsonUtils.toStringList(filesArray.toString()), paramMap, callback);
            } else {
                callback.faile(AppGlobals.getContext().getString(R.string.h5_request_no_files));
            }
        } else {
            String requestMethod = "POST";
            if (!postRequest) {
                requestMethod = "GET";
            }
            HttpClient.execute(new RequestBuilder()
                            .url(url)
                            .params(paramMap)
                            .method(requestMethod)
                            .cryptType(cryptType)
                            .cryptKey(cryptKey)
                            .build(),
                    new HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            if (callback != null) {
                                try {
                                    // A body that is not a JSON object, such as plain text or a
                                    // JSON array, goes to faile with the raw text, so the page
                                    // receives the body either way.
                                    JSONObject jobj = new JSONObject(result);
                                    callback.complete(jobj);
                                } catch (Exception e) {
                                    callback.faile("" + result);
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            if (callback != null) {
                                callback.faile("" + error);
                            }
                        }
                    });
        }
    }

    /**
     * Reads url, needDecrypt and decryptType from a JSON string. Unparsable input leaves the url
     * empty, which is answered with completeIdom(null), the same as a host that fails the
     * whitelist.
     */
    public static void postEncryptedRequest(String jsonParams, final CompletionHandler<Object> callback) {
        String requestUrl = "";
        boolean needDecryptResult = true;
        String encryptType = "";
        JSONObject object = null;
        try {
            object = new JSONObject(jsonParams);
            requestUrl = object.optString("url");
            needDecryptResult = object.optBoolean("needDecrypt");
            encryptType = object.optString("decryptType");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(requestUrl) || !isHostWhitelisted(requestUrl)) {
            if (callback != null) {
                callback.completeIdom(null);
            }
            return;
        }

        // Business parameters come from the "data" string. If it is missing or unparsable the
        // request still goes out with an empty map, whereas httpRequest refuses in that case.
        Map<String, String> params = new HashMap<String, String>();
        if (object != null) {
            Map<String, String> bizparams = ParamParser.parseParamMap(object.optString("data"));
            if (bizparams != null) {
                params.putAll(bizparams);
            }
        }

        String encryptKey = "";
        if (needDecryptResult) {
            // The decryptType string is also what is passed as cryptType. A key is picked only for
            // the two type names matched here.
            if ("encrypt_type_php".equals(encryptType)) {
                encryptKey = "";
            } else if ("encrypt_type_java".equals(encryptType)) {
                encryptKey = "";
            }
        }

        HttpClient.execute(new RequestBuilder()
                        .url(requestUrl)
                        .params(params)
                        .method("POST")
                        .cryptType(encryptType)
                        .cryptKey(encryptKey)
                        .build(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            // The raw response string is handed over without JSON parsing.
                            callback.completeIdom(result);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (callback != null) {
                            // Failures are wrapped as {"code":-100,"message":error} and sent
                            // through completeIdom, so the page gets a string in both outcomes.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("code", -100);
                                jsonObject.put("message", error);
                                callback.completeIdom(jsonObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Accepts a URL when its host equals a listed domain or ends with "." plus that domain. With
     * domain "example.com", "api.example.com" passes but "badexample.com" does not. Empty entries
     * are skipped, and a null or malformed url or an empty host gives false.
     */
    public static boolean isHostWhitelisted(String url) {
        try {
            List<String> whiteList = new ArrayList<>();
            whiteList.add("");
            whiteList.add("");
            URL urlInstance = new URL(url);
            String host = urlInstance.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            for (String string : whiteList) {
                if (!TextUtils.isEmpty(string) && (host.equals(string) || host.endsWith("." + string))) {
                    return true;
                }
            }
            // Second source of domains: a JSON array string stored under this preference key. A
            // corrupt value is logged and treated as no extra domains.
            String paramsJSONArra = PreferenceStore.getString("polling_protocol_validates_domain", "");
            if (!TextUtils.isEmpty(paramsJSONArra)) {
                try {
                    JSONArray jsonArray = new JSONArray(paramsJSONArra);
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        String domain = jsonArray.optString(i);
                        if (!TextUtils.isEmpty(domain) && (host.equals(domain) || host.endsWith("." + domain))) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Resolves each path through FileUtils. When that gives no existing file, a non-empty path is
     * still sent as a plain File, and empty paths are dropped. A null or empty list uploads no
     * files.
     */
    private static void uploadFiles(String url, List<String> filePathList, Map<String, String> params, final CompletionHandler callback) {
        List<File> fileList = new ArrayList<>();
        File file;
        if (filePathList != null && filePathList.size() > 0) {
            for (String filePath : filePathList) {
                if ((file = FileUtils.getFileByPath(filePath)) != null && file.exists()) {
                    fileList.add(file);
                } else {
                    if (!TextUtils.isEmpty(filePath)) {
                        fileList.add(new File(filePath));
                    }
                }
            }
        }
        HttpClient.upload(url, fileList, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The upload response goes through FeatureToggle.decode before JSON parsing, a
                // step the plain request path does not take.
                result = FeatureToggle.decode(result);
                if (callback != null) {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        callback.complete(jobj);
                    } catch (Exception e) {
                        callback.faile("" + result);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.faile("" + error);
                }
            }
        });
    }
}
