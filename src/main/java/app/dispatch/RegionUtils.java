/*
 * Holds a set of two-letter country codes and reads the device region from a system property,
 * caching the value once it is non-empty.
 */
package app.dispatch;

import android.text.TextUtils;

import com.ot.pubsub.PubSubTrack;

import java.util.Arrays;
import java.util.HashSet;

import miuix.core.util.SystemProperties;

public abstract class RegionUtils {
    public static final HashSet EU_COUNTRIES = new HashSet(Arrays.asList("ES", "FR", "DE", "IT", "PL", "CZ", "GR", "GB", "UA", "PT", "BE", "HU", "AT", "CH", "IE", "RO", "SK", "FI", "SE", "HR", "BG", "RS", "LT", "LV", "SI", "BA", "AL", "ME", "MK", "NL", "CY", "DK", "EE", "IS", "LI", "LU", "MT", "NO", "AD"));
    public static volatile String cachedRegion;
    public static PubSubTrack tracker;

    public static String getRegion() {
        if (TextUtils.isEmpty(cachedRegion)) {
            cachedRegion = SystemProperties.get("ro.miui.region", null);
        }
        // An unset or empty property is not cached, so each later call reads the property again
        // and returns the fallback ID until it has a value.
        if (TextUtils.isEmpty(cachedRegion)) {
            return "ID";
        }
        return cachedRegion;
    }

}
