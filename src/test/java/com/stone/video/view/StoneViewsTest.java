/*
 * Robolectric tests for four custom views, each built inside a freshly set-up Activity: the splash
 * view's animation and click area, the star rating view's size and pixels, the attach observer's
 * callbacks, and the cache web view's settings when offline. The tests share the `events` list,
 * which listeners append to and assertions compare against. The `tap` helper sends a touch down
 * and up to a view and then drains the main looper, so clicks the view posts instead of running at
 * once are delivered before the next assertion.
 */
package com.stone.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.ralvivo.aaa.e.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoneViewsTest {
    private Activity activity;
    /**
     * JUnit 4 makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so its window is
        // attached and views passed to setContentView are attached at once.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Both events share one time for down and event time and have no meta state, so they read as
     * an immediate tap at (x, y) in the view's coordinates.
     */
    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void splashTakesOnlyTapsInTheLimitedAreaAndAnimatesWhileAttached() {
        SplashView splash = new SplashView(activity);
        AnimationDrawable frames = new AnimationDrawable();
        frames.addFrame(new ColorDrawable(Color.RED), 100);
        frames.addFrame(new ColorDrawable(Color.BLUE), 100);
        splash.setDrawable(frames);
        // The animation is not running while the view is detached; the next assertion shows that
        // attaching it through setContentView starts it.
        assertFalse(frames.isRunning());
        activity.setContentView(splash);
        assertTrue(frames.isRunning());

        splash.setClickListener(v -> events.add("click"));
        splash.setLimitClickArea(true);
        // Draining the looper lets queued work, such as layout, run before the click area's
        // position and size are read.
        ShadowLooper.idleMainLooper();
        View area = splash.findViewById(R.id.custom_click_area);
        // One pixel above and to the left of the area lies outside it, so the listener must not
        // fire.
        tap(splash, area.getX() - 1, area.getY() - 1);
        assertEquals(0, events.size());
        // This point is on the area's bottom-right edge, and the expected click shows that the
        // view counts the edge as inside.
        tap(splash, area.getX() + area.getWidth(), area.getY() + area.getHeight());
        assertEquals(Arrays.asList("click"), events);

        // Replacing the content view detaches the splash view, and detaching is expected to stop
        // the animation.
        activity.setContentView(new View(activity));
        assertFalse(frames.isRunning());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void starsFillByRatingWithAHalfStarForTheFraction() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.background_empty, "@drawable/stone_star_empty")
                .addAttribute(R.attr.background_filled, "@drawable/stone_star_filled")
                .addAttribute(R.attr.background_half_filled, "@drawable/stone_star_half")
                .addAttribute(R.attr.num_stars, "5")
                .addAttribute(R.attr.num_rating, "3.5")
                .addAttribute(R.attr.starts_width, "20dp")
                .addAttribute(R.attr.step_space, "4dp")
                .build();
        starsView stars = new starsView(activity, attrs);
        float density = activity.getResources().getDisplayMetrics().density;
        // Dimensions are converted from dp with rounding; at density 1.0 a star is 20 px wide and
        // the gap 4 px, so five stars measure 5 * 20 + 4 * 4 = 116 px by 20 px.
        int width = Math.round(20 * density);
        int space = Math.round(4 * density);
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(5 * width + 4 * space, stars.getMeasuredWidth());
        assertEquals(width, stars.getMeasuredHeight());

        stars.layout(0, 0, stars.getMeasuredWidth(), stars.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(stars.getMeasuredWidth(), width, Bitmap.Config.ARGB_8888);
        stars.draw(new Canvas(bitmap));
        int filled = 0xFFFF5317;
        int half = 0xFFFFB08F;
        int empty = 0xFFDDDDDD;
        // A rating of 3.5 over five stars gives three full stars, a half star for the 0.5 and one
        // empty star.
        int[] expected = {filled, filled, filled, half, empty};
        for (int i = 0; i < 5; i++) {
            // Each sample is the center of star i; at density 1.0, star 3 is read at x = 3 * 24 +
            // 10 = 82, y = 10. Comparing hex strings makes a failure message show readable colors.
            assertEquals("star " + i, Integer.toHexString(expected[i]),
                    Integer.toHexString(bitmap.getPixel(i * (width + space) + width / 2, width / 2)));
        }
    }

    @Test
    public void attachObserverReportsEachShowAndHideOnceAndFocusChanges() {
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box);
        AttachObserverView observer = new AttachObserverView(activity, null);
        observer.setCallback(new AttachObserverView.StateListener() {
            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
                events.add("focus " + hasFocus);
            }

            @Override
            public void onHidden() {
                events.add("hidden");
            }
        });
        // The box is already attached, so adding the observer attaches it and should report one
        // "shown".
        box.addView(observer);
        // A temporary detach followed by a real removal must still yield one "hidden", as the
        // expected list holds only one between the two "shown".
        observer.onStartTemporaryDetach();
        box.removeView(observer);
        box.addView(observer);
        observer.onWindowFocusChanged(false);
        // Attaching yields no focus event; only the explicit loss of window focus appears.
        assertEquals(Arrays.asList("shown", "hidden", "shown", "focus false"), events);
    }

    @Test
    public void webViewOfflineLoadsFromCacheWithScriptsAndStorageOn() {
        // A null active network makes the device look offline before the web view is configured.
        Shadows.shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        CacheWebView web = new CacheWebView(activity);
        web.configure();
        WebSettings settings = web.getSettings();
        // Offline, the page is expected to come from cache when possible, with scripts and DOM
        // storage on and file access off.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, settings.getCacheMode());
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.getAllowFileAccess());
    }
}
