/*
 * Callback contract for plugin start, stop and error notices, plain log strings, and log entries
 * passed along with a report callback and an immediacy flag.
 */
package com.miui.ixnefen.plugin;

import report.callback.ReportCallback;
import log.LogEntry;
import plugin.PluginBase;

public interface PluginListener {

    void onLog(String event);

    void onError4(PluginBase plugin);

    void onEvent(LogEntry logEntry, ReportCallback printer, boolean immediately);

    void onStart(PluginBase plugin);

    void onStop(PluginBase plugin);
    
}
