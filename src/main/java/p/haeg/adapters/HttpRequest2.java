/*
 * Carries one ad request: the network, ad unit id, optional JSON server data, an AdListener2 and a
 * header map. Both constructors end in initHeaders, so the header map exists before updateHeaders
 * merges into it. equals and hashCode compare all five of these values.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest2<T> {
    public AdListener2<T> listener;
    public final AdNetworkType network;
    public JSONObject serverData;
    public Map<String, String> headers;
    public final String adUnitId;
    public boolean enabled = true;

    public HttpRequest2(@NonNull AdNetworkType network, @NonNull String adUnitId, @NonNull AdListener2<T> listener) {
        this(network, adUnitId, null, listener);
    }

    /**
     * serverData may be null, and the string and compressed getters then return null.
     */
    public HttpRequest2(@NonNull AdNetworkType network, @NonNull String adUnitId, @Nullable JSONObject serverData, @NonNull AdListener2<T> listener) {
        this.network = network;
        this.adUnitId = adUnitId;
        this.serverData = serverData;
        this.listener = listener;
        initHeaders();
    }

    @NonNull
    public AdListener2<T> getListener() {
        return listener;
    }

    @Nullable
    public Map<String, String> getHeaders() {
        return headers;
    }

    @NonNull
    public AdNetworkType getNetwork() {
        return network;
    }

    @NonNull
    public String getNetworkName() {
        return network.toString();
    }

    @Nullable
    public String getServerDataString() {
        return serverData != null ? serverData.toString() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HttpRequest2<?> that = (HttpRequest2<?>) o;
        // Headers, serverData and listener can change after construction and take part here and in
        // hashCode, so changing them after the request is stored in a hash-based collection
        // changes its hash.
        return network == that.network && Objects.equals(adUnitId, that.adUnitId) && Objects.equals(headers, that.headers) && Objects.equals(serverData, that.serverData) && Objects.equals(listener, that.listener);
    }

    @Nullable
    public String getCompressedServerData() throws UnsupportedEncodingException, JSONException {
        return serverData == null ? null : JsonCompressor.compress(serverData).toString();
    }

    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Merges into the existing map, so the two default headers stay unless the given map has the
     * same keys, whose new values then replace them.
     */
    public void updateHeaders(@NonNull Map<String, String> headers, boolean enabled) {
        this.headers.putAll(headers);
        this.enabled = enabled;
    }

    @Override
    public int hashCode() {
        return Objects.hash(network, adUnitId, headers, serverData, listener);
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Replaces the header map with a new one holding only the two default entries and sets enabled
     * back to true. Calling it after construction drops any headers merged in by updateHeaders.
     */
    public final void initHeaders() {
        headers = new HashMap<>();
        headers.put("Content-type", "application/x-www-form-urlencoded");
        headers.put("Content-Encoding", "gzip");
        enabled = true;
    }
}
