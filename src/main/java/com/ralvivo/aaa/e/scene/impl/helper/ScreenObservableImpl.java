package com.ralvivo.aaa.e.scene.impl.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.core.scene.ObfuscatedStrings;
import com.ralvivo.aaa.e.scene.api.helper.ScreenEvent;
import com.ralvivo.aaa.e.scene.api.helper.ScreenObserver;
import com.ralvivo.aaa.e.scene.log.ExternalLogReporter;
import com.ralvivo.aaa.e.scene.wallpaper.SceneFlags;
import com.rock.ui.RockScreenActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ScreenObservableImpl implements ScreenEvent {

    private final Context context;
    private final Set<HashWeakReference<ScreenObserver>> observers = new HashSet<>();
    private long lastEventTime;

    public ScreenObservableImpl(Context context) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ObfuscatedStrings.getString(""));
        intentFilter.addAction(ObfuscatedStrings.getString(""));
        intentFilter.addAction(ObfuscatedStrings.getString(""));
        try {
            this.context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    if (ObfuscatedStrings.getString("").equals(action)) {
                        SceneFlags.userPresent.set(false);
                        notifyObservers(2);
                    } else if (ObfuscatedStrings.getString("").equals(action)) {
                        long delta = SystemClock.elapsedRealtime() - lastEventTime;
                        if (delta < 2000) {
                            // 距上次记录的事件不足2秒，忽略本次触发
                            return;
                        }
                        ExternalLogReporter.reportClear();
                        SceneFlags.userPresent.set(false);
                        notifyObservers(1);
                    } else if (ObfuscatedStrings.getString("").equals(action)) {
                        lastEventTime = SystemClock.elapsedRealtime();
                        ExternalLogReporter.reportDefault();
                        if (!RockScreenActivity.isActive()) {
                            SceneFlags.userPresent.set(false);
                            notifyObservers(3);
                        }
                    }
                }
            }, intentFilter);
        } catch (Exception e) {
            // 捕获异常，如果有异常就不注册了。
        }

    }

    @Override
    public void addObserver(ScreenObserver observer) {
        if (observer != null) {
            observers.add(new HashWeakReference<>(observer));
        }
    }

    private void notifyObservers(int e) {
        Iterator<HashWeakReference<ScreenObserver>> iterator = observers.iterator();
        while (iterator.hasNext()) {
            HashWeakReference<ScreenObserver> next = iterator.next();
            ScreenObserver screenObserver = next.get();
            if (screenObserver != null) {
                if (e == 1) {
                    screenObserver.onScreenOn();
                } else if (e == 2) {
                    screenObserver.onScreenStateChanged();
                } else if (e == 3) {
                    screenObserver.onScreenOff();
                }
            }
        }
    }
}
