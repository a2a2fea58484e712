/*
 * Checks the ad container presenters against one shared ad. Each presenter puts a BasicDetailView
 * into a FrameLayout, fires show, click and close on the callback, and removes its view on stop.
 * setUp lays out the group first and fills the AdvEntity with a title, description, button text
 * and two asset images; shown() reads the presenter's view back as the group's first child.
 * Further tests cover the detail view, the carousel's timing, the drawer's slide-in and
 * full-screen sizing.
 */
package com.stone.aaa.view.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.stone.aaa.entity.AdvEntity;
import com.stone.aaa.info.AdvInfo;
import com.stone.aaa.view.ad.AdCallback;
import com.stone.aaa.view.ad.detail.BasicDetailView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {
    private Activity activity;
    private FrameLayout group;
    private AdvEntity adv;
    /**
     * The callback's events in the order they fire, cleared for each container in the loop.
     */
    private final List<String> calls = new ArrayList<>();
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onAdShow() {
            calls.add("show");
        }

        @Override
        public void onAdClick() {
            calls.add("click");
        }

        @Override
        public void onAdClose() {
            calls.add("close");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        group = new FrameLayout(activity);
        activity.setContentView(group);
        // Idling lets the layout pass run, so the group has a size before any container measures
        // it.
        ShadowLooper.idleMainLooper();
        adv = new AdvEntity(new AdvInfo("tag"));
        adv.title = "新游上线";
        adv.desc = "登录就送礼包";
        adv.buttonText = "立即下载";
        adv.imageUrls = Arrays.asList("file:///android_asset/one.png", "file:///android_asset/two.png");
    }

    private BasicDetailView shown() {
        return (BasicDetailView) group.getChildAt(0);
    }

    @Test
    public void everyContainerShowsStartsTakesClicksAndStops() {
        // Twenty containers run through the same steps. Each assertion carries the class name as
        // its message, so a failure names the container.
        AdContainer[] containers = {new BannerAdContainer(), new CardAdContainer(), new CarouselAdContainer(),
                new CornerAdContainer(), new DrawerAdContainer(), new FadeAdContainer(), new FlipAdContainer(),
                new FloatingAdContainer(), new FullScreenAdContainer(), new FullScreenCardAdContainer(),
                new GridAdContainer(), new InlineAdContainer(), new ListAdContainer(), new OverlayAdContainer(),
                new PlainAdContainer(), new PopupAdContainer(), new SlideAdContainer(), new StackAdContainer(), new TopAlignedAdContainer(),
                new ZoomAdContainer()};
        for (AdContainer container : containers) {
            String name = container.getClass().getSimpleName();
            calls.clear();
            container.show(activity, group, adv, callback);
            container.start();
            // One second on the clock lets any timed work begun by start finish before the checks.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(name, 1, group.getChildCount());
            assertEquals(name, "新游上线", shown().title.getText().toString());
            // The tap must reach the callback as "click", and stop must add "close", giving
            // exactly show, click, close.
            shown().button.performClick();
            container.setButtonText("打开");
            // setButtonText must update the shown view at once.
            assertEquals(name, "打开", shown().button.getText().toString());
            container.stop();
            assertEquals(name, 0, group.getChildCount());
            assertEquals(name, Arrays.asList("show", "click", "close"), calls);
        }
    }

    @Test
    public void detailHidesThePresentersOwnAndKeepsTheLastButtonText() {
        FrameLayout box = new FrameLayout(activity);
        AdContainer container = new CardAdContainer();
        container.show(activity, group, adv, callback);
        // Null means there is no earlier detail view, so a new one goes into box and the
        // presenter's own detail part is hidden.
        container.showDetail(box, adv, null);
        BasicDetailView first = (BasicDetailView) box.getChildAt(0);
        assertEquals(View.GONE, shown().detail.getVisibility());
        // Before any setButtonText call, the detail button shows its default label.
        assertEquals("查看详情", first.button.getText().toString());

        container.setButtonText("打开");
        // Passing the first detail view again leaves a single child in box, and it carries the
        // newest button text.
        container.showDetail(box, adv, first);
        assertEquals(1, box.getChildCount());
        assertEquals("打开", ((BasicDetailView) box.getChildAt(0)).button.getText().toString());
    }

    @Test
    public void carouselTurnsToTheNextImageEveryThreeSecondsUntilStopped() {
        AdContainer container = new CarouselAdContainer();
        container.show(activity, group, adv, callback);
        container.start();
        ViewAnimator carousel = (ViewAnimator) shown().images.getChildAt(0);
        // The carousel turns at 3000 ms: at 2999 ms the first image still shows, and one ms later
        // the second does.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertEquals(0, carousel.getDisplayedChild());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, carousel.getDisplayedChild());
        container.stop();
        // After stop, three more seconds pass without another turn.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, carousel.getDisplayedChild());
    }

    @Test
    public void drawerOpensFromBelowTheGroupsBottomEdge() {
        AdContainer container = new DrawerAdContainer();
        container.show(activity, group, adv, callback);
        container.start();
        // The group must have a height; otherwise the start offset checked next would be 0 and
        // prove nothing.
        assertTrue(group.getHeight() > 0);
        // The drawer starts a full group height below the group and reaches 0 within 500 ms.
        assertEquals(group.getHeight(), shown().getTranslationY(), 0f);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0f, shown().getTranslationY(), 0f);
    }

    @Test
    public void fullScreenContainersFillTheGroup() {
        for (AdContainer container : new AdContainer[]{new FullScreenAdContainer(), new FullScreenCardAdContainer()}) {
            assertTrue(container.isFullScreen());
            container.show(activity, group, adv, callback);
            ShadowLooper.idleMainLooper();
            // The height is the group's less one margin at each edge; for example, a 24 px margin
            // on an 800 px group leaves 752 px.
            assertEquals(group.getHeight() - 2 * shown().margin, shown().getHeight());
            // Stopping clears the group, so the next container's view is again child 0.
            container.stop();
        }
    }
}
