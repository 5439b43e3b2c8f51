package com.xiaomi.miglobaladsdk.internal.process;

/**
 * Decodes the seed that AesCipher.getSeed hides in its code. The project decodes no hidden
 * string, so no bytes come out: the seed is then not 32 bytes, SecureValueCodec keeps no key, and
 * its callers take their own failure paths (no price, or -1). com.xiaomi.utils.AesCipher.getKey
 * decodes its key material here too: AesKeyHolder then keeps no key, and its decrypt fails.
 */
public final class DecodeUtils {
    private DecodeUtils() {
    }

    public static byte[] decode(String encoded) {
        return new byte[0];
    }
}
