/*
 * A Kotlin Function0 that builds a new ActionHolder on every invoke call, so each caller gets its
 * own instance rather than a shared one.
 */
package com.mi.globalminusscreen.picker.business.search.viewmodel;

import app.holder.ActionHolder;

import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.jvm.functions.Function0;

public final class SearchModelFactory implements Function0 {

    @Override // function.Function0
    public final Object invoke() {
        MethodRecorder.i(5579);
        ActionHolder actionHolder = new ActionHolder();
        MethodRecorder.o(5579);
        return actionHolder;
    }
}
