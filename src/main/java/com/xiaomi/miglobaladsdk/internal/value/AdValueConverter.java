package com.xiaomi.miglobaladsdk.internal.value;

/**
 * Turns an ad network's reported ad value into the impression price the SDK reports (price type
 * 3). No scale or unit is given for it anywhere, so the value is taken as it comes; the
 * impression value rounds it when it is set.
 */
public final class AdValueConverter {
    private AdValueConverter() {
    }

    public static double convert(double adValue) {
        return adValue;
    }
}
