/*
 * A material pool that drops materials tied to an Activity once that Activity is destroyed. It
 * registers a lifecycle callback when built. add refuses materials that are null, not
 * IInnerMaterial, or bound to an Activity that is missing or not alive. Each destroy event sweeps
 * the pool. add and the sweep are synchronized on the pool, so they never interleave.
 */
package com.ralvivo.aaa.e.mediation.source;

import android.app.Activity;

import com.ralvivo.aaa.e.common.ActivityLifecycleCallbackAdapter;
import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.utils.IUtils;

import java.util.Iterator;

/**
 * 具备按 Activity 生命周期自动回收素材能力的素材池。
 *
 * 当素材归属于某个 `Activity`（通过 `IInnerMaterial.shouldRecycleWithActivityLifecycle` 及
 * `IInnerMaterial.getHostActivity` 判断）时，在该 Activity 销毁后，会从池中移除其相关素材。
 */
public class RecyclingMaterialPool<T extends IMaterial> extends BaseMaterialPool<T> {
    /**
     * Field initializers run before the constructor body, so the callback already exists when the
     * constructor registers it.
     */
    private ActivityLifecycleCallbackAdapter activityCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            recycleForActivity(activity);
        }
    };

    /**
     * Each instance registers its own callback, so every pool built this way is swept on every
     * Activity destroy.
     */
    public RecyclingMaterialPool() {
        // 注册 Activity 生命周期回调
        CM.use(IActivityLifecycleObservable.class).addActivityLifecycleCallback(activityCallback);
    }

    @Override
    public synchronized void add(T material) {
        // Entries that are not IInnerMaterial are dropped silently, because the sweep casts every
        // entry to that type.
        if (material == null || !(material instanceof IInnerMaterial)) {
            return;
        }

        IInnerMaterial inner = (IInnerMaterial) material;
        // 对于不关联 Activity 的素材直接添加；否则要求宿主存在且没有销毁
        if (inner.shouldRecycleWithActivityLifecycle()) {
            Activity host = inner.getHostActivity();
            if (host == null) {
                return;
            }
            if (!CM.use(IUtils.class).isActivityAlive(host)) {
                return;
            }
        }

        super.add(material);
    }

    /**
     * 在 Activity 销毁时调用，用于移除与该 Activity 关联的素材。
     */
    protected synchronized void recycleForActivity(Activity activity) {
        // Removing through the iterator keeps the loop valid while entries are deleted.
        Iterator<T> it = materials.iterator();
        while (it.hasNext()) {
            T item = it.next();
            if (item == null) {
                continue;
            }
            IInnerMaterial inner = (IInnerMaterial) item;
            if (!inner.shouldRecycleWithActivityLifecycle()) {
                continue;
            }
            Activity host = inner.getHostActivity();
            // 如果宿主正好是被销毁的 Activity，或宿主已经不存活，则移除
            if (host == activity) {
                it.remove();
            } else if (!CM.use(IUtils.class).isActivityAlive(host)) {
                it.remove();
            }
        }
    }

}
