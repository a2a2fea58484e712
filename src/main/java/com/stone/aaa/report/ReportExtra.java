package com.stone.aaa.report;

/**
 * Extra fields of a play event: the loop flag, the end flag, how playback ended and which
 * player stage sent it.
 */
public class ReportExtra {
    public int imp_loop;
    public int es;
    public int endType;
    public int mediaplayer;
}
