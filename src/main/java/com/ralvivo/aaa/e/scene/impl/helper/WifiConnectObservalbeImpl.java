package com.ralvivo.aaa.e.scene.impl.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Handler;

import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.core.scene.ObfuscatedStrings;
import com.ralvivo.aaa.e.scene.api.helper.WifiConnectEvent;
import com.ralvivo.aaa.e.scene.api.helper.WifiConnectObserver;
import com.ralvivo.aaa.e.scene.impl.scene.model.ConfigEntry;
import com.ralvivo.aaa.e.thread.ITask;
import com.ralvivo.aaa.e.thread.ITaskQueue;
import com.ralvivo.aaa.e.thread.Priority;
import com.ralvivo.aaa.e.utils.IHandlerUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WifiConnectObservalbeImpl implements WifiConnectEvent {

    private final Context context;

    private static final long connectDelayMillis = 1000;
    private static Handler mainHandler = CM.use(IHandlerUtils.class).mainHandler();

    private final Set<HashWeakReference<WifiConnectObserver>> observers = new HashSet<>();
    private boolean skipFirstEvent = true;
    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);

    public WifiConnectObservalbeImpl(final Context context) {
        this.context = context;
        taskQueue.enqueue(new ITask() {
            @Override
            public String name() {
                return ObfuscatedStrings.getString("");
            }

            @Override
            public Priority priority() {
                return Priority.LOW;
            }

            @Override
            public void run() {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ObfuscatedStrings.getString(""));

                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if (action.equals(ObfuscatedStrings.getString(""))) {
                            // 注册后收到的第一条广播不处理
                            if (skipFirstEvent) {
                                skipFirstEvent = false;
                                return;
                            }

                            NetworkInfo info = intent.getParcelableExtra(ObfuscatedStrings.getString(""));
                            if (info != null && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                                mainHandler.removeCallbacks(notifyRunnable);
                                mainHandler.postDelayed(notifyRunnable, connectDelayMillis);
                            }
                        }
                    }
                }, filter);
            }
        });

    }

    Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            notifyObservers(null);
        }
    };

    @Override
    public void addObserver(WifiConnectObserver observer) {
        if (observer != null) {
            observers.add(new HashWeakReference<>(observer));
        }
    }

    private void notifyObservers(ConfigEntry configEntry) {
        Iterator<HashWeakReference<WifiConnectObserver>> iterator = observers.iterator();
        while (iterator.hasNext()) {
            HashWeakReference<WifiConnectObserver> next = iterator.next();
            WifiConnectObserver observer = next.get();
            if (observer != null) {
                observer.onWifiConnected(configEntry);
            }
        }
    }
}
