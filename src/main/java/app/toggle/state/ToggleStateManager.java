/*
 * Central hub for quick-toggle state. It builds the toggle map from the application context, hooks
 * up hotspot and silent-mode change sources, and pushes each present toggle's current state once
 * at construction. Every change goes through dispatchState or dispatchDescription, which post a
 * task to the main thread; that task then calls notifyStateListeners or notifyDescriptionListeners
 * over a copy of the listener sets. Because delivery is posted, only listeners registered when the
 * task actually runs receive a given value.
 */
package app.toggle.state;

import static com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType.BLUETOOTH;
import static com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType.FLASHLIGHT;
import static com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType.GOOGLE_LENS;
import static com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType.HOTSPOT;
import static com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType.QUICK_SHARE;
import static com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType.SILENT_MODE;
import static com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType.WIFI;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.model.l_2;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.utils.SystemStateListenerManager$OnStateChangeListener;
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;
import com.mi.selletec.ui.globalsearch.searchPage.toggles.observer.MuteModeStateListener;
import com.mi.selletec.ui.globalsearch.searchPage.toggles.observer.OnWifiStateDescriptionChangeListener;

import app.search2.DispatchRunnable;
import app.callbacks2.DispatchCallback;

import executor.AppExecutors;

import app.tethering.SilentModeController;
import app.tethering.TetheringController;
import app.tethering.ToggleController;
import app.tethering.TorchToggle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * 集中管理各 Toggle 的状态分发与监听
 */
public final class ToggleStateManager {
    // 内部维护所有 Toggle 的 Map
    public final LinkedHashMap toggles;
    /**
     * Stored as the application context, which is normally not an Activity, so the dispatch
     * methods usually take the main-Handler route.
     */
    public final Context context;
    /**
     * Taken from the toggle map, so it is null when the map has no HOTSPOT entry; every later use
     * checks for that.
     */
    public final TetheringController hotspotToggle;
    public final MuteModeStateListener muteModeListener;   // 静音模式监听器

    // 统一状态监听器集合
    public final HashSet<SystemStateListenerManager$OnStateChangeListener> stateListeners = new HashSet<>();
    // Wi‑Fi 描述监听集合
    public final HashSet<OnWifiStateDescriptionChangeListener> descriptionListeners = new HashSet<>();

    // Wi-Fi 开关、Wi-Fi 连接、蓝牙状态接收器
    public final SystemStateReceiver wifiReceiver = new SystemStateReceiver(this, 0);
    /**
     * Modes 0, 1 and 2 select the Wi-Fi switch, Wi-Fi connection and Bluetooth branches of
     * SystemStateReceiver.
     */
    public final SystemStateReceiver wifiStateReceiver = new SystemStateReceiver(this, 1);
    public final SystemStateReceiver bluetoothReceiver = new SystemStateReceiver(this, 2);

