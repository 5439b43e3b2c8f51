/*
 * Adapts two BaseAdController handlers to a Kotlin Function1. Kind 0 takes a Long expiry value and
 * every other kind takes a click-threshold item; invoke returns the handler's result.
 */
package ad.util;

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import kotlin.jvm.functions.Function1;
import p.haeg.adapters.BaseAdController;

public final class ThresholdItemMapper implements Function1 {
    // Selects which overload receives the argument.
    public final int kind;
    public final BaseAdController owner;

    public ThresholdItemMapper(BaseAdController baseAdController, int i) {
        this.kind = i;
        this.owner = baseAdController;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return this.owner.onExpiry((Long) obj);
            // Every non-zero kind goes here, so an instance meant for expiry values must be built
            // with 0.
            default:
                return this.owner.onClickThreshold((ClickThresholdData.ClickThresholdItem) obj);
        }
    }
}
