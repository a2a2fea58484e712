/*
 * Plays a 4.5-second video in a VideoPlayerView whose event reporter posts to a local socket
 * server, then checks the order of reported codes, the loop count and the effective play time. A
 * daemon thread accepts each connection, reads the request line, queues its "code" query parameter
 * and answers 204. A second view with a reporter given a null URL plays alongside and is stopped
 * after 1.5 s. The main looper is advanced by 5600 ms in all, and the queue is drained with a
 * timeout so a missing code ends the wait.
 */
package com.stone.video.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;
import android.widget.FrameLayout;

import com.stone.aaa.report.EventReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    @Test
    public void playsLoopsAndSendsEachEventToTheReportUrl() throws Exception {
        // Port 0 lets the system pick a free port, bound to loopback only, with a backlog of 50
        // connections.
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final BlockingQueue<String> codes = new LinkedBlockingQueue<>();
        Thread receiver = new Thread(() -> {
            try {
                while (true) {
                    try (Socket socket = server.accept()) {
                        String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                        // A request line such as "GET /play?code=1 HTTP/1.1" splits on spaces into
                        // method, target and protocol; element 1 is the target, whose "code"
                        // parameter is queued.
                        codes.add(Uri.parse(line.split(" ")[1]).getQueryParameter("code"));
                        socket.getOutputStream().write("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n".getBytes());
                    }
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        // As a daemon the thread, blocked in accept, cannot keep the JVM running after the test.
        receiver.setDaemon(true);
        receiver.start();

        // The media player shadow is told this URL has a 4500 ms duration and no preparation
        // delay, so playback can start without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/ad.mp4"),
                new ShadowMediaPlayer.MediaInfo(4500, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerView view = new VideoPlayerView(activity);
        view.setVideo("http://127.0.0.1/ad.mp4",
                new EventReporter("http://127.0.0.1:" + server.getLocalPort() + "/play"));
        VideoPlayerView other = new VideoPlayerView(activity);
        other.setVideo("http://127.0.0.1/ad.mp4", new EventReporter(null));
        FrameLayout box = new FrameLayout(activity);
        box.addView(view);
        box.addView(other);
        activity.setContentView(box);
        // Advancing the looper clock is what moves playback on; 1500 ms here plus 4100 ms below
        // makes 5600 ms of simulated time.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        other.stopPlayback();
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);

        List<String> expected = Arrays.asList("tick", "1", "tick", "3", "tick", "4", "tick", "5",
                "tick", "6", "7", "0", "11", "tick");
        List<String> got = new ArrayList<>();
        // Each poll waits up to 10 s; the loop stops when the expected count is reached or when a
        // poll times out and returns null.
        for (String code; got.size() < expected.size() && (code = codes.poll(10, TimeUnit.SECONDS)) != null; ) {
            got.add(code);
        }
        // Closing the server makes the blocked accept throw, which the receiver's catch takes as
        // the end of its loop.
        server.close();
        assertEquals(expected, got);
        assertEquals(2, view.getLoopTimes());
        assertEquals(5000L, view.getEffectivePlayTime());
    }
}
