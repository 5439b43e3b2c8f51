package app.statemonitor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Polls a state: a DispatchRunnable of kind 28 reads getCurrentState, keeps it in lastState when it
 * changed and hands it to the callback.
 */
public abstract class StateMonitor {

    public Object lastState;

    public Function1<Object, Unit> callback;

    public abstract Object getCurrentState();
}
