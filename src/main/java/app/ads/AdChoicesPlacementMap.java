/*
 * Builds a table that maps each AdChoicesPlacement ordinal to a case number from 1 to 4, for use
 * by switch statements over that enum.
 */
package app.ads;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement;

public abstract class AdChoicesPlacementMap {

    public static final int[] $SwitchMap$com$google$android$libraries$ads$mobile$sdk$common$AdChoicesPlacement;

    static {
        // The table is sized to the enum's size at run time, and any slot left unset stays 0,
        // which matches no case.
        int[] ordinals = new int[AdChoicesPlacement.values().length];
        // Each assignment is guarded, so a constant missing from the enum at run time leaves its
        // slot at 0 instead of failing class initialization.
        try {
            ordinals[AdChoicesPlacement.TOP_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[AdChoicesPlacement.BOTTOM_LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[AdChoicesPlacement.BOTTOM_RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[AdChoicesPlacement.TOP_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$google$android$libraries$ads$mobile$sdk$common$AdChoicesPlacement = ordinals;
    }
}
