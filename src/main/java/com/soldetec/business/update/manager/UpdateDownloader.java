/*
 * Downloads an update APK into the app's cache folder and then hands it to the system installer.
 * Every lifecycle event and percentage goes through notifyProgress as one int, and is delivered on
 * the main thread to whichever listener is set at that moment. The field call is set while a
 * download is running and is read and cleared under this object's lock. Both cancel() and a failed
 * request clear it, and they are arranged so that only one CANCEL is sent per download.
 */
package com.soldetec.business.update.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.soldetec.business.net.HttpClient;
import com.soldetec.lib.common.utils.MainHandler;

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
 * Downloads the new APK into the app's cache, reports the progress, then opens the installer; a
 * failed download is reported as cancelled.
 */
public class UpdateDownloader {
    private static final UpdateDownloader INSTANCE = new UpdateDownloader();
    /**
     * START, INSTALL and CANCEL lie outside 0..100, so notifyProgress can tell them apart from
     * percentages sent through the same int.
     */
    private static final int START = -1;
    private static final int INSTALL = 101;
    private static final int CANCEL = 102;
    /**
     * Non-null exactly while a download is running. It is read and written under this object's
     * monitor, and isDownloading() reports it.
     */
    private Call call;
    private UpdateProgressListener listener;

    public static UpdateDownloader getInstance() {
        return INSTANCE;
    }

    void setListener(UpdateProgressListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isDownloading() {
        return call != null;
    }

    public synchronized void download(final Context context, String url) {
        // A second tap while a download is running is ignored, so only one request writes the file
        // at a time.
        if (call != null) {
            return;
        }
        // The file name is fixed, so each download overwrites the previous APK.
        final File file = new File(context.getCacheDir(), "kljb_update.apk");
        notifyProgress(START);
        call = HttpClient.getClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                synchronized (UpdateDownloader.this) {
                    // If cancel() already cleared call, or a newer download replaced it, this
                    // failure is stale and cancel() has already reported CANCEL, so nothing more
                    // is sent.
                    if (call != failed) {
                        return;
                    }
                    finish();
                }
                // Posted outside the lock, as notifyProgress only queues work on the main handler.
                notifyProgress(CANCEL);
            }

            @Override
            public void onResponse(Call done, Response response) throws IOException {
                // A non-2xx reply is closed and routed through onFailure, so the user sees a
                // cancel instead of an HTML error page being saved as an APK.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(done, new IOException("HTTP " + response.code()));
                    return;
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // contentLength is -1 when the server sends no length. The check below then
                    // suppresses percentages, and the listener only gets START, 100 and INSTALL.
                    long total = response.body().contentLength();
                    long read = 0;
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (total > 0) {
                            // The math is done in long before the cast, so large files cannot
                            // overflow. For example, 3,000,000 of 6,000,000 bytes read gives
                            // 300,000,000 / 6,000,000 = 50.
                            notifyProgress((int) (read * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    // A read error, including the stream failing after cancel(), goes through the
                    // same stale-call check, so a cancelled download is not reported twice.
                    onFailure(done, e);
                    return;
                }
                // call is cleared before INSTALL is posted, so isDownloading() is already false
                // when the listener reacts.
                finish();
                notifyProgress(100);
                notifyProgress(INSTALL);
                Intent install = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus ".fileprovider", which must match the
                // app's FileProvider declaration. Otherwise getUriForFile throws.
                install.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
                // NEW_TASK is needed because the context here is not an Activity. GRANT_READ lets
                // the installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        });
    }

    private synchronized void finish() {
        call = null;
    }

    private void notifyProgress(final int value) {
        // The listener is read when the Runnable runs, not when it is posted. Events queued before
        // setListener(null) are therefore dropped.
        MainHandler.get().post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (value == START) {
                    listener.onDownloadStart();
                } else if (value == INSTALL) {
                    listener.onInstall();
                } else if (value == CANCEL) {
                    listener.onCancel();
                } else {
                    listener.onProgress(value);
                }
            }
        });
    }

    public synchronized void cancel() {
        if (call != null) {
            // OkHttp then calls onFailure, which finds call already null and returns. This method
            // sends the one CANCEL itself.
            call.cancel();
            call = null;
            notifyProgress(CANCEL);
        }
    }
}
