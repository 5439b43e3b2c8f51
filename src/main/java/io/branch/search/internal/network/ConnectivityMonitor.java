/*
 * Tracks per-transport network uptime from default-network callbacks and answers connectivity,
 * metering and transport questions for the active network. The callback passes capability changes
 * and losses to updateNetworkAvailability, which keeps NetworkEntry objects in networkEntries
 * keyed by the Network's hashCode. An entry is created only when a network becomes available, and
 * an existing entry with the same transport name is moved to the new key, so its uptime carries
 * over. addDiagnostics builds JSON from uptime, NetworkStatsManager byte and packet totals since
 * startTime, and remaining bytes per capping rule. Changes to the map and reads of it run under
 * lock; close and finalize unregister the callback and clear all entries.
 */
package io.branch.search.internal.network;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import io.branch.search.internal.ConfigProvider;
import io.branch.search.internal.LongExpression;
import io.branch.search.internal.LogSink;
import io.branch.search.internal.NetworkUsageCappingRule;
import io.branch.search.internal.SearchJsonUtils;
import io.branch.search.internal.sqlite.NetworkSQLiteDB;
import io.branch.search.internal.sqlite.SqliteDao;
import io.branch.search.internal.util.CoroutineHelper;
import io.branch.search.internal.util.DateOffset;
import io.branch.search.internal.logger.api.BranchLogger;

