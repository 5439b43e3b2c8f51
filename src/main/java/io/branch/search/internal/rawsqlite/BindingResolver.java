package io.branch.search.internal.rawsqlite;

import android.content.Context;
import android.net.NetworkCapabilities;
import android.os.UserManager;
import android.text.TextUtils;

import io.branch.sdk.workflows.discovery.api.action.delegate.BranchDebug;
import io.branch.sdk.workflows.discovery.debug.DebugLinkHandler;
import io.branch.search.internal.BranchAppStoreRequest;
import io.branch.search.internal.BranchSearch;
import io.branch.search.internal.analytics.VirtualRequest;
import io.branch.search.internal.debug.DiscoveryDebug;
import io.branch.search.internal.network.ConnectivityMonitor;
import io.branch.search.internal.util.BranchAppContext;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves binding names to their values. Binding keys are separated by commas; each
 * key is resolved on its own, and the values are returned in the order of the keys.
 */
public abstract class BindingResolver {

    /**
     * Resolves a single binding.
     *
     * @param bindingName The name of the binding to resolve, is not a comma separated list in
     *                    this scenario.
     */
    public abstract String resolve(String bindingName);

    /**
     * Resolves all bindings from a comma-separated string list contained in bindingName.
     * Returns the values in the order of the keys.
     */
    public String[] resolveAll(String bindingName) {
        // Empty or null input yields an empty array. Keys are not trimmed, so "a, b" gives " b" as
        // the second key, and a trailing comma adds no key.
        String[] keys = TextUtils.isEmpty(bindingName) ? new String[0]
            : bindingName.split(",");

        String[] results = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            results[i] = resolve(keys[i]);
        }

