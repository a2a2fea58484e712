/*
 * Reads an identifier string from a vendor content provider rather than a bound service.
 * isSupported checks that the provider authority resolves. fetchOaid queries a fixed URI on the
 * calling thread, reads a named column from the first row, and reports the value or the failure
 * through the callback.
 */
package com.ralvivo.aaa.e.components.oaid.impl;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.ralvivo.aaa.e.components.oaid.IOaidCallback;
import com.ralvivo.aaa.e.components.oaid.OaidProvider;
import com.ads.core.sdk.keys.StringDecryptor;

public class MeizuDeviceImpl implements OaidProvider {

    private Context context;

    public MeizuDeviceImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        try {
            // resolveContentProvider returns null for an unknown authority, giving false.
            ProviderInfo providerInfo = context.getPackageManager().resolveContentProvider(StringDecryptor.decrypt(""), 0);
            return providerInfo != null;
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public void fetchOaid(final IOaidCallback callback) {
        Uri uri = Uri.parse(StringDecryptor.decrypt(""));
        // The query runs before the try, so an exception thrown by query itself reaches the caller
        // rather than onError.
        Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{StringDecryptor.decrypt("")}, null);

        try {
            if (cursor == null) {
                throw new NullPointerException(StringDecryptor.decrypt(""));
            }

            cursor.moveToFirst();
            int index = cursor.getColumnIndex(StringDecryptor.decrypt(""));
            // getColumnIndex returns -1 for a missing column, which is treated as no value and
            // reported as an error below.
            String oaid = index >= 0 ? cursor.getString(index) : null;
            if (oaid == null || oaid.length() == 0) {
                throw new RuntimeException(StringDecryptor.decrypt(""));
            }

            callback.onSuccess(oaid);
        } catch (Exception e) {
            callback.onError(e);
        } finally {
            // The cursor is closed after the callback runs, on success and on failure alike.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
