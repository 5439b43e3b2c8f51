/*
 * Lists four named transition modes, in order NROMAL through UNKNOWN.
 */
package com.xiaomi.miglobaladsdk.internal.views;

public enum TransitionMode {
    NROMAL,
    CIRTORECT,
    SCALE,
    UNKNOWN;
}