import app.ads.Strings;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Pair;
import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectivityMonitor implements LongExpression {
    private final static int TRANSPORT_CELLULAR = NetworkCapabilities.TRANSPORT_CELLULAR;
    private final static int TRANSPORT_WIFI = NetworkCapabilities.TRANSPORT_WIFI;
    private final static int TRANSPORT_ETHERNET = NetworkCapabilities.TRANSPORT_ETHERNET;
    private final static int TRANSPORT_BLUETOOTH = NetworkCapabilities.TRANSPORT_BLUETOOTH;

    /**
     * Used both for the network request builder and for getActiveTransports; getTransportInfo
     * checks transports in its own order, not this one.
     */
    public static final int[] TRANSPORT_TYPES = {TRANSPORT_BLUETOOTH, TRANSPORT_CELLULAR, TRANSPORT_ETHERNET, TRANSPORT_WIFI};

    /**
     * One entry per transport name; uptime is accumulatedTime plus the open interval while
     * connected.
     */
    public class NetworkEntry {
        public final String name;
        public final int type; // transport type
        public long startTime = System.currentTimeMillis();
        public boolean connected = false;
        public long accumulatedTime = 0L;

        /**
         * type is unboxed, so a null would throw; updateAvailabilityHash only creates entries when
         * the name is non-empty, and in that case getTransportInfo always returns a non-null type.
         */
        public NetworkEntry(String name, Integer type) {
            this.name = name;
            this.type = type;
        }

        /**
         * Example: accumulatedTime 5000, connected, startTime 10000, currentTime 13000 gives 8000;
         * when disconnected it gives just 5000.
         */
        public long getUptime(long currentTime) {
            long time = accumulatedTime;
            if (connected) {
                time += currentTime - startTime;
            }
            return time;
        }

        /**
         * Drops accumulated time and restarts the window whether or not the entry is connected; a
         * connected entry then counts from currentTime.
         */
        public void resetUptime(long currentTime) {
            accumulatedTime = 0;
            startTime = currentTime;
        }

        /**
         * Leaving the connected state adds the open interval to accumulatedTime. Any change of
         * state, or a repeated connected report, restarts startTime.
         */
        public void setConnected(boolean connected) {
            if (this.connected) {
                // Example: connected since 1000, setConnected(false) at 4000 adds 3000 to
                // accumulatedTime.
                accumulatedTime += System.currentTimeMillis() - startTime;
                startTime = System.currentTimeMillis();
            }
            if (this.connected != connected) {
                startTime = System.currentTimeMillis();
            }

            this.connected = connected;
        }
    }

    /**
     * Reentrant, so findEntryByName can lock again while updateAvailabilityHash already holds the
     * lock.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Keyed by Network.hashCode, so a reconnect that gets a new Network object gets a new key.
     */
    public final ConcurrentHashMap<Integer, NetworkEntry> networkEntries = new ConcurrentHashMap<>();

    /**
     * Start of the measurement window, used for the diagnostics interval and the stats query
     * range; refresh moves it.
     */
    public long startTime;
    public final ConnectivityManager connectivityManager;
    public final NetworkStatsManager networkStatsManager;
    public final ConfigProvider database;
    public final LogSink logger;
    /**
     * Null means not registered; registerNetworkCallback and unregisterCallback use this to ignore
     * repeated calls.
     */
    public ConnectivityNetworkCallback callback = null;
    public final SqliteDao store;

    /**
     * Only onCapabilitiesChanged and onLost change tracked state; the other overrides only log.
     */
    public class ConnectivityNetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            BranchLogger.error("Network[" + network + "] available");
        }

        @Override
        public void onCapabilitiesChanged(
                @NonNull Network network,
                @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);

            // Counts as connected only with both INTERNET and VALIDATED, so a network that is not
            // yet validated is recorded as disconnected, or gets no entry if it is new.
            boolean is_connected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            BranchLogger.error("Network[" + network + "] capabilities: " + is_connected);
            updateNetworkAvailability(network, networkCapabilities, is_connected);
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            BranchLogger.error("Network[" + network + "] Lost ");
            // With available false, an unknown network gets no entry; a known one has its open
            // interval added to accumulatedTime.
            setNetworkAvailable(network, false);
        }

        @Override
        public void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
            super.onBlockedStatusChanged(network, blocked);
            BranchLogger.error("Network[" + network + "] blocked: " + blocked);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            BranchLogger.debug("ConnectivityMonitor", "No network connectivity available.");
        }
    }

    public ConnectivityMonitor(Context context, LogSink logger, SqliteDao store, ConfigProvider database) {
        this.database = database;
        startTime = System.currentTimeMillis();
        this.logger = logger;
        this.store = store;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        // Registration runs last, so every field, including connectivityManager and the lock, is
        // set before any callback can arrive.
        registerNetworkCallback();
    }

    /**
     * Reads the tracked entry rather than live capabilities, so this is false until the active
     * network has been reported as validated, and again after unregisterCallback clears the map.
     */
    public boolean isNetworkAvailable() {
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkEntry network = networkEntries.get(activeNetwork.hashCode());
        return network != null && network.connected;
    }

    /**
     * Queries live capabilities. Example: a VPN without INTERNET defers to hasAnyValidatedNetwork,
     * while a VPN with INTERNET but without VALIDATED returns false.
     */
    public boolean hasValidInternet() {
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        if (networkCapabilities == null) return false;
        
        boolean hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

        // VPN is exception only when VPN does not have INTERNET capability we will look for other available network
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) && !hasInternet) {
            return hasAnyValidatedNetwork();
        }

        return hasInternet && isValidated;
    }

    /**
     * True only when capabilities lack NOT_METERED; false when there is no active network or no
     * capabilities.
     */
    public boolean isMetered() {
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities activeNetworkInfo = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (activeNetworkInfo == null) return false;

        return !activeNetworkInfo.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
    }

    /**
     * Restarts both the monitor window and every entry's uptime, using two separate clock reads.
     */
    public void refresh() {
        startTime = System.currentTimeMillis();
        resetAllUptime(System.currentTimeMillis());
    }

    /**
     * Add network capping rules to diagnostics
     */
    public void addNetworkCappingRules(JSONObject cappingRulesObject, DateOffset dateOffset) {
        // The array is put only after the loop, so a JSONException on any rule leaves
        // network_capping_rules out entirely. bytes_remaining is -1 when runInTransaction falls back
        // to its default.
        JSONArray cappingRules = new JSONArray();
        try {
            List<NetworkUsageCappingRule> networkRules = database.getCurrentConfig().getNetworkCappingRules();
            for (NetworkUsageCappingRule rule : networkRules) {
                JSONObject jRule = new JSONObject(SearchJsonUtils.toJsonString(rule));
                // The lambda casts the transaction's database to NetworkSQLiteDB, and the result
                // is cast to Long.
                Long remaining = (Long) store.runInTransaction(-1L, "remainingBytes", db -> getRemainingBytes(rule, dateOffset, (NetworkSQLiteDB) db));
                jRule.put("bytes_remaining", remaining);
                cappingRules.put(jRule);
            }
            cappingRulesObject.put("network_capping_rules", cappingRules);
        } catch (JSONException e) {
            logger.logError("ConnectivityMonitor.addNetworkCappingRules", e);
        }
    }

    @NonNull
    public static Long getRemainingBytes(NetworkUsageCappingRule cappingRule, DateOffset dateOffset, NetworkSQLiteDB store) {
        return store.getNetworkDao().getRemainingUsage(cappingRule, dateOffset);
    }

    /**
     * Example: startTime 1000 and now 61000 give interval 60000. The same now ends both uptime and
     * the stats query, and a JSONException thrown before the last put leaves networks out.
     */
    public synchronized void addDiagnostics(JSONObject diagnostics, DateOffset dateOffset) {
        try {
            long now = System.currentTimeMillis();
            diagnostics.put("interval", now - startTime);
            JSONObject networks = new JSONObject();
            addUsageStatistics(networks, now);
            addNetworkCappingRules(networks, dateOffset);
            diagnostics.put("networks", networks);
        } catch (JSONException e) {
            logger.logError("ConnectivityMonitor.addDiagnostics", e);
        }
    }

    /**
     * Example: metered cellular gives "cellular:metered". An unrecognized transport gives a null
     * name when not metered, and "" means there is no active network.
     */
    public String getActiveNetworkName() {
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) return "";
        
        Pair<String, Integer> info = getNetworkInfo(activeNetwork);
        return isMetered() ? Strings.concat(info.getFirst(), ":metered") : info.getFirst();
    }

    /**
     * Empty when there is no active network or no capabilities; otherwise holds those of the four
     * listed transports that are present.
     */
    public Set<Integer> getActiveTransports() {
        Network activeNetwork = connectivityManager.getActiveNetwork();
        Set<Integer> ret = new HashSet<>();
        if (activeNetwork == null) return ret;
        
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) return ret;

        for (int type: TRANSPORT_TYPES) {
            if (networkCapabilities.hasTransport(type)) {
                ret.add(type);
            }
        }
        return ret;
    }

    /**
     * Each entry is written under its name only if its stats summary is non-null. A failure for
     * one entry is logged and skipped, and the others continue.
     */
    public final void addUsageStatistics(JSONObject diagnostics, long now) {
        lock.lock();
        try {
            Collection<NetworkEntry> values = networkEntries.values();

            for (NetworkEntry entry : values) {
                try {
                    JSONObject info = new JSONObject();
                    info.put("uptime", entry.getUptime(now));
                    NetworkStats.Bucket summary = networkStatsManager.querySummaryForUser(entry.type, null, startTime, now);
                    addNetworkStatsToDiagnostics(entry.name, summary, info, diagnostics);
                } catch (Exception e) {
                    logger.logError("ConnectivityMonitor.addUsageStatistics", "Error getting network stats summary for " + entry.name, e);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * The callback field is set before registering, so both branches register the same instance.
     * On Android R only, registration goes through CoroutineHelper.runCatchingRetryWithDelay with
     * 1 and 1000L; other versions register directly.
     */
    public void registerNetworkCallback() {
        if (this.callback != null) return;

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        for (int transportType: ConnectivityMonitor.TRANSPORT_TYPES) {
            builder.addTransportType(transportType);
        }

        this.callback = new ConnectivityNetworkCallback();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            CoroutineHelper.runCatchingRetryWithDelay(1, 1000L, () -> registerDefaultNetworkCallback());
        } else {
            this.connectivityManager.registerDefaultNetworkCallback(this.callback);
        }
    }

    public final Pair<String, Integer> getNetworkInfo(@NonNull Network network) {
        NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(network);
        return getTransportInfo(networkCapabilities);
    }

    /**
     * Checks in the order wifi, cellular, ethernet, bluetooth; capabilities with both wifi and
     * cellular yield ("wifi", TRANSPORT_WIFI). Null capabilities or none of the four yield (null,
     * null).
     */
    public final Pair<String, Integer> getTransportInfo(@Nullable NetworkCapabilities networkCapabilities) {
        if (networkCapabilities != null) {
            if (networkCapabilities.hasTransport(TRANSPORT_WIFI)) {
                return new Pair<>("wifi", TRANSPORT_WIFI);
            }
            if (networkCapabilities.hasTransport(TRANSPORT_CELLULAR)) {
                return new Pair<>("cellular", TRANSPORT_CELLULAR);
            }
            if (networkCapabilities.hasTransport(TRANSPORT_ETHERNET)) {
                return new Pair<>("ethernet", TRANSPORT_ETHERNET);
            }
            if (networkCapabilities.hasTransport(TRANSPORT_BLUETOOTH)) {
                return new Pair<>("bluetooth", TRANSPORT_BLUETOOTH);
            }
        }
        return new Pair<>(null, null);
    }

    /**
     * A null summary adds nothing, so that network does not appear in the diagnostics.
     */
    public final void addNetworkStatsToDiagnostics(String name, NetworkStats.Bucket summary, JSONObject info, JSONObject diagnostics) {
        if (summary != null) {
            try {
                info.put("rxb", summary.getRxBytes());
                info.put("txb", summary.getTxBytes());
                info.put("rxp", summary.getRxPackets());
                info.put("txp", summary.getTxPackets());
                diagnostics.put(name, info);
            } catch (JSONException e) {
                logger.logError("ConnectivityMonitor.addNetworkStatsToDiagnostics", e);
            }
        }
    }

    /**
     * An IllegalArgumentException from the manager is ignored. Afterwards callback is null, so
     * registerNetworkCallback can run again, and every entry is cleared, which drops all uptime
     * history.
     */
    public void unregisterCallback() {
        if (this.callback == null) return;
        try {
            this.connectivityManager.unregisterNetworkCallback(this.callback);
        } catch (IllegalArgumentException ex) {
            // callback was not registered
        }

        this.callback = null;
        lock.lock();
        try {
            this.networkEntries.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same work as close; calling both is harmless because unregisterCallback returns early once
     * callback is null.
     */
    @Override
    public void finalize() throws Throwable {
        unregisterCallback();
        super.finalize();
    }

    @Override
    public void close() {
        unregisterCallback();
    }

    public final synchronized void setNetworkAvailable(Network network, boolean available) {

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        updateNetworkAvailability(network, networkCapabilities, available);
    }

    /**
     * Example: a lost, unknown network gets only a log line; an available, unknown network gets an
     * entry that is then marked connected.
     */
    public final synchronized void updateNetworkAvailability(
            @NonNull Network network, NetworkCapabilities networkCapabilities, boolean available) {
        lock.lock();
        try {
            NetworkEntry entry = this.networkEntries.get(network.hashCode());
            if (entry == null && available) {
                entry = updateAvailabilityHash(network, networkCapabilities);
            }

            if (entry != null) {
                entry.setConnected(available);
            }
            BranchLogger.error("Network[" + network + "] available: " + available + " - " + networkCapabilities);
        } finally {
            lock.unlock();
        }
    }

    public final void resetAllUptime(long currentTime) {
        lock.lock();
        try {
            Collection<NetworkEntry> values = networkEntries.values();
            for (NetworkEntry network : values) {
                network.resetUptime(currentTime);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Example: a wifi entry under key A and a new wifi network with key B move the same entry to
     * B, keeping its accumulatedTime. An empty name records nothing and returns null, as does any
     * Throwable, which is logged.
     */
    public final synchronized NetworkEntry updateAvailabilityHash(@NonNull Network network, NetworkCapabilities networkCapabilities) {
        NetworkEntry entry = null;
        try {
            lock.lock();
            Pair<String, Integer> transportInfo = getTransportInfo(networkCapabilities);
            if (!TextUtils.isEmpty(transportInfo.getFirst())){
                Map.Entry<Integer, NetworkEntry> sameNamedEntry = findEntryByName(transportInfo.getFirst());
                if (sameNamedEntry != null) {
                    entry = sameNamedEntry.getValue();
                    networkEntries.remove(sameNamedEntry.getKey());
                } else {
                    entry = new NetworkEntry(transportInfo.getFirst(), transportInfo.getSecond());
                }
                networkEntries.put(network.hashCode(), entry);
            }
        } catch (Throwable t) {
            logger.logError("ConnectivityMonitor.updateAvailabilityHash", "updateAvailabilityHash failed", t);
        } finally {
            lock.unlock();
        }
        return entry;
    }

    /**
     * Scans every entry; if several share the name, the last one in iteration order wins, and null
     * means none matched.
     */
    public final Map.Entry<Integer, NetworkEntry> findEntryByName(String name) {
        lock.lock();
        Map.Entry<Integer, NetworkEntry> sameNamedEntry = null;
        try {
            for (Map.Entry<Integer, NetworkEntry> e : networkEntries.entrySet()) {
                if (e.getValue().name.equals(name)) {
                    sameNamedEntry = e;
                }
            }
        } finally {
            lock.unlock();
        }
        return sameNamedEntry;
    }

    /**
     * Returns Unit so it can serve as the Kotlin lambda passed to the retry helper.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    public final Unit registerDefaultNetworkCallback() {
        this.connectivityManager.registerDefaultNetworkCallback(this.callback);
        return Unit.INSTANCE;
    }

    // Looks through all networks for one with validated internet access
    public final boolean hasAnyValidatedNetwork() {
        // Checks every network the manager knows, not only the active one, and stops at the first
        // with both INTERNET and VALIDATED.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
        }
        return false;
    }
}