        return results;
    }

    /**
     * Repeated bindings are not supported here.
     */
    public List<String[]> repeatedBindings(String bindingName) {
        // Subclasses that take repeated bindings must override this.
        throw new IllegalStateException(getClass().getSimpleName() + " does not support repeated bindings");
    }

    /**
     * Returns the following bindings
     * <p>
     * user_query
     * user_query_raw
     * request_id
     */
    public static class RequestBindings extends DefaultBindings {
        public final VirtualRequest analytics;
        public final BranchAppStoreRequest request;

        public RequestBindings(BranchAppStoreRequest request, VirtualRequest analytics) {
            this.request = request;
            this.analytics = analytics;
        }

        @Override
        public String resolve(String key) {
            // Keys match case-insensitively; anything else falls through to the default bindings.
            if ("user_query".equalsIgnoreCase(key)) {
                return request.getNormalizedQuery();
            } else if ("user_query_raw".equalsIgnoreCase(key)) {
                return request.getQuery();
            } else if ("request_id".equalsIgnoreCase(key)) {
                return analytics.requestId;
            }
            return super.resolve(key);
        }
    }

    /**
     * Resolves the same bindings as {@link DefaultBindings}.
     */
    public static class PlainBindings extends DefaultBindings {
    }

    /**
     * Returns first class bindings, which will usually be one of the following:
     * <p>
     * user_id, // serial number
     * is_connected,  // 1 for connected, 0 for not connected
     * connected_network_types   // may be more than one at a time
     * is_network_metered        // 1 for metered or 0 for unmetered
     * gaid
     * user_latitude
     * user_longitude
     * <p>
     * or otherwise, will pull from extra values.
     */
    public static class DefaultBindings extends BindingResolver {
        public static List<String> reservedKeys =
            Arrays.asList("user_id", "debug_mode", "is_connected", "connected_network_types",
                "is_network_metered", "gaid", "user_latitude", "user_longitude");

        // Lazy loaded extras that are only fetched when one of the 'extras' parameters is needed.
        public final JSONObject extras = new JSONObject();

        // Variables that start as null and are loaded lazily
        public boolean isResolved = false;
        public String gaid;
        public String latitude;
        public String longitude;
        public final boolean debugMode;

        public DefaultBindings() {
            // The delegate must be a DebugLinkHandler, or this cast throws ClassCastException.
            DebugLinkHandler handler = ((DebugLinkHandler) DiscoveryDebug.debugDelegate);
            this.debugMode = handler.listeners.contains(BranchDebug.Feature.DEBUG_INFO_IN_LOCAL_RESULT_NAMES);
        }

        @Override
        public String resolve(String key) {
            // A "c:" prefix marks a literal: "c:42" resolves to "42". It is checked first and,
            // unlike the named keys, is case-sensitive.
            if (key.startsWith("c:")) {
                return key.substring(2);
            } else if ("gaid".equalsIgnoreCase(key)) {
                return getGaid();
            } else if ("user_latitude".equalsIgnoreCase(key)) {
                return getLatitude();
            } else if ("user_longitude".equalsIgnoreCase(key)) {
                return getLongitude();
            } else if ("debug_mode".equalsIgnoreCase(key)) {
                return this.debugMode ? "1" : "0";
            } else if ("user_id".equalsIgnoreCase(key)) {
                // Needs an initialized BranchSearch singleton, as do the connectivity, GAID and
                // location lookups below.
                UserManager userManager = (UserManager)
                    BranchSearch.getInstance().getContext().getSystemService(Context.USER_SERVICE);

                return String.valueOf(userManager.getSerialNumberForUser(android.os.Process.myUserHandle()));
            }


            // Connectivity is looked up only for keys not matched above.
            ConnectivityMonitor connectivityMonitor = BranchSearch.getInstance().connectivityMonitor;
            if ("is_connected".equalsIgnoreCase(key)) {
                return connectivityMonitor.isNetworkAvailable() ? "1" : "0";
            } else if ("is_network_metered".equalsIgnoreCase(key)) {
                return connectivityMonitor.isMetered() ? "1" : "0";
            } else if ("connected_network_types".equalsIgnoreCase(key)) {
                Set<Integer> transports = connectivityMonitor.getActiveTransports();

                StringBuilder networkList = new StringBuilder();
                // Transports other than these four are skipped, so the list can be empty.
                for (int transport : transports) {
                    switch (transport) {
                        case NetworkCapabilities.TRANSPORT_BLUETOOTH:
                            networkList.append("bluetooth,");
                            break;
                        case NetworkCapabilities.TRANSPORT_WIFI:
                            networkList.append("wifi,");
                            break;
                        case NetworkCapabilities.TRANSPORT_CELLULAR:
                            networkList.append("cellular,");
                            break;
                        case NetworkCapabilities.TRANSPORT_ETHERNET:
                            networkList.append("ethernet,");
                            break;

                    }
                }
                // Drops the trailing comma: wifi and cellular give "wifi,cellular"; with no known
                // transport the result is empty.
                if (networkList.length() > 0) {
                    return networkList.substring(0, networkList.length() - 1);
                }
                return networkList.toString();
            }

            // Any other key is read from the lazily loaded extras; a missing key or a JSON null
            // returns null.
            loadBindings();
            if (extras.isNull(key)) {
                return null;
            }
            try {
                return extras.get(key).toString();
            } catch (JSONException e) {
                throw new IllegalStateException("Unknown binding: " + key);
            }
        }

        public void loadBindings() {
            BranchSearch branchSearch = BranchSearch.getInstance();

            // Loads at most once per resolver; with no singleton nothing loads, and the next call
            // tries again.
            if (!isResolved && branchSearch != null) {
                // load lazy extras
                branchSearch.getLocation().addLocation(this.extras);
                branchSearch.getConfiguration().addConfigurationInfo(this.extras, new BranchAppContext(branchSearch.getContext()), branchSearch.getRemoteConfig());

                isResolved = true;
            }
        }

        public final String getGaid() {
            // A null GAID is not cached, so each call asks the configuration again until one
            // exists.
            if (gaid == null) {
                gaid = BranchSearch.getInstance().getConfiguration().getGaid();
            }
            return gaid;
        }

        public final String getLatitude() {
            // A zero coordinate stays null, so it is read again on every call.
            if (latitude == null) {
                double latitude = BranchSearch.getInstance().getLocation().getLatitudeValue();
                // 0 is treated as no value
                this.latitude = Double.compare(latitude, 0D) != 0 ? String.valueOf(latitude) : null;
            }
            return latitude;
        }

        public final String getLongitude() {
            if (longitude == null) {
                double longitude = BranchSearch.getInstance().getLocation().getLongitudeValue();
                // 0 is treated as no value
                this.longitude = Double.compare(longitude, 0D) != 0 ? String.valueOf(longitude) : null;
            }
            return longitude;
        }
    }

}
