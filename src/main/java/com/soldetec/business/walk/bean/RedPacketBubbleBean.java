package com.soldetec.business.walk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A red-packet bubble from bubble_redbag_list (gson): its kind ("shake", "lucky" or "dismantle"),
 * image, name, the lucky bubble's countdown in seconds, the coins it gives and, for "dismantle",
 * its four packets.
 */
public class RedPacketBubbleBean implements Serializable {
    private String type;
    private String img_url;
    private String redbag_name;
    private int countdown;
    private int coin;
    private int left_times;
    private String jump_url;
    private List<RedPacket> coins;

    public String getType() {
        return type;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getRedbag_name() {
        return redbag_name;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getCoin() {
        return coin;
    }

    public int getLeft_times() {
        return left_times;
    }

    public String getJump_url() {
        return jump_url;
    }

    public List<RedPacket> getCoins() {
        return coins;
    }

    /** One packet of a "dismantle" bubble: its coins and status (0 opened, 1 next, 2 locked). */
    public static class RedPacket implements Serializable {
        private int coin;
        private int status;

        public int getCoin() {
            return coin;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
