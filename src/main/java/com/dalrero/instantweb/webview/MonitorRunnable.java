package com.dalrero.instantweb.webview;

/** Mode 0 forwards a page state to the monitor, any other mode reports a loaded url. */
public final class MonitorRunnable implements Runnable {
    public final int mode;
    public final Object thisRef;
    public final Object argument;

    public MonitorRunnable(int mode, Object thisRef, Object argument) {
        this.mode = mode;
        this.thisRef = thisRef;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Any nonzero mode takes the load-url path. The casts throw ClassCastException if thisRef
        // and argument do not match the mode.
        if (this.mode != 0) {
            EHWebViewImpl.invokeReportLoadUrl((EHWebViewImpl) this.thisRef, (String) this.argument);
        } else {
            InstantWebView$addJsInterfaceForMonitorPageError$1.handlePageState((InstantWebView) this.thisRef, (WebMonitorJsBridge.PageState) this.argument);
        }
    }
}
