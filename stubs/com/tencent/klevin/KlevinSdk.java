// Stand-in for the YKY (Klevin) ad SDK (com.tencent.klevin), which no registry serves: its start. Its ads
// show their own pages, so from here on it keeps the activity in front.
package com.tencent.klevin;

import android.content.Context;

import standin.AdPlaceholder;

public class KlevinSdk {
    public static void init(Context context, String appId) {
        AdPlaceholder.watch(context);
    }
}
