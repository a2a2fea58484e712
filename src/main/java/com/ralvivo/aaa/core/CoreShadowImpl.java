/*
 * Carries the Application and ShadowConfig handed to CoreShadow.init. On start it copies the
 * config's flags, host params and URL provider into a ServiceRegistrar.InitConfig, runs service
 * registration, then adds an AppStateEventListener to the IBizEventBus obtained through CM.
 * getContext returns the Application itself.
 */
package com.ralvivo.aaa.core;

import android.app.Application;
import android.content.Context;

import com.ralvivo.aaa.core.biz.common.AppStateEventListener;
import com.ralvivo.aaa.core.biz.common.BizEventListener;
import com.ralvivo.aaa.core.biz.common.IBizEventBus;
import com.ralvivo.aaa.e.components.CM;

public class CoreShadowImpl implements ICoreShadow {
    private Application app;
    private ShadowConfig config;

    /**
     * Created along with the object, so each start call adds this same listener instance.
     */
    private BizEventListener bizEventListener = new AppStateEventListener();

    public CoreShadowImpl(Application application, ShadowConfig config) {
        this.app = application;
        this.config = config;
    }

    public static CoreShadowImpl create(Application application, ShadowConfig config) {
        return new CoreShadowImpl(application, config);
    }

    @Override
    public Context getContext() {
        return app;
    }

    /**
     * Order matters: initServices builds and registers an IBizEventBus when none is found, so the
     * listener can only be added after it returns.
     */
    public void start() {
        ServiceRegistrar.InitConfig initServiceConfig = new ServiceRegistrar.InitConfig();
        initServiceConfig.debug = config.isDebug();
        initServiceConfig.test = config.isTest();
        initServiceConfig.fullCustomParams = config.getFullCustomParams();
        initServiceConfig.urlsProvider = config.getUrlsProvider();
        ServiceRegistrar.initServices(app, initServiceConfig);
        CM.use(IBizEventBus.class).addBizEventListener(bizEventListener);
    }
}
