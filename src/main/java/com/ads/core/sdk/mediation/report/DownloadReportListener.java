/*
 * Turns download callbacks for one ad material into report tasks. The active, finished and
 * installed callbacks each report at most once per listener. Each checks the material, its request
 * context and SourceKeys.isInvalid, then calls reportDownloadEvent. That method builds a JSON body
 * holding the package name, wraps it in a BasicReportBiz with fields from the request context, and
 * enqueues a CommonReportTask on the task queue. The idle, paused and failed callbacks report
 * nothing.
 */
package com.ads.core.sdk.mediation.report;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.components.CM;
import com.ads.core.sdk.keys.StringDecryptor;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.source.IInnerMaterial;
import com.ralvivo.aaa.e.mediation.source.RequestContext;
import com.ralvivo.aaa.e.thread.ITaskQueue;
import com.ralvivo.aaa.e.utils.SourceKeys;

import org.json.JSONObject;

/**
 * 实现下载上报回调接口
 */
public class DownloadReportListener implements DownloadListener {
    /**
     * Event codes passed as the event argument of BasicReportBiz; a finished download sends 1003
     * first and then 1002.
     */
    private static final int EVENT_DOWNLOAD_ACTIVE = 1001;
    private static final int EVENT_DOWNLOAD_FINISHED = 1002;
    private static final int EVENT_DOWNLOAD_FINISHED_SECOND = 1003;
    private static final int EVENT_INSTALLED = 1004;
    private static final int EVENT_DOWNLOAD_EXTRA = 1005;

    /**
     * One-shot flags, set before any validity check; if the first call of a callback is dropped
     * for a null material, a null context or invalid keys, later calls of that callback still
     * report nothing.
     */
    private boolean activeReported = false;
    private boolean finishedReported = false;
    private boolean installedReported = false;
    private IInnerMaterial material;
    private ITaskQueue taskQueue;

    public DownloadReportListener(IInnerMaterial material) {
        // The queue is resolved from CM once at construction and then reused for every event this
        // listener reports.
        taskQueue = CM.use(ITaskQueue.class);
        this.material = material;
    }

    /**
     * Any exception while building the body, resolving the URL or enqueuing is caught and printed,
     * so a failed report never reaches the download callback that triggered it.
     */
    private void reportDownloadEvent(int downloadEventCode, IInnerMaterial material, RequestContext requestCtx) {
        try {
            JSONObject bodyObj = new JSONObject();
            // The body is a one-field JSON object holding the material's package name under a key
            // returned by StringDecryptor.
            bodyObj.put(StringDecryptor.decrypt(""), material.getPackageName());

            String url = CM.use(IUrlsProvider.class)
                    .sdkCommonReportUrl(CoreShadow.getInstance().getContext());
            String body = bodyObj.toString();

            BasicReportBiz commonReport = new BasicReportBiz(
                    url,
                    1,
                    downloadEventCode,
                    body,
                    requestCtx.batch,
                    requestCtx.appId,
                    requestCtx.taskId,
                    requestCtx.pageType,
                    material.getAdvId(),
                    requestCtx.slotId,
                    StringDecryptor.decrypt(""),
                    requestCtx.extra,
                    requestCtx.biddingprice);
            CommonReportTask reportTask = new CommonReportTask(commonReport);
            // Sending runs on the task queue; this method returns as soon as the task is queued.
            taskQueue.enqueue(reportTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实现了下载接口
     */
    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(int percent) {
        // Progress callbacks can repeat, but only the first one reports: calls with percent 5, 10
        // and 50 give a single active event.
        if (activeReported == false) {
            activeReported = true;
            if (material == null) {
                return;
            }
            RequestContext reqCtx = material.getRequestContext();
            if (reqCtx == null) {
                return;
            }
            if (SourceKeys.isInvalid(reqCtx.adType, reqCtx.slotId, reqCtx.platform)) {
                return;
            }
            reportDownloadEvent(EVENT_DOWNLOAD_ACTIVE, material, reqCtx);
        }
    }

    @Override
    public void onDownloadPaused(int percent) {
    }

    @Override
    public void onDownloadFailed(int percent) {
    }

    @Override
    public void onDownloadFinished() {
        if (finishedReported == false) {
            finishedReported = true;
            if (material == null) {
                return;
            }
            RequestContext reqCtx = material.getRequestContext();
            if (reqCtx == null) {
                return;
            }
            if (SourceKeys.isInvalid(reqCtx.adType, reqCtx.slotId, reqCtx.platform)) {
                return;
            }
            // Both events are built from the same material and context, in this order: the 1003
            // report is queued before the 1002 report.
            reportDownloadEvent(EVENT_DOWNLOAD_FINISHED_SECOND, material, reqCtx);
            reportDownloadEvent(EVENT_DOWNLOAD_FINISHED, material, reqCtx);
        }
    }

    @Override
    public void onInstalled() {
        // Guarded like the other callbacks, so a repeated install notification sends one event at
        // most.
        if (installedReported == false) {
            installedReported = true;
            if (material == null) {
                return;
            }
            RequestContext reqCtx = material.getRequestContext();
            if (reqCtx == null) {
                return;
            }
            if (SourceKeys.isInvalid(reqCtx.adType, reqCtx.slotId, reqCtx.platform)) {
                return;
            }
            reportDownloadEvent(EVENT_INSTALLED, material, reqCtx);
        }
    }
}
