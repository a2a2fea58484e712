/*
 * Stand-in for the MSA device-id SDK (com.bun.supplier), which no registry serves: the ids the
 * phone's id service gives.
 */
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
