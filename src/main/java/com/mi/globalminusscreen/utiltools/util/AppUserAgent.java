/*
 * Builds the app's user agent by taking the browser agent and appending a slash and the session id
 * from ThemeHelper.
 */
package com.mi.globalminusscreen.utiltools.util;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.common2.ThemeHelper;
import app.net.BrowserUserAgent;

public final class AppUserAgent extends BrowserUserAgent {

    public AppUserAgent(String browserUA) {
        super(browserUA);
    }

    @Override
    public final String getUserAgent() {
        MethodRecorder.i(13362);
        String uaBrowser = super.getUserAgent();
        int initState = ThemeHelper.initState;
        MethodRecorder.i(505);
        String sessionId = ThemeHelper.sessionId;
        MethodRecorder.o(505);
        // For example, base agent "X" with session "s1" gives "X/s1"; a null session id becomes
        // "X/null" through string concatenation.
        String composedUA = uaBrowser + "/" + sessionId;
        MethodRecorder.o(13362);
        return composedUA;
    }
}
