/*
 * Interaction callbacks that the app passes when it binds a material's views.
 */
package com.ralvivo.aaa.e.mediation.api;

public interface IMaterialInteractionListener {
    void onAdClick();

    void onAdShow();

    void onAdvClose();

    void onCreativeButtonClick();
}
