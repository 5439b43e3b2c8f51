/*
 * Numbers the SdkError constants NO_SDK as 1 and LOW_SDK_VERSION as 2 in a table indexed by
 * ordinal; any other constants stay 0.
 */
package app.sdk;

import miui.externalassistant.SdkConstants;

/** Switch table for SdkError values. */
public abstract class SdkErrorMapping {
    public static final int[] $SwitchMap$miui$externalassistant$SdkConstants$SdkError = new int[SdkConstants.SdkError.values().length];

    static {
        try {
            // Separate try blocks mean that a missing constant, which throws NoSuchFieldError,
            // leaves only its own slot at 0.
            $SwitchMap$miui$externalassistant$SdkConstants$SdkError[SdkConstants.SdkError.NO_SDK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miui$externalassistant$SdkConstants$SdkError[SdkConstants.SdkError.LOW_SDK_VERSION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
