/*
 * Flow collector that hands each emitted list to a SearchZeroPage held through a weak reference,
 * so a pending flow does not keep the page alive. Once the page has been garbage-collected,
 * emissions are dropped and emit completes at once.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;

public final class ZeroPageListCollector implements FlowCollector {
    public final WeakReference<SearchZeroPage> pageRef;

    public ZeroPageListCollector(WeakReference<SearchZeroPage> pageRef) {
        this.pageRef = pageRef;
    }

    @Override
    public Object emit(Object data, Continuation continuation) {
        List list = (List) data;
        SearchZeroPage owner = this.pageRef.get();
        if (owner == null) {
            return Unit.INSTANCE;
        }

        // Runs the update block with the page and list on the context l_2.a, and suspends this
        // collector until that block finishes.
        Object result = kotlinx.coroutines.BuildersKt.withContext(
                kotlinx.coroutines.internal.l_2.a,
                new SearchZeroPage$onSharedPreferenceChanged$1$3$1$1$1(owner, list, null), continuation);
        // A suspended result must be returned unchanged so the coroutine machinery can resume emit
        // later.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
