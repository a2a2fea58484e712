/*
 * Keeps an id and token pair, plus the time that pair last changed. The constructor loads them
 * from key-value storage through ISPUtils, and the getters return the in-memory copies.
 * updateVatInfo writes them back and raises an IBizEventBus event, but only when it receives a
 * pair different from the one it holds.
 */
package com.ralvivo.aaa.e.biz.params;

import android.content.Context;
import android.text.TextUtils;

import com.ralvivo.aaa.core.biz.common.IBizEventBus;
import com.ralvivo.aaa.e.common.ISPUtils;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;

/**
 * 客户端vta验证信息
 */
public class ClientVatInfoProviderImpl implements IVatInfoProvider {

    /**
     * These keys are used only for writes. The constructor reads the same three values through its
     * own decrypted keys.
     */
    private static final String keyA = StringDecryptor.decrypt("");
    private static final String keyB = StringDecryptor.decrypt("");
    private static final String keyTime = StringDecryptor.decrypt("");

    private final Context appContext;
    private String vatId;
    private String vatToken;
    private long srcTimeMillis;

    /**
     * The passed context is used for the initial reads, but only its application context is kept
     * for later writes.
     */
    public ClientVatInfoProviderImpl(Context context) {
        this.appContext = context.getApplicationContext();
        ISPUtils sp = CM.use(ISPUtils.class);
        this.vatId = sp.getString(context, StringDecryptor.decrypt(""), "");
        this.vatToken = sp.getString(context, StringDecryptor.decrypt(""), "");
        this.srcTimeMillis = sp.getLong(context, StringDecryptor.decrypt(""), 0L);
    }

    @Override
    public String getVatToken() {
        return vatToken;
    }

    @Override
    public String getVatId() {
        return vatId;
    }

    @Override
    public long srcTime() {
        return this.srcTimeMillis;
    }

    @Override
    public void updateVatInfo(String vatId, String vatToken) {
        // TextUtils.equals treats two nulls as equal, so resending the current pair, even a null
        // one, changes nothing, stores nothing and fires no event.
        if (TextUtils.equals(vatId, this.vatId) && TextUtils.equals(vatToken, this.vatToken)) {
            return;
        }

        // One timestamp goes to both the field and storage, so srcTime matches what was persisted.
        long curTimeMills = System.currentTimeMillis();
        this.vatId = vatId;
        this.vatToken = vatToken;
        this.srcTimeMillis = curTimeMills;
        ISPUtils sp = CM.use(ISPUtils.class);
        sp.putString(this.appContext, keyB, this.vatId);
        sp.putString(this.appContext, keyA, this.vatToken);
        sp.putLong(this.appContext, keyTime, curTimeMills);
        // The event is raised only after the fields and all three stored values have been updated.
        CM.use(IBizEventBus.class).onVTAInfoAvailable(this.appContext);
    }
}
