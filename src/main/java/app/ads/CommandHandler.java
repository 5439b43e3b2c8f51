/*
 * Handles an ad message by looking for start, stop or cancel keys and changing state taken from
 * the owner. The keys are checked in that order, so only the first match is acted on, and every
 * path returns Unit.
 */
package app.ads;

import dramerex.jw0;
import dramerex.nw0;
import dramerex.sw0;
import dramerex.uu0;

import java.util.Map;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CommandHandler implements AdRequestHandler {
    @Override
    public final Object execute(jw0 owner, Map map, kotlin.coroutines.c_2 continuation) {
        if (map.keySet().contains("start")) {
            sw0 state = owner.b();
            // Start increments and stop decrements the same counter, so a balanced pair leaves it
            // unchanged; d() runs after each change.
            state.j.incrementAndGet();
            state.d();
            return kotlin.Unit.INSTANCE;
        }
        if (map.keySet().contains("stop")) {
            sw0 state = owner.b();
            state.j.decrementAndGet();
            state.d();
            return kotlin.Unit.INSTANCE;
        }
        if (map.keySet().contains("cancel")) {
            sw0 state = owner.b();
            // The flag is set before the coroutine is launched and before d() runs.
            state.i_2.set(true);
            kotlinx.coroutines.BuildersKt.launch(state.c, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new nw0(state, null));
            state.d();
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final uu0 getConfig() {
        return uu0.GMSG_DELAY_PAGE_LOADED;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}
