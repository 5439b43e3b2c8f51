/*
 * Creates an AdCallback2 from an nf2 keyset and rv2 key info, and may throw
 * GeneralSecurityException.
 */
package app.ads;

import dramerex.nf2;
import dramerex.rv2;

import java.security.GeneralSecurityException;

public interface KeysetPrimitiveFactory {
    AdCallback2 createPrimitive(nf2 protoKeyset, rv2 keyInfo)
            throws GeneralSecurityException;
}
