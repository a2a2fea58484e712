/*
 * Wraps one MediaPlayer at a time behind a SurfaceView and tracks its state in status, one of the
 * STATUS_ constants. setVideoURI releases any old player, builds a new one and prepares it
 * asynchronously; the MediaPlayer callbacks then move status and forward to the optional
 * listeners. A start asked for while preparing is remembered in startWhenPrepared and done in
 * onPrepared, and pause cancels it. The surface callbacks attach the player's display whenever a
 * surface and a player both exist, in either order.
 */
package com.stone.aaa;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

/**
 * Plays one video over Android's MediaPlayer in a SurfaceView. start before the player is
 * prepared plays as soon as it is. A "cache:" URI plays the URL after the prefix.
 */
public class VideoPlayer implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    /**
     * hasMedia relies on this numeric order: every status from PREPARED upward except ERROR has a
     * prepared player.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PREPARING = 1;
    public static final int STATUS_PREPARED = 2;
    public static final int STATUS_PLAYING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_ERROR = 5;
    public static final int STATUS_COMPLETED = 6;
    private static final String CACHE_PREFIX = "cache:";

    private final SurfaceView view;
    private MediaPlayer mediaPlayer;
    /**
     * Set while the view's surface exists.
     */
    private SurfaceHolder surface;
    private int status = STATUS_IDLE;
    /**
     * Set by start while PREPARING, cleared by pause, release and onPrepared.
     */
    private boolean startWhenPrepared;
    private PreparedListener preparedListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private InfoListener infoListener;

    public VideoPlayer(Context context) {
        view = new SurfaceView(context);
        view.getHolder().addCallback(this);
    }

    public View getView() {
        return view;
    }

    public void setVideoURI(Uri uri) {
        // Releasing first means each call replaces the player and resets status and any pending
        // start.
        release();
        String url = uri.toString();
        // A cache: prefix is stripped, so cache:abc plays abc.
        if (url.startsWith(CACHE_PREFIX)) {
            uri = Uri.parse(url.substring(CACHE_PREFIX.length()));
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        try {
            mediaPlayer.setDataSource(view.getContext(), uri);
            // Without a surface yet, surfaceCreated attaches the display later.
            if (surface != null) {
                mediaPlayer.setDisplay(surface);
            }
            mediaPlayer.prepareAsync();
            status = STATUS_PREPARING;
        } catch (IOException e) {
            // An IOException goes through onError, so status becomes ERROR and the error listener
            // hears it as an I/O error.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void start() {
        // From IDLE, ERROR or PLAYING this does nothing.
        if (status == STATUS_PREPARED || status == STATUS_PAUSED || status == STATUS_COMPLETED) {
            mediaPlayer.start();
            status = STATUS_PLAYING;
        } else if (status == STATUS_PREPARING) {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        // Cleared even when not playing, so a pause during preparation stops the deferred start.
        startWhenPrepared = false;
        if (status == STATUS_PLAYING) {
            mediaPlayer.pause();
            status = STATUS_PAUSED;
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        status = STATUS_IDLE;
        startWhenPrepared = false;
    }

    private boolean hasMedia() {
        // True for PREPARED, PLAYING, PAUSED and COMPLETED; the getters return 0 otherwise rather
        // than query a player that may be absent or unprepared.
        return status >= STATUS_PREPARED && status != STATUS_ERROR;
    }

    /**
     * In milliseconds; 0 until the video is prepared.
     */
    public int getDuration() {
        return hasMedia() ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * One of the STATUS_ constants.
     */
    public int getCurrentStatus() {
        return status;
    }

    public void setKeepScreenOn(boolean keep) {
        view.setKeepScreenOn(keep);
    }

    public void setOnPreparedListener(PreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(CompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(ErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(InfoListener l) {
        infoListener = l;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        status = STATUS_PREPARED;
        // The listener runs before the deferred start, so it sees STATUS_PREPARED.
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        if (startWhenPrepared) {
            // Cleared first so the pending request is used once; start then plays because status
            // is PREPARED.
            startWhenPrepared = false;
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // MediaPlayer calls onCompletion after an unhandled error, so an ERROR status is kept
        // rather than turned into COMPLETED.
        status = status == STATUS_ERROR ? STATUS_ERROR : STATUS_COMPLETED;
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        status = STATUS_ERROR;
        // Returns false without a listener, which lets MediaPlayer go on to call onCompletion.
        return errorListener != null && errorListener.onError(what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return infoListener != null && infoListener.onInfo(what, extra);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Remembered so a player created later in setVideoURI can use it.
        surface = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached from the surface that is going away; surfaceCreated attaches the
        // next one.
        surface = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    public interface PreparedListener {
        void onPrepared();
    }

    public interface CompletionListener {
        void onCompletion();
    }

    public interface ErrorListener {
        boolean onError(int what, int extra);
    }

    public interface InfoListener {
        boolean onInfo(int what, int extra);
    }
}
