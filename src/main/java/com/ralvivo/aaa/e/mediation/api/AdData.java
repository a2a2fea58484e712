/*
 * Carries material fields from ad sources to the mediation layer. Only the eight getters for
 * title, description, icon, app name, package, download URL, video URL and image mode must be
 * implemented; every other member has a default. Each default for a synonymous name forwards along
 * a chain to one base method. Base getters return null and base setters do nothing, so an
 * implementation keeps a field only by overriding the base name at the end of its chain.
 */
package com.ralvivo.aaa.e.mediation.api;

/**
 * 各广告源的素材数据。各源的 set/get 名字不一，同义的名字在这里互相转交。
 */
public interface AdData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getAppName();

    String getPackageName();

    String getDownloadUrl();

    String getVideoUrl();

    int getImageMode();

    /**
     * Returns getAdId, so an implementation that overrides only getAdId is also read through
     * getAdvId.
     */
    default String getAdvId() {
        return getAdId();
    }

    default String getAdId() {
        return null;
    }

    default String getEndCardUrl() {
        return null;
    }

    /**
     * The URL chain ends at getH5Url.
     */
    default String getUrl() {
        return getH5Url();
    }

    default String getH5Url() {
        return null;
    }

    /**
     * getImageList is preferred, and getImageUrls is read only when it returns null. For example,
     * a null list with URLs set yields the URLs.
     */
    default String getImageJson() {
        return getImageList() != null ? getImageList() : getImageUrls();
    }

    default String getImageList() {
        return null;
    }

    default String getImageUrls() {
        return null;
    }

    default String getImageUrl() {
        return null;
    }

    default String getSourceJson() {
        return null;
    }

    default String getExtraInfo() {
        return null;
    }

    default String getUniqueId() {
        return null;
    }

    default String getPlatform() {
        return null;
    }

    default String getBrandName() {
        return null;
    }

    /**
     * The chain runs getCtaText, then getButtonText, then getActionText. Overriding getButtonText
     * changes what getCtaText returns but leaves getActionText at null.
     */
    default String getCtaText() {
        return getButtonText();
    }

    default String getButtonText() {
        return getActionText();
    }

    default String getActionText() {
        return null;
    }

    default String getCreativeId() {
        return null;
    }

    default String getAppDescription() {
        return null;
    }

    default String getDeepLink() {
        return null;
    }

    /**
     * The extra chain ends at getExtraInfo.
     */
    default String getExtra() {
        return getExtraInfo();
    }

    /**
     * Base setters like this one do nothing unless overridden, so the value is dropped.
     */
    default void setTitle(String title) {
    }

    default void setDesc(String desc) {
    }

    /**
     * setDescription forwards to setDesc.
     */
    default void setDescription(String desc) {
        setDesc(desc);
    }

    default void setIconUrl(String iconUrl) {
    }

    default void setAppName(String appName) {
    }

    default void setPackageName(String packageName) {
    }

    default void setDownloadUrl(String downloadUrl) {
    }

    default void setVideoUrl(String videoUrl) {
    }

    default void setImageMode(int imageMode) {
    }

    /**
     * The material type goes through setImageMode, so an implementation that stores it there
     * returns it from getImageMode.
     */
    default void setMaterialType(int imageMode) {
        setImageMode(imageMode);
    }

    default void setAdId(String adId) {
    }

    /**
     * A request id is stored as the ad id. An implementation that keeps setAdId's value therefore
     * returns the request id from getAdId and getAdvId.
     */
    default void setRequestId(String requestId) {
        setAdId(requestId);
    }

    default void setH5Url(String url) {
    }

    /**
     * The landing page URL goes to setH5Url, which getUrl reads back through getH5Url.
     */
    default void setLandingPageUrl(String url) {
        setH5Url(url);
    }

    default void setImageList(String imageJson) {
    }

    /**
     * Both setImageUrls and setMaterialUrls feed setImageList, the side that getImageJson prefers.
     */
    default void setImageUrls(String imageJson) {
        setImageList(imageJson);
    }

    default void setMaterialUrls(String imageJson) {
        setImageList(imageJson);
    }

    default void setImageUrl(String imageUrl) {
    }

    /**
     * The cover URL goes to setImageUrl.
     */
    default void setCoverUrl(String imageUrl) {
        setImageUrl(imageUrl);
    }

    default void setSourceJson(String sourceJson) {
    }

    default void setExtraInfo(String extraInfo) {
    }

    /**
     * setExtra forwards to setExtraInfo.
     */
    default void setExtra(String extra) {
        setExtraInfo(extra);
    }

    default void setUniqueId(String uniqueId) {
    }

    default void setPlatform(String platform) {
    }

    default void setBrandName(String brandName) {
    }

    default void setActionText(String text) {
    }

    default void setButtonText(String text) {
        setActionText(text);
    }

    /**
     * setCtaText goes through setButtonText to setActionText, which is the one setter of this
     * chain to override.
     */
    default void setCtaText(String text) {
        setButtonText(text);
    }

    default void setCreativeId(String creativeId) {
    }

    /**
     * No getter reads a subtitle back.
     */
    default void setSubtitle(String subtitle) {
    }

    default void setDeepLink(String deepLink) {
    }
}
