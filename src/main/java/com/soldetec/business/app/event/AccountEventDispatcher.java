/*
 * A single process-wide Observable: each dispatch wraps a code and an optional value in a
 * LoginSource and notifies every registered Observer with it, always on the main thread.
 */
package com.soldetec.business.app.event;

import android.os.Looper;

import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.lib.common.utils.MainHandler;

import java.util.Observable;

/**
 * The app's one event bus: login changes and page events reach every observer as a LoginSource,
 * on the main thread.
 */
public class AccountEventDispatcher extends Observable {
    private static final AccountEventDispatcher INSTANCE = new AccountEventDispatcher();

    public static AccountEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(int code) {
        dispatch(new LoginSource(code, null));
    }

    public void dispatch(int code, Object data) {
        dispatch(new LoginSource(code, data));
    }

    public void dispatchEvent(int code) {
        dispatch(code);
    }

    public void dispatch(final LoginSource source) {
        // A call from any other thread is reposted to the main handler and runs later, after this
        // method has returned, in the order the posts reach the main queue.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    dispatch(source);
                }
            });
            return;
        }
        // notifyObservers does nothing unless the changed flag is set, and it clears the flag
        // again, so each dispatch has to set it anew.
        setChanged();
        notifyObservers(source);
    }
}
