/*
 * Gives each thread its own SecureRandom. It tries SHA1PRNG from the provider nw.a returns, then
 * from a Conscrypt provider created by reflection, then falls back to the platform default.
 */
package app.ads;

import dramerex.nw;

import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;

public final class SecureRandomProvider extends ThreadLocal<SecureRandom> {

    @Override
    public final SecureRandom initialValue() {
        Provider conscryptProvider = nw.a();
        SecureRandom random = null;
        if (conscryptProvider != null) {
            try {
                // A failed lookup leaves random null, so the next fallback runs.
                random = SecureRandom.getInstance("SHA1PRNG", conscryptProvider);
            } catch (GeneralSecurityException ignored) {
            }
        }

        if (random == null) {
            try {
                // Because this goes through reflection, a missing Conscrypt class or method is
                // caught as a Throwable and falls through to the next step.
                Class<?> clazz = Class.forName("org.conscrypt.Conscrypt");
                Method method = clazz.getMethod("newProvider");
                Provider conscrypt = (Provider) method.invoke(null);
                random = SecureRandom.getInstance("SHA1PRNG", conscrypt);
            } catch (Throwable ignored) {
            }
        }

        if (random == null) {
            // The last resort needs no provider, so the value returned is never null.
            random = new SecureRandom();
        }

        // Value is discarded; the call just exercises the generator once.
        random.nextLong();
        return random;
    }
}
