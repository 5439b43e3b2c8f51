/*
 * At collect time, builds a fresh wrapper collector around the downstream collector, hands
 * argument to it as its LoopActionContext, and collects upstream through it. upstream and argument
 * must be set before collect is called.
 */
package io.branch.workfloworchestration.builtins;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/** Wraps the upstream flow in the collector selected by {@code variant}. */
public final class LoopFlow implements Flow {
    /**
     * 0 wraps with LoopFilterFlow, 1 with LoopMapFlow. argument must match that choice, or the
     * cast throws.
     */
    public final int variant;
    public Flow upstream;
    public Object database;
    public Object argument;

    public LoopFlow(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Only 0 is special: every other value, including negatives and 2, takes the LoopMapFlow
        // path.
        switch (this.variant) {
            case 0:
                {
                    LoopFilterFlow itemCollector = new LoopFilterFlow();
                    // The wrapper keeps the downstream collector in its field named upstream.
                    itemCollector.upstream = collector;
                    itemCollector.loopContext = (LoopActionContext) this.argument;
                    Object result = upstream.collect(itemCollector, continuation);
                    // COROUTINE_SUSPENDED is passed back so the caller waits for resumption, and
                    // any finished result is reported as Unit.
                    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
                }
            default:
                {
                    LoopMapFlow resultCollector = new LoopMapFlow();
                    resultCollector.upstream = collector;
                    resultCollector.loopContext = (LoopActionContext) this.argument;
                    Object result = upstream.collect(resultCollector, continuation);
                    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
                }
        }
    }
}
