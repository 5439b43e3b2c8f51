/*
 * Appends ThemeConfigHelper's current sessionId to the base user agent value, reading it again on
 * every getValue call rather than caching it.
 */
package com.mi.globalminusscreen.utiltools.util;

import com.miui.ixnefen.block.core.MethodRecorder;

import agent.UserAgentBase;
import app.util4.ThemeConfigHelper;

public final class VersionedUserAgent extends UserAgentBase {
    public VersionedUserAgent(String str) {
        super(str);
    }

    @Override
    public final String getValue() {
        MethodRecorder.i(9956);
        String base = super.getValue();
        int themeState = ThemeConfigHelper.initState;
        MethodRecorder.i(469);
        String sessionId = ThemeConfigHelper.sessionId;
        MethodRecorder.o(469);
        // For a base of "Agent/1" and a sessionId of "abc", this yields "Agent/1/abc"; a null
        // sessionId is appended as the text "null".
        String str = base + "/" + sessionId;
        MethodRecorder.o(9956);
        return str;
    }
}
