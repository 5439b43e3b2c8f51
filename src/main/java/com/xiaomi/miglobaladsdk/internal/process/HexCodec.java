package com.xiaomi.miglobaladsdk.internal.process;

/**
 * Hex text to bytes, two digits a byte. A character that is not a hex digit, or an odd length,
 * throws IllegalArgumentException.
 */
public final class HexCodec {
    private HexCodec() {
    }

    public static byte[] toBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit");
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
