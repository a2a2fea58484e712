// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: the feed ad loader. It builds
// placeholder ads from the request and answers on the main thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setBrowserType(BrowserType type) {
        // a placeholder opens no landing page
    }

    public void loadData(int count) {
        if (TextUtils.isEmpty(posId)) {
            AdPlaceholder.post(() -> listener.onNoAD(new AdError("no placement id")));
            return;
        }
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            ads.add(new NativeUnifiedADData(posId));
        }
        AdPlaceholder.post(() -> listener.onADLoaded(ads));
    }
}
