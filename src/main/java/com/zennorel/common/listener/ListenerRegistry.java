/*
 * Lazily created, process-wide singleton that holds listener lists and single attribution slots
 * shared between components. The four lists are CopyOnWriteArrayLists, so a caller can loop over a
 * list returned by a getter while others add to it, and each loop sees a snapshot; OaidManager
 * walks the init list this way. The three single slots are plain fields that their setters
 * replace, and null is accepted.
 */
package com.zennorel.common.listener;

import com.zennorel.common.business.attribution.AttributionData;
import com.zennorel.common.interfaces.FinishCallback;
import com.zennorel.common.interfaces.IAttributionInfoListener;
import com.zennorel.common.interfaces.ReadyCallback;
import com.zennorel.common.interfaces.ReportableMarker;
import com.zennorel.common.interfaces.ValueProvider;
import com.zennorel.common.interfaces.outer.IAttributionInfoCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ListenerRegistry instance;
    private CopyOnWriteArrayList<ReadyCallback> initCallbacks;
    private CopyOnWriteArrayList<FinishCallback> sdkCallbacks;
    private CopyOnWriteArrayList<ReportableMarker> sdkInfoListeners;
    private CopyOnWriteArrayList<IAttributionInfoCallback> outerCallbacks;
    private AttributionData attributionRecord;
    private ValueProvider attributionCallback;
    private IAttributionInfoListener attributionListener;

    private ListenerRegistry() {
        initCallbacks = new CopyOnWriteArrayList<>();
        sdkCallbacks = new CopyOnWriteArrayList<>();
        sdkInfoListeners = new CopyOnWriteArrayList<>();
        outerCallbacks = new CopyOnWriteArrayList<>();
    }

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating separate instances.
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy, so callers can add or remove entries directly and skip
     * the null check in addInitCallback.
     */
    public List<ReadyCallback> getInitCallbacks() {
        return initCallbacks;
    }

    /**
     * Null is ignored; a callback added twice is stored twice and is called twice.
     */
    public void addInitCallback(ReadyCallback callback) {
        if(callback == null) {
            return;
        }
        initCallbacks.add(callback);
    }

    public List<FinishCallback> getSdkCallbacks() {
        return sdkCallbacks;
    }

    public void addSdkCallback(FinishCallback callback) {
        if(callback == null) {
            return;
        }
        sdkCallbacks.add(callback);
    }

    public void addSdkInfoListener(ReportableMarker listener) {
        if(listener == null) {
            return;
        }
        sdkInfoListeners.add(listener);
    }

    public List<IAttributionInfoCallback> getOuterCallbacks() {
        return outerCallbacks;
    }

    public void addOuterCallback(IAttributionInfoCallback callback) {
        if(callback == null) {
            return;
        }
        outerCallbacks.add(callback);
    }

    public void setAttributionRecord(AttributionData record) {
        attributionRecord = record;
    }

    public AttributionData getAttributionRecord() {
        return attributionRecord;
    }

    public ValueProvider getAttributionCallback() {
        return attributionCallback;
    }

    public void setAttributionCallback(ValueProvider callback) {
        attributionCallback = callback;
    }

    public IAttributionInfoListener getAttributionListener() {
        return attributionListener;
    }

    public void setAttributionListener(IAttributionInfoListener listener) {
        attributionListener = listener;
    }
}
