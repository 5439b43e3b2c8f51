package io.branch.search.internal;

import android.os.UserHandle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.branch.search.BranchJobPolicy;
import io.branch.search.InitParams;
import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.shared.IBranchOnRawSQLEvents;
import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus;
import io.branch.search.internal.util.BranchAppContext;
import io.branch.search.internal.util.CoroutineHelper;
import io.branch.search.internal.util.DebugOverrideReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchConfiguration {

    @Nullable public JSONObject debugOverride;

    public interface ReleaseCallback {
        void release();
    }

    /**
     * Each constant carries its numeric value: 0 for opted out, 1 for opted in.
     */
    public enum TrackingStatus {

        OPTED_OUT(0), OPTED_IN(1);

        TrackingStatus(int i) {
            this.value = i;
        }

        public int value;
    }


    // useful for tracking when the configuration was last refreshed so it can me refreshed if > 60 minutes.
    public long lastSyncTime = 0;
    /**
     * This guards only the stale check and refresh in refreshIfStale.
     */
    public final Object lock = new Object();

    @NonNull public String branchKey = "";
    public boolean ready;
    @Nullable public String gaid = null;
    @Nullable public Locale locale;
    @Nullable public String country;
    @Nullable public String countryNetwork;
    @Nullable public String countrySim;
    public boolean limitAdTracking = false;
    // client application info
    public boolean useApplicationInfoLabel;
    public boolean useAppIconForSettingsShortcut;
    @Nullable public String countryToAttribute;
    @Nullable public String carrierToAttribute;
    @Nullable public String brandToAttribute;
    @Nullable public String modelToAttribute;
    @Nullable public Map customAttribution;
    // extra key value pair metadata to be sent in the request
    public final Map<String, Object> requestExtra = new HashMap<>();

    public ShortcutHandler policy = ShortcutHandler.DEFAULT;
    public FragmentDisplayer mode = FragmentDisplayer.instance;

    // Urls
    @Nullable public String appUrl = null;
    @Nullable public String apiUrl = null;
    @Nullable public String secondaryUrl = null;
    @Nullable public String ingestUrl = null;
    @Nullable public String localContentUrl = null;
    @Nullable public String pingUrl = null;

    @NonNull public BackPressedCallback handleResolver = new BackPressedCallback() {
        @Override @Nullable
        public AbstractModel resolvePackage(@NonNull String s, @NonNull UserHandle userHandle) {
            return null;
        }
    };

    @NonNull public ReportingParcelable dataStore = new ActivityRouter();

    @Nullable public HistoricalTrackingStatus aggregate = null;

    public List entries = Collections.EMPTY_LIST;

    // tracking status has 2 states, opted in and opted out.
    // when it is opted out, we don't send GAID and disable personalization.
    @NonNull public AtomicReference<TrackingStatus> trackingStatus = new AtomicReference<>(TrackingStatus.OPTED_OUT);
    @NonNull public AtomicLong trackingStatusTimestamp = new AtomicLong();

    @NonNull public BranchJobPolicy jobPolicy = BranchJobPolicy.DEFAULT;

    public List options = new ArrayList<>();
    public List<ResultCallback> listeners = new ArrayList<>();
    public Set<String> pendingTasks = new HashSet<>();
    public final List observers = new ArrayList<>();

    public BranchConfiguration apply(@NonNull InitParams initParams) {

        this.branchKey = initParams.appId;

        // The opt status comes from the aggregates, and they are kept as well.
        this.trackingStatus.set(initParams.aggregates.getOptStatus());
        this.aggregate = initParams.aggregates;

        this.jobPolicy = initParams.jobPolicy;

        this.options = initParams.options;

        this.entries = initParams.plugins;

        //Application Flags
        this.useApplicationInfoLabel = false;
        this.useAppIconForSettingsShortcut = false;

        // Every apply clears the attribution fields, so values set before apply are lost.
        this.countryToAttribute = null;
        this.carrierToAttribute = null;
        this.brandToAttribute = null;
        this.modelToAttribute = null;
        this.customAttribution = null;

        this.policy = initParams.settings;

        this.mode = initParams.cache;

        this.handleResolver = initParams.store;

        this.dataStore = initParams.logger;

        // This is reloaded on every apply and sent under bnc_debug_override whenever it is
        // non-null.
        this.debugOverride = DebugOverrideReader.loadDebugOverrides(initParams.context);

        return this;
    }

    @NonNull public String getApiUrl() {
        // The default endpoint is used until apiUrl is set. The other getters follow the same
        // rule.
        return apiUrl == null ? "https://api1.search.example/v1/appstore" : apiUrl;
    }

    @NonNull public String getIngestUrl() {
        return ingestUrl == null ? "https://api2.search.example/v1/ingest" : ingestUrl;
    }

    @NonNull public String getLocalContentUrl() {
        return localContentUrl == null ? "https://api3.search.example/v1/local_content" : localContentUrl;
    }

    @NonNull public String getBundleUrl() {
        // No field overrides the bundle endpoint.
        return "https://api4.search.example/v1/bundle";
    }

    @NonNull public String getPingUrl() {
        return pingUrl == null ? "https://api5.search.example/v1/ping" : pingUrl;
    }

    public void initialize(@Nullable BranchAppContext appContext) {
        // If the key is invalid, the manifest key is tried next. If that is also invalid,
        // initialization fails.
        if (!hasValidBranchKey()) {
            if (appContext != null) setBranchKey(appContext.getBranchKey());
            if (!hasValidBranchKey()) throw new RuntimeException("Invalid Branch Key. Clients must either have a valid key in the manifest or initialize BranchSearch passing in a BranchConfiguration object that has a preconfigured and valid branchKey");
        }

        if (appContext != null) {
            setCountry(appContext.getContextString());
            countryNetwork = appContext.getContextDetail();
            countrySim = appContext.getContextLabel();
        }

        // the GAID is fetched asynchronously; listeners wait until it is done
        fetchGaid(appContext, this, beginPendingTask("SyncLockGAID"));
        // This is stamped before the GAID fetch finishes, so the staleness clock starts at
        // initialize time.
        lastSyncTime = System.currentTimeMillis();
        notifyListeners();
    }

    public void addListener(ResultCallback listener) { listeners.add(listener); }

    public void removeListener(ResultCallback listener) { listeners.remove(listener); }

    public boolean isReady() {
        return ready;
    }

    public boolean isOptedOut() {
        // Any status other than OPTED_IN, including null, counts as opted out.
        return trackingStatus.get() != TrackingStatus.OPTED_IN;
    }

    public boolean isLimitAdTracking() {
        return limitAdTracking;
    }

    public boolean shouldUseAppIconForSettingsShortcut() {
        return useAppIconForSettingsShortcut;
    }

    @NonNull public BackPressedCallback getHandleResolver() { return handleResolver; }

    @NonNull public ReportingParcelable getDataStore() { return dataStore; }

    public List getEntries() { return entries; }

    public List getObservers() { return observers; }

    @SuppressWarnings("unchecked")
    public List<IBranchOnRawSQLEvents> getRawSQLListeners() { return observers; }

    @NonNull public BranchJobPolicy getJobPolicy() { return jobPolicy; }

    public TrackingStatus getTrackingStatus() { return trackingStatus.get(); }

    // tracks pending async ops; listeners are notified once none remain
    public final ReleaseCallback beginPendingTask(final String taskId) {
        pendingTasks.add(taskId);
        return new ReleaseCallback() {
            @Override
            public void release() {
                pendingTasks.remove(taskId);
                notifyListeners();
            }
        };
    }

    public final void notifyListeners() {
        // Listeners run only when no task is pending. Every release that empties the set runs them
        // all again, so a listener can be called more than once. A listener must not add or remove
        // listeners from onComplete, since the list is iterated directly.
        if (pendingTasks.isEmpty()) {
            for (ResultCallback listener: listeners) {
                listener.onComplete(this);
            }
        }
    }

    public final void refreshIfStale(@Nullable BranchAppContext appContext) {
        synchronized (lock) {
            // if the object is older than 1 hour, refresh
            if (System.currentTimeMillis() > (lastSyncTime + (60 * 60 * 1000))) {
                initialize(appContext);
            }
        }
    }

    public final void fetchGaid(@Nullable final BranchAppContext appContext, final BranchConfiguration configuration, final ReleaseCallback callback) {
        if (appContext == null) { callback.release(); return; }
        // fetching the GAID blocks, so it is run through the background helper
        CoroutineHelper.runInBackground(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    AdvertisingIdClient.Info adInfo = appContext.getAdvertisingIdInfo();
                    String gaId = null;
                    if (adInfo != null) gaId = adInfo.getId();
                    configuration.setGaid(gaId);
                    // With no ad info, limit-ad-tracking is set to false.
                    configuration.setLimitAdTracking(adInfo != null && adInfo.isLimitAdTrackingEnabled());
                } catch (Exception ex) {
                    AnalyticsLogger.logError("BranchConfiguration.fetchGAID", ex);
                } catch (NoClassDefFoundError ex) {
                    AnalyticsLogger.logErrorDetail("BranchConfiguration.fetchGAID", "Could not find the play-services lib.", ex);
                }
                return Unit.INSTANCE;
            }
        }, new Function1<Unit, Unit>() {
            @Override
            public Unit invoke(Unit unit) {
                callback.release();
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                callback.release();
                return Unit.INSTANCE;
            }
        });
    }

    @NonNull
    public String getBranchKey() {
        return branchKey;
    }

    public boolean hasValidBranchKey() {
        if (TextUtils.isEmpty(branchKey)) { return false; }
        // The key must be non-empty and start with "key_live" or "key_test"; anything else is
        // invalid.
        return branchKey.startsWith("key_live") || branchKey.startsWith("key_test");
    }

    @NonNull
    public BranchConfiguration setBranchKey(@NonNull final String branchKey) {
        this.branchKey = branchKey;
        return this;
    }

    @NonNull
    public BranchConfiguration setGaid(@Nullable final String gaid) {
        // The all-zero advertising id is stored as null, the same as a missing id, so it is never
        // sent as a GAID.
        this.gaid = gaid == null || gaid.equals("00000000-0000-0000-0000-000000000000") ? null : gaid;
        return this;
    }

    @Nullable
    public String getGaid() { return gaid; }

    public BranchConfiguration setCountry(@Nullable final String country) {
        this.country = country;
        return this;
    }

    public void setLimitAdTracking(boolean limitAdTracking) {
        this.limitAdTracking = limitAdTracking;
    }

    /**
     * Context is needed in order to refresh this configuration, in the event that it is stale.
     */
    public Map buildRequestParams(@Nullable final BranchAppContext appContext) {

        // This may call initialize, which throws a RuntimeException if no valid key can be found.
        refreshIfStale(appContext);

        final HashMap map = new HashMap();

        map.put(ConfigKey.BranchKey.toString(), getBranchKey());

        if (!TextUtils.isEmpty(country)) { map.put(ConfigKey.Country.toString(), country); }
        if (!TextUtils.isEmpty(countrySim)) { map.put(ConfigKey.CountrySim.toString(), countrySim); }
        if (!TextUtils.isEmpty(countryNetwork)) { map.put(ConfigKey.CountryNetwork.toString(), countryNetwork); }
        if (locale != null) { map.put(ConfigKey.Locale.toString(), locale.getDisplayName()); }

        // Limit-ad-tracking is sent as the integer 1 or 0, not as a boolean.
        map.put(ConfigKey.LAT.toString(), isLimitAdTracking() ? 1 : 0);
        // This is true only when the status is OPTED_IN.
        map.put(ConfigKey.Personalization.toString(), !isOptedOut());

        if (!TextUtils.isEmpty(countryToAttribute)) { map.put(ConfigKey.CountryToAttribute.toString(), countryToAttribute); }
        if (!TextUtils.isEmpty(carrierToAttribute)) { map.put(ConfigKey.CarrierToAttribute.toString(), carrierToAttribute); }
        if (!TextUtils.isEmpty(brandToAttribute)) { map.put(ConfigKey.BrandToAttribute.toString(), brandToAttribute); }
        if (!TextUtils.isEmpty(modelToAttribute)) { map.put(ConfigKey.ModelToAttribute.toString(), modelToAttribute); }

        if (customAttribution != null && !customAttribution.isEmpty()) { map.put(ConfigKey.CustomAttribution.toString(), customAttribution); }

        map.put(ConfigKey.TrackingStatus.toString(), trackingStatus.get().toString());
        map.put(ConfigKey.TrackingStatusTimestamp.toString(), trackingStatusTimestamp.get());

        map.put(ConfigKey.UseApplicationInfoLabelForSearch.toString(), useApplicationInfoLabel);
        map.put(ConfigKey.UseAppIconForSettingsShortcut.toString(), useAppIconForSettingsShortcut);
        // The GAID is sent only when opted in. It may be null here, and HashMap stores the null.
        if (!isOptedOut()) { map.put(ConfigKey.GAID.toString(), getGaid()); }

        if (!requestExtra.keySet().isEmpty()) {
            final JSONObject json = new JSONObject();
            try {
                for (final String key: requestExtra.keySet()) {
                    final Object value = requestExtra.get(key);
                    if (!json.has(key)) { json.putOpt(key, value); }
                }
            } catch (JSONException e) {
                AnalyticsLogger.logError("BranchConfiguration.addConfigurationInfo", e);
            }
            // extra_data is added even after a JSONException, holding whatever entries were
            // written before it.
            map.put(ConfigKey.RequestExtra.toString(), json);
        }
        if (null != debugOverride) {
            map.put(ConfigKey.DebugOverride.toString(), debugOverride);
        }

        return map;
    }

    /**
     * Adds the configuration info to the given request.
     * Context is needed in order to refresh this configuration, in the event that it is stale.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addConfigurationInfo(@NonNull final JSONObject request, @Nullable final BranchAppContext appContext, RemoteConfig remote) {

        refreshIfStale(appContext);

        // One JSONException stops the remaining fields, but fields already written stay in the
        // request.
        try {
            request.putOpt(ConfigKey.BranchKey.toString(), getBranchKey());
            if (!TextUtils.isEmpty(country)) { request.putOpt(ConfigKey.Country.toString(), country); }
            if (!TextUtils.isEmpty(countrySim)) { request.putOpt(ConfigKey.CountrySim.toString(), countrySim); }
            if (!TextUtils.isEmpty(countryNetwork)) { request.putOpt(ConfigKey.CountryNetwork.toString(), countryNetwork); }
            if (locale != null) { request.putOpt(ConfigKey.Locale.toString(), locale.getDisplayName()); }

            request.putOpt(ConfigKey.LAT.toString(), isLimitAdTracking() ? 1 : 0);
            request.putOpt(ConfigKey.Personalization.toString(), !isOptedOut());

            if (!TextUtils.isEmpty(countryToAttribute)) { request.putOpt(ConfigKey.CountryToAttribute.toString(), countryToAttribute); }
            if (!TextUtils.isEmpty(carrierToAttribute)) { request.putOpt(ConfigKey.CarrierToAttribute.toString(), carrierToAttribute); }
            if (!TextUtils.isEmpty(brandToAttribute)) { request.putOpt(ConfigKey.BrandToAttribute.toString(), brandToAttribute); }
            if (!TextUtils.isEmpty(modelToAttribute)) { request.putOpt(ConfigKey.ModelToAttribute.toString(), modelToAttribute); }

            if (customAttribution != null && !customAttribution.isEmpty()) { request.putOpt(ConfigKey.CustomAttribution.toString(), customAttribution); }

            request.putOpt(ConfigKey.TrackingStatus.toString(), trackingStatus.get());
            request.putOpt(ConfigKey.TrackingStatusTimestamp.toString(), trackingStatusTimestamp.get());

            request.putOpt(ConfigKey.UseApplicationInfoLabelForSearch.toString(), useApplicationInfoLabel);
            request.putOpt(ConfigKey.UseAppIconForSettingsShortcut.toString(), useAppIconForSettingsShortcut);
            // putOpt skips a null value, so when the GAID is null the key is left out of the
            // request.
            if (!isOptedOut()) { request.putOpt(ConfigKey.GAID.toString(), getGaid()); }

            if (!requestExtra.keySet().isEmpty()) {
                final JSONObject json = request.optJSONObject(ConfigKey.RequestExtra.toString());
                final JSONObject finalJSONObject = json == null ? new JSONObject() : json;
                for (final String key: requestExtra.keySet()) {
                    final Object value = requestExtra.get(key);
                    // Keys already in the request's extra_data keep their values; requestExtra
                    // only fills keys that are missing.
                    if (!finalJSONObject.has(key)) { finalJSONObject.putOpt(key, value); }
                }
                request.putOpt(ConfigKey.RequestExtra.toString(), finalJSONObject);
            }

            if (null != debugOverride) {
                request.put(ConfigKey.DebugOverride.toString(), debugOverride);
            }

        } catch (JSONException e) {
            AnalyticsLogger.logError("BranchConfiguration.addConfigurationInfo", e);
        }
    }

    /**
     * toString returns the wire field name. Renaming a constant is harmless, but changing its
     * string changes the request format.
     */
    public enum ConfigKey {
        BranchKey("branch_key"),
        Country("country"),
        CountryNetwork("country_network"),
        CountrySim("country_sim"),
        CountryLocale("country_locale"),

        CountryToAttribute("country_to_attribute"),
        CarrierToAttribute("carrier_to_attribute"),
        BrandToAttribute("brand_to_attribute"),
        ModelToAttribute("model_to_attribute"),
        CustomAttribution("custom_attribution"),

        GAID("gaid"),
        LAT("is_lat"),
        Personalization("personalize_results"),

        RequestExtra("extra_data"),

        /**
         * This takes its key from DeviceInfo2.InfoKey.Locale, so both use the same field name.
         */
        Locale(DeviceInfo2.InfoKey.Locale.toString()),

        TrackingStatus("tracking_status"),
        TrackingStatusTimestamp("tracking_status_timestamp"),

        UseApplicationInfoLabelForSearch("use_application_info_label_for_search"),
        UseAppIconForSettingsShortcut("use_app_icon_for_settings_shortcut"),

        DebugOverride("bnc_debug_override");

        ConfigKey(String key) { this.key = key; }

        @Override public String toString() { return key; }
        public String key;
    }
}
