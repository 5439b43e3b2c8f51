/*
 * Marker interface with no methods, implemented by CloseGuardTracer.
 */
package com.miui.ixnefen.memory.tracer.leak;

interface CloseGuardHooker$OnCloserLeakReportListener {
}
