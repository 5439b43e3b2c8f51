/*
 * Starts the ad network adapters named by the registry and the caller, then reports their
 * versions. initialize runs the work at once when the init config is already present. Otherwise it
 * queues the work on the config task executor and keeps only a weak reference to the context.
 * loadAdapters merges the registry's class names into the caller's set. initAdapters then builds
 * each adapter by class name, merges its parameters and starts its network on a cached thread
 * pool. It also registers the adapter's ad classes with MiAdManager and hands the listener a JSON
 * array with one version entry per adapter plus a BOM entry.
 */
package com.xiaomi.miglobaladsdk.internal.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.camera.camera2.internal.MultiListener;

import com.xiaomi.debug.AdInspector;
import com.xiaomi.miglobaladsdk.MiAdManager;
import com.xiaomi.miglobaladsdk.R;
import com.xiaomi.miglobaladsdk.SdkInnerInitializationListener;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.internal.policy.AdPolicy;
import com.xiaomi.miglobaladsdk.loader.BaseAdapterConfiguration;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.miglobaladsdk.report.SdkVersionBean;
import com.xiaomi.utils.Commons;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;

import com.xiaomi.utils.ThreadHelper;
import app.util4.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.runtime.GlobalHolder2;

public class AdapterConfigurationManager {
    private AdapterConfigurationManager() {
    }

    private void loadAdapters(Context context, Set set, SdkInnerInitializationListener sdkInnerInitializationListener) {
        // Only logs when the context is null; execution continues with a null context.
        Preconditions.checkNotNull(context);
        Set tempSet = AdapterClassRegistry.getAdapterClasses();
        // The caller's set is extended in place and becomes the set used, so it ends up holding
        // the registry classes too.
        if (set != null) {
            set.addAll(tempSet);
            tempSet = set;
        }

        initAdapters(context, tempSet, buildDefaultParams(), buildTestParams(), sdkInnerInitializationListener);
    }

    private void initAdapters(Context context, Set set, Map defaultMap, Map testParams, SdkInnerInitializationListener listener) {

        if (set == null) {
            Logger2.error("AdapterConfigurationManager", "AdapterConfigurationClasses is null");
            return;
        }
        JSONArray array = new JSONArray();
        String className;
        Map params;
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            className = (String) iterator.next();
            Logger2.debugConcat("AdapterConfigurationManager", "adapterConfigurationClass: ", className);
            // A null result means the class could not be built; such classes add nothing to the
            // version array.
            BaseAdapterConfiguration baseAdapterConfiguration = Commons.createObject(className, BaseAdapterConfiguration.class);
            if (baseAdapterConfiguration == null || shouldSkipAdapter(className)) {
                Logger2.warnConcat("AdapterConfigurationManager", "CreateObject fail: ", className, " OR google LimitAd");
                continue;
            }

            params = mergeParams(className, defaultMap, testParams);
            // Network startup is asynchronous, so the version JSON and the listener call below can
            // come before an adapter has finished initializing.
            initNetworkAsync(context, params, baseAdapterConfiguration);
            array.put(buildVersionJson(context, baseAdapterConfiguration));
        }

