/*
 * Defers one report to a Reporter: it is built with the reporter, a message and a kind, posted to
 * a handler, and sends the message when run. LargeBitmapTracer posts it with kind 0.
 */
package com.miui.ixnefen.memory.tracer.bitmap;

import message.PluginMessage;
import report.Reporter;
import app.search.remote.AppSetup;

public final class BitmapReportTask implements Runnable {
    public final int kind;
    public final Reporter reportService;
    public final PluginMessage reportMessage;

    public BitmapReportTask(Reporter reportService, PluginMessage reportMessage, int kind) {
        this.kind = kind;
        this.reportService = reportService;
        this.reportMessage = reportMessage;
    }

    @Override
    public final void run() {
        // Only kind 1 differs, passing a fresh AppSetup through reportWithSetup. Kinds 0, 2, 3 and
        // any other value all call plain report.
        switch (this.kind) {
            case 0:
                this.reportService.report(this.reportMessage);
                break;
            case 1:
                this.reportService.reportWithSetup(this.reportMessage, new AppSetup());
                break;
            case 2:
                this.reportService.report(this.reportMessage);
                break;
            case 3:
                this.reportService.report(this.reportMessage);
                break;
            default:
                this.reportService.report(this.reportMessage);
                break;
        }
    }
}
