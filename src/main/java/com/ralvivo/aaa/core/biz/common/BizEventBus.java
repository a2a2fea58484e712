/*
 * Fans out three events (init, location ready, VTA ready) to listeners held through
 * HashWeakReference, and remembers which events have fired. A listener added later gets those
 * events replayed at once. The first context seen is kept as its application context and used for
 * replays, while live dispatch passes on the caller's context. Entries whose get() returns null
 * are skipped during dispatch but stay in the set.
 */
package com.ralvivo.aaa.core.biz.common;

import android.content.Context;

import com.ralvivo.aaa.e.common.HashWeakReference;

import java.util.HashSet;
import java.util.Set;

public class BizEventBus implements IBizEventBus {

    /**
     * removeBizEventListener builds a fresh wrapper, so removal matches an entry only if
     * HashWeakReference equality follows the referent.
     */
    private final Set<HashWeakReference<BizEventListener>> listeners = new HashSet<>();

    private Context context;
    private boolean vtaReady = false;
    private boolean initialized = false;
    private boolean locationReady = false;

    @Override
    public synchronized void addBizEventListener(BizEventListener listener) {
        listeners.add(new HashWeakReference<>(listener));
        // Replay events that have already been dispatched
        if (initialized) {
            listener.onInit(context);
        }
        if (locationReady) {
            listener.onLocationInfoAvailable(context);
        }
        if (vtaReady) {
            listener.onVTAInfoAvailable(context);
        }
    }

    @Override
    public void onInit(Context context) {
        initialized = true;
        // The first context stored wins and later ones are ignored; while none is stored, the
        // argument must be non-null or getApplicationContext throws.
        this.context = this.context != null ? this.context : context.getApplicationContext();
        for (HashWeakReference<BizEventListener> listenerRef : listeners) {
            BizEventListener listener = listenerRef.get();
            if (null != listener) {
                // Listeners get the caller's context here, not the stored application context.
                listener.onInit(context);
            }
        }
    }

    @Override
    public void onLocationInfoAvailable(Context context) {
        // The flag is set before dispatch, so a listener added from inside this loop gets the
        // event by replay.
        locationReady = true;
        this.context = this.context != null ? this.context : context.getApplicationContext();
        for (HashWeakReference<BizEventListener> listenerRef : listeners) {
            BizEventListener listener = listenerRef.get();
            if (null != listener) {
                listener.onLocationInfoAvailable(context);
            }
        }
    }

    @Override
    public void onVTAInfoAvailable(Context context) {
        // Same pattern as the other events: set the flag, keep the first context, then notify
        // every live listener.
        vtaReady = true;
        this.context = this.context != null ? this.context : context.getApplicationContext();
        for (HashWeakReference<BizEventListener> listenerRef : listeners) {
            BizEventListener listener = listenerRef.get();
            if (null != listener) {
                listener.onVTAInfoAvailable(context);
            }
        }
    }

    @Override
    public void removeBizEventListener(BizEventListener listener) {
        // The removed listener receives no further events, but replays it already got are not
        // undone.
        listeners.remove(new HashWeakReference<>(listener));
    }
}
