/*
 * Holds the current OMID output device status in one mutable static field that starts as UNKNOWN.
 */
package omid;

import com.iab.omid.library.xiaomi.adsession.OutputDeviceStatus;

public abstract class OutputDeviceHolder {
    // 当前输出设备状态
    public static OutputDeviceStatus outputDeviceStatus = OutputDeviceStatus.UNKNOWN;
}
