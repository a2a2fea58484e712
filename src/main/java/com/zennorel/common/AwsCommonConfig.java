/*
 * Holds the settings passed to AwsCommonManager.preInit: app identifiers and version, a
 * test-environment flag, parameter providers, a Chinese-named verification config, an executor for
 * SDK work and an attribution listener. The constructor is private, so instances come only from
 * Builder. Builder's setters store values in its own fields, and build copies them into the target
 * config in one step. Values that are never set stay null or false.
 */
package com.zennorel.common;

import com.zennorel.common.interfaces.IAttributionInfoListener;
import com.zennorel.common.interfaces.outer.ICustomParams;
import com.zennorel.common.interfaces.outer.IHistoryParams;
import com.zennorel.common.interfaces.outer.config.ShuMeiParamConfig;

import java.util.concurrent.ExecutorService;

public class AwsCommonConfig {

    /**
     * Must be non-empty, because AwsCommonManager.preInit rejects a config without it.
     */
    private String appTypeId;
    private String appQid;
    private String smallVer;
    private boolean isTest;

    private String appSubId;
    private IHistoryParams historyParams;
    private ICustomParams customParams;
    private ShuMeiParamConfig shuMeiParamConfig;
    /**
     * Thread pool supplied by the host app for SDK tasks. It is null unless set on the builder.
     */
    private ExecutorService executorService;
    /**
     * Receives attribution results. It is null unless set on the builder.
     */
    private IAttributionInfoListener attributionInfoListener;

    private AwsCommonConfig() {

    }

    public String getAppTypeId() {
        return appTypeId;
    }

    public String getAppQid() {
        return appQid;
    }

    public String getSmallVer() {
        return smallVer;
    }

    public boolean isTest() {
        return isTest;
    }

    public String getAppSubId() {
        return appSubId;
    }

    public IHistoryParams getHistoryParams() {
        return historyParams;
    }

    public ICustomParams getCustomParams() {
        return customParams;
    }

    public ShuMeiParamConfig getShuMeiParamConfig() {
        return shuMeiParamConfig;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public IAttributionInfoListener getAttributionInfoListener() {
        return attributionInfoListener;
    }

    public static class Builder {
        /**
         * The builder owns one config object created up front. Each build call overwrites that
         * object's fields and returns the same instance, so configs from repeated builds on one
         * Builder are not independent.
         */
        private final AwsCommonConfig config = new AwsCommonConfig();

        private String appTypeId;
        private String appQid;
        private String smallVer;
        private boolean isTest;
        private String appSubId;
        private IHistoryParams historyParams;
        private ICustomParams customParams;
        private ShuMeiParamConfig shuMeiParamConfig;
        private ExecutorService executorService;
        private IAttributionInfoListener attributionInfoListener;

        public Builder setAppTypeId(String appTypeId) {
            this.appTypeId = appTypeId;
            return this;
        }

        /**
         * The parameter is named channelId, but its value is stored as appQid.
         */
        public Builder setAppQid(String channelId) {
            this.appQid = channelId;
            return this;
        }

        public Builder setSmallVer(String smallVer) {
            this.smallVer = smallVer;
            return this;
        }


        /**
         * 设置当前是否在测试环境
         */
        public Builder setTest(boolean isTest) {
            this.isTest = isTest;
            return this;
        }

        public Builder setAppSubId(String appSubId) {
            this.appSubId = appSubId;
            return this;
        }

        /**
         * Provider of history parameters, kept as given with no check for null.
         */
        public Builder setHistoryParams(IHistoryParams iHistoryParams) {
            this.historyParams = iHistoryParams;
            return this;
        }

        public Builder setCustomParams(ICustomParams customParams) {
            this.customParams = customParams;
            return this;
        }

        /**
         * 用于数美的初始化配置
         */
        public Builder setShuMeiParamConfig(ShuMeiParamConfig shuMeiParamConfig) {
            this.shuMeiParamConfig = shuMeiParamConfig;
            return this;
        }

        /**
         * 供sdk使用的线程池
         */
        public Builder setExecutorService(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        /**
         * 设置归因信息监听
         */
        public Builder setAttributionInfoListener(IAttributionInfoListener attributionInfoListener) {
            this.attributionInfoListener = attributionInfoListener;
            return this;
        }

        /**
         * Copies every builder field in one pass. Nothing is validated here; the appTypeId check
         * happens in preInit.
         */
        public AwsCommonConfig build() {
            config.appTypeId = appTypeId;
            config.appQid = appQid;
            config.smallVer = smallVer;
            config.isTest = isTest;
            config.appSubId = appSubId;
            config.historyParams = historyParams;
            config.customParams = customParams;
            config.shuMeiParamConfig = shuMeiParamConfig;
            config.executorService = executorService;
            config.attributionInfoListener = attributionInfoListener;
            return config;
        }
    }
}
