/*
 * Reports whether the app may post notifications, estimates whether the system notification style
 * uses dark title text, and opens the system screen where the user can change notification
 * settings. getNotifyState picks an API by SDK level and yields "1", "0", or "-1" when the state
 * cannot be read; isNotificationEnabled turns that into a boolean, so "-1" counts as disabled.
 * isNotificationColorBlack builds an empty notification, inflates its default content layout, and
 * reads the title text color, or searches the view tree for one. It then compares that color to
 * black by RGB distance.
 */
package com.soldetec.business.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * 通知相关的工具类，包括判断通知权限，是否黑色通知等
 */

public class NotificationUtils {
    /**
     * Channel id given to the builder in getNotificationTitleColor; the notification built with it
     * is used only for layout inspection and is not posted here.
     */
    private static String channelId = "channel_notify_id";

    public static String getNotifyState(Context context) {
        // Stays "-1" below KitKat, when the reflective lookup fails, or when any exception is
        // thrown before a result is assigned, so callers can tell "unknown" apart from "0".
        String isNotifyOn = "-1";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                boolean notificationEnabled = manager.areNotificationsEnabled();
                isNotifyOn = notificationEnabled ? "1" : "0";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Between KitKat and N the state comes from AppOpsManager.checkOpNoThrow, reached
                // by reflection and called with the OP_POST_NOTIFICATION op code, this app's uid
                // and its package name.
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                int state = -1;
                try {
                    Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                            String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                    // OP_POST_NOTIFICATION is a static field, so the object passed to Field.get is
                    // ignored.
                    int value = (Integer) opPostNotificationValue.get(Integer.class);
                    state = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reflection failure returns "-1" at once instead of falling through to
                    // compare the initial state of -1.
                    return isNotifyOn;
                }
                // Only MODE_ALLOWED counts as enabled; every other mode gives "0".
                isNotifyOn = (state == AppOpsManager.MODE_ALLOWED) ? "1" : "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNotifyOn;
    }

    public static boolean isNotificationEnabled(Context context) {
        // An unknown state ("-1") is treated the same as disabled.
        return TextUtils.equals("1", getNotifyState(context));
    }

    public static boolean isNotificationColorBlack(Context context) {
        // Falls back to white when no layout can be read; white is about 441.7 away from black, so
        // the answer is then false.
        int titleColor = getNotificationTitleColor(context);
        return isColorSimilar(Color.BLACK, titleColor);
    }

    /**
     * 获取通知标题的颜色，用于判断是否是黑色通知
     */
    private static int getNotificationTitleColor(Context context) {
        Notification notification = null;
        try {
            // Build failures are only logged; notification stays null and the white default is
            // returned.
            notification = new NotificationCompat.Builder(context, channelId).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int layoutid;
        int color = Color.WHITE;
        // When build fails or leaves contentView null, the white default is kept.
        if (notification != null && notification.contentView != null) {
            layoutid = notification.contentView.getLayoutId();
            // The layout is inflated without a parent, only to read the text colors that the
            // current theme applies to it.
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutid, null, false);
            if (viewGroup.findViewById(android.R.id.title) != null) {
                color = ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
            } else {
                // Without a view carrying the system title id, a breadth-first search over the
                // tree supplies the color instead.
                color = findTextColor(viewGroup);
            }
        } else {
            Log.e("getui", "getNotificationColor");
        }
        return color;
    }

    /**
     * 颜色相似判断
     */
    private static boolean isColorSimilar(int color1, int color2) {
        // Alpha is forced to opaque so only RGB is compared, as a Euclidean distance under 180.
        // Example: black against 0xFF666666 gives sqrt(3·102²) ≈ 176.7, which counts as similar;
        // against 0xFF696969 it gives sqrt(3·105²) ≈ 181.9, which does not.
        color1 = color1 | 0xFF000000;
        color2 = color2 | 0xFF000000;
        int diffRed = Color.red(color1) - Color.red(color2);
        int diffGreen = Color.green(color1) - Color.green(color2);
        int diffBlue = Color.blue(color1) - Color.blue(color2);
        double diffdouble = Math.sqrt(diffRed * diffRed + diffGreen * diffGreen + diffBlue * diffBlue);
        return diffdouble < 180.0;
    }

    /**
     * Breadth-first walk: child ViewGroups are queued, and every TextView whose color is not
     * exactly white overwrites the result, so the last such TextView visited wins. If none is
     * found it returns 0, which isColorSimilar turns into opaque black after OR-ing in the alpha.
     */
    private static int findTextColor(ViewGroup viewGroup) {
        int color = 0;
        LinkedList<ViewGroup> queue = new LinkedList<>();
        queue.add(viewGroup);
        while (queue.size() > 0) {
            ViewGroup vg = queue.getFirst();
            for (int j = 0; j < vg.getChildCount(); j++) {
                if (vg.getChildAt(j) instanceof ViewGroup) {
                    queue.add((ViewGroup) vg.getChildAt(j));
                } else if (vg.getChildAt(j) instanceof TextView && ((TextView) vg.getChildAt(j)).getCurrentTextColor() != Color.WHITE) {
                    color = ((TextView) vg.getChildAt(j)).getCurrentTextColor();
                }
            }
            // remove(Object) drops the first occurrence, which is the head just read, so the queue
            // drains in insertion order.
            queue.remove(vg);
        }
        return color;
    }

    /**
     * 打开通知设置页面
     */
    public static void openNotificationSettings(Activity activity) {
        // Each branch targets the most specific settings screen its SDK level offers. If starting
        // it throws, a plain settings screen is opened with the same request code 1004.
        Intent intent = new Intent();
        try {
            //android 8 以上打开应用通知设置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                //android 5.0以上
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // From Lollipop up to before O, the package name and uid go in the "app_package"
                // and "app_uid" extras instead of EXTRA_APP_PACKAGE.
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                //android 4.4
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                // KitKat has no notification settings action here, so the app details page is
                // opened, addressed by a package: URI.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
            } else {
                intent.setAction(Settings.ACTION_SETTINGS);
            }
            activity.startActivityForResult(intent, 1004);
        } catch (Exception e) {
            // A new Intent is built so that no action, extras or data from the failed attempt
            // carry over.
            intent = new Intent();
            intent.setAction(Settings.ACTION_SETTINGS);
            activity.startActivityForResult(intent, 1004);
            e.printStackTrace();
        }
    }
}
