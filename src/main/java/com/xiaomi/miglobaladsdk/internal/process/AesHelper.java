package com.xiaomi.miglobaladsdk.internal.process;

import java.security.GeneralSecurityException;

/**
 * The SDK's cipher for its hidden strings (Commons.decodeString). Its key stands nowhere in the
 * tree, and the project decodes no hidden string, so every call fails: decodeString then takes
 * its own failure path and answers null.
 */
public final class AesHelper {
    private static final AesHelper INSTANCE = new AesHelper();

    private AesHelper() {
    }

    public static AesHelper getInstance() {
        return INSTANCE;
    }

    public byte[] encryptBytes(byte[] data) throws GeneralSecurityException {
        throw new GeneralSecurityException("no key");
    }
}
