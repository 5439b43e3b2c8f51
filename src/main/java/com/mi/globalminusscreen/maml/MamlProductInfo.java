/*
 * Immutable pair of a MaML product id and version code, read as the payload of download messages.
 */
package com.mi.globalminusscreen.maml;

public final class MamlProductInfo {
    public final String productId;
    public final int versionCode;

    public MamlProductInfo(String productId, int versionCode) {
        this.productId = productId;
        this.versionCode = versionCode;
    }
}
