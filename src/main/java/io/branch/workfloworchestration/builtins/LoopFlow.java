package io.branch.workfloworchestration.builtins;

import androidx.room.RoomDatabase;

import dbflow.DatabaseAction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/** Wraps the upstream flow in the collector selected by {@code variant}. */
public final class LoopFlow implements Flow {
    /**
     * 0 wraps with LoopFilterFlow, 1 with LoopMapFlow, and any other value with the
     * Room collector. argument must match that choice, or the cast throws.
     */
    public final int variant;
    public Flow upstream;
    public Object database;
    public Object argument;

    /**
     * This constructor leaves upstream and argument null. Both must be set before collect is
     * called for variants 0 and 1.
     */
    public LoopFlow(int variant) {
        this.variant = variant;
    }

    public LoopFlow(Flow upstream, RoomDatabase database, DatabaseAction action) {
        variant = 2;
        this.upstream = upstream;
        this.database = database;
        this.argument = action;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.variant) {
            case 0:
                {
                    LoopFilterFlow itemCollector = new LoopFilterFlow();
                    itemCollector.upstream = collector;
                    itemCollector.loopContext = (LoopActionContext) this.argument;
                    Object result = upstream.collect(itemCollector, continuation);
                    // COROUTINE_SUSPENDED is passed through so the caller suspends. Any other
                    // result is replaced by Unit.
                    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
                }
            case 1:
                {
                    LoopMapFlow resultCollector = new LoopMapFlow();
                    resultCollector.upstream = collector;
                    resultCollector.loopContext = (LoopActionContext) this.argument;
                    Object result = upstream.collect(resultCollector, continuation);
                    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
                }
            default:
                {
                    DatabaseAction action = (DatabaseAction) this.argument;
                    RoomDatabase db = (RoomDatabase) database;
                    androidx.room.coroutines.k_2 roomCollector = new androidx.room.coroutines.k_2(collector, db, action);
                    Object result = upstream.collect(roomCollector, continuation);
                    return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
                }
        }
    }
}
