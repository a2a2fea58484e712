/*
 * Turns strings into Base64 text of their GZIP-compressed bytes and back again. compress writes
 * the string's bytes through a GZIP stream and Base64-encodes the result. decompress reverses both
 * steps and returns whatever it decoded before any failure.
 */
package com.ralvivo.aaa.e.components.misc;

import android.util.Base64;

import com.ralvivo.aaa.e.utils.Codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec implements Codec {
    @Override
    public String compress(String data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(bos);
            // getBytes uses the platform default charset, which matches the new String call in
            // decompress.
            gzipOutputStream.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gzipOutputStream != null) {
                try {
                    // Closing the stream writes the GZIP trailer. It has to happen before
                    // toByteArray, or the output would be truncated.
                    gzipOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Flag 0 is Base64.DEFAULT, which inserts line breaks in long output. decompress decodes
        // with the same flag.
        return Base64.encodeToString(bos.toByteArray(), 0);
    }

    @Override
    public String decompress(String data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPInputStream gis = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(data, 0));
            gis = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            while (true) {
                int read = gis.read(buf);
                int n = read;
                // Stops at end of stream, when read returns -1, and also on a read of 0 bytes.
                if (read <= 0) {
                    break;
                }
                bos.write(buf, 0, n);
            }
            if (gis != null) {
                try {
                    gis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            if (gis != null) {
                try {
                    gis.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (gis != null) {
                try {
                    gis.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        return new String(bos.toByteArray());
    }
}
