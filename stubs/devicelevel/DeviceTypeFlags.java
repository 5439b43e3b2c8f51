// Stand-in for the ROM's device-type build flags (the system's DeviceLevel class): this host runs no lite ROM.
package devicelevel;

public final class DeviceTypeFlags {

    /** True only on the ROM's lite build; no such build runs here. */
    public static final boolean IS_MIUI_LITE_VERSION = false;

    private DeviceTypeFlags() {
    }
}
