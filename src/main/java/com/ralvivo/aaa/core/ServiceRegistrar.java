/*
 * Registers the SDK's shared services through CM in a fixed order. initServices first touches the
 * device id and may register a location provider built from the host params. Then, for each
 * interface, it tries CM.use and builds and registers a default only when that call throws, so no
 * new instance is built for an interface whose lookup succeeds. InitConfig carries the debug and
 * test flags, host params and URL provider filled in by CoreShadowImpl.start. initLifecycle only
 * delegates to ComponentBootstrap.
 */
package com.ralvivo.aaa.core;

import android.content.Context;

import com.ralvivo.aaa.core.biz.common.BizEventBus;
import com.ralvivo.aaa.core.biz.common.CokeEncryptFunction;
import com.ralvivo.aaa.core.biz.common.IBizEventBus;
import com.ralvivo.aaa.core.biz.common.IEncryptFunction;
import com.ralvivo.aaa.core.biz.config.BizConfig;
import com.ralvivo.aaa.core.biz.config.ConfigStore;
import com.ralvivo.aaa.core.biz.config.ConfigUrlProvider;
import com.ralvivo.aaa.core.biz.config.IUrlsProvider;
import com.ralvivo.aaa.e.biz.params.ClientVatInfoProviderImpl;
import com.ralvivo.aaa.e.biz.params.CommonParamsImpl;
import com.ralvivo.aaa.e.biz.params.FullParamsLocationProvider;
import com.ralvivo.aaa.e.biz.params.ICommonParams;
import com.ralvivo.aaa.e.biz.params.ILocationInfoProvider;
import com.ralvivo.aaa.e.biz.params.IPresetParams;
import com.ralvivo.aaa.e.biz.params.IVatInfoProvider;
import com.ralvivo.aaa.e.biz.params.LocationInfoProviderImpl;
import com.ralvivo.aaa.e.biz.params.PresetParamsImpl;
import com.ralvivo.aaa.e.common.ILocationProvider;
import com.ralvivo.aaa.e.components.CM;

public class ServiceRegistrar {
    public static class InitConfig {
        public boolean debug;
        public boolean test;
        public IFullCustomParams fullCustomParams;
        public IUrlsProvider urlsProvider;
    }

    public static void initLifecycle(Context context) {
        ComponentBootstrap.registerLifecycleObservable(context);
    }

    /**
     * Static synchronized: concurrent callers run one at a time, so two threads cannot both find
     * an interface missing and each build their own default.
     */
    public synchronized static void initServices(Context context, InitConfig config) {
        ComponentBootstrap.initUtils(context);

        // A null fullCustomParams skips this step. Unlike the blocks below, there is no lookup
        // first, so CM.register is called on every initServices call that has client location
        // enabled.
        if (config.fullCustomParams != null && config.fullCustomParams.useClientLocation()) {
            CM.register(ILocationProvider.class, new FullParamsLocationProvider(config.fullCustomParams));
        }

        try {
            CM.use(IEncryptFunction.class);
        } catch (RuntimeException ex) {
            CM.register(IEncryptFunction.class, new CokeEncryptFunction());
        }

        try {
            CM.use(BizConfig.class);
        } catch (RuntimeException ex) {
            ConfigStore store = new ConfigStore();
            // The debug flag feeds setMuted and the test flag feeds setEnabled.
            store.setMuted(config.debug);
            store.setEnabled(config.test);
            CM.register(BizConfig.class, store);
        }

        try {
            CM.use(IFullCustomParams.class);
        } catch (RuntimeException ex) {
            // Registered exactly as given, which may be null when the host supplied no params.
            CM.register(IFullCustomParams.class, config.fullCustomParams);
        }

        try {
            CM.use(IPresetParams.class);
        } catch (RuntimeException ex) {
            CM.register(IPresetParams.class, new PresetParamsImpl(context));
        }

        try {
            CM.use(ICommonParams.class);
        } catch (RuntimeException ex) {
            CM.register(ICommonParams.class, new CommonParamsImpl());
        }

        try {
            CM.use(IUrlsProvider.class);
        } catch (RuntimeException ex) {
            ConfigUrlProvider urlsProvider = new ConfigUrlProvider();
            // initProvider runs before registration, so the provider is set up before CM.register
            // receives it. A null config.urlsProvider is passed straight through.
            urlsProvider.initProvider(context, config.urlsProvider);
            CM.register(IUrlsProvider.class, urlsProvider);
        }

        try {
            CM.use(IVatInfoProvider.class);
        } catch (RuntimeException ex) {
            CM.register(IVatInfoProvider.class, new ClientVatInfoProviderImpl(context));
        }

        try {
            CM.use(IBizEventBus.class);
        } catch (RuntimeException e) {
            IBizEventBus eventBus = new BizEventBus();
            // The bus is initialised with the context before registration, and
            // CoreShadowImpl.start adds its listener only after this method returns.
            eventBus.onInit(context);
            CM.register(IBizEventBus.class, eventBus);
        }

        try {
            CM.use(ILocationInfoProvider.class);
        } catch (RuntimeException e) {
            LocationInfoProviderImpl locationInfoProvider = new LocationInfoProviderImpl();
            // Like the bus, the location info provider gets onInit with the context before it is
            // registered.
            locationInfoProvider.onInit(context);
            CM.register(ILocationInfoProvider.class, locationInfoProvider);
        }
    }
}
