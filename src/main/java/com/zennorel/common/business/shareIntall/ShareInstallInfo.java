/*
 * Serializable holder that Gson fills from the share-install JSON, so the field names must match
 * the JSON keys exactly, for example invite_code and installbatchid.
 */
package com.zennorel.common.business.shareIntall;

import java.io.Serializable;

public class ShareInstallInfo implements Serializable {
    private String from;
    private String invite_code;
    private String qqid;
    /**
     * ShareInstallManager passes this value to the report callback as the batch id.
     */
    private String installbatchid;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getQqid() {
        return qqid;
    }

    public void setQqid(String qqid) {
        this.qqid = qqid;
    }

    public String getInstallbatchid() {
        return installbatchid;
    }

    public void setInstallbatchid(String installbatchid) {
        this.installbatchid = installbatchid;
    }
}
