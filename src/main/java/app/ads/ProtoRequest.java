package app.ads;

import dramerex.bt0;
import dramerex.zs0;

/**
 * Adds no members; construction only forwards base to zs0.
 */
public final class ProtoRequest extends zs0 {
    public ProtoRequest(bt0 base) {
        super(base);
    }
}
