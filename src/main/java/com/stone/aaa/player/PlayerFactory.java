/*
 * Creates a new VideoPlayer with its own SurfaceView for the given context.
 */
package com.stone.aaa.player;

import android.content.Context;

import com.stone.aaa.VideoPlayer;

public class PlayerFactory {

    public static VideoPlayer create(Context context) {
        return new VideoPlayer(context);
    }
}
