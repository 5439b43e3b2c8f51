/*
 * Picks an EvroVanType from two system properties that are read once at class load, plus a device
 * check. The search property takes priority, the older rsa property is the fallback, and
 * USER_XIAOMI is returned when both are empty.
 */
package app.evrovan;

import android.os.Build;
import android.text.TextUtils;

import com.mi.globalminusscreen.EvroVanManager;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashSet;

import app.util.ImageUtil;
import app.util4.Logger2;


import app.util3.AppUtils;
import app.settings2.PersonalAssistantSettings;

public abstract class ScreenTypeResolver {
    /**
     * These are static finals, so each property is read only once, at class initialization; later
     * changes are not seen.
     */
    public static final String RSA_PROP = ImageUtil.getSystemProperty("ro.com.miui.rsa");
    public static final String RSA_SEARCH_PROP = ImageUtil.getSystemProperty("ro.com.miui.rsa.search");

    static {
        // The static block assigns final fields that are declared below it, which Java allows
        // because it only assigns and never reads them.
        HashSet<String> tier1Values = new HashSet<>();
        tier1Set = tier1Values;
        tier1Values.add("tier1");

        HashSet<String> tier3Values = new HashSet<>();
        tier3Set = tier3Values;
        tier3Values.add("tier3");

        HashSet<String> tier15AndTier2Values = new HashSet<>();
        tier15AndTier2Set = tier15AndTier2Values;
        tier15AndTier2Values.add("tier1_5");
        tier15AndTier2Values.add("tier2");

        HashSet<String> tier1AndTier2Values = new HashSet<>();
        tier1AndTier2Set = tier1AndTier2Values;
        tier1AndTier2Values.add("tier1");
        tier1AndTier2Values.add("tier2");

        // The comparison ignores case, so a device named "Diting" also counts as supported.
        isSupportedDevice = kotlin.text.StringsKt.equals(Build.DEVICE, "diting", true) || kotlin.text.StringsKt.equals(Build.DEVICE, "plato", true);
    }

    public static final boolean isSupportedDevice;

    public static final HashSet tier3Set;

    public static final HashSet tier1AndTier2Set;

    public static final HashSet tier1Set;

    public static final HashSet tier15AndTier2Set;

	/*
		ro.com.miui.rsa = tier1 or tier1_5 or tier2
		ro.com.miui.rsa.search = tier1 or tier2 or tier3
		ro.com.miui.rsa.search is checked first.
	 */

    public static EvroVanManager.EvroVanType resolveScreenType() {
        // Every return path calls MethodRecorder.o(9123) before leaving, so any new return must do
        // the same to keep the pair balanced.
        MethodRecorder.i(9123);
        String searchValue = RSA_SEARCH_PROP;
        if (!TextUtils.isEmpty(searchValue)) {
            AppUtils.logConcat(" rsa 4_0 user : value is ", searchValue, "EvroVanManager");
            // Set lookups are exact and case-sensitive, so a value like "TIER3" falls through to
            // USER_NONE.
            if (kotlin.collections.CollectionsKt.contains(tier3Set, searchValue)) {
                boolean showBoth = false;
                MethodRecorder.i(9122);
                // A tier3 search user gets USER_BOTH only on a supported device with a non-empty
                // switch style; otherwise the result is USER_GOOGLE.
                if (isSupportedDevice && !TextUtils.isEmpty(PersonalAssistantSettings.getSwitchStyle())) {
                    showBoth = true;
                }
                MethodRecorder.o(9122);
                if (showBoth) {
                    MethodRecorder.o(9123);
                    return EvroVanManager.EvroVanType.USER_BOTH;
                }
                MethodRecorder.o(9123);
                return EvroVanManager.EvroVanType.USER_GOOGLE;
            } else if (kotlin.collections.CollectionsKt.contains(tier1AndTier2Set, searchValue)) {
                MethodRecorder.o(9123);
                return EvroVanManager.EvroVanType.USER_BOTH;
            } else {
                MethodRecorder.o(9123);
                return EvroVanManager.EvroVanType.USER_NONE;
            }
        } else {
            // This branch runs only when the search property is null or empty.
            String rsaValue = RSA_PROP;
            if (!TextUtils.isEmpty(rsaValue)) {
                AppUtils.logConcat(" rsa 3_0 user :   value is ", rsaValue, "EvroVanManager");
                // For the older property, tier1 maps to USER_GOOGLE, tier1_5 and tier2 map to
                // USER_BOTH, and anything else maps to USER_NONE.
                if (kotlin.collections.CollectionsKt.contains(tier1Set, rsaValue)) {
                    MethodRecorder.o(9123);
                    return EvroVanManager.EvroVanType.USER_GOOGLE;
                } else if (kotlin.collections.CollectionsKt.contains(tier15AndTier2Set, rsaValue)) {
                    MethodRecorder.o(9123);
                    return EvroVanManager.EvroVanType.USER_BOTH;
                } else {
                    MethodRecorder.o(9123);
                    return EvroVanManager.EvroVanType.USER_NONE;
                }
            } else {
                // Both properties being empty is the only way to reach USER_XIAOMI.
                Logger2.debug("EvroVanManager", " none value detected !!");
                MethodRecorder.o(9123);
                return EvroVanManager.EvroVanType.USER_XIAOMI;
            }
        }
    }
}
