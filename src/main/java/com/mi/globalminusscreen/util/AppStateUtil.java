package com.mi.globalminusscreen.util;

/**
 * Holds the app-state listener type.
 */
public final class AppStateUtil {
    /**
     * Declares no methods, so implementing it requires nothing.
     */
    public interface AppStateListener {
    }
}
