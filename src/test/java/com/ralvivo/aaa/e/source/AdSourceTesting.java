package com.ralvivo.aaa.e.source;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvivo.aaa.e.common.IActivityLifecycleObservable;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.components.common.lifecycle.ActivityLifecycleObservable;
import com.ralvivo.aaa.e.mediation.QAZMediationManager;
import com.ads.mediation.config.SlotItem;
import com.ralvivo.aaa.e.mediation.adapter.AdapterManager;
import com.ralvivo.aaa.e.mediation.api.IInterstitialListener;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.api.IRewardVideoListener;
import com.ralvivo.aaa.e.mediation.api.LoadCallback;
import com.ralvivo.aaa.e.mediation.interfaces.IMediationManager;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.mediation.source.RewardVideoError;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;
import com.ralvivo.aaa.e.utils.SourceKeys;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.welcome.init.AppInitializer;
import com.soldetec.testing.TestBackend;

import android.shadow.branch.config.SlotConfigProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * For the ad-source tests: the SDK started through the app's own start (BaseApplication, then
 * AppInitializer.initOptional once the privacy policy is agreed), a load from the source the core looks up for a slot, and the ad's page.
 */
public final class AdSourceTesting {

    /** What a source's loader handed back. */
    public static class Result<T> implements LoadCallback<T> {
        public List<T> materials;
        public LoadMaterialError error;

        @Override
        public void onSuccess(List<T> materials) {
            this.materials = materials;
        }

        @Override
        public void onError(LoadMaterialError error) {
            this.error = error;
        }
    }

    /** Records what a material reports, in order: show, click, close, reward, error. */
    public static class Events implements IMaterialInteractionListener, IInterstitialListener, IRewardVideoListener {
        public final List<String> list = new ArrayList<>();

        @Override
        public void onAdShow() {
            list.add("show");
        }

        @Override
        public void onAdClick() {
            list.add("click");
        }

        @Override
        public void onAdClose() {
            list.add("close");
        }

        @Override
        public void onAdvClose() {
            list.add("close");
        }

        @Override
        public void onCreativeButtonClick() {
            list.add("click");
        }

        @Override
        public void onComplete(RewardVideoResult result) {
            list.add(result.isVerified() ? "reward" : "no reward");
        }

        @Override
        public void onError(RewardVideoError error) {
            list.add("error");
        }
    }

    public static IMediationManager start() {
        if (QAZMediationManager.getInstance() == null) {
            // the app's start once the user agreed to the privacy policy (PrivacyPermissionHelper)
            TestBackend.start();
            PreferenceStore.putBoolean("key_show_bdd_privacy_policy", false);
            AppInitializer.initOptional(RuntimeEnvironment.getApplication());
        }
        // each test has its own Application: the core follows its activities, as preInit does for the app's
        CM.register(IActivityLifecycleObservable.class, new ActivityLifecycleObservable(RuntimeEnvironment.getApplication()));
        return QAZMediationManager.getInstance();
    }

    /**
     * Loads from the source registered for the first slot of pgtype in the app's defaults, with the
     * request the core builds for that slot (MaterialLoader), and returns the first material.
     */
    @SuppressWarnings("unchecked")
    public static <T> T load(String pgtype) {
        SlotItem slot = new SlotConfigProvider().provide(pgtype, null).getItems().get(0);
        RequestContext rc = new RequestContext();
        rc.name = slot.name;
        rc.adId = slot.adId;
        rc.unitId = slot.unitId;
        rc.appKey = slot.appKey;
        rc.secret = slot.secret;
        rc.pgType = pgtype;
        rc.requestId = SourceKeys.generateRequestId();
        rc.codeId = rc.posId = rc.positionId = rc.sourcePosId = rc.slotId = rc.placementId = slot.unitId;
        Result<T> result = new Result<>();
        AdapterManager.getInstance().getLoader(slot.computeHash()).load(RuntimeEnvironment.getApplication(), rc, result);
        TestBackend.await(() -> result.materials != null || result.error != null);
        if (result.error != null) {
            throw new AssertionError("load failed: " + result.error);
        }
        return result.materials.get(0);
    }

    /** The view under root that shows text (a placeholder ad says "Ad <unit id>"), or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view that shows text on the page (dialog) the ad opened last. */
    public static void clickOnPage(String text) {
        Dialog page = ShadowDialog.getLatestDialog();
        click(page == null ? null : page.getWindow().getDecorView(), text);
    }

    /** Clicks the view under root that shows text. */
    public static void click(View root, String text) {
        View view = root == null ? null : find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper, as a placeholder video or splash plays. */
    public static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private AdSourceTesting() {
    }
}
