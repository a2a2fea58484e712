package com.ralvivo.aaa.core;

import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.mediation.api.IDefaultConfigProvider;

/**
 * 接入 App 传给 {@link QAZAdSdk#init} 的配置。
 */
public class QAZAdConfig {
    ICusParams customParams;
    IDefaultConfigProvider defaultConfigProvider;
    IUrlsProvider linksProvider;
    boolean testServer;
    boolean debug;

    private QAZAdConfig() {
    }

    public static class Builder {
        private final QAZAdConfig config = new QAZAdConfig();

        public Builder setCustomParams(ICusParams params) {
            config.customParams = params;
            return this;
        }

        public Builder setDefaultConfigProvider(IDefaultConfigProvider provider) {
            config.defaultConfigProvider = provider;
            return this;
        }

        public Builder setLinksProvider(IUrlsProvider provider) {
            config.linksProvider = provider;
            return this;
        }

        public Builder setTestServer(boolean testServer) {
            config.testServer = testServer;
            return this;
        }

        public QAZAdConfig build() {
            return config;
        }
    }
}
