// Stand-in for the Columbus ad SDK's decoder of the strings its code hides (DelayReportManager's
// broadcast action). The project decodes no hidden string, so every decode gives an empty text.
package com.zeus.gmc.sdk.mobileads.columbus.internal.strings;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String encoded) {
        return "";
    }
}
