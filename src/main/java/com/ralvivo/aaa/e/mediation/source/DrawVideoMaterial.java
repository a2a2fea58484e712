/*
 * Abstract draw-video material whose constructor only passes the ad data on to the
 * embedded-material base.
 */
package com.ralvivo.aaa.e.mediation.source;

import com.ralvivo.aaa.e.mediation.api.AdData;

public abstract class DrawVideoMaterial extends AbstractEmbeddedMaterial implements IDrawVideoMaterial {

    public DrawVideoMaterial(AdData source) {
        super(source);
    }
}
