/*
 * Holds one shared AdUtils and a hook that hands the configured slots to OptimizeDao for a
 * scheduled sync. AdUtils finds views: the view a material recorded, an activity's content root,
 * and that root's first child.
 */
package com.ads.mediation.optimize;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.ads.mediation.config.MediationConfigStore;
import com.ralvivo.aaa.e.mediation.optimize.store.OptimizeDao;

/**
 * 广告位优化：按服务端配置同步每个广告位的上限；取出广告视图所在的容器。
 */
public class AdUtilsHolder {
    public static final AdUtils adUtils = new AdUtils();

    public static void prepareOptimization(Context context) {
        // The context argument is not read; only the slots from MediationConfigStore are passed.
        OptimizeDao.getInstance().scheduleSync(MediationConfigStore.getInstance().getSlots());
    }

    public static class AdUtils {
        /**
         * 素材记下的广告视图（广告源放在 embeddedInfo 里），没有时为 null。
         */
        public View embedded(Context context, Object info, Rect screenArea) {
            // Any info that is not a View, null included, gives null; context and screenArea are
            // not read.
            return info instanceof View ? (View) info : null;
        }

        public ViewGroup content(Activity activity) {
            // android.R.id.content is the activity's content root; a null activity gives null.
            return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        }

        /**
         * 激励视频页内容里的广告视图。
         */
        public View csj(ViewGroup content) {
            // The first child of the content; null when content is null or has no children.
            return content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
        }
    }
}
