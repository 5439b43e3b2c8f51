/*
 * Controls Bluetooth or WiFi power, chosen by type, behind the ToggleController interface. The
 * system service is fetched lazily on first use. getCurrentState reads it and maps failures to
 * off, and setState inverts enable, asks the service to switch, and turns a refused call or
 * exception into an ErrorResult.
 */
package app.tethering

import app.util4.Logger2
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat

class RadioToggle(
    val context: Context,
    val type: Int
) : ToggleController {

    // type 1 controls WiFi, any other value Bluetooth
    val manager: Lazy<Any?> = when (type) {
        1 -> lazy {
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        }
        else -> lazy {
            BluetoothAdapter.getDefaultAdapter()
        }
    }

    /**
     * type 0 reads the value as a BluetoothAdapter and every other type as a WifiManager; a cast
     * or service exception yields false.
     */
    override fun getCurrentState(): Boolean = when (type) {
        0 -> {
            try {
                val adapter = manager.value as BluetoothAdapter?
                adapter?.let {
                    // Transitional states count as the state being entered, so a radio turning on
                    // already reads as on; other values fall back to isEnabled, and a null adapter
                    // reads as off.
                    when (it.state) {
                        BluetoothAdapter.STATE_ON,
                        BluetoothAdapter.STATE_TURNING_ON -> true
                        BluetoothAdapter.STATE_OFF,
                        BluetoothAdapter.STATE_TURNING_OFF -> false
                        else -> it.isEnabled
                    }
                } ?: false
            } catch (e: Exception) {
                false
            }
        }
        else -> {
            try {
                (manager.value as WifiManager).isWifiEnabled
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun setState(enable: Boolean): ToggleResult = when (type) {
        0 -> {
            val bluetoothAdapter = manager.value as BluetoothAdapter?
            if (bluetoothAdapter == null) {
                Logger2.w("BluetoothController", "设备不支持蓝牙")
                ErrorResult("设备不支持蓝牙")
            } else if (
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) !=
                    PackageManager.PERMISSION_GRANTED) {
                // From Android 12 (API 31) switching needs the runtime BLUETOOTH_CONNECT
                // permission; without it ToggleDenied is returned before the adapter is touched.
                Logger2.w("BluetoothController", "缺少BLUETOOTH_CONNECT权限")
                ToggleDenied()
            } else {
                try {
                    // true requests off. enable() and disable() return false when the system
                    // refuses, which becomes an ErrorResult.
                    val targetState = !enable
                    val success = when {
                        targetState -> bluetoothAdapter.enable()
                        else -> bluetoothAdapter.disable()
                    }
                    if (success) ToggleSuccess(targetState)
                    else ErrorResult("蓝牙控制失败: 系统拒绝操作")
                } catch (e: SecurityException) {
                    // SecurityException is caught before Exception so its message names the
                    // missing system permission.
                    Logger2.w("BluetoothController", "蓝牙控制失败: 缺少系统权限", e)
                    ErrorResult("蓝牙控制失败: 缺少系统权限 - ${e.message}")
                } catch (e: Exception) {
                    Logger2.w("BluetoothController", "蓝牙控制失败: 未知错误", e)
                    ErrorResult("蓝牙控制失败: ${e.message}")
                }
            }
        }
        else -> {
            try {
                val targetState = !enable
                // As with Bluetooth, enable is inverted, and a false return from setWifiEnabled
                // becomes an ErrorResult rather than success.
                val result = (manager.value as WifiManager).setWifiEnabled(targetState)
                if (result) ToggleSuccess(targetState)
                else ErrorResult("WiFi控制失败: 系统拒绝操作")
            } catch (e: SecurityException) {
                ErrorResult("WiFi控制失败: 缺少系统权限 - ${e.message}")
            } catch (e: Exception) {
                ErrorResult("WiFi控制失败: ${e.message}")
            }
        }
    }
}
