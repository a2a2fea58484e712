package com.stone.aaa.report;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each play event of an ad's video to the report URL that the ad gives, as a GET with the
 * event's fields as query parameters, one at a time off the main thread. Without a URL nothing
 * is sent.
 */
public class EventReporter {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final String reportUrl;

    public EventReporter(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void report(PlayEvent event) {
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        Uri.Builder builder = Uri.parse(reportUrl).buildUpon()
                .appendQueryParameter("code", event.code)
                .appendQueryParameter("duration", String.valueOf(event.duration))
                .appendQueryParameter("position", String.valueOf(event.position))
                .appendQueryParameter("status", String.valueOf(event.status))
                .appendQueryParameter("sound", event.sound ? "1" : "0")
                .appendQueryParameter("imp_loop", String.valueOf(event.reportExtra.imp_loop))
                .appendQueryParameter("es", String.valueOf(event.reportExtra.es))
                .appendQueryParameter("endType", String.valueOf(event.reportExtra.endType))
                .appendQueryParameter("mediaplayer", String.valueOf(event.reportExtra.mediaplayer));
        if (event.playerSize != null) {
            builder.appendQueryParameter("width", String.valueOf(event.playerSize.getWidth()))
                    .appendQueryParameter("height", String.valueOf(event.playerSize.getHeight()));
        }
        final String url = builder.build().toString();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException ignored) {
                    // A lost report is not retried.
                }
            }
        });
    }
}
