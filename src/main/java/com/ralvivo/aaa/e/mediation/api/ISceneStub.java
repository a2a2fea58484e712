/*
 * Tells callers whether any scene is currently active.
 */
package com.ralvivo.aaa.e.mediation.api;

public interface ISceneStub {
    boolean anySceneActive();
}
