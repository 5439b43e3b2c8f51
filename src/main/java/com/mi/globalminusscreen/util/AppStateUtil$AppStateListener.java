package com.mi.globalminusscreen.util;

/**
 * Declares no methods, so implementing it requires nothing.
 */
public interface AppStateUtil$AppStateListener {
}
