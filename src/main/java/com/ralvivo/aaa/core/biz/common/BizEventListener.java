package com.ralvivo.aaa.core.biz.common;

import android.content.Context;

public interface BizEventListener {
    void onInit(Context context);

    void onLocationInfoAvailable(Context context);

    void onVTAInfoAvailable(Context context);
}
