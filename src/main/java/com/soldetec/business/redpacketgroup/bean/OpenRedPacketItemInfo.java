package com.soldetec.business.redpacketgroup.bean;

/**
 * One claim of an opened red packet, as the server's other_list gives it.
 */
public class OpenRedPacketItemInfo {

    private String figureurl;
    private String nickname;
    private String time;
    private int coin;

    public String getFigureurl() {
        return figureurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public int getCoin() {
        return coin;
    }
}
