/*
 * Derives AEAD keys from a caller-supplied byte stream, forwarding to one of four key-manager
 * helpers picked by the int given at construction.
 */
package com.google.crypto.tink.aead;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.internal.MutableKeyDerivationRegistry;

import java.io.InputStream;
import java.security.GeneralSecurityException;

/** Creates AEAD keys from randomness, chosen by the parameters type. */
public final class b_2 implements MutableKeyDerivationRegistry.InsecureKeyCreator {
  /**
   * 0 selects AES-CTR-HMAC, 1 AES-GCM, 2 AES-GCM-SIV, and any other value XChaCha20-Poly1305.
   */
  public final int a;

  public b_2(int variant) {
    this.a = variant;
  }

  @Override
  public final Key createKeyFromRandomness(
      Parameters parameters,
      InputStream stream,
      Integer idRequirement,
      SecretKeyAccess access)
      throws GeneralSecurityException {
    // The parameters are cast before the helper is called, so a mismatched class throws
    // ClassCastException before the stream is passed on. idRequirement and access are forwarded as
    // given.
    switch (a) {
      case 0:
        return AesCtrHmacAeadKeyManager.createAesCtrHmacAeadKeyFromRandomness(
            (AesCtrHmacAeadParameters) parameters, stream, idRequirement, access);
      case 1:
        return AesGcmKeyManager.createAesGcmKeyFromRandomness(
            (AesGcmParameters) parameters, stream, idRequirement, access);
      case 2:
        return AesGcmSivKeyManager.createAesGcmSivKeyFromRandomness(
            (AesGcmSivParameters) parameters, stream, idRequirement, access);
      default:
        return XChaCha20Poly1305KeyManager.createXChaChaKeyFromRandomness(
            (XChaCha20Poly1305Parameters) parameters, stream, idRequirement, access);
    }
  }
}
