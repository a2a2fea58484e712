package com.ralvivo.aaa.e.scene.impl.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.core.scene.ObfuscatedStrings;
import com.ralvivo.aaa.e.scene.api.helper.UserPresentEvent;
import com.ralvivo.aaa.e.scene.api.helper.UserPresentObserver;
import com.ralvivo.aaa.e.scene.log.ExternalLogReporter;
import com.ralvivo.aaa.e.scene.wallpaper.SceneFlags;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class UserPresentObservableImpl implements UserPresentEvent {

    private final Context context;
    private final Set<HashWeakReference<UserPresentObserver>> observers = new HashSet<>();

    public UserPresentObservableImpl(Context context) {
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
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
                        SceneFlags.userPresent.set(true);
                        ExternalLogReporter.reportStart();
                        notifyUserPresent();
                    }
                }

            }, intentFilter);
        } catch (Exception e) {
            // 捕获异常，如果有异常就不注册了。
        }
    }

    @Override
    public void addObserver(UserPresentObserver observer) {
        if (observer != null) {
            observers.add(new HashWeakReference<>(observer));
        }
    }

    private void notifyUserPresent() {
        Iterator<HashWeakReference<UserPresentObserver>> iterator = observers.iterator();
        while (iterator.hasNext()) {
            HashWeakReference<UserPresentObserver> next = iterator.next();
            UserPresentObserver observer = next.get();
            if (observer != null) {
                observer.onUserPresent();
            }
        }
    }

}
