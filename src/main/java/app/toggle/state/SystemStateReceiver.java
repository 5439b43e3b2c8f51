/*
 * One BroadcastReceiver class serves three system broadcasts, chosen by mode: Wi-Fi on/off, Wi-Fi
 * network connection, and Bluetooth on/off. ToggleStateManager creates one instance per mode (0, 1
 * and 2). Each branch checks the intent action before reading extras, so an unexpected action is
 * ignored. Results go back through the manager's dispatchDescription and dispatchState, which post
 * delivery to the main thread.
 */
package app.toggle.state;

import app.util4.Logger2;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;

public final class SystemStateReceiver extends BroadcastReceiver {
    // 0：Wi-Fi 开关状态；1：Wi-Fi 连接状态；其余：蓝牙状态
    public final int mode;
    public final ToggleStateManager manager;

    public SystemStateReceiver(ToggleStateManager mgr, int mode) {
        this.mode = mode;
        this.manager = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    // A missing extra yields WIFI_STATE_UNKNOWN, which gives enabled false and the
                    // wifi_off text.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                    // ENABLING counts as enabled, so the toggle shows on while Wi-Fi is still
                    // starting.
                    boolean enabled = wifiState == WifiManager.WIFI_STATE_ENABLED
                            || wifiState == WifiManager.WIFI_STATE_ENABLING;
                    Context appContext = manager.context;
                    // Example: ENABLING gives wifi_opening, ENABLED gives wifi_on, and DISABLED,
                    // DISABLING or UNKNOWN give wifi_off.
                    String description = wifiState != WifiManager.WIFI_STATE_ENABLING
                            ? wifiState != WifiManager.WIFI_STATE_ENABLED
                                    ? appContext.getString(R.string.wifi_off)
                                    : appContext.getString(R.string.wifi_on)
                            : appContext.getString(R.string.wifi_opening);
                    manager.dispatchDescription(ToggleType.WIFI, description, enabled);
                    manager.dispatchState(ToggleType.WIFI, enabled);
                }
                return;
            case 1:
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // A null NetworkInfo gives false. isConnectedOrConnecting also covers the
                    // connecting phase, so connecting counts as connected here.
                    boolean connected = networkInfo != null
                            && (networkInfo.isConnected() || networkInfo.isConnectedOrConnecting());
                    int wifiState = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getWifiState();
                    String description = manager.getWifiDescription(wifiState, networkInfo);
                    // Connection changes send only a description, so the Wi-Fi toggle's on/off
                    // state is driven by mode 0 alone.
                    manager.dispatchDescription(ToggleType.WIFI, description, connected);
                }
                return;
            default:
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // A missing extra yields ERROR, which gives enabled false.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    // TURNING_ON counts as enabled, in the same way as Wi-Fi ENABLING above.
                    boolean enabled = state == BluetoothAdapter.STATE_ON
                            || state == BluetoothAdapter.STATE_TURNING_ON;
                    Logger2.d("SystemStateListenerManager", "Bluetooth state changed: " + state + ", isEnabled: " + enabled);
                    manager.dispatchState(ToggleType.BLUETOOTH, enabled);
                }
                return;
        }
    }
}
