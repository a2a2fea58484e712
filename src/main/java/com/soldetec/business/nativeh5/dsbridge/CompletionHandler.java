package com.soldetec.business.nativeh5.dsbridge;

/**
 * How a JS bridge call answers its page: with a value, with nothing, or with a failure message.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void faile(String message);

    void completeIdom(T retValue);
}