        // The BOM entry is always the last element, after one object per adapter that was built.
        array.put(buildBomJson(context, R.string.version_mediation_bom));
        if (listener !=null){
            listener.onInitializationFinished(array.toString());
        }
        AdReportHelper.reportEventSessionStart();
    }

    /**
     * Per-class defaults keyed by full class name. Only the class registered under "mi" gets any,
     * and they carry the lite flag and the mediation version string.
     */
    private Map buildDefaultParams() {
        Map configs = new HashMap<String, Map>(3);
        Map columbusSettings = new HashMap<String, Object>(5);
        columbusSettings.put("isLite", ConfigManager.isLiteConfig());
        columbusSettings.put("mediationVersion", "5.13.0.1");
        configs.put("com.xiaomi.mobileads.columbus.ColumbusAdapterConfiguration", columbusSettings);
        return configs;
    }

    /**
     * Copies the adapter's name-to-class map into MiAdManager one entry at a time. It runs on the
     * caller's thread, not on the executor.
     */
    private static void registerAdapterClasses(BaseAdapterConfiguration baseAdapterConfiguration) {
        Iterator<Map.Entry<String, String>> iterator = baseAdapterConfiguration.getAdapterMap().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            Logger2.debugConcat("AdapterConfigurationManager", "KEY: ", entry.getKey(), " VALUE: ", value);
            MiAdManager.addAdapterClass(entry.getKey(), value);
        }

    }


    /**
     * Returns a fresh map so the shared defaults are never changed. The class's defaults are
     * copied, then the test parameters are laid over them and win on equal keys. Example: the "mi"
     * class in test mode gets four keys (isLite, mediationVersion, isTest, testDid), while any
     * other class outside test mode gets null.
     */
    private Map mergeParams(String className, Map paramsMap, Map testParams) {
        boolean needTest = testParams != null;
        Map fixedParams = null;
        if (paramsMap != null) {
            fixedParams = (Map) paramsMap.get(className);
            if (fixedParams != null) {
                fixedParams = new HashMap(fixedParams);
            }
        }
        if (needTest) {
            if (fixedParams == null) {
                fixedParams = new HashMap(testParams);
            } else {
                fixedParams.putAll(testParams);
            }
        }

        return fixedParams;
    }

    /**
     * Reads the SDK, adapter and lib versions into keys sv, av and lv, plus the short code as id.
     * Any exception, including one from a null version bean, yields an empty object, which is
     * still added to the array.
     */
    private JSONObject buildVersionJson(Context context, BaseAdapterConfiguration baseAdapterConfiguration) {
        JSONObject json = null;
        try {
            SdkVersionBean sdkVersionBean = baseAdapterConfiguration.getSdkVersionAndAdapterVersion(context);
            String id = baseAdapterConfiguration.getSdkAbbreviationCode();
            json = new JSONObject();
            json.put("sv", sdkVersionBean.getSdkVersion());
            json.put("av", sdkVersionBean.getAdapterVersion());
            json.put("lv", sdkVersionBean.getLibVersion());
            json.put("id", id);
        } catch (Exception e) {
            json = new JSONObject();
            Logger2.errorWithCause("AdapterConfigurationManager", "parse error : ", e);
        }

        return json;
    }

    /**
     * Resolves a string resource as bom_version, writing not_found when it is empty. If the lookup
     * throws, for example on an unknown id, the result is an empty object and the id is logged.
     */
    public JSONObject buildBomJson(Context context, int id) {
        JSONObject json = null;
        String bomVersion = "not_found";
        String pre = "parse error: ";
        try {
            bomVersion = context.getString(id);
            if (TextUtils.isEmpty(bomVersion)) {
                bomVersion = "not_found";
            }

            json = new JSONObject();
            json.put("bom_version", bomVersion);

        } catch (Exception e) {
            json = new JSONObject();
            Logger2.errorWithCause("AdapterConfigurationManager", pre + id, e);
        }

        return json;

    }

    /**
     * Returns null unless the inspector is in test mode, which mergeParams treats as no test
     * overlay.
     */
    private Map buildTestParams() {
        Map params = null;
        if (AdInspector.getInstance().isTestMode()) {
            params = new HashMap(2);
            params.put("isTest", Boolean.TRUE);
            params.put("testDid", AdvertisingIdHelper.getInstance().getGAId());
        }

        return params;
    }

    private void initNetworkAsync(final Context context, final Map<String, Object> device, final BaseAdapterConfiguration baseAdapterConfiguration) {
        ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("AdapterConfigurationManager", "initializeNetwork()") {
            @Override
            public void execute() {
                baseAdapterConfiguration.initializeNetwork(context, device);
            }
        });
        // Registration happens right after the task is queued, so the ad classes reach MiAdManager
        // without waiting for the network init to finish.
        registerAdapterClasses(baseAdapterConfiguration);
    }

    /**
     * The context may have been collected while waiting for config; in that case the context from
     * GlobalHolder2 is used.
     */
    private void initWithReference(WeakReference contextWeakReference, Set set, SdkInnerInitializationListener sdkInitializationListener) {
        Context context = (Context) contextWeakReference.get();
        if (context == null) {
            context = GlobalHolder2.getContext();
        }

        loadAdapters(context, set, sdkInitializationListener);
    }

    public void initialize(final Context context, final Set set, final SdkInnerInitializationListener listener) {
        if (ConfigManager.hasInitConfig()) {
            loadAdapters(context, set, listener);
        } else {
            // Defer until the config is ready, without holding the context strongly
            final WeakReference contextWeakReference = new WeakReference(context);
            ConfigManager.getTaskExecutor().execute(new MultiListener(this, contextWeakReference, set, listener));
        }
    }

    // Under limited ad tracking only the Columbus adapter may be initialized
    private boolean shouldSkipAdapter(String className) {
        return AdvertisingIdHelper.getInstance().isLimitAdTrackingEnabled() && AdPolicy.getLimitAdState() == 1 && !"com.xiaomi.mobileads.columbus.ColumbusAdapterConfiguration".equals(className);
    }

    /**
     * Returns the single instance held by InstanceHolder, created when that holder class is first
     * initialized.
     */
    public static AdapterConfigurationManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public abstract static class InstanceHolder {
        private static final AdapterConfigurationManager INSTANCE = new AdapterConfigurationManager();

        public static AdapterConfigurationManager getInstance() {
            return INSTANCE;
        }
    }

    public interface InitCallback {
        void onDone();
    }

    /**
     * Static entry point that forwards to the private initWithReference, letting code outside the
     * class run the deferred path.
     */
    public static void dispatchInit(AdapterConfigurationManager adapterConfigurationManager, WeakReference contextWeakReference, Set set, SdkInnerInitializationListener sdkInitializationListener) {
        adapterConfigurationManager.initWithReference(contextWeakReference, set, sdkInitializationListener);
    }


}
