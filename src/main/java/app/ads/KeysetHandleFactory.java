/*
 * Builds an of2 handle from a ProtoKeyset and may throw GeneralSecurityException.
 */
package app.ads;

import dramerex.of2;

import java.security.GeneralSecurityException;

public interface KeysetHandleFactory {
    of2 createHandle(ProtoKeyset protoKeyset) throws GeneralSecurityException;
}
