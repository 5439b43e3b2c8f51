/*
 * Gives each thread its own AES cipher in ECB mode without padding, created when that thread first
 * calls get.
 */
package app.ads;

import dramerex.kk0;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class CipherThreadLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        try {
            return (Cipher) kk0.b.a.a("AES/ECB/NoPadding");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
