/*
 * Gives each thread its own AES/GCM-SIV cipher, created on first get through kk0, or null when
 * dc_2.a rejects it.
 */
package app.ads;

import dramerex.kk0;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class CipherProvider extends ThreadLocal<Cipher> {
    @Override
    public final Cipher initialValue() {
        try {
            Cipher cipher = (Cipher) kk0.b.a.a("AES/GCM-SIV/NoPadding");
            if (!dramerex.dc_2.a(cipher)) {
                return null;
            }
            return cipher;
        } catch (GeneralSecurityException e) {
            // A lookup failure becomes unchecked, so ThreadLocal.get reports it as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
