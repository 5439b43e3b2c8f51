/*
 * Wraps a bt0 request in the zs0 base and adds no behaviour.
 */
package app.ads;

import dramerex.bt0;
import dramerex.zs0;

public final class ContentRequestHolderH extends zs0 {
    public ContentRequestHolderH(bt0 request) {
        super(request);
    }
}
