package com.ralvivo.aaa.e.scene.impl.helper;

import android.app.Activity;

import com.ralvivo.aaa.e.common.AppStateCallback;
import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.scene.api.helper.AppStateObserver;
import com.ralvivo.aaa.e.scene.api.helper.SceneCounter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AppStateObservableImpl implements SceneCounter {

    private final IActivityLifecycleObservable lifecycle;
    private final Set<HashWeakReference<AppStateObserver>> observers = new HashSet<>();
    private AppStateCallback appStateCallback = new AppStateCallback() {
        @Override
        public void onAppForeground(Activity topActivity) {
            notifyObservers(1);
        }

        @Override
        public void onAppBackground(Activity topActivity) {
            notifyObservers(2);
        }
    };

    public AppStateObservableImpl() {
        lifecycle = CM.use(IActivityLifecycleObservable.class);
        lifecycle.addAppStateCallback(appStateCallback);
    }

    @Override
    public boolean isAppForeground() {
        return lifecycle.isMainAppForeground();
    }

    @Override
    public boolean isAppBackground() {
        return ! isAppForeground();
    }

    @Override
    public void addObserver(AppStateObserver observer) {
        if (observer != null) {
            observers.add(new HashWeakReference<>(observer));
        }
    }

    @Override
    public Activity getTopActivity() {
        return lifecycle.topActivity();
    }

    private void notifyObservers(int e) {
        Iterator<HashWeakReference<AppStateObserver>> iterator = observers.iterator();
        while (iterator.hasNext()) {
            HashWeakReference<AppStateObserver> next = iterator.next();
            AppStateObserver appStateObserver = next.get();
            if (appStateObserver != null) {
                if (e == 2) {
                    appStateObserver.onAppBackground();
                } else if (e == 1) {
                    appStateObserver.onAppForeground();
                }
            }
        }
    }

}
