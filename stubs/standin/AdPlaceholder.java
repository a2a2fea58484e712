// Not an SDK class: the helper that the ad-network SDK stand-ins in stubs/ share (com.bykv.vk.openvk,
// com.qq.e, com.kwad.sdk, com.tencent.klevin, com.voguetool.sdk, com.qsmy.walkmonkey). An ad network
// can't be had here, so each of them serves this plain placeholder ad, answering on the main thread.
package standin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class AdPlaceholder {
    /** How long a placeholder video or splash runs before it ends by itself. */
    public static final long PLAY_MS = 3000;
    /** The placeholder's image and icon: a small solid picture carried in the URL, nothing to fetch. */
    public static final String IMAGE = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEUlEQVR42mP4v5kBjhiI4wAA0YIbIe7e5iEAAAAASUVORK5CYII=";

    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    private static boolean watching;

    private AdPlaceholder() {
    }

    /**
     * For an SDK that shows its own pages but is handed no activity: from now on keeps the activity in
     * front, which topActivity() gives.
     */
    public static synchronized void watch(Context context) {
        if (watching) {
            return;
        }
        watching = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override public void onActivityResumed(Activity activity) {
                        resumed = new WeakReference<>(activity);
                    }

                    @Override public void onActivityCreated(Activity activity, Bundle state) {
                    }

                    @Override public void onActivityStarted(Activity activity) {
                    }

                    @Override public void onActivityPaused(Activity activity) {
                    }

                    @Override public void onActivityStopped(Activity activity) {
                    }

                    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                    }

                    @Override public void onActivityDestroyed(Activity activity) {
                    }
                });
    }

    /** The activity in front (see watch), or null. */
    public static Activity topActivity() {
        Activity activity = resumed.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    public static void post(Runnable task) {
        post(task, 0);
    }

    public static void post(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    public static String title(Object slotId) {
        return "Ad " + slotId;
    }

    /** A solid block that says title; a click on it runs click. */
    public static TextView view(Context context, String title, final Runnable click) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFFFB300);
        view.setMinHeight((int) (90 * context.getResources().getDisplayMetrics().density));
        if (click != null) {
            view.setOnClickListener(v -> click.run());
        }
        return view;
    }

    /** Runs shown once, as soon as view is in a window. */
    public static void onShown(View view, final Runnable shown) {
        if (view.isAttachedToWindow()) {
            post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(shown);
            }

            @Override public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** ad in a frame with a corner control, such as "×" or "Skip", that runs corner. */
    public static FrameLayout withCorner(View ad, String label, final Runnable corner) {
        Context context = ad.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView control = new TextView(context);
        control.setText(label);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(0x99000000);
        control.setPadding(24, 12, 24, 12);
        control.setOnClickListener(v -> corner.run());
        frame.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    /** Shows ad full-screen over activity; its "×" or Back closes it, and closed (if any) runs then. */
    public static Dialog page(Activity activity, View ad, final Runnable closed) {
        final Dialog page = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        page.setContentView(withCorner(ad, "×", page::dismiss));
        page.setOnDismissListener(d -> {
            if (closed != null) {
                closed.run();
            }
        });
        page.show();
        return page;
    }

    /**
     * Plays a placeholder reward video: shown, then after PLAY_MS completed and closed. With an activity
     * it plays on a page, where a click runs clicked and closing early ends it unrewarded (closed only).
     */
    public static void play(Activity activity, String title, Runnable shown, Runnable clicked,
                            final Runnable completed, final Runnable closed) {
        final Dialog page = activity == null ? null : page(activity, view(activity, title, clicked), closed);
        post(shown);
        post(() -> {
            if (page != null && !page.isShowing()) {
                return;
            }
            completed.run();
            if (page != null) {
                page.dismiss();
            } else {
                closed.run();
            }
        }, PLAY_MS);
    }

    /** A placeholder splash: shown once on screen, then either "Skip" runs skipped or after PLAY_MS ended runs. */
    public static View splash(Context context, String title, final Runnable shown, Runnable clicked,
                              final Runnable skipped, final Runnable ended) {
        final boolean[] over = {false};
        View splash = withCorner(view(context, title, clicked), "Skip", () -> {
            if (!over[0]) {
                over[0] = true;
                skipped.run();
            }
        });
        onShown(splash, () -> {
            shown.run();
            post(() -> {
                if (!over[0]) {
                    over[0] = true;
                    ended.run();
                }
            }, PLAY_MS);
        });
        return splash;
    }
}
