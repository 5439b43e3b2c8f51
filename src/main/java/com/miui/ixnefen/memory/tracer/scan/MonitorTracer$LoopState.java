/*
 * Two values that ScanTracer.call returns: Continue after a normal pass, Terminate once scanning
 * has been stopped.
 */
package com.miui.ixnefen.memory.tracer.scan;

public enum MonitorTracer$LoopState {

    Continue,   // 继续扫描
    Terminate   // 扫描已终止
}
