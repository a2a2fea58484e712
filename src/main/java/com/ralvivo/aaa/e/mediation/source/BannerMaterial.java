/*
 * Adapts one ad data record to the banner material interface and manages one floating banner
 * container per activity. showInWindow creates a touch-tracking frame in the activity's window
 * when none exists, records it in a static map shared by all banner instances, and swaps the given
 * ad view into it. findContainer looks that frame up, and dismissFromWindow detaches it and drops
 * its entry. Each text getter forwards to the ad data and returns null when the data is absent.
 * The nested adapter turns SDK interaction callbacks into a click report plus listener calls.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.ralvivo.aaa.e.common.HashWeakReference;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.core.R;
import com.ralvivo.aaa.e.mediation.api.AdData;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.InteractionListener;
import com.ralvivo.aaa.e.mediation.view.TouchContainer;
import com.ralvivo.aaa.e.utils.IDensityUtils;
import com.stone.aaa.ViewSize;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BannerMaterial extends Material implements IBannerMaterial {
    /**
     * Shared by every banner material, so two banners shown in the same activity reuse one
     * container. A fresh key is built for each lookup, so a hit depends on HashWeakReference
     * equality. Entries are removed only by dismissFromWindow; an entry whose layout was collected
     * is overwritten when showInWindow creates a new container.
     */
    private static final Map<HashWeakReference<Activity>, WeakReference<FrameLayout>> containers = new HashMap<>();
    private AdData source;

    private IDensityUtils densityUtils = CM.use(IDensityUtils.class);

    public BannerMaterial(AdData source) {
        this.source = source;
    }

    /**
     * Gravity, offset and padding take effect only when the container is first created for the
     * activity; a reused container keeps its original placement. Any exception, such as a
     * window-manager failure, is swallowed and leaves the view unshown.
     */
    protected void showInWindow(Activity activity, View what, int gravity,
                                int x, int y, boolean isPadding) {
        try {
            LayoutParams params = new LayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            params.gravity = gravity;
            // Value 8 is WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, so the banner window does
            // not take key focus from the activity.
            params.flags = 8;
            params.format = PixelFormat.TRANSLUCENT;
            params.x = x;
            params.y = y;
            HashWeakReference<Activity> key = new HashWeakReference<>(activity);
            FrameLayout layout = null;
            WeakReference<FrameLayout> ref = containers.get(key);
            if (null != ref) {
                layout = ref.get();
            }
            // Covers both a missing entry and an entry whose container has been garbage collected.
            if (null == layout) {
                layout = new TouchContainer(activity);
                attachTouchListener(layout);
                // With isPadding, 6 dp becomes for example 18 px at density 3 and is applied to
                // all four sides along with the banner background. Without it the frame has no
                // padding and no background.
                int padding = densityUtils.dp2px(activity, 6.0f);
                layout.setPadding(
                        isPadding ? padding : 0,
                        isPadding ? padding : 0,
                        isPadding ? padding : 0,
                        isPadding ? padding : 0);
                if (isPadding) {
                    layout.setBackgroundResource(R.drawable.adv_banner_bg);
                }
                activity.getWindowManager().addView(layout, params);
                // Registered only after addView succeeds, so a failed attach leaves no entry
                // behind.
                containers.put(new HashWeakReference<>(activity), new WeakReference<>(layout));
            }
            if (null != what) {
                // A view can have only one parent, so it is detached from any previous holder
                // first; after this the container holds only this view.
                ViewGroup parent = (ViewGroup) what.getParent();
                if (null != parent) {
                    parent.removeView(what);
                }
                layout.removeAllViews();
                layout.addView(what);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no container is recorded or the container was collected. The entry is
     * removed only after removeView succeeds; if removal throws, the exception is swallowed and
     * the entry remains.
     */
    protected void dismissFromWindow(Activity activity) {
        try {
            HashWeakReference<Activity> key = new HashWeakReference<>(activity);
            WeakReference<FrameLayout> ref = containers.get(key);
            if (null == ref) {
                return;
            }
            FrameLayout layout = ref.get();
            if (null == layout) {
                return;
            }
            layout.removeAllViews();
            activity.getWindowManager().removeView(layout);
            containers.remove(key);
        } catch (Exception e) {
        }
    }

    @Override
    public int getMaterialType() {
        return 0;
    }

    @Override
    public String getAdvId() {
        return null != source ? source.getAdvId() : null;
    }

    @Override
    public String getAppName() {
        return null != source ? source.getAppName() : null;
    }

    @Override
    public String getDesc() {
        return null != source ? source.getDesc() : null;
    }

    @Override
    public String getDownloadUrl() {
        return null != source ? source.getDownloadUrl() : null;
    }

    @Override
    public String getEndCardUrl() {
        return null != source ? source.getEndCardUrl() : null;
    }

    @Override
    public String getIconUrl() {
        return null != source ? source.getIconUrl() : null;
    }

    @Override
    public int getImageMode() {
        // Unlike the string getters, missing ad data is marked here by -1 rather than null.
        return null != source ? source.getImageMode() : -1;
    }

    @Override
    public List<Image> getImageList() {
        return null;
    }

    @Override
    public String getPackageName() {
        return null != source ? source.getPackageName() : null;
    }

    @Override
    public String getTitle() {
        return null != source ? source.getTitle() : null;
    }

    @Override
    public String getUrl() {
        return null != source ? source.getUrl() : null;
    }

    @Override
    public String getVideoUrl() {
        return null != source ? source.getVideoUrl() : null;
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public String getECPMLevel() {
        return null;
    }

    /**
     * Only TouchContainer instances report touch positions; any other layout gets no listener.
     */
    private void attachTouchListener(FrameLayout container) {
        if (!(container instanceof TouchContainer)) {
            return;
        }
        TouchContainer touchContainer = (TouchContainer) container;
        touchContainer.setOnTouchPosListener(new TouchContainer.OnTouchPosListener() {
            @Override
            public void onTouch(View view, MotionEvent motionEvent) {
                // Only the press is recorded. The same point is stored as both the down and the up
                // position, in pixels relative to the touched view and truncated to int, together
                // with that view's size.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ViewSize viewSize = new ViewSize();
                    // The object is passed before its fields are set; the assignments below change
                    // that same instance.
                    setXMClickInfo(viewSize);

                    int xDown = (int) motionEvent.getX();
                    int yDown = (int) motionEvent.getY();

                    int width = view.getWidth();
                    int height = view.getHeight();

                    viewSize.setDownX(xDown);
                    viewSize.setDownY(yDown);
                    viewSize.setUpX(xDown);
                    viewSize.setUpY(yDown);
                    viewSize.setWidth(width);
                    viewSize.setHeight(height);
                }
            }
        });
    }

    /**
     * A null child leaves the group untouched; otherwise the child is moved here and becomes the
     * only child.
     */
    protected void replaceChild(ViewGroup viewGroup, View child) {
        if (null != child) {
            ViewGroup parent = (ViewGroup) child.getParent();
            if (null != parent) {
                parent.removeView(child);
            }
            viewGroup.removeAllViews();
            viewGroup.addView(child);
        }
    }

    protected void clearChildren(ViewGroup viewGroup) {
        if (null == viewGroup) {
            return;
        }
        viewGroup.removeAllViews();
    }

    /**
     * Returns null both when no container was created for the activity and when it has been
     * collected.
     */
    protected ViewGroup findContainer(Activity activity) {
        HashWeakReference<Activity> key = new HashWeakReference<>(activity);
        WeakReference<FrameLayout> ref = containers.get(key);
        if (null != ref) {
            return ref.get();
        }
        return null;
    }

    /**
     * Bridges an SDK-side interaction listener to the material-level listener. The listener may be
     * null, in which case only click reporting happens.
     */
    public static class MaterialInteractionAdapter implements InteractionListener {
        private IMaterial material;
        private IMaterialInteractionListener listener;

        public MaterialInteractionAdapter(IMaterial material, IMaterialInteractionListener listener) {
            this.material = material;
            this.listener = listener;
        }

        @Override
        public void onAdClick() {
            ((Material) material).reportClick();
            // The material must be a non-null Material, or the cast above throws; the click is
            // reported even when no listener is set.
            if (null != listener) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdClose() {
            if (null != listener) {
                // Close is forwarded under the listener's onAdvClose name.
                listener.onAdvClose();
            }
        }

        @Override
        public void onAdShow() {
            if (null != listener) {
                listener.onAdShow();
            }
        }

        /**
         * Skip and play-end events are ignored for banners.
         */
        @Override
        public void onAdSkip() {

        }

        @Override
        public void onAdPlayEnd() {

        }
    }
}
