package io.branch.workfloworchestration.prelude.channels;

import io.branch.workfloworchestration.core.FuncValue;

import java.util.Map;

import kotlin.Pair;

/**
 * Channel operations, which PreludeRegistry places as one nested map under "channels" rather than
 * merging them into the top level.
 */
public abstract class ChannelsPrelude {
    /**
     * Each call wraps every entry in a new FuncValue. Only the operator fields passed to "reduce"
     * and "filter" are shared between calls.
     */
    public static Map<String, Object> channelFunctions() {
        // "reduce" is built around secondaryOperator and "filter" around initialOperator. Swapping
        // the two changes which operator each name runs.
        return kotlin.collections.MapsKt.mapOf(
                new Pair<>("first", new FuncValue(
                        new ChannelsPreludeFactory$build$$inlined$wrapFuncValue$1(null)
                )),
                new Pair<>("last", new FuncValue(
                        new ChannelsPreludeFactory$build$$inlined$wrapFuncValue$2(null)
                )),
                new Pair<>("map", new FuncValue(
                        new ChannelsPreludeFactory$build$$inlined$wrapFuncValue$3(null)
                )),
                new Pair<>("mapNotNull", new FuncValue(
                        new ChannelsPreludeFactory$build$$inlined$wrapFuncValue$4(null)
                )),
                new Pair<>("reduce", new FuncValue(
                        new ChannelsPreludeFactory$build$$inlined$toFuncValue$1(
                                ChannelOperatorsKt.secondaryOperator,
                                null
                        )
                )),
                new Pair<>("filter", new FuncValue(
                        new ChannelsPreludeFactory$build$$inlined$toFuncValue$2(
                                ChannelOperatorsKt.initialOperator,
                                null
                        )
                )),
                new Pair<>("toList", new FuncValue(
                        new ChannelsPreludeFactory$build$$inlined$wrapFuncValue$5(null)
                )),
                new Pair<>("close", new FuncValue(
                        new ChannelsPreludeFactory$build$$inlined$wrapFuncValue$6(null)
                )),
                new Pair<>("NewBufferedChannel", new FuncValue(
                        new ChannelsPreludeFactory$newBufferedChannel(null)
                )),
                new Pair<>("NewUnlimitedChannel", new FuncValue(
                        new ChannelsPreludeFactory$newUnlimitedChannel(null)
                )),
                new Pair<>("NewConflatedChannel", new FuncValue(
                        new ChannelsPreludeFactory$newConflatedChannel(null)
                )),
                new Pair<>("NewRendezvousChannel", new FuncValue(
                        new ChannelsPreludeFactory$newRendezvousChannel(null)
                ))
        );
    }
}
