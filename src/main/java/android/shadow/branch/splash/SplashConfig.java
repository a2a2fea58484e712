package android.shadow.branch.splash;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;

/**
 * Per-type splash settings. toSceneInfo carries pgtype, the splash slot type and the load timeout;
 * the caller adds size and extras.
 */
public class SplashConfig {

    public long timeout;
    public String pgtype;
    public String warmFlag;
    public int type; // 0 == 冷开屏, 1 == 暖开屏

    public SceneInfo toSceneInfo() {
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype(pgtype);
        sceneInfo.setSlotType(QAZConstants.SLOT_TYPE_SPLASH);
        sceneInfo.setOverTime(timeout);
        return sceneInfo;
    }
}
