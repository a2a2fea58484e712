/*
 * A plain bean with a getter and setter for each field and no logic of its own. Readers give
 * msgType and redPacketCoin their meaning.
 */
package com.soldetec.business.redpacketgroup.bean;

/**
 * One chat message of the red-packet group: msgType 0 text, 16 tips, 32 red packet. A red packet
 * with a coin above 0 has been claimed.
 */
public class MessageInfo {

    private String nickname;
    private String figureurl;
    private String msgContent;
    /**
     * Compared against 0, 16 and 32 as the class comment lists; other values get no meaning here.
     */
    private int msgType;
    /**
     * A long, so a millisecond timestamp fits; 0 until set.
     */
    private long msgTimeMs;
    private String redPacketId;
    /**
     * A primitive int, so an unset packet reads 0, the same as unclaimed.
     */
    private int redPacketCoin;
    private boolean self;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getMsgTimeMs() {
        return msgTimeMs;
    }

    public void setMsgTimeMs(long msgTimeMs) {
        this.msgTimeMs = msgTimeMs;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getRedPacketCoin() {
        return redPacketCoin;
    }

    public void setRedPacketCoin(int redPacketCoin) {
        this.redPacketCoin = redPacketCoin;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
