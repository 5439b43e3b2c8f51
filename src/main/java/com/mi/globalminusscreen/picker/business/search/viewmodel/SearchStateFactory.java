/*
 * Kotlin Function0 whose invoke builds and returns a new ChannelPair on every call, with matching
 * MethodRecorder entry and exit calls around the construction.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel;

import app.search4.ChannelPair;

import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.jvm.functions.Function0;

public final class SearchStateFactory implements Function0 {
    @Override // function.Function0
    public final Object invoke() {
        MethodRecorder.i(7608);
        ChannelPair channelPair = new ChannelPair();
        MethodRecorder.o(7608);
        return channelPair;
    }
}
