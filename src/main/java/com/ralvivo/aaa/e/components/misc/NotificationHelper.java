/*
 * Inspects the system's notification styling and whether this app may show notifications.
 * getNotificationTextColor builds an empty notification, inflates its content layout and reads the
 * title colour, or else scans the view tree for one. isTextColorDark then compares that colour
 * with black. areNotificationsEnabled uses NotificationManager on API 24 and up, reflection on
 * AppOpsManager on API 19 to 23, and reports true below that.
 */
package com.ralvivo.aaa.e.components.misc;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.utils.NotificationApi;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class NotificationHelper implements NotificationApi {
    private static int getNotificationTextColor(Context context) {
        Notification notification;
        try {
            notification = new NotificationCompat.Builder(context, StringDecryptor.decrypt("")).build();
        } catch (Exception e1) {
            e1.printStackTrace();
            notification = null;
        }
        // When the built notification carries no contentView, this logs an error and returns -1,
        // which is opaque white.
        if (notification != null && notification.contentView != null) {
            int layoutId = notification.contentView.getLayoutId();
            ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, (ViewGroup) null, false);
            // Prefers the standard title view. Without one, it searches the whole layout for a
            // text colour.
            if (contentView.findViewById(android.R.id.title) == null) {
                return findTextColor(contentView);
            }
            TextView title = (TextView) contentView.findViewById(android.R.id.title);
            return title.getCurrentTextColor();
        }
        Log.e(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        return -1;
    }

    @Override
    public boolean isTextColorDark(Context context) {
        // -16777216 is opaque black. A failed lookup returns white and so counts as not dark,
        // while a 0 from findTextColor counts as dark.
        return isSimilarColor(-16777216, getNotificationTextColor(context));
    }

    @Override
    public boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return ((NotificationManager) context.getSystemService(StringDecryptor.decrypt(""))).areNotificationsEnabled();
        }
        boolean enabled = true;
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(StringDecryptor.decrypt(""));
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                // Queries the app-ops state reflectively on versions without a public API for it.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkMethod = appOpsClass.getMethod(StringDecryptor.decrypt(""), Integer.TYPE, Integer.TYPE, String.class);
                Field opField = appOpsClass.getDeclaredField(StringDecryptor.decrypt(""));
                // The field is static, so the argument passed to get is ignored.
                int value = ((Integer) opField.get(Integer.class)).intValue();
                // Any mode other than 0, AppOpsManager.MODE_ALLOWED, means notifications are
                // blocked.
                if (((Integer) checkMethod.invoke(mAppOps, new Object[]{Integer.valueOf(value), Integer.valueOf(uid), pkg})).intValue() != 0) {
                    enabled = false;
                }
            } catch (NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException | ClassNotFoundException e) {
            }
        }
        return enabled;
    }

    private static boolean isSimilarColor(int baseColor, int color) {
        // ORing in 0xFF000000 forces full alpha, so only the RGB channels take part in the
        // comparison.
        int simpleBaseColor = baseColor | -16777216;
        int simpleColor = color | -16777216;
        int redDiff = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int greenDiff = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int blueDiff = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        // Euclidean distance in RGB space, threshold 180, maximum about 441.7. For example, grey
        // 0x606060 against black gives sqrt(3 * 96²), about 166.3, which is similar. Grey 0x757575
        // gives about 202.6, which is not.
        return Math.sqrt(redDiff * redDiff + greenDiff * greenDiff + blueDiff * blueDiff) < 180.0d;
    }

    private static int findTextColor(ViewGroup viewTree) {
        LinkedList<ViewGroup> toBeScanned = new LinkedList<>();
        toBeScanned.add(viewTree);
        int color = 0;
        // Breadth-first scan: child groups join the end of the queue, and the head is removed once
        // its children are checked.
        while (toBeScanned.size() > 0) {
            ViewGroup tree = toBeScanned.getFirst();
            for (int i = 0; i < tree.getChildCount(); i++) {
                if (tree.getChildAt(i) instanceof ViewGroup) {
                    toBeScanned.add((ViewGroup) tree.getChildAt(i));
                } else if ((tree.getChildAt(i) instanceof TextView) && ((TextView) tree.getChildAt(i)).getCurrentTextColor() != -1) {
                    // Later matches overwrite earlier ones, so the last TextView found whose
                    // colour is not white wins. If none is found, the result is 0.
                    color = ((TextView) tree.getChildAt(i)).getCurrentTextColor();
                }
            }
            toBeScanned.remove(tree);
        }
        return color;
    }
}
