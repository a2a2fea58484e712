/*
 * Callback that BannerAd invokes when a shown banner reports a close.
 */
package android.shadow.branch.banner;

public interface BannerCloseCallback {

    void onClose();

}
