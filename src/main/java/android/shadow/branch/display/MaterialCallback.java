/*
 * Receives integer progress, text messages, and a ready embedded material together with the view
 * meant to display it.
 */
package android.shadow.branch.display;

import com.ralvivo.aaa.e.display.IMaterialView;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;

public interface MaterialCallback {

    void onProgress(int progress);

    void onMessage(String message);

    void onMaterialReady(IEmbeddedMaterial material, IMaterialView view);

}