    public ToggleStateManager(Context context) {
        this.context = context.getApplicationContext();
        // The map is keyed by ToggleType, and each lookup below returns null for an absent toggle,
        // so every use is guarded.
        this.toggles = new l_2(this.context).getToggles();
        this.hotspotToggle = (TetheringController) toggles.get(HOTSPOT);
        TorchToggle flashlightToggle = (TorchToggle) toggles.get(FLASHLIGHT);
        this.muteModeListener = new MuteModeStateListener(context);
        // An exception here silently skips the rest of this registration block, but the state
        // initialisation in the next try block still runs.
        try {
            AppExecutors.ioExecutor.execute(new DispatchRunnable(this, 17));
            if (org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.isToggleOffered(SILENT_MODE)) {
                // 监听静音模式：用 MuteModeStateListener 统一管理
                MuteStateForwarder forwarder = new MuteStateForwarder(this);
                ArrayList muteListeners = muteModeListener.listeners;
                if (!muteListeners.contains(forwarder)) {
                    muteListeners.add(forwarder);
                }
                // The forwarder is added before the ringer receiver is registered, so it is
                // already in the list when a ringer broadcast can arrive.
                muteModeListener.registerRingerReceiver();
            }
            if (this.hotspotToggle != null) {
                // Pushes the current hotspot state first, then registers a callback for later
                // changes.
                dispatchState(HOTSPOT, this.hotspotToggle.getCurrentState());
                hotspotToggle.registerStateListener(new DispatchCallback(this, 22));
            }
        } catch (Exception e) {
            // 注册失败时忽略
        }
        // Any exception stops the remaining toggles in this block, so toggles after the failing
        // one get no initial state.
        try {
            boolean isWifiEnabled;
            boolean isBluetoothEnabled;

            // Wi-Fi
            final ToggleController wifiToggle = (ToggleController) toggles.get(WIFI);
            if (wifiToggle != null) {
                isWifiEnabled = wifiToggle.getCurrentState();
                WifiManager wm = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);

                // 更新WiFi
                final NetworkInfo networkInfo = wm.getConnectionInfo() != null
                        ? ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        : null;
                // Example: with a connected Wi-Fi network this yields wifi_connected, while the
                // state dispatched below still reflects only the switch.
                final String description = this.getWifiDescription(wm.getWifiState(), networkInfo);
                dispatchState(WIFI, isWifiEnabled);
                dispatchDescription(WIFI, description, isWifiEnabled);
            }

            // 蓝牙
            final ToggleController bluetoothToggle = (ToggleController) toggles.get(BLUETOOTH);
            if (bluetoothToggle != null) {
                isBluetoothEnabled = bluetoothToggle.getCurrentState();
                this.dispatchState(BLUETOOTH, isBluetoothEnabled);
            }

            // 初始化静音模式状态：根据系统静音状态预设
            if (org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.isToggleOffered(SILENT_MODE) && muteModeListener != null) {
                SilentModeController silentModeState = muteModeListener.silentModeState;
                boolean isMuteEnabled = silentModeState != null && silentModeState.getCurrentState();
                dispatchState(SILENT_MODE, isMuteEnabled);
            }

            // 初始化热点状态：根据 Controller 的真实状态预设
            if (hotspotToggle != null) {
                // isBluetoothEnabled is reused as a scratch flag for the hotspot, torch, Google
                // Lens and Quick Share values below.
                isBluetoothEnabled = hotspotToggle.getCurrentState();
                this.dispatchState(HOTSPOT, isBluetoothEnabled);
            }

            // 初始化手电筒状态：根据系统闪光灯状态预设
            final ToggleController torchToggle = (ToggleController) toggles.get(FLASHLIGHT);
            if (torchToggle != null) {
                isBluetoothEnabled = torchToggle.getCurrentState();
                this.dispatchState(FLASHLIGHT, isBluetoothEnabled);
            }

            // 初始化 Google Lens 状态
            final ToggleController veisToggle = (ToggleController) toggles.get(GOOGLE_LENS);
            if (veisToggle != null) {
                isBluetoothEnabled = veisToggle.getCurrentState();
                this.dispatchState(GOOGLE_LENS, isBluetoothEnabled);
            }

            // 初始化快连状态
            final ToggleController prishToggle = (ToggleController) toggles.get(QUICK_SHARE);
            if (prishToggle != null) {
                isBluetoothEnabled = prishToggle.getCurrentState();
                this.dispatchState(QUICK_SHARE, isBluetoothEnabled);
            }

        } catch (Exception e) {
            // 初始化状态失败时忽略
        }
    }

    /**
     * Builds the Wi-Fi description from the NetworkInfo first. If connected, it returns
     * wifi_connected. If only connecting, it returns wifi_opening when the switch is ENABLING and
     * wifi_on otherwise. If NetworkInfo is null or shows neither, it falls through to the switch
     * state: ENABLED gives wifi_on, ENABLING gives wifi_opening, and anything else, including
     * UNKNOWN, gives wifi_off.
     */
    public String getWifiDescription(int wifiState, NetworkInfo networkInfo) {
        // 优先判断 networkInfo 是否有详细状态
        if (networkInfo != null) {
            if (networkInfo.isConnected()) {
                return context.getString(R.string.wifi_connected);
            } else if (networkInfo.isConnectedOrConnecting()) {
                if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
                    return context.getString(R.string.wifi_opening);
                } else {
                    return context.getString(R.string.wifi_on);
                }
            }
        }

        // 如果 networkInfo 为 null 或者没有连接信息，则回归到基础开关状态
        switch (wifiState) {
            case WifiManager.WIFI_STATE_ENABLED:
                return context.getString(R.string.wifi_on);
            case WifiManager.WIFI_STATE_ENABLING:
                return context.getString(R.string.wifi_opening);
            case WifiManager.WIFI_STATE_DISABLED:
            case WifiManager.WIFI_STATE_DISABLING:
            default:
                return context.getString(R.string.wifi_off);
        }
    }

    /**
     * 统一分发状态变化到所有监听器（切换到主线程）
     */
    public void dispatchState(ToggleType type, boolean isEnabled) {
        // Both routes end in notifyStateListeners on the main thread; the mode argument only
        // records which route was taken.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new StateDispatchTask(this, type, isEnabled, 0));
        } else {
            new Handler(Looper.getMainLooper()).post(new StateDispatchTask(this, type, isEnabled, 1));
        }
    }

    /**
     * 通知所有监听器状态变化（在主线程调用）
     */
    public void notifyStateListeners(ToggleType type, boolean isEnabled) {
        // Iterates a copy, so a listener may add or remove listeners during the callback without
        // disturbing the loop. HashSet order is unspecified, so listeners are called in no fixed
        // order.
        HashSet<SystemStateListenerManager$OnStateChangeListener> listeners = new HashSet<>(stateListeners);
        if (!listeners.isEmpty()) {
            for (SystemStateListenerManager$OnStateChangeListener listener : listeners) {
                try {
                    // Each listener's exception is caught on its own, so one failing listener does
                    // not stop the rest.
                    listener.onStateChanged(type, isEnabled);
                } catch (Exception e) {
                    // 单个监听器异常不影响其他监听器
                }
            }
        }
    }

    /**
     * 向 Wi‑Fi 描述监听器分发描述变化（切换到主线程）
     */
    public void dispatchDescription(ToggleType type, String description, boolean isEnabled) {
        // Mirrors dispatchState: a posted task later calls notifyDescriptionListeners on the main
        // thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new DescriptionDispatchTask(this, type, description, isEnabled, 0));
        } else {
            new Handler(Looper.getMainLooper()).post(new DescriptionDispatchTask(this, type, description, isEnabled, 1));
        }
    }

    /**
     * 通知所有 Wi‑Fi 描述监听器（在主线程调用）
     */
    public void notifyDescriptionListeners(ToggleType type, String description, boolean isEnabled) {
        // Copies the set for the same reason as in notifyStateListeners; an empty set delivers
        // nothing.
        HashSet<OnWifiStateDescriptionChangeListener> listeners = new HashSet<>(descriptionListeners);
        if (!listeners.isEmpty()) {
            for (OnWifiStateDescriptionChangeListener listener : listeners) {
                try {
                    listener.onStateDescriptionChanged(type, description, isEnabled);
                } catch (Exception e) {
                    // 单个监听器异常不影响其他监听器
                }
            }
        }
    }
}
