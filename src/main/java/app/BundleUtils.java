/*
 * Checks that a Bundle holds a given key and throws IllegalArgumentException naming the key if it
 * does not.
 */
package app;

import android.os.Bundle;

public abstract class BundleUtils {
    public static void requireKey(Bundle bundle, String key) {
        if (!bundle.containsKey(key)) {
            throw new IllegalArgumentException("Bundle must contain ".concat(key));
        }
    }
}
