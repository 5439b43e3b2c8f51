/*
 * Adapts three AdWebController callbacks to a Kotlin Function1. kind chooses both the method and
 * the cast applied to the argument, and invoke returns whatever that method returns.
 */
package ad.util;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import p.haeg.adapters.AdWebController;
import p.haeg.adapters.RevenueTracker;

public final class FunctionDispatcher implements Function1 {
    // Selects which controller method receives the argument.
    public final int kind;
    public final AdWebController owner;

    public FunctionDispatcher(AdWebController adWebController, int i) {
        this.kind = i;
        this.owner = adWebController;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return this.owner.onRevenueExtracted((JSONObject) obj);
            case 1:
                return this.owner.onHighCpmIncident((RevenueTracker.HighCpmIncident) obj);
            // Any kind besides 0 and 1 passes the argument uncast to onUserConsumed.
            default:
                return this.owner.onUserConsumed(obj);
        }
    }
}
