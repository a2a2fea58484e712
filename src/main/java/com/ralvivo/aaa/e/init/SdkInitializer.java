package com.ralvivo.aaa.e.init;

import android.content.Context;

public interface SdkInitializer{

    /**
     * sdk初始化
     *
     * @param context 上下文
     */
    void initSdk(Context context, String source);
}
