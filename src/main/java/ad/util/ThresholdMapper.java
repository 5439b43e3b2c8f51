/*
 * Function1 that returns the owner's a result, choosing the overload by type: type 0 casts the
 * argument to ClickThresholdItem, any other type to Long.
 */
package ad.util;

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import p.haeg.adapters.t1_2;

public final class ThresholdMapper implements kotlin.jvm.functions.Function1 {
    public final int type;
    public final t1_2 owner;

    public ThresholdMapper(t1_2 owner,int key) {
        this.type = key;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (type){
            case 0:
                return owner.a((ClickThresholdData.ClickThresholdItem) p1);
            default:
                return owner.a((Long) p1);
        }
    }
}
