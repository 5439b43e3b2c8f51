/*
 * When collected, this flow wraps the downstream collector in a new ChannelCopyCollector that
 * carries this flow's scope, channel, loop state and callback, then collects upstream into that
 * wrapper. The fields must be set before collect, because they are copied into the wrapper at that
 * moment.
 */
package io.branch.workfloworchestration.builtins;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.b0;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelCopyFlow implements Flow {
    public Flow upstream;
    public b0 scope;
    public kotlinx.coroutines.channels.i channel;
    public LoopState state;
    public LoopCallback callback;

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        ChannelCopyCollector copyCollector = new ChannelCopyCollector();
        copyCollector.downstream = collector;
        copyCollector.scope = scope;
        copyCollector.channel = channel;
        copyCollector.state = state;
        copyCollector.callback = callback;
        Object result = this.upstream.collect(copyCollector, continuation);
        // A suspended upstream collection passes COROUTINE_SUSPENDED back to the caller, and a
        // completed one is reported as Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
