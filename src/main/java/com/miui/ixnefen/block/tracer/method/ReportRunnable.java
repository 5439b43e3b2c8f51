/*
 * Hands a LogEntry to a BlockPlugin's reportWithExtra and picks the extra argument by type: 0
 * passes app.support3.AppHelper(12), and any other value passes a new app.helper.AppHelper.
 * TraceHandler posts it with type 0.
 */
package com.miui.ixnefen.block.tracer.method;

import app.block.BlockPlugin;
import app.helper.AppHelper;
import log.LogEntry;

/**
 * 阻塞上报
 */
public final class ReportRunnable implements Runnable {
    public final int type;
    public final BlockPlugin reporter;
    public final LogEntry event;

    public ReportRunnable(BlockPlugin reporter, LogEntry event, int type) {
        this.type = type;
        this.reporter = reporter;
        this.event = event;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // 上报阻塞事件
                reporter.reportWithExtra(event, new app.support3.AppHelper(12));
                return;
            default:
                reporter.reportWithExtra(event, new AppHelper());
                return;
        }
    }
}
