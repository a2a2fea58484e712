/*
 * Receives the oaid string on success, or the Exception on failure.
 */
package com.ralvivo.aaa.e.components.oaid;

public interface IOaidCallback {
    void onSuccess(String oaid);

    void onError(Exception e);
}
