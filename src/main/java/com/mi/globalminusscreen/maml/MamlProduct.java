/*
 * Immutable pair of a MAML product id and its version, carried as messenger message data.
 */
package com.mi.globalminusscreen.maml;

public final class MamlProduct {
    public final String productId;
    public final int version;

    public MamlProduct(String productId, int version) {
        this.productId = productId;
        this.version = version;
    }
}
