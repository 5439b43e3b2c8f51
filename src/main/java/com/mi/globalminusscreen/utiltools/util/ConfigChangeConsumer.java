/*
 * A runnable action whose tag also names the session that is active when the tag is read.
 */
package com.mi.globalminusscreen.utiltools.util;

import action.ActionRunnable;

import app.util.ThemeHelper;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Appends the current session id to the tag of the base class.
 */
public final class ConfigChangeConsumer extends ActionRunnable {

    public ConfigChangeConsumer(String tag) {
        super(tag);
    }

    @Override
    public final String getTag() {
        MethodRecorder.i(15551);
        String baseTag = super.getTag();
        MethodRecorder.i(412);
        String sessionId = ThemeHelper.sessionId;
        MethodRecorder.o(412);
        // Read on every call, so the tag follows later session changes: base "cfg" with session
        // "7" gives "cfg/7", and a null session gives "cfg/null".
        String tag = baseTag + "/" + sessionId;
        MethodRecorder.o(15551);
        return tag;
    }
}
