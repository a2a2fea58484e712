/*
 * Stand-in for the MSA device-id SDK (com.bun.supplier), which no registry serves: the answer of
 * MdidSdkHelper.InitSdk.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
