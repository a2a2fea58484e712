/*
 * Builds and posts the app's notifications: a persistent step-count notification whose custom
 * layout is chosen per phone system, and plain one-off push notifications. Every notification uses
 * one lazily created channel named after the package. Clicks are wrapped in PendingIntents that
 * carry an action string, a send time and a data string; the action strings match those
 * PushIntentHandler.handlePushIntent branches on. Whether the system is MIUI is checked once, when
 * the single instance is created, and the answer is cached through GlobalProvider.
 */
package com.soldetec.common.font;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.soldetec.business.app.config.AppConfig;
import com.soldetec.common.provider.GlobalProvider;
import com.soldetec.common.receiver.CustomPushReceiver;
import com.soldetec.common.view.activity.KljbEmptyLaunchActivity;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.util.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 推送通知辅助
 */
public class NotificationHelper {

    /**
     * Created on the first call with that call's context; later calls return the same instance.
     */
    private static NotificationHelper instance;
    private NotificationManager notificationManager;

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    private NotificationHelper(Context context) {
        isMiui = checkMiui(context);
        title = "去赚钱";
    }

    /**
     * 获取NotificationManager，8.0 以上设置通知渠道
     */
    private NotificationManager ensureChannel(Context context) {
        // The manager and channel are set up once; later calls reuse the cached manager.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channel id and name are both the package name, matching the id the builders
                // pass. Low importance, with lights, vibration and sound off, keeps the ongoing
                // step notification silent.
                NotificationChannel notificationChannel = new NotificationChannel(
                    context.getPackageName(),
                    context.getPackageName(),
                    NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("通知栏");
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return notificationManager;
    }

    private boolean isMiui;
    // 1 时点击走计步通知动作，其他值走普通点击动作
    private int notifyType = 2;
    private int defaultSize = 200;
    private String title = null;

    private final String channelId = "BackgroundLocation";
    private final String locatingText = "正在定位中";
    private final String blockedModel = "NX549J";
    private final String channelName = "消息推送";
    private final String channelDescription = "通知栏";
    private final String channelIdKey = "channel_notify_id";

    private boolean userLightColor;
    private final String[] arr = {"vivo Y31A", "vivo Y51", "vivo Y31", "vivo Y51e", "vivo Y51A", "vivo Y51t L", "vivo Y51n"};

    /**
     * Starts false; it switches click handling to an activity only on Android P and above.
     */
    private boolean isUseActivityIntent = false;
    public boolean isUseActivityIntent() {
        return isUseActivityIntent;
    }

    /**
     * 构建Notification实例
     */
    public Notification buildNotification(Context context, Bitmap bitmap) {
        // Also sets notificationManager, which showNotification uses after this returns.
        ensureChannel(context);
        Notification notification = null;
        String channelId = context.getPackageName();
        String data = GlobalProvider.getData(context, "key_step_notify_data");
        // The step count is stored as text and converted to an int here.
        int stepCount = NumberUtils.toInt(GlobalProvider.getString(context, "key_step_count", "")) ;

        PendingIntent fullScreenPendingIntent;
        // With notifyType 1 the whole notification uses the step counter click action with request
        // code 0; otherwise it uses the generic action with request code 4.
        if (notifyType == 1) {
            fullScreenPendingIntent = buildPendingIntent(context, "action_stepcounter_notify_click", 0, data);
        } else {
            fullScreenPendingIntent = buildPendingIntent(context, "action_other_click", 4, data);
        }
        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context, channelId);
        // On blocked models the custom layout is skipped, and only the standard title and the "N步"
        // text show.
        if (isSupportedDevice()) {
            applyRemoteViews(context, compatBuilder, bitmap, data, stepCount);
        }
        notification = compatBuilder
            .setAutoCancel(true)
            .setFullScreenIntent(fullScreenPendingIntent, false)
            .setContentIntent(fullScreenPendingIntent)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setLights(Color.TRANSPARENT, 0, 0)
            .setSmallIcon(R.drawable.push_small_icon)
            .setContentTitle(title)
            .setContentText(stepCount + "步")
            .setSound(null)
            .build();

        // Replaces every flag the builder set, including auto cancel, so the notification stays
        // ongoing and cannot be swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        return notification;
    }

    public void showNotification(Context context, Bitmap bitmap) {
        Notification notification = buildNotification(context, bitmap);
        // The fixed id 13002 makes each call replace the step notification rather than add
        // another.
        notificationManager.notify(13002, notification);
    }

    /**
     * 显示自定义通知
     */
    public void showCustomNotification(Context context, int requestCode, Intent intent, String title, String description) {
        ensureChannel(context);

        // A request code that differs per call stops FLAG_UPDATE_CURRENT from overwriting the
        // extras of earlier notifications' intents; the modulo keeps the value within int range.
        int intentNum = (int)(System.currentTimeMillis() % Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, intentNum,
            intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context, context.getPackageName());

        Resources res = context.getResources();
        int id = R.drawable.st_push;
        Bitmap bitmapLarge = BitmapFactory.decodeResource(res, id);

        Notification notification = compatBuilder
            .setContentTitle(title)
            .setContentText(description)
            .setSmallIcon(R.drawable.st_push)
            .setLargeIcon(bitmapLarge)
            .setContentIntent(pendingIntent)
            .setWhen(System.currentTimeMillis())
            .build();
        // Replaces the builder's flags, so a tap dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The caller's requestCode is also the notification id, so reusing it replaces the earlier
        // notification.
        notificationManager.notify(requestCode, notification);
    }


