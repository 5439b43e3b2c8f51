package app.ads;

import dramerex.bt0;
import dramerex.zs0;

public final class ContentRequestHolderC extends zs0 {
    public ContentRequestHolderC(bt0 request) {
        super(request);
    }

    /**
     * ORs 0x80000 into the existing mask, so bits already set stay set: 0x1 becomes 0x80001.
     */
    public final void setTimestamp(long timestamp) {
        b();
        dramerex.rd_2 message = (dramerex.rd_2) this.b_4;
        // Flag the field in the bit mask, then store the value.
        dramerex.rd_2.E(message, dramerex.rd_2.q(message) | 0x80000);
        dramerex.rd_2.c0(message, timestamp);
    }
}
