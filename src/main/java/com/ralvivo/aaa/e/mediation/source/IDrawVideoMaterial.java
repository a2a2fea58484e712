/*
 * Embedded material with pick and abandon hooks that default to no-ops.
 */
package com.ralvivo.aaa.e.mediation.source;

public interface IDrawVideoMaterial extends IEmbeddedMaterial {
    default void onPicked() {
    }

    default void notifyAbandon(int reason) {
    }
}
