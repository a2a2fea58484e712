/*
 * Receives download started, finished and installed events, each tagged with a slot type and
 * package name.
 */
package android.shadow.branch.tracking;

public interface DownloadEventCallback {
    void onActive(String slotType, String packageName);

    void onFinished(String slotType, String packageName);

    void onInstalled(String slotType, String packageName);
}
