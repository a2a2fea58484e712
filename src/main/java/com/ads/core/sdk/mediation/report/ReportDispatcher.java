/*
 * Builds and queues the SDK's ad reports: request, show, click, final play, return and trigger.
 * Each public method reads fields from a RequestContext, either passed directly or taken from an
 * IReportSpec. It derives values such as JSON image URL lists, sdk type names, time differences
 * and separator-joined return lists. The result is packed into a report object and handed to the
 * shared static task queue as a CommonReportTask. Every method except sendTriggerReport first
 * drops the report when the context is null or SourceKeys.isInvalid rejects its ad type, slot id
 * and platform.
 */
package com.ads.core.sdk.mediation.report;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.IReportSpec;
import com.ralvivo.aaa.e.mediation.source.IInnerMaterial;
import com.ralvivo.aaa.e.mediation.source.Image;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.thread.ITaskQueue;
import com.ralvivo.aaa.e.utils.IStringUtils;
import com.ralvivo.aaa.e.utils.SourceKeys;
import com.stone.aaa.ViewSize;
import com.stone.aaa.entity.AbsAdvEntity;
import com.stone.aaa.entity.AdvEntity;
import com.stone.aaa.info.AdvInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReportDispatcher {
    /**
     * Both helpers are resolved from CM once, when the class loads, and are shared by every static
     * call.
     */
    private static IStringUtils stringUtils = CM.use(IStringUtils.class);
    private static ITaskQueue taskQueue = CM.use(ITaskQueue.class);

    /**
     * Only static methods are offered, and the private constructor prevents instances.
     */
    private ReportDispatcher() {
    }

    /**
     * 请求上报
     */
    public static void sendRequestReport(RequestContext requestCtx) {
        // Returning here also keeps the field reads below from running on a null context.
        if (isReportInvalid(requestCtx)) {
            return;
        }
        // Argument order must match ShowReport's constructor. The sdk type name picks one
        // StringDecryptor result for sdkType 1, another for 2, and a third for any other value.
        ShowReport showReport = new ShowReport(
                CM.use(IUrlsProvider.class).sdkRequestReportUrl(CoreShadow.getInstance().getContext()),
                requestCtx.pageType,
                requestCtx.gameType,
                requestCtx.requestCount,
                requestCtx.slotId,
                requestCtx.batch,
                requestCtx.requestIndex,
                requestCtx.channel,
                requestCtx.subChannel,
                requestCtx.sessionId,
                requestCtx.version,
                requestCtx.appId,
                requestCtx.taskId,
                requestCtx.sdkType == 1 ? StringDecryptor.decrypt("") : requestCtx.sdkType == 2 ? StringDecryptor.decrypt("") : StringDecryptor.decrypt(""),
                requestCtx.requestId,
                requestCtx.platform,
                requestCtx.requestTime,
                requestCtx.biddingprice,
                requestCtx.traceId,
                requestCtx.userTag
        );
        CommonReportTask reportTask = new CommonReportTask(showReport);
        taskQueue.enqueue(reportTask);
    }

    /**
     * 上传展示上报
     */
    public static void sendShowReport(IReportSpec spec) {
        // A null spec gives no context to check, so the report is skipped before any field is
        // read.
        if (spec == null) {
            return;
        }
        RequestContext requestCtx = spec.getRequestContext();
        if (isReportInvalid(requestCtx)) {
            return;
        }
        String reportUrl = CM.use(IUrlsProvider.class).sdkShowReportUrl(CoreShadow.getInstance().getContext());
        String pageType = requestCtx != null ? requestCtx.pageType : null;
        String appId = requestCtx != null ? requestCtx.appId : null;
        String taskId = requestCtx != null ? requestCtx.taskId : null;
        String gameType = requestCtx != null ? requestCtx.gameType : null;
        String slotId = requestCtx != null ? requestCtx.slotId : null;
        String url = spec.getUrl();
        String title = spec.getTitle();
        String batch = requestCtx != null ? requestCtx.batch : null;
        boolean fromQueue = spec.isFromQueue();
        String advId = spec.getAdvId();
        int imageMode = spec.getImageMode();
        String desc = spec.getDesc();
        List<Image> imageList = spec.getImageList();
        String imageUrls;
        // Image URLs are collected into a JSON array string, so two images give ["u1","u2"]. A
        // null or empty list yields null, not "[]".
        if (imageList != null && !imageList.isEmpty()) {
            JSONArray imageArray = new JSONArray();
            for (int index = 0; index < imageList.size(); index++) {
                imageArray.put(imageList.get(index).getUrl());
            }
            imageUrls = imageArray.toString();
        } else {
            imageUrls = null;
        }
        String iconUrl = spec.getIconUrl();
        String videoUrl = spec.getVideoUrl();
        String endCardUrl = spec.getEndCardUrl();
        String packageName = spec.getPackageName();
        String appName = spec.getAppName();
        String downloadUrl = spec.getDownloadUrl();
        String channel = requestCtx != null ? requestCtx.channel : StringDecryptor.decrypt("");
        Map<String, String> extraParameters = spec.getExtraParameters();
        String firstExtra;
        String secondExtra;
        int extraValue;
        // Two string values and one int are read from the extra parameters under keys from
        // StringDecryptor. The int is parsed by stringUtils.intValue with 0 as the fallback.
        // Without a map, all three fall back to null, null and 0.
        if (extraParameters != null) {
            firstExtra = extraParameters.get(StringDecryptor.decrypt(""));
            secondExtra = extraParameters.get(StringDecryptor.decrypt(""));
            extraValue = stringUtils.intValue(extraParameters.get(StringDecryptor.decrypt("")), 0);
        } else {
            firstExtra = null;
            extraValue = 0;
            secondExtra = null;
        }
        String subChannel = requestCtx != null ? requestCtx.subChannel : StringDecryptor.decrypt("");
        int lowerEcpm;
        String ecpmLevel;
        // ECPM level and lower ECPM exist only on IInnerMaterial specs; any other IReportSpec
        // sends null and 0.
        if (spec instanceof IInnerMaterial) {
            IInnerMaterial material = (IInnerMaterial) spec;
            ecpmLevel = material.getECPMLevel();
            lowerEcpm = material.getLowerEcpm();
        } else {
            ecpmLevel = null;
            lowerEcpm = 0;
        }
        // When the context is null, sdkType is 4, which falls through to the last name in the
        // ternary below.
        int sdkType;
        if (requestCtx != null) {
            sdkType = requestCtx.sdkType;
        } else {
            sdkType = 4;
        }
        String sdkTypeName = sdkType == 1 ? StringDecryptor.decrypt("")
                : sdkType == 2 ? StringDecryptor.decrypt("") : StringDecryptor.decrypt("");
        // requestCtx cannot be null here, because isReportInvalid returns true for null and the
        // method has already returned.
        String requestId = requestCtx.requestId;
        String platform = requestCtx.platform;
        int adWidth = requestCtx.adWidth;
        int adHeight = requestCtx.adHeight;
        long showTime = requestCtx.showTime;
        // Show delay is showTime minus responseTime: a response at 1000 ms and a show at 1450 ms
        // give 450.
        long showDelay = showTime - requestCtx.responseTime;
        // The tag starts from a StringDecryptor value. It is replaced only when the spec carries
        // an AdvEntity whose AdvInfo is non-null.
        String advInfoTag = StringDecryptor.decrypt("");
        AbsAdvEntity absAdvEntity = spec.getAbsAdvEntity();
        if (absAdvEntity != null && absAdvEntity instanceof AdvEntity) {
            AdvInfo advInfo = ((AdvEntity) absAdvEntity).getAdvInfo();
            if (advInfo != null) {
                advInfoTag = advInfo.getTag();
            }
        }
        int imageFormat = requestCtx.imageFormat;
        // An imageFormat of -1 maps to null, 2 maps to one name, and any other value maps to a
        // second name.
        String imageFormatName = imageFormat == -1 ? null
                : imageFormat == 2 ? StringDecryptor.decrypt("") : StringDecryptor.decrypt("");
        // Parameters are positional and many neighbouring ones share String or int types, so
        // swapping two of them still compiles but sends the wrong field.
        ShowReportData showReport = new ShowReportData(
                reportUrl,
                pageType,
                gameType,
                slotId,
                firstExtra,
                secondExtra,
                url,
                title,
                batch,
                fromQueue,
                advId,
                imageMode,
                desc,
                imageUrls,
                iconUrl,
                videoUrl,
                endCardUrl,
                appName,
                packageName,
                downloadUrl,
                extraValue,
                channel,
                subChannel,
                sdkTypeName,
                ecpmLevel,
                appId,
                taskId,
                requestId,
                platform,
                adWidth,
                adHeight,
                showTime,
                showDelay,
                advInfoTag,
                imageFormatName,
                requestCtx.sessionId,
                requestCtx.requestIndex,
                requestCtx.version,
                requestCtx.biddingprice,
                requestCtx.traceId,
                requestCtx.userTag,
                lowerEcpm
        );
        // Sending runs on the shared queue; this call returns once the task is queued.
        CommonReportTask reportTask = new CommonReportTask(showReport);
        taskQueue.enqueue(reportTask);
    }

    /**
     * 播放完成上报
     */
    public static void sendFinalPlayReport(IReportSpec spec) {
        if (spec == null) {
            return;
        }
        RequestContext requestCtx = spec.getRequestContext();
        if (isReportInvalid(requestCtx)) {
            return;
        }

        // Builds the end-of-play report from the same spec and context fields as the show report.
        // It adds completion state, elapsed time and the AdvInfo values.
        String reportUrl = CM.use(IUrlsProvider.class).finalPlayUrl(CoreShadow.getInstance().getContext());
        String advId = spec.getAdvId();
        String title = spec.getTitle();
        String url = spec.getUrl();
        String appName = spec.getAppName();
        String desc = spec.getDesc();
        String downloadUrl = spec.getDownloadUrl();
        String endCardUrl = spec.getEndCardUrl();
        String iconUrl = spec.getIconUrl();
        Map<String, String> extraParameters = spec.getExtraParameters();
        String firstExtra;
        String secondExtra;
        int extraValue;
        // Extra parameters are read as in the show report: two strings and an int with fallback 0,
        // or null, null and 0 when the map is absent.
        if (extraParameters != null) {
            firstExtra = extraParameters.get(StringDecryptor.decrypt(""));
            secondExtra = extraParameters.get(StringDecryptor.decrypt(""));
            extraValue = stringUtils.intValue(extraParameters.get(StringDecryptor.decrypt("")), 0);
        } else {
            secondExtra = null;
            firstExtra = null;
            extraValue = 0;
        }
        int imageMode = spec.getImageMode();
        List<Image> imageList = spec.getImageList();
        String imageUrls;
        if (imageList != null && !imageList.isEmpty()) {
            JSONArray imageArray = new JSONArray();
            for (int index = 0; index < imageList.size(); index++) {
                imageArray.put(imageList.get(index).getUrl());
            }
            imageUrls = imageArray.toString();
        } else {
            imageUrls = null;
        }
        boolean fromQueue = spec.isFromQueue();
        int imageFormat = requestCtx.imageFormat;
        String imageFormatName = imageFormat == -1 ? null
                : imageFormat == 2 ? StringDecryptor.decrypt("") : StringDecryptor.decrypt("");
        String packageName = spec.getPackageName();
        String advInfoTag = StringDecryptor.decrypt("");
        AbsAdvEntity absAdvEntity = spec.getAbsAdvEntity();
        AdvInfo advInfo;
        // advInfo is kept beyond the tag lookup because the primary and secondary values below are
        // also taken from it.
        if (absAdvEntity != null && absAdvEntity instanceof AdvEntity) {
            advInfo = ((AdvEntity) absAdvEntity).getAdvInfo();
            if (advInfo != null) {
                advInfoTag = advInfo.getTag();
            }
        } else {
            advInfo = null;
        }
        String videoUrl = spec.getVideoUrl();
        int sdkType = requestCtx.sdkType;
        String sdkTypeName;
        // Same three-way sdk type naming as the other reports: 1, 2, or anything else.
        if (sdkType == 1) {
            sdkTypeName = StringDecryptor.decrypt("");
        } else if (sdkType == 2) {
            sdkTypeName = StringDecryptor.decrypt("");
        } else {
            sdkTypeName = StringDecryptor.decrypt("");
        }
        // The completion flag is sent as one of two strings from StringDecryptor rather than as a
        // boolean.
        String videoCompleted = spec.isVideoCompleted() ? StringDecryptor.decrypt("") : StringDecryptor.decrypt("");
        String elapsedSinceShow;
        // Elapsed time is sent only when the platform equals a name from StringDecryptor; for any
        // other platform it is null. Shown at 10000 ms and reported at 25000 ms, the difference
        // 15000 is converted by stringUtils.string.
        if (StringDecryptor.decrypt("").equals(requestCtx.platform)) {
            elapsedSinceShow = stringUtils.string(System.currentTimeMillis() - requestCtx.showTime);
        } else {
            elapsedSinceShow = null;
        }
        String primaryValue;
        String secondaryValue;
        // Both values are converted to strings only when an AdvInfo was found; otherwise both are
        // null.
        if (advInfo != null) {
            primaryValue = stringUtils.string(advInfo.primaryValue);
            secondaryValue = stringUtils.string(advInfo.secondaryValue);
        } else {
            primaryValue = null;
            secondaryValue = null;
        }
        // Positional argument order must match ExtendedReportBiz's constructor; the traceId is
        // passed last.
        ExtendedReportBiz finalPlayReport = new ExtendedReportBiz(
                reportUrl,
                advId,
                title,
                url,
                requestCtx.sessionId,
                appName,
                requestCtx.appId,
                requestCtx.taskId,
                requestCtx.batch,
                desc,
                downloadUrl,
                endCardUrl,
                requestCtx.channel,
                iconUrl,
                secondExtra,
                imageMode,
                imageUrls,
                fromQueue,
                imageFormatName,
                requestCtx.subChannel,
                packageName,
                firstExtra,
                requestCtx.gameType,
                requestCtx.version,
                requestCtx.slotId,
                advInfoTag,
                requestCtx.requestIndex,
                extraValue,
                requestCtx.pageType,
                videoUrl,
                sdkTypeName,
                requestCtx.requestId,
                requestCtx.platform,
                videoCompleted,
                elapsedSinceShow,
                primaryValue,
                secondaryValue,
                requestCtx.traceId
        );
        CommonReportTask reportTask = new CommonReportTask(finalPlayReport);
        taskQueue.enqueue(reportTask);
    }

    /**
     * 返回上报
     */
    public static void sendReturnReport(RequestContext requestCtx, List<?> list) {
        if (isReportInvalid(requestCtx)) {
            return;
        }

        // Defaults from StringDecryptor, used when the list is null or empty or when a joined
        // string lacks the separator.
        String returnUrl = StringDecryptor.decrypt(""),
                returnTitle = StringDecryptor.decrypt(""),
                returnAdv = StringDecryptor.decrypt(""),
                returnPackage = StringDecryptor.decrypt("");

        // Each list entry is cast to IInnerMaterial without a check, so any other element type
        // throws ClassCastException, and nothing in this method catches it.
        if (list != null && !list.isEmpty()) {
            StringBuilder returnUrls = new StringBuilder();
            StringBuilder returnTitles = new StringBuilder();
            StringBuilder returnAdvs = new StringBuilder();
            StringBuilder returnPackages = new StringBuilder();

            final String spe = StringDecryptor.decrypt("");
            // Every value, including null ones appended as text by StringBuilder, is followed by
            // the separator. Two entries a and b give "a<sep>b<sep>".
            for (Object obj : list) {
                IInnerMaterial entity = (IInnerMaterial) obj;
                returnUrls.append(entity.getUrl()).append(spe);
                returnTitles.append(entity.getTitle()).append(spe);
                returnAdvs.append(entity.getAdvId()).append(spe);
                returnPackages.append(entity.getAppName()).append(spe);
            }

            String returnUrlStr = returnUrls.toString();
            // Cutting at the last separator removes only the trailing one, so "a<sep>b<sep>"
            // becomes "a<sep>b". The same cut is applied to each of the four joined strings.
            if (returnUrlStr.length() > 0 && returnUrlStr.contains(spe)) {
                returnUrl = returnUrlStr.substring(0, returnUrlStr.lastIndexOf(spe));
            }
            String returnTitleStr = returnTitles.toString();
            if (returnTitleStr.length() > 0 && returnTitleStr.contains(spe)) {
                returnTitle = returnTitleStr.substring(0, returnTitleStr.lastIndexOf(spe));
            }
            String adId = returnAdvs.toString();
            if (adId.length() > 0 && adId.contains(spe)) {
                returnAdv = adId.substring(0, adId.lastIndexOf(spe));
            }
            String returnPackageStr = returnPackages.toString();
            if (returnPackageStr.length() > 0 && returnPackageStr.contains(spe)) {
                returnPackage = returnPackageStr.substring(0, returnPackageStr.lastIndexOf(spe));
            }
        }
        // The response time argument is responseTime minus requestTime: a request at 2000 ms and a
        // response at 2300 ms give 300. Positional order must match BidReport's constructor.
        BidReport bidReport = new BidReport(
                CM.use(IUrlsProvider.class).sdkReturnReportUrl(CoreShadow.getInstance().getContext()),
                requestCtx.pageType, requestCtx.gameType, requestCtx.requestCount, requestCtx.slotId, requestCtx.returnCount,
                requestCtx.responseTime - requestCtx.requestTime, requestCtx.batch, requestCtx.requestTime, requestCtx.retryCount,
                requestCtx.returnMessage, requestCtx.channel, requestCtx.subChannel, requestCtx.sessionId, requestCtx.version,
                requestCtx.extra, requestCtx.appId, requestCtx.taskId,
                returnUrl,
                returnTitle,
                returnAdv,
                returnPackage,
                requestCtx.platform,
                requestCtx.responseTime, requestCtx.bidInfo,
                requestCtx.requestIndex, requestCtx.biddingprice,
                requestCtx.traceId, requestCtx.userTag
        );
        CommonReportTask reportTask = new CommonReportTask(bidReport);
        taskQueue.enqueue(reportTask);
    }

    /**
     * Shared gate for the reports: it is true for a null context or when SourceKeys.isInvalid
     * rejects the ad type, slot id and platform.
     */
    private static boolean isReportInvalid(RequestContext ctx) {
        if (ctx == null) {
            return true;
        }
        return SourceKeys.isInvalid(ctx.adType, ctx.slotId, ctx.platform);
    }

    /**
     * 触发上报
     */
    public static void sendTriggerReport(RequestContext requestCtx) {
        // No gate runs here, so callers must pass a non-null context; its fields are read directly
        // and a null throws NullPointerException.
        TriggerReportData triggerReport = new TriggerReportData(
                CM.use(IUrlsProvider.class).triggerReportUrl(CoreShadow.getInstance().getContext()),
                requestCtx.gameType,
                requestCtx.platform,
                requestCtx.taskId,
                requestCtx.traceId
        );
        CommonReportTask reportTask = new CommonReportTask(triggerReport);
        taskQueue.enqueue(reportTask);
    }

    /**
     * 上传点击数据
     */
    public static void sendClickReport(IReportSpec spec) {
        if (spec == null) {
            return;
        }
        RequestContext requestCtx = spec.getRequestContext();
        if (isReportInvalid(requestCtx)) {
            return;
        }
        String reportUrl = CM.use(IUrlsProvider.class).sdkClickReportUrl(CoreShadow.getInstance().getContext());
        String pageType = requestCtx != null ? requestCtx.pageType : null;
        String appId = requestCtx != null ? requestCtx.appId : null;
        String taskId = requestCtx != null ? requestCtx.taskId : null;
        String gameType = requestCtx != null ? requestCtx.gameType : null;
        String slotId = requestCtx != null ? requestCtx.slotId : null;
        String url = spec.getUrl();
        String title = spec.getTitle();
        // The counter on the spec is incremented before it is read, so the reported count includes
        // this click, and each call changes the spec's state.
        spec.increaseClickCount();
        int clickCount = spec.getClickCount();
        String batch = requestCtx != null ? requestCtx.batch : null;
        boolean fromQueue = spec.isFromQueue();
        String advId = spec.getAdvId();
        int imageMode = spec.getImageMode();
        String desc = spec.getDesc();
        List<Image> imageList = spec.getImageList();
        String imageUrls;
        if (imageList != null && !imageList.isEmpty()) {
            JSONArray imageArray = new JSONArray();
            for (int index = 0; index < imageList.size(); index++) {
                imageArray.put(imageList.get(index).getUrl());
            }
            imageUrls = imageArray.toString();
        } else {
            imageUrls = null;
        }
        String iconUrl = spec.getIconUrl();
        String videoUrl = spec.getVideoUrl();
        String endCardUrl = spec.getEndCardUrl();
        String packageName = spec.getPackageName();
        String appName = spec.getAppName();
        String downloadUrl = spec.getDownloadUrl();
        String channel = requestCtx != null ? requestCtx.channel : StringDecryptor.decrypt("");
        Map<String, String> extraParameters = spec.getExtraParameters();
        String firstExtra;
        String secondExtra;
        int extraValue;
        if (extraParameters != null) {
            firstExtra = extraParameters.get(StringDecryptor.decrypt(""));
            secondExtra = extraParameters.get(StringDecryptor.decrypt(""));
            extraValue = stringUtils.intValue(extraParameters.get(StringDecryptor.decrypt("")), 0);
        } else {
            firstExtra = null;
            extraValue = 0;
            secondExtra = null;
        }
        String subChannel = requestCtx != null ? requestCtx.subChannel : StringDecryptor.decrypt("");
        int lowerEcpm;
        int clickWidth;
        int clickHeight;
        String ecpmLevel;
        // For IInnerMaterial specs the click size comes from getXMClickInfo. That result is used
        // without a null check, so it must be non-null. Other specs send zero size, a null ECPM
        // level and a lower ECPM of 0.
        if (spec instanceof IInnerMaterial) {
            IInnerMaterial material = (IInnerMaterial) spec;
            ecpmLevel = material.getECPMLevel();
            ViewSize clickInfo = material.getXMClickInfo();
            clickHeight = clickInfo.getHeight();
            clickWidth = clickInfo.getWidth();
            lowerEcpm = material.getLowerEcpm();
        } else {
            ecpmLevel = null;
            clickHeight = 0;
            clickWidth = 0;
            lowerEcpm = 0;
        }
        String requestId = requestCtx.requestId;
        int sdkType = requestCtx.sdkType;
        String sdkTypeName;
        if (sdkType == 1) {
            sdkTypeName = StringDecryptor.decrypt("");
        } else if (sdkType == 2) {
            sdkTypeName = StringDecryptor.decrypt("");
        } else {
            sdkTypeName = StringDecryptor.decrypt("");
        }
        String platform = requestCtx.platform;
        String advInfoTag = StringDecryptor.decrypt("");
        AbsAdvEntity absAdvEntity = spec.getAbsAdvEntity();
        AdvInfo advInfo;
        if (absAdvEntity != null && absAdvEntity instanceof AdvEntity) {
            advInfo = ((AdvEntity) absAdvEntity).getAdvInfo();
            if (advInfo != null) {
                advInfoTag = advInfo.getTag();
            }
        } else {
            advInfo = null;
        }
        // As in the final play report, these are stringified from AdvInfo only when an AdvEntity
        // supplied one.
        String primaryValue;
        String secondaryValue;
        if (advInfo != null) {
            primaryValue = stringUtils.string(advInfo.primaryValue);
            secondaryValue = stringUtils.string(advInfo.secondaryValue);
        } else {
            primaryValue = null;
            secondaryValue = null;
        }
        int imageFormat = requestCtx.imageFormat;
        String imageFormatName = imageFormat == -1 ? null
                : imageFormat == 2 ? StringDecryptor.decrypt("") : StringDecryptor.decrypt("");
        // A single timestamp feeds both the click time and the elapsed time, so the two stay
        // consistent. The elapsed value fills two numeric parameters, and elapsedText repeats it
        // as a string only for the matching platform.
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedSinceShow = currentTimeMillis - requestCtx.showTime;
        String elapsedText = StringDecryptor.decrypt("").equals(platform) ? stringUtils.string(elapsedSinceShow) : null;
        // Positional argument order must match FullReportBiz's constructor; clickHeight comes
        // before clickWidth, and clickArea is last.
        FullReportBiz report = new FullReportBiz(
                reportUrl,
                pageType,
                gameType,
                slotId,
                firstExtra,
                secondExtra,
                url,
                title,
                clickCount,
                batch,
                fromQueue,
                advId,
                imageMode,
                desc,
                imageUrls,
                iconUrl,
                videoUrl,
                endCardUrl,
                appName,
                packageName,
                downloadUrl,
                extraValue,
                channel,
                subChannel,
                ecpmLevel,
                appId,
                taskId,
                sdkTypeName,
                requestId,
                platform,
                advInfoTag,
                imageFormatName,
                currentTimeMillis,
                elapsedSinceShow,
                elapsedSinceShow,
                clickHeight,
                clickWidth,
                elapsedText,
                requestCtx.sessionId,
                requestCtx.version,
                primaryValue,
                secondaryValue,
                requestCtx.biddingprice,
                requestCtx.traceId,
                requestCtx.userTag,
                lowerEcpm,
                requestCtx.clickArea
        );
        // Like the other reports, this one is sent asynchronously through the shared queue once it
        // is enqueued.
        CommonReportTask reportTask = new CommonReportTask(report);
        taskQueue.enqueue(reportTask);
    }
}
