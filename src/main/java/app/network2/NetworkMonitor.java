/*
 * A process-wide singleton that tracks the network state and builds parameter maps for API
 * monitoring reports. toNetState maps Android NetworkInfo to NetState. currentNetState asks the
 * system, and NetworkChangeThread keeps netState current and resets retryDelay. buildReportParams
 * turns a data bean into a map through Gson, then adds the state, time, region and any pending
 * parameters, consuming the pending ones. The constructor derives a sampling scale from a rate.
 */
package app.network2;

import app.dispatch.GsonProvider;
import app.dispatch.RegionUtils;
import app.dispatch.SampleState;

import selletec.core.TypedWrapper;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ellelor.apimonitor.bean.ApiMonitorDataBean;
import com.ellelor.apimonitor.bean.NetState;
import com.mi.globalminusscreen.PAApplication;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public final class NetworkMonitor {
    public static final AtomicInteger requestCounter = new AtomicInteger();
    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    public static volatile NetworkMonitor instance;
    public PAApplication app;
    public NetworkStateReceiver callback;
    public String channel;
    public final SampleState config;
    public final Object paramLock = new Object();
    public TypedWrapper pendingResult;
    public final HashMap pendingParams = new HashMap<>();
    public NetworkChangeThread receiver;
    public String source;
    public String traceId;
    public final Map syncParams = Collections.synchronizedMap(new HashMap<>());
    /**
     * A fixed pool of three threads.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public volatile boolean active = true;
    public volatile NetState netState;
    public int retryCount;
    public String lastHost;
    /**
     * Reset to zero by NetworkChangeThread under retryLock whenever the network state changes.
     */
    public volatile long retryDelay = 0;
    public final Object retryLock = new Object();

    static {
        HashSet networkErrors = new HashSet<>();
        networkErrors.add(SSLHandshakeException.class.getName());
        networkErrors.add(UnknownHostException.class.getName());
        networkErrors.add(SocketTimeoutException.class.getName());
        networkErrors.add(SSLProtocolException.class.getName());
        networkErrors.add(SocketException.class.getName());
        networkErrors.add(ConnectException.class.getName());
    }

    public NetworkMonitor() {
        SampleState sampleState = new SampleState();
        sampleState.sampleCount = -1;
        sampleState.sampleIndex = -1;
        sampleState.lastTimestamp = 60000L;
        // f is the sampling rate and i grows as a power of ten.
        float f = 1.0f;
        int i = 1;
        // Scale until the rate is a whole number, at most 8 times
        for (int remaining = 8; remaining > 0; remaining--) {
            double d = f;
            if (d == Math.floor(d)) {
                break;
            }
            i *= 10;
            f *= 10.0f;
        }
        sampleState.sampleCount = i;
        sampleState.sampleIndex = (int) f;
        this.config = sampleState;
    }

    public final NetState currentNetState() {
        try {
            // Any failure, including an unset app, yields UNKNOWN.
            return toNetState(((ConnectivityManager) this.app.getSystemService("connectivity")).getActiveNetworkInfo());
        } catch (Exception e) {
            return NetState.UNKNOWN;
        }
    }

    /**
     * The bean is converted to JSON and then to a Map, so its fields become plain keys; Gson's
     * default Map parsing returns numbers as Double. If either conversion fails, an empty map is
     * used, so the report still carries the base fields.
     */
    public static Map buildReportParams(NetworkMonitor networkMonitor, ApiMonitorDataBean apiMonitorDataBean, NetState netState) {
        Map asMap = null;
        String json;
        try {
            json = GsonProvider.INSTANCE.gson.toJson(apiMonitorDataBean);
        } catch (Exception e) {
            getInstance();
            e.getMessage();
            json = null;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                asMap = GsonProvider.INSTANCE.gson.fromJson(json, Map.class);
            } catch (Exception e) {
                getInstance();
                e.getMessage();
            }
        }
        if (asMap == null) {
            asMap = new HashMap<>();
        }
        if (netState == null) {
            // A null state is recorded as UNIT.
            netState = NetState.UNIT;
        }
        asMap.put("net_state", netState.toString());
        asMap.put("cur_time", Long.valueOf(System.currentTimeMillis()));
        asMap.put("region", RegionUtils.getRegion());
        // Pending parameters are merged last, so they override same-named keys from the bean. They
        // are then cleared, so each one goes into exactly one report.
        if (!networkMonitor.pendingParams.isEmpty()) {
            asMap.putAll(networkMonitor.pendingParams);
            networkMonitor.pendingParams.clear();
        }
        return asMap;
    }

    public static NetworkMonitor getInstance() {
        // Double-checked locking creates one instance even when threads race on the first call.
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    public static NetState toNetState(NetworkInfo activeNetworkInfo) {
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return NetState.NOT_CONNECTED;
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI, 0 is TYPE_MOBILE and 9 is TYPE_ETHERNET. Any
        // other type gives UNKNOWN.
        if (activeNetworkInfo.getType() == 1) {
            return NetState.WIFI;
        }
        int i = 0;
        if (activeNetworkInfo.getType() != 0) {
            if (activeNetworkInfo.getType() == 9) {
                return NetState.ETHERNET;
            }
            return NetState.UNKNOWN;
        }
        // Subtypes are TelephonyManager network types grouped by generation. For example, 13 (LTE)
        // sets i = 3 and maps to MOBILE_4G, and 20 (NR) maps to MOBILE_5G. An unlisted subtype
        // leaves i at 0, which gives UNKNOWN.
        switch (activeNetworkInfo.getSubtype()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                i = 1;
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                i = 2;
                break;
            case 13:
            case 18:
            case 19:
                i = 3;
                break;
            case 20:
                i = 5;
                break;
        }
        return i != 1 ? i != 2 ? i != 3 ? i != 5 ? NetState.UNKNOWN : NetState.MOBILE_5G : NetState.MOBILE_4G : NetState.MOBILE_3G : NetState.MOBILE_2G;
    }
}
