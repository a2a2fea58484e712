package com.stone.aaa.report;

import com.stone.aaa.ViewSize;

/**
 * One video play event: its code ("1" prepared, "3" to "6" the quartiles, "7" completed, "8"
 * paused, "0" ended, "11" replayed, "33" error, "tick" each second), the duration and position in
 * ms, the player status and whether sound is on.
 */
public class PlayEvent {
    public final String code;
    public final int duration;
    public final int position;
    public final int status;
    public final boolean sound;
    public final ReportExtra reportExtra = new ReportExtra();
    public ViewSize playerSize;

    public PlayEvent(String code, int duration, int position, int status, boolean sound) {
        this.code = code;
        this.duration = duration;
        this.position = position;
        this.status = status;
        this.sound = sound;
    }
}
