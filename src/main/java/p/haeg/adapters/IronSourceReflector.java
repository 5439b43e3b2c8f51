/*
 * Reads per-version IronSource reflection settings from the SDK config, held in a lazily created
 * singleton. init() does its work only once the quality manager is initialized and the IronSource
 * class is present. It picks the entry for the installed adapter version, resolves a network class
 * and method name, calls a stats method by reflection, resolves an enum class and field name, and
 * reads a cache TTL. getStats() retries init() while no stats object exists, and toEnum() converts
 * an object through the resolved enum field.
 */
package p.haeg.adapters;

import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;

import org.json.JSONObject;

public class IronSourceReflector {
    public static final Object LOCK = new Object();
    /**
     * Being volatile, together with the double-checked lock in getInstance(), makes other threads
     * see a fully built instance.
     */
    public static volatile IronSourceReflector instance;
    public boolean initialized = false;

    public Class<?> networkClass;
    public String methodName;
    public Class<? extends Enum<?>> enumClass;
    public String enumFieldName;
    public Object statsData;
    public Long cacheTtl =0L;

    public static IronSourceReflector getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new IronSourceReflector();
                }
            }
        }
        return instance;
    }

    public IronSourceReflector() {
        init();
    }

    @Nullable
    public Object getStats() {
        // Each call made while no stats object exists reruns the whole init().
        if (statsData == null) {
            init();
        }
        return statsData;
    }

    @Nullable
    public Class<?> getNetworkClass() {
        return networkClass;
    }

    @Nullable
    public String getNetworkMethod() {
        return methodName;
    }

    public final void init() {
        if (AdQualityManager.instance.getInitialized().get() && ClassAvailability.isClassPresent("com.ironsource.mediationsdk.IronSource")) {
            String version = AdapterManager.defaultInstance().getAdapterVersion(AdSdk.IRONSOURCE);
            try {
                JSONObject config = SdkConfigHolder.INSTANCE.getSdkReader().getJsonObjectOrEmpty("lp");
                JSONObject ironSourceConfig = config.optJSONObject("v");
                // With no entry for this version, this yields null. The next dereference then
                // throws, the exception is logged below, and initialized stays false.
                JSONObject versionConfig = ironSourceConfig.optJSONObject(version);
                // parseNetworkConfig() catches its own errors, so a bad network entry does not
                // stop the steps after it.
                parseNetworkConfig(versionConfig);
                JSONObject statsConfig = versionConfig.optJSONObject("st");
                statsData = ReflectionUtils2.reflectCall("com.ironsource.mediationsdk", statsConfig.optString("c"), statsConfig.optString("m"));
                JSONObject enumConfig = versionConfig.optJSONObject("es");
                enumClass = (Class<? extends Enum<?>>) Class.forName("com.ironsource." + enumConfig.optString("c"));
                enumFieldName = enumConfig.optString("p");
                // The TTL is read from the top-level config, not the version entry, and defaults
                // to 0.
                cacheTtl=config.optLong("at",0L);
                // Reached only when every step above succeeded.
                initialized = true;
            } catch (Exception e) {
                SdkLogger.logException(e);
            }

        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public final void parseNetworkConfig(JSONObject versionConfig) {
        try {
            JSONObject config = versionConfig.optJSONObject("nd");
            networkClass = Class.forName("com.ironsource." + config.optString("c"));
            methodName = config.optString("m");
        } catch (Exception e) {
            SdkLogger.logException(e);
        }

    }

    @Nullable
    public Enum<?> toEnum(@Nullable Object enumObject) {
        // Returns null unless the object, the enum class and the field name are all set.
        if (enumObject != null && enumClass != null && enumFieldName != null) {
            return (Enum<?>) ReflectionUtils2.reflectCall(enumObject, enumFieldName, 1, enumClass);
        } else {
            return null;
        }
    }


}
