/*
 * Builds the nested table of channel functions that the registry exposes under its "channels" key.
 * Eight entries wrap operation adapters, two of which ("reduce" and "filter") wrap shared operator
 * fields from ChannelOperatorsKt. The other four wrap singleton builders that create buffered,
 * unlimited, conflated and rendezvous channels.
 */
package io.branch.workfloworchestration.prelude.channels;

import io.branch.workfloworchestration.core.FuncValue;

import java.util.Map;

import kotlin.Pair;

public abstract class ChannelsPrelude {
    public static Map<String, Object> channelFunctions() {
        // Each call creates new FuncValue and adapter objects but reuses the builder INSTANCE
        // singletons and the operator fields. The map keeps the listed entry order, and all twelve
        // keys are distinct, so no entry is lost.
        return kotlin.collections.MapsKt.mapOf(
                new Pair<>("first", new FuncValue(
                        new WrapFuncValueOne()
                )),
                new Pair<>("last", new FuncValue(
                        new WrapFuncValueTwo()
                )),
                new Pair<>("map", new FuncValue(
                        new WrapFuncValueThree()
                )),
                new Pair<>("mapNotNull", new FuncValue(
                        new WrapFuncValueFour()
                )),
                new Pair<>("reduce", new FuncValue(
                        new ToFuncValueOne(
                                ChannelOperatorsKt.secondaryOperator
                        )
                )),
                new Pair<>("filter", new FuncValue(
                        new ToFuncValueTwo(
                                ChannelOperatorsKt.initialOperator
                        )
                )),
                new Pair<>("toList", new FuncValue(
                        new WrapFuncValueFive()
                )),
                new Pair<>("close", new FuncValue(
                        new WrapFuncValueSix()
                )),
                new Pair<>("NewBufferedChannel", new FuncValue(
                        BufferedChannelBuilder.INSTANCE
                )),
                new Pair<>("NewUnlimitedChannel", new FuncValue(
                        UnlimitedChannelBuilder.INSTANCE
                )),
                new Pair<>("NewConflatedChannel", new FuncValue(
                        ConflatedChannelBuilder.INSTANCE
                )),
                new Pair<>("NewRendezvousChannel", new FuncValue(
                        RendezvousChannelBuilder.INSTANCE
                ))
        );
    }
}
