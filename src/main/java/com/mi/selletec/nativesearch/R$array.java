/*
 * Holds one generated resource identifier; the private constructor prevents instances.
 */
package com.mi.selletec.nativesearch;

public final class R$array {
    public static final int filtered_components = 2130903058;
    private R$array() {
    }
}
