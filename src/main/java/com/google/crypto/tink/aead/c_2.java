/*
 * Creates new AEAD keys from parameters for a key-creation registry, with the int from
 * construction choosing which of nine key-manager helpers builds the key.
 */
package com.google.crypto.tink.aead;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.internal.MutableKeyCreationRegistry;

import java.security.GeneralSecurityException;

public final class c_2 implements MutableKeyCreationRegistry.KeyCreator {
  /**
   * Codes 0 to 7 name specific helpers, and every other value is treated as XChaCha20-Poly1305.
   */
  public final int a;

  public c_2(int variant) {
    this.a = variant;
  }

  @Override
  public final Key createKey(Parameters parameters, Integer idRequirement)
      throws GeneralSecurityException {
    // Example: code 2 casts the parameters to AesGcmParameters and returns AesGcmKeyManager.d with
    // the same idRequirement. Parameters of another class make the cast throw ClassCastException.
    switch (a) {
      case 0:
        return AesCtrHmacAeadKeyManager.createAesCtrHmacAeadKey(
            (AesCtrHmacAeadParameters) parameters, idRequirement);
      case 1:
        return AesEaxKeyManager.d((AesEaxParameters) parameters, idRequirement);
      case 2:
        return AesGcmKeyManager.d((AesGcmParameters) parameters, idRequirement);
      case 3:
        return AesGcmSivKeyManager.e((AesGcmSivParameters) parameters, idRequirement);
      case 4:
        return ChaCha20Poly1305KeyManager.createChaChaKey(
            (ChaCha20Poly1305Parameters) parameters, idRequirement);
      case 5:
        return KmsAeadKeyManager.b((LegacyKmsAeadParameters) parameters, idRequirement);
      case 6:
        return KmsEnvelopeAeadKeyManager.a(
            (LegacyKmsEnvelopeAeadParameters) parameters, idRequirement);
      case 7:
        return XAesGcmKeyManager.a((XAesGcmParameters) parameters, idRequirement);
      default:
        return XChaCha20Poly1305KeyManager.createXChaChaKey(
            (XChaCha20Poly1305Parameters) parameters, idRequirement);
    }
  }
}
