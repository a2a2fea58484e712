/*
 * Keeps one activity report per distinct key for the life of the process. reportOnce builds a key
 * from the activity id and remark, forwards to ActivityReporter only when that key is absent from
 * the shared static set, and marks it first; markReported can also pre-mark keys and reset clears
 * them all.
 */
package com.soldetec.business.mine.dedup;

import com.soldetec.business.report.ActivityReporter;

import java.util.HashSet;

public class ReportDeduper {
    /**
     * Static and pruned only by reset, so one set is shared by every caller and its keys pile up
     * for the whole process. The other four activity fields are not part of the key, so two
     * reports that differ only in position, category, type or event type count as duplicates.
     */
    private static HashSet<String> reported = new HashSet<String>();

    public static void markReported(String key){
        reported.add(key);
    }

    public static void reset(){
        reported.clear();
    }

    private static boolean isFresh(String key){
        return !reported.contains(key);
    }

    public static void reportOnce(String activityId,String activityPosition,String activityCategory,String activityTypeId,
                              String activityRemark,String activityEventType){
        // The key prefixes the length of activityId, so "a"+"bc" and "ab"+"c" give different keys.
        String key = String.valueOf(activityId).length() + ":" + activityId + activityRemark;
        if(isFresh(key)){//重复的就不再处理了
            // The key is marked before the report is sent, so if reportActivity throws, the key
            // still counts as reported.
            markReported(key);
            ActivityReporter.reportActivity(activityId, activityPosition, activityCategory, activityTypeId,
                    activityRemark, activityEventType);
        }
    }
}
