/*
 * Carries six string fields of an activity log, set only through Builder and flattened by toParams
 * into a map with the same six keys.
 */
package com.zennorel.log.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * One activity-entry log: which entry, of which type, which activity and material, and what
 * happened (show, click, close).
 */
public class ActivityBean {
    private String actentryid;
    private String entrytype;
    private String actid;
    private String subactid;
    private String materialid;
    private String type;

    /**
     * Each key is always present, with a null value for any field that was never set.
     */
    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        params.put("actentryid", actentryid);
        params.put("entrytype", entrytype);
        params.put("actid", actid);
        params.put("subactid", subactid);
        params.put("materialid", materialid);
        params.put("type", type);
        return params;
    }

    public static class Builder {
        /**
         * The builder fills one bean in place, so build returns that same object every time, and a
         * setter called after build still changes it.
         */
        private final ActivityBean bean = new ActivityBean();

        public Builder setActentryid(String actentryid) {
            bean.actentryid = actentryid;
            return this;
        }

        public Builder setEntrytype(String entrytype) {
            bean.entrytype = entrytype;
            return this;
        }

        public Builder setActid(String actid) {
            bean.actid = actid;
            return this;
        }

        public Builder setSubactid(String subactid) {
            bean.subactid = subactid;
            return this;
        }

        public Builder setMaterialid(String materialid) {
            bean.materialid = materialid;
            return this;
        }

        public Builder setType(String type) {
            bean.type = type;
            return this;
        }

        /**
         * No field is required; an empty builder gives a bean whose params are all null.
         */
        public ActivityBean build() {
            return bean;
        }
    }
}
