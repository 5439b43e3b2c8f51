/*
 * Builds the user-agent string by appending a slash and the current session id to the inherited
 * agent. For example, a base agent "X" and session id "abc" give "X/abc".
 */
package com.mi.globalminusscreen.utiltools.util;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util.ExecutionRequest;

import network.UserAgentProvider;

public final class AppVersionUserAgent extends UserAgentProvider {
    public AppVersionUserAgent(String str) {
        super(str);
    }

    @Override
    public final String getUserAgent() {
        MethodRecorder.i(9083);
        StringBuilder sb = new StringBuilder();
        sb.append(super.getUserAgent());
        sb.append("/");
        MethodRecorder.i(430);
        // The session id is read on every call, not cached, so a changed id appears in the next
        // agent string; a null id is appended as the text "null".
        String sessionId = ExecutionRequest.sessionId;
        MethodRecorder.o(430);
        sb.append(sessionId);
        String sb2 = sb.toString();
        MethodRecorder.o(9083);
        return sb2;
    }
}
