package device;

/**
 * Device levels as DeviceUtils2.getDeviceLevel returns them, by physical memory.
 */
public final class DeviceLevel {
    /** 8 GB of memory or more. */
    public static final int HIGH = 3;
}
