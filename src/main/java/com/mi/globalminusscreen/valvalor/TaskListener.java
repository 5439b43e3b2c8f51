/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.mi.globalminusscreen.valvalor;

public interface TaskListener {
}
