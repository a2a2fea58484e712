/*
 * Downloads a URL's file into the app cache and reports its course to a DownloadCallback on the
 * main thread. fileOf names the target from the URL, download enqueues an OkHttp call on the
 * shared client, and every outcome goes through post, which turns a progress code into one
 * callback method. The body is first written to a sibling .part file and moved onto fileOf's path
 * once the stream ends.
 */
package com.stone.download;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.net.HttpClient;
import com.soldetec.lib.common.utils.MainHandler;
import com.stone.download.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an app's APK into the cache ("apk" folder, one file per URL). A failed answer reports
 * its HTTP code, a failed connection -1.
 */
public class Crypto {

    /**
     * The name is the hex of url.hashCode(), so one URL always maps to the same file, and two URLs
     * with equal hash codes share one file.
     */
    public static File fileOf(String url) {
        return new File(new File(AppGlobals.getContext().getCacheDir(), "apk"), Integer.toHexString(url.hashCode()) + ".apk");
    }

    public static void download(String url, String packageName, final DownloadCallback callback) {
        final File file = fileOf(url);
        // Creates the cache's apk folder, because the FileOutputStream opened for the .part file
        // needs its parent to exist.
        file.getParentFile().mkdirs();
        // The start is posted before the request is enqueued, so onDS() reaches the main thread
        // ahead of any other callback of this download.
        post(callback, -1, 0, null);
        HttpClient.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection failure reports code -1 with the exception's message;
                // String.valueOf turns a null message into the text "null".
                post(callback, -2, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx answer reports its HTTP code and message, and the response is closed
                // here because its body is never read on this path.
                if (!response.isSuccessful()) {
                    post(callback, -2, response.code(), response.message());
                    response.close();
                    return;
                }
                File part = new File(file.getPath() + ".part");
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    // contentLength is -1 when the server sends no length; then no percent is
                    // posted, only the start and the done call.
                    long total = response.body().contentLength();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (total > 0) {
                            // Percent of bytes read, e.g. 4096 of 8192 gives 50; the last chunk
                            // gives 100, which post still turns into onPC because the text is
                            // null.
                            post(callback, (int) (read * 100 / total), 0, null);
                        }
                    }
                } catch (IOException e) {
                    post(callback, -2, -1, String.valueOf(e.getMessage()));
                    return;
                }
                // Moves the finished .part file onto the final name before reporting done with
                // that path.
                part.renameTo(file);
                post(callback, 100, 0, file.getPath());
            }
        });
    }

    /** progress -1: started, -2: failed with code and text, 100 with a path: done. */
    private static void post(final DownloadCallback callback, final int progress, final int code, final String text) {
        MainHandler.get().post(new Runnable() {
            @Override
            public void run() {
                // Picks the callback by the sentinel progress value: -1 is the start, -2 a
                // failure, a non-null text means done with that path, and anything else is a
                // percent.
                if (progress == -1) {
                    callback.onDS();
                } else if (progress == -2) {
                    callback.onDF(code, text);
                } else if (text != null) {
                    callback.onDS(text);
                } else {
                    callback.onPC(progress);
                }
            }
        });
    }
}
