/*
 * Startup sequence for the ad stack. It first initializes QAZAdSdk with the custom parameters, the
 * slot config and links providers, and the test server switched off. It then initializes
 * QAZSceneSdk with fixed scene answers and listeners that do nothing. The preloads in
 * AdLoader.preloadAll run only after both SDKs are initialized.
 */
package android.shadow.branch;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.shadow.branch.config.SlotConfigProvider;
import android.shadow.branch.config.UrlsProvider;
import android.shadow.branch.params.AppCusParams;

import com.ralvivo.aaa.core.QAZAdConfig;
import com.ralvivo.aaa.core.QAZAdSdk;
import com.ralvivo.aaa.core.scene.ActivityClickListener;
import com.ralvivo.aaa.core.scene.ActivityData;
import com.ralvivo.aaa.core.scene.ISceneController;
import com.ralvivo.aaa.core.scene.QAZSceneSdk;
import com.ralvivo.aaa.core.scene.SceneConfig;
import com.ralvivo.aaa.core.scene.WallpaperListener;

import java.util.Map;

public class SdkInitializer {

    /**
     * Each call creates new parameter and provider instances and runs both SDK inits again.
     */
    public static void init(Application application) {
        AppCusParams cusParams = new AppCusParams();
        SlotConfigProvider slotConfigProvider = new SlotConfigProvider();
        UrlsProvider urlsProvider = new UrlsProvider();
        QAZAdSdk.init(application,
                new QAZAdConfig.Builder()
                .setCustomParams(cusParams)
                .setDefaultConfigProvider(slotConfigProvider)
                .setLinksProvider(urlsProvider)
                .setTestServer(false)
                .build());
        initScene(application);
        AdLoader.preloadAll();
    }

    private static void initScene(Application application) {
        // The scene controller reports every scene type as on and gives a fixed wallpaper
        // background name.
        QAZSceneSdk.init(application, new SceneConfig.Builder()
                .sceneController(new ISceneController() {

                    @Override
                    public boolean isSceneOn(int sceneType) {
                        // Returns true for any sceneType value.
                        return true;
                    }

                    @Override
                    public String wpAssetsBgName() {
                        // Returns null for the assets background name; the page type config map is
                        // null as well.
                        return null;
                    }

                    @Override
                    public String wpBgName() {
                        return "xm_tw_lock_bg";
                    }

                    @Override
                    public Map<Integer, Map<Integer, String>> getPageTypeConfigMap() {
                        return null;
                    }
                })
                .activityClickListener(new ActivityClickListener() {
                    @Override
                    public void onActivityClick(ActivityData activityData) {

                    }
                })
                .wallpaperListener(new WallpaperListener() {
                    @Override
                    public void onWallpaperSettingsPageShow() {

                    }

                    @Override
                    public void onWallpaperSettingsPageClose(int i, int i1, String s) {

                    }

                    @Override
                    public void onWallpaperSettingsPageFailShow(String s) {

                    }

                    @Override
                    public void onConditionResult(boolean b) {

                    }

                    @Override
                    public boolean shouldSetWallpaper() {
                        return true;
                    }

                    @Override
                    public Drawable takeWpDrawable() {
                        return null;
                    }

                    @Override
                    public String takeWpCode() {
                        return null;
                    }
                })
                .build());
    }

}
