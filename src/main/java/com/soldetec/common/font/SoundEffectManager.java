/*
 * Plays short named sounds from the raw resources through one shared SoundPool. The first play of
 * a name loads it and plays it from the load-complete listener; later plays reuse the cached
 * sample ID.
 */
package com.soldetec.common.font;

import android.media.AudioManager;
import android.media.SoundPool;

import com.soldetec.business.AppGlobals;

import java.util.HashMap;
import java.util.Map;

/**
 * Short sound effects by name, from res/raw: "coins" when coins are collected.
 */
public class SoundEffectManager {
    private static SoundEffectManager instance;
    /**
     * At most two sounds play at once; a quality of 0 is the default.
     */
    private final SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
    /**
     * Maps a resource name to the sample ID from SoundPool.load; an entry is added as soon as
     * loading starts.
     */
    private final Map<String, Integer> sounds = new HashMap<>();

    public static synchronized SoundEffectManager getInstance() {
        if (instance == null) {
            instance = new SoundEffectManager();
        }
        return instance;
    }

    /**
     * Loads the sound the first time and plays it once it is ready.
     */
    public void play(String name) {
        Integer soundId = sounds.get(name);
        if (soundId != null) {
            // Full volume on both channels, priority 1, no loop (0), normal speed (1f).
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
            return;
        }
        int resId = AppGlobals.getContext().getResources().getIdentifier(name, "raw", AppGlobals.getContext().getPackageName());
        // getIdentifier gives 0 when res/raw has no resource of that name, so nothing plays and
        // nothing is cached.
        if (resId == 0) {
            return;
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means the sample finished loading.
                if (status == 0) {
                    pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            }
        });
        sounds.put(name, soundPool.load(AppGlobals.getContext(), resId, 1));
    }
}
