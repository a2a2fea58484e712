package android.shadow.branch.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PulseAnimatorTest {
    private float largest;

    @Test
    public void pulseGrowsTheViewAndStopRestoresItsSize() {
        View view = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public void setScaleX(float scaleX) {
                super.setScaleX(scaleX);
                largest = Math.max(largest, scaleX);
            }
        };
        PulseAnimator pulse = new PulseAnimator();
        pulse.startPulse(view);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(largest > 1f);
        pulse.stopPulse();
        assertEquals(1f, view.getScaleX(), 0f);
        assertEquals(1f, view.getScaleY(), 0f);
    }
}
