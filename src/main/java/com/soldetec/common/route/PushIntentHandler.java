/*
 * Turns a notification click back into navigation and a push report. It reads the action, the send
 * time and a JSON data string from the intent, and picks the target fields for that action. It
 * then passes them to AppNavigator.gotoTarget and reports the click with PushReportBuilder.
 * Actions not handled here are ignored.
 */
package com.soldetec.common.route;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soldetec.business.report.PushReportBuilder;
import com.soldetec.common.util.CommonUtils;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 推送意图处理中转站
 */
public class PushIntentHandler {

    /**
     * 处理推送意图
     */
    public static void handlePushIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        // A missing send time reads as 0 and is reported as "0".
        long sendTime = intent.getLongExtra("key_push_send_time", 0l);
        String data = intent.getStringExtra("key_push_data");
        
        String go_where = "";
        String url = "";
        String go_where1 = "";
        String url1 = "";
        
        try {
            // A null or invalid data string throws here and the fields stay empty, so the step
            // branch falls into dispatch's no-tag path and opens home or the walk tab.
            JSONObject jsonObject = new JSONObject(data);
            go_where = jsonObject.optString("go_where");
            url = jsonObject.optString("url");
            go_where1 = jsonObject.optString("go_where1");
            url1 = jsonObject.optString("url1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 计步器通知点击
        if ("action_stepcounter_notify_click".equals(action)) {
            AppNavigator.gotoTarget(context, url, go_where);
            new PushReportBuilder()
                .setPushEnabled("000")
                .setPushUrlType("activity")
                .setPushId("1")
                .setPushType("2")
                .setPushUrl(url)
                .setPushTime(""+sendTime)
                .sendPushReport();
        }
        // 左侧点击
        else if ("action_left_click".equals(action)) {
            // Button clicks collapse the notification shade before navigating; the step counter
            // click does not.
            collapseStatusBar(context);
            // The left button uses the second target pair, url1 and go_where1.
            AppNavigator.gotoTarget(context, url1, go_where1);
            new PushReportBuilder()
                .setPushEnabled("000")
                .setPushUrlType("activity")
                .setPushId("2")
                .setPushType("2")
                .setPushUrl(url1)
                .setPushTime(""+sendTime)
                .sendPushReport();
            CommonUtils.update(context, true);
        }
        // 右侧或其他点击
        else if ("action_right_click".equals(action) || "action_other_click".equals(action)) {
            collapseStatusBar(context);
            // A fixed tag "2" with no URL gives the walk tab when the main screen is alive and a
            // home launch otherwise.
            AppNavigator.gotoTarget(context, "", "2");
            new PushReportBuilder()
                .setPushEnabled("000")
                .setPushUrlType("activity")
                .setPushId("2")
                .setPushType("2")
                .setPushUrl("")
                .setPushTime(""+sendTime)
                .sendPushReport();
        }
    }

    /**
     * 收起通知栏
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            // Without the status bar service nothing is done.
            if (statusBarService == null) {
                return;
            }
            // StatusBarManager is looked up by reflection: up to API 16 the method is collapse,
            // and from then on it is collapsePanels. Any failure is printed and the shade is left
            // as it is.
            Class<?> statusBarClass = Class.forName("android.app.StatusBarManager");
            Method collapseMethod;
            if (Build.VERSION.SDK_INT <= 16) {
                collapseMethod = statusBarClass.getMethod("collapse");
            } else {
                collapseMethod = statusBarClass.getMethod("collapsePanels");
            }
            collapseMethod.setAccessible(true);
            collapseMethod.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