    public void applyRemoteViews(final Context context, NotificationCompat.Builder builder,
                                 final Bitmap headBitmap, String data, int stepsCount) {
        RemoteViews mRemoteViews;
        int coins = GlobalProvider.getInt(context, "key_notify_coins");
        // Zero or negative coins show as "?".
        String txtCoins = coins > 0 ? (coins + "") : "?";

        if (isMiui) {
            mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_miui_style_small_layout);
        } else if (ActivityUtils.isVivo()) {
            mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_vivo_style_small_layout);
        } else {
            mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notify_other_style_small_layout);
        }
        double aimsMileage = 0;
        if (stepsCount > 0) {
            double mileage = 0.5;
            // Example: 2345 steps gives 2345 × 0.001 × 0.5 = 1.1725, rounded to 1.2; zero steps
            // leave 0, shown as "0.0".
            aimsMileage = stepsCount * 0.001 * mileage;
            aimsMileage = roundTo(aimsMileage, 1);
        }

        if (!isMiui) {
            // The MIUI layout keeps its own background.
            mRemoteViews.setInt(R.id.fg_notify_bg, "setBackgroundColor", context.getResources().getColor(R.color.notify_default_bg));
        }
        // The left and right buttons get their own actions and request codes 1 and 3, so each
        // keeps a separate PendingIntent.
        mRemoteViews.setOnClickPendingIntent(R.id.im_style_icon_left, buildPendingIntent(context, "action_left_click", 1, data));
        mRemoteViews.setTextViewText(R.id.tv_mileage_count, aimsMileage + "");
        mRemoteViews.setOnClickPendingIntent(R.id.im_style_icon_right, buildPendingIntent(context, "action_right_click", 3, data));
        mRemoteViews.setTextViewText(R.id.tv_notify_step, stepsCount + "");
        mRemoteViews.setImageViewBitmap(R.id.im_style_icon_left, headBitmap);
        mRemoteViews.setTextViewText(R.id.tv_txt_coins, txtCoins);

        builder.setCustomContentView(mRemoteViews);
    }

    /**
     * Rounds HALF_UP to the given number of decimals; 1.25 at one digit gives 1.3. new
     * BigDecimal(double) throws for NaN or infinity, and that case returns 0.
     */
    private double roundTo(double aimsMileage, int digit) {
        try {
            BigDecimal bigDecimal = new BigDecimal(aimsMileage);
            bigDecimal = bigDecimal.setScale(digit, RoundingMode.HALF_UP);
            aimsMileage = bigDecimal.doubleValue();
        } catch (Exception exception) {
            exception.printStackTrace();
            aimsMileage = 0;
        }
        return aimsMileage;
    }

    private PendingIntent buildPendingIntent(Context context, String action, int requestCode, String data) {
        PendingIntent pendingIntent = null;
        // From Android P, with the activity flag on, a click opens KljbEmptyLaunchActivity
        // directly; NEW_TASK is needed because the context need not be an activity. Otherwise the
        // click goes as a broadcast to CustomPushReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isUseActivityIntent) {
            Intent intent = new Intent(context, KljbEmptyLaunchActivity.class);
            intent.setAction(action);
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // Both branches attach the build time and the raw data under the keys
            // PushIntentHandler reads back.
            bundle.putLong("key_push_send_time", System.currentTimeMillis());
            bundle.putString("key_push_data",data);
            intent.putExtras(bundle);
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent, so the
            // latest data wins.
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent intent = new Intent(context, CustomPushReceiver.class);
            intent.setAction(action);
            Bundle bundle = new Bundle();
            bundle.putLong("key_push_send_time", System.currentTimeMillis());
            bundle.putString("key_push_data",data);
            intent.putExtras(bundle);
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    public void setTitle(String newTitle) {
        this.title = newTitle;
    }

    /**
     * 是否支持的手机
     */
    private boolean isSupportedDevice() {
        // Returns false when blockedModel contains the device model, or when the OS version is
        // 5.1.1 and the model is listed in arr; otherwise returns true.
        String deviceModel = AppConfig.getDeviceModel();
        if (blockedModel.contains(deviceModel)) {
            return false;
        }
        if ("5.1.1".equals(AppConfig.getOsVersion())) {
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].equals(deviceModel)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses a stored "true" or "false" when one is present; otherwise it detects MIUI once and
     * stores the answer for later instances.
     */
    private boolean checkMiui(Context context) {
        String isMiuiString = GlobalProvider.getString(context, "isMIUISystem", "");
        if (!TextUtils.isEmpty(isMiuiString)) {
            return isMiuiString.equals("true");
        }
        boolean isMiui = ActivityUtils.isMiui();
        GlobalProvider.putString(context, "isMIUISystem", isMiui + "");
        return isMiui;
    }
}
