/*
 * Starts ad network adapter configurations and registers their adapter classes. initialize runs at
 * once if DspConfigManager is ready and otherwise hands the work to its init executor. The
 * caller's class set is merged with the registry's enabled classes, and each class is built by
 * reflection. Unless limit-ad rules block it, its initializeNetwork runs on a cached executor,
 * while its adapter map is registered on the current thread. The listener is told when dispatch
 * ends, which can be before any network has finished initializing.
 */
package com.xiaomi.miglobaladsdk.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.MiAdManager;
import com.xiaomi.miglobaladsdk.SdkInitializationListener;
import app.runtime.GlobalHolder2;
import com.xiaomi.miglobaladsdk.internal.config.DspConfigManager;
import com.xiaomi.miglobaladsdk.internal.storage.LimitAdConfig;
import com.xiaomi.utils.ThreadHelper;
import com.xiaomi.miglobaladsdk.internal.common.AdapterConfigRegistry;
import com.xiaomi.miglobaladsdk.internal.adapter.Preconditions;
import com.xiaomi.utils.Commons;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.util4.Logger2;

public class AdapterConfigurationManager {

    public static AdapterConfigurationManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first loaded, so creation is lazy and
     * made thread-safe by class initialization.
     */
    public static class InstanceHolder {
        private static final AdapterConfigurationManager INSTANCE = new AdapterConfigurationManager();

        public static AdapterConfigurationManager getInstance() {
            return INSTANCE;
        }
    }

    private AdapterConfigurationManager() {
    }

    public static void initializeAdapter(Context context, Map<String, Map<String, Object>> configs, BaseAdapterConfiguration configuration, String configClazz) {
        initializeConfiguration(context, configs, configuration, configClazz);
    }

    /**
     * Network setup is queued on a background thread, yet the adapter classes are registered right
     * away. Registration can therefore finish before initializeNetwork has run.
     */
    private void initializeNetworkAsync(@NonNull final Context context,
                                        @NonNull final Map<String, Map<String, Object>> configs,
                                        @NonNull final BaseAdapterConfiguration configuration,
                                        @NonNull final String configClazz) {
        ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("AdapterConfigurationManager", "initializeNetwork()") {
            @Override
            public void execute() throws Exception {
                AdapterConfigurationManager.initializeAdapter(context, configs, configuration, configClazz);
            }
        });
        registerAdapterClasses(configuration);
    }

    private static void initializeConfiguration(@NonNull Context context,
                                                 @NonNull Map<String, Map<String, Object>> configs,
                                                 @NonNull BaseAdapterConfiguration configuration,
                                                 @NonNull String configClazz) {
        // A class absent from the map gets null params, as does every class when the map is empty.
        // With the default params only the Columbus configuration receives a map.
        configuration.initializeNetwork(context, !configs.isEmpty() ? configs.get(configClazz) : null);
    }

    private static void registerAdapterClasses(@NonNull BaseAdapterConfiguration adapterConfiguration) {
        Map<String, String> adapterClasses = adapterConfiguration.getAdapterMap();
        for (Map.Entry<String, String> entry : adapterClasses.entrySet()) {
            String value = entry.getValue();
            Logger2.debugConcat("AdapterConfigurationManager", "KEY: ", entry.getKey(), " VALUE: ", value);
            // Each entry of the configuration's adapter map is passed on as a key and class name
            // pair.
            MiAdManager.addAdapterClass(entry.getKey(), value);
        }
    }

    private void initAdapterConfigurations(@NonNull Context context, Set<String> AdapterConfigurationClasses, SdkInitializationListener listener) {
        Preconditions.checkNotNull(context);
        Set<String> enabledAdapterConfigurationClasses = AdapterConfigRegistry.getEnabledAdapterClasses();
        if (AdapterConfigurationClasses != null) {
            // The caller's set is changed in place here; without a set, the registry's set is used
            // directly.
            AdapterConfigurationClasses.addAll(enabledAdapterConfigurationClasses);
        } else {
            AdapterConfigurationClasses = enabledAdapterConfigurationClasses;
        }
        initConfigurations(context, AdapterConfigurationClasses, buildDefaultParams(), listener);
    }

    public void initialize(@NonNull Context context, Set<String> AdapterConfigurationClasses, SdkInitializationListener listener) {
        if (DspConfigManager.isReady()) {
            initAdapterConfigurations(context, AdapterConfigurationClasses, listener);
            return;
        }
        // Defer until the config manager is ready; hold the context weakly meanwhile.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        DspConfigManager.getInitExecutor().execute(() -> initializeFromReference(contextRef, AdapterConfigurationClasses, listener));
    }

    private void initializeFromReference(WeakReference<Context> contextRef, Set<String> adapterConfigurationClasses, SdkInitializationListener listener) {
        // The context is held weakly across the deferral; if it has been collected, the global
        // context stands in.
        Context context = contextRef.get();
        if (context == null) {
            context = GlobalHolder2.getContext();
        }
        initAdapterConfigurations(context, adapterConfigurationClasses, listener);
    }

    /**
     * isLite captures isInitConfigReady at the moment this runs, not when the network starts. The
     * map always has one entry, so initConfigurations never skips its loop when called from here.
     */
    private Map<String, Map<String, Object>> buildDefaultParams() {
        Map<String, Map<String, Object>> params = new HashMap<>(3);
        Map<String, Object> columbusParams = new HashMap<>(5);
        columbusParams.put("isLite", DspConfigManager.isInitConfigReady());
        columbusParams.put("mediationVersion", "5.4.6.1");
        params.put("com.xiaomi.mobileads.columbus.ColumbusAdapterConfiguration", columbusParams);
        return params;
    }

    private void initConfigurations(@NonNull Context context, Set<String> adapterConfigurationClasses, @Nullable Map<String, Map<String, Object>> configurations, SdkInitializationListener listener) {
        // Returns without calling the listener, unlike every other path.
        if (adapterConfigurationClasses == null) {
            Logger2.error("AdapterConfigurationManager", "AdapterConfigurationClasses is null");
            return;
        }
        // With a null or empty map no class is initialized, but the listener still fires below.
        if ((null != configurations) && (!configurations.isEmpty())) {
            for (String configClazz : adapterConfigurationClasses) {
                Logger2.debugConcat("AdapterConfigurationManager", "adapterConfigurationClass: ", configClazz);
                BaseAdapterConfiguration configurationInstance = Commons.createObject(configClazz, BaseAdapterConfiguration.class);
                // A class that cannot be instantiated and one blocked by limit-ad share the same
                // warning.
                if (configurationInstance != null && !isBlockedByLimitAd(configClazz)) {
                    initializeNetworkAsync(context, configurations, configurationInstance, configClazz);
                } else {
                    Logger2.warnConcat("AdapterConfigurationManager", "CreateObject fail: ", configClazz, " OR google LimitAd");
                }
            }
        }
        // Runs after dispatch only; the initializeNetwork calls may still be running on the
        // executor.
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    // Only the Columbus configuration may initialize while limit-ad tracking is on in mode 1.
    private boolean isBlockedByLimitAd(String configClazz) {
        return AdvertisingIdHelper.getInstance().isLimitAdTrackingEnabled()
                && LimitAdConfig.getLimitAdMode() == 1
                && !"com.xiaomi.mobileads.columbus.ColumbusAdapterConfiguration".equals(configClazz);
    }

    public interface InitTask {
        void run();
    }
}
