/*
 * Wraps one IReportBiz as a low-priority queued task: when run, it reads the report's URL and
 * parameters and adds an HTTP POST for them to the app's shared request queue, sending nothing
 * when the URL fails the http(s) check.
 */
package com.ads.core.sdk.mediation.report;

import com.ralvivo.aaa.core.CoreShadow;
import com.ralvivo.aaa.e.components.CM;
import com.ralvivo.aaa.e.network.core.RequestQueues;
import com.ralvivo.aaa.e.network.request.HttpPostRequest;
import com.ralvivo.aaa.e.thread.ITask;
import com.ralvivo.aaa.e.thread.Priority;
import com.ralvivo.aaa.e.utils.IStringUtils;

/**
 * 在任务队列里把一条上报 POST 给它的地址（地址不是 http(s) 时不发）。
 */
public class CommonReportTask implements ITask {
    private final IReportBiz report;

    public CommonReportTask(IReportBiz report) {
        this.report = report;
    }

    @Override
    public String name() {
        // The task takes the report's own name, such as "show" or "trigger".
        return report.name();
    }

    @Override
    public Priority priority() {
        return Priority.LOW;
    }

    @Override
    public void run() {
        String url = report.reportUrl();
        // A failing URL ends the task quietly; no request is built or queued.
        if (!CM.use(IStringUtils.class).isHttpUrl(url)) {
            return;
        }
        RequestQueues.get(CoreShadow.getInstance().getContext()).add(new HttpPostRequest(1, url, report.params(), null));
    }
}
