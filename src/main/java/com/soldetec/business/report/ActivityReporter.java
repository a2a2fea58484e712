/*
 * Builds an ActivityBean from entry, activity and material ids plus a type, and hands it to
 * AwsLogManager. The shorter overloads fill absent ids with "" and delegate to the six-argument
 * version.
 */
package com.soldetec.business.report;

import com.zennorel.log.AwsLogManager;
import com.zennorel.log.bean.ActivityBean;

/**
 * activity数据上报
 */
public class ActivityReporter {

    public static void reportActivity(String actentryid,String entrytype,String type){
        reportActivity(actentryid,entrytype,"","","",type);
    }

    public static void reportActivity(String actentryid,String entrytype,String materialid,String type){
        // Here materialid goes into the fifth slot, leaving actid and subactid empty.
        reportActivity(actentryid,entrytype,"","",materialid,type);
    }

    public static void reportActivity(String actentryid,String entrytype,String actid,String subactid,String materialid,String type){
        ActivityBean activityBean = new ActivityBean.Builder()
                .setActentryid(actentryid)
                .setEntrytype(entrytype)
                .setActid(actid)
                .setSubactid(subactid)
                .setMaterialid(materialid)
                .setType(type)
                .build();

        AwsLogManager.getInstance().reportActivityLog(activityBean);
    }
}
