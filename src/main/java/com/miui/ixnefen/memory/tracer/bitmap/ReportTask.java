/*
 * Runnable that carries a MemoryPlugin, a log entry and a mode, so a report can be posted to a
 * handler and delivered when it runs.
 */
package com.miui.ixnefen.memory.tracer.bitmap;

import log.LogEntry;
import memory.plugin.MemoryPlugin;
import app.search.ai.AiSearchManager;

/**
 * Hands one log entry to the memory plugin. Type 1 goes through reportWithExtra with a callback;
 * every other value uses reportImmediately.
 */
public final class ReportTask implements Runnable {
    public final int type;
    public final MemoryPlugin reporter;
    public final LogEntry message;

    public ReportTask(MemoryPlugin reporter, LogEntry message, int type) {
        this.type = type;
        this.reporter = reporter;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0:
                reporter.reportImmediately(message);
                return;
            case 1:
                {
                    // Each run in mode 1 creates a new AiSearchManager with argument 12 and passes
                    // it along with the entry.
                    AiSearchManager aiSearchManager = new AiSearchManager(12);
                    reporter.reportWithExtra(message, aiSearchManager);
                    return;
                }
            case 2:
                reporter.reportImmediately(message);
                return;
            case 3:
                reporter.reportImmediately(message);
                return;
            default:
                reporter.reportImmediately(message);
                return;
        }
    }
}
