package com.xiaomi.miglobaladsdk.internal.process;

import com.google.common.io.BaseEncoding;

import java.util.Locale;

/**
 * Hex text to bytes, two digits a byte (Guava's base16). A character that is not a hex digit, or an
 * odd length, throws IllegalArgumentException.
 */
public final class HexCodec {
    private HexCodec() {
    }

    public static byte[] toBytes(String hex) {
        return BaseEncoding.base16().decode(hex.toUpperCase(Locale.ROOT));
    }
}
