/*
 * A Binder interface type whose descriptor is built by turning every '$' in its literal into '.'.
 */
package androidx.core.app.unusedapprestrictions;

import android.os.IInterface;

public interface BackportCallback extends IInterface {
    // Binder interface descriptor
    static final String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportCallback".replace('$', '.');
}
